/*
 * Supplies the session state from the current FlagValues object, narrowed with an int cast and
 * boxed as an Integer.
 */
package unnamed;

import java.util.List;

public final class SessionStateSupplier implements ValueSupplier {
    public static final SessionStateSupplier INSTANCE = new SessionStateSupplier();

    @Override
    public final Object get() {
        List flags = FlagRegistry.flags;
        return Integer.valueOf((int) FlagValues.INSTANCE.get().getSessionState());
    }
}
