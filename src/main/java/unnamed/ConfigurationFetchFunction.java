/*
 * Wraps one call to the helper's getAndApplyConfiguration as a one-argument Kotlin function, the
 * form Anko's async runner accepts; the AnkoAsyncContext it receives is ignored.
 */
package unnamed;

import com.almevel.meeting4display.util.ConfigurationHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;

/**
 * Background body of ConfigurationHelper.checkNewAndApplyConfigurationAsync: fetches the
 * configuration from v1/configuration/get and applies it without refreshing the main screen.
 */
public final class ConfigurationFetchFunction extends Lambda<Unit> implements Function1<AnkoAsyncContext<ConfigurationHelper>, Unit> {
    public final ConfigurationHelper configurationHelper;

    public ConfigurationFetchFunction(ConfigurationHelper configurationHelper) {
        // Arity 1 tells the Kotlin lambda base class that this function takes one parameter.
        super(1);
        this.configurationHelper = configurationHelper;
    }

    @Override
    public final Unit invoke(AnkoAsyncContext<ConfigurationHelper> asyncContext) {
        configurationHelper.getAndApplyConfiguration("v1/configuration/get", false);
        // Unit only signals completion; no result reaches the caller.
        return Unit.INSTANCE;
    }
}
