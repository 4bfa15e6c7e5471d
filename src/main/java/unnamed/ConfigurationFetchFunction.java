package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConfigurationFetchFunction extends Lambda implements Function1 {
    public final ConfigurationHelper configurationHelper;

    public ConfigurationFetchFunction(ConfigurationHelper configurationHelper) {
        super(1);
        this.configurationHelper = configurationHelper;
    }

    @Override
    public final Object invoke(Object obj) {
        configurationHelper.getAndApplyConfiguration("v1/configuration/get", false);
        return Unit.INSTANCE;
    }
}
