/*
 * Supplies the session count from the current FlagValues object, narrowed with an int cast and
 * boxed as an Integer.
 */
package unnamed;

import java.util.List;

public final class SessionCountSupplier implements ValueSupplier {
    public static final SessionCountSupplier INSTANCE = new SessionCountSupplier();

    @Override
    public final Object get() {
        List flags = FlagRegistry.flags;
        return Integer.valueOf((int) FlagValues.INSTANCE.get().getSessionCount());
    }
}
