package unnamed;

public final class ConfigurationFetchFunction extends Lambda implements Function1 {
    public final ConfigurationHelper configurationHelper;

    public ConfigurationFetchFunction(ConfigurationHelper configurationHelper) {
        super(1);
        this.configurationHelper = configurationHelper;
    }

    @Override
    public final Object e(Object obj) {
        configurationHelper.getAndApplyConfiguration("v1/configuration/get", false);
        return Unit.a;
    }
}
