/*
 * Adapts the repository's three-way test response to a ConnectionTestListener. A granted test
 * becomes onSuccess. A denied test becomes an authentication-failed error, and any other error
 * becomes a connection-failed error, each passed as a string resource id.
 */
package unnamed;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;

public final class ConnectionTestWrapper implements Meeting4DisplayRepository.OnTestResponse {
    public final NetworkHelper.ConnectionTestListener listener;

    public ConnectionTestWrapper(final NetworkHelper.ConnectionTestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onGranted() {
        listener.onSuccess();
    }

    @Override
    public final void onDenied() {
        listener.onError(R.string.text_view_stepper_label_error_authentication_failed);
    }

    @Override
    public final void onError() {
        listener.onError(R.string.text_view_stepper_label_error_connection_failed);
    }

}
