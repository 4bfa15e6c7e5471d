/*
 * A hosted component that always reports itself as disabled, whatever its host.
 */
package unnamed;

public final class ConstantFalseWrapper extends HostedComponent {

    public ConstantFalseWrapper(ComponentHost host) {
        super(host);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
