package unnamed;

/**
 * Adapts a ConnectionTestListener to the ConnectionTestCallback that the repository test expects.
 */
public final class ConnectionTestWrapper implements ConnectionTestCallback {
    public final NetworkHelper.ConnectionTestListener listener;

    public ConnectionTestWrapper(final NetworkHelper.ConnectionTestListener listener) {
        this.listener = listener;
    }

}
