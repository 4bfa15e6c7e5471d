/*
 * Supplies the active count from the current FlagValues object, narrowed with an int cast and
 * boxed as an Integer.
 */
package unnamed;

import java.util.List;

public final class ActiveCountSupplier implements ValueSupplier {
    public static final ActiveCountSupplier INSTANCE = new ActiveCountSupplier();

    @Override
    public final Object get() {
        List flags = FlagRegistry.flags;
        return Integer.valueOf((int) FlagValues.INSTANCE.get().getActiveCount());
    }
}
