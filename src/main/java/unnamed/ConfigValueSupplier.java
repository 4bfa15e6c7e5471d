/*
 * Singleton supplier whose get returns the current value of the config held by
 * ConfigProvider.INSTANCE, read afresh on each call.
 */
package unnamed;

import java.util.List;

public final class ConfigValueSupplier implements ValueSupplier
{

    public final static ConfigValueSupplier INSTANCE = new ConfigValueSupplier();

    @Override
    public final Object get()
    {
        List keys = ValueDefaults.keys;
        return ConfigProvider.INSTANCE.getConfig().getValue();
    }
}
