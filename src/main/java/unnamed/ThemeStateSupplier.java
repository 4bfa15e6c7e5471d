/*
 * Supplies the theme state read from the ThemeFlags object that the ThemeFlagValues provider
 * returns, without conversion.
 */
package unnamed;

import java.util.List;

public final class ThemeStateSupplier implements ValueSupplier {
    public static final ThemeStateSupplier INSTANCE = new ThemeStateSupplier();

    @Override
    public final Object get() {
        List flags = FlagRegistry.flags;
        return ((ThemeFlags) ThemeFlagValues.INSTANCE.provider.get()).getThemeState();
    }
}
