/*
 * Script function values that read remote config strings. The one-argument constructor builds
 * getValue. The two-argument constructor builds an internal.remoteConfig object whose getValue
 * property is such a function sharing the same holder.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class RemoteConfigGetValueFunction
        extends FunctionValue {
    public final ConfigHolder config;
    /**
     * Set to 0 for the getValue function and 1 for the container object, which evaluates to
     * undefined.
     */
    public final int kind;

    public RemoteConfigGetValueFunction(ConfigHolder holder) {
        super("getValue");
        this.kind = 0;
        this.config = holder;
    }

    public RemoteConfigGetValueFunction(ConfigHolder holder, int i) {
        super("internal.remoteConfig");
        this.kind = 1;
        this.config = holder;
        this.properties.put("getValue", new RemoteConfigGetValueFunction(holder));
    }

    @Override
    public final Value evaluate(EvaluationContext context, List list) {
        switch (this.kind) {
            case 1:
            default:
                return Value.UNDEFINED;
            case 0:
                // Checks for two arguments, a key and a default, and resolves both in the context
                // before use.
                ArgumentChecks.checkArgumentCount("getValue", 2, list);
                Value keyValue = context.resolve((Value) list.get(0));
                Value defaultValue = context.resolve((Value) list.get(1));
                String key = keyValue.asString();
                ConfigHolder holder = this.config;
                ValueMap remoteConfigs = ((ConfigStore) holder.store).remoteConfigs;
                String str = (String) holder.key;
                String str2 = null;
                // Looks up the map stored under the holder's key; when that map is absent or the
                // key is missing or null, the resolved default is returned, otherwise the string
                // is wrapped in a StringValue.
                Map map = (Map) remoteConfigs.getOrDefault(str, null);
                if (map != null && map.containsKey(key)) {
                    str2 = (String) map.get(key);
                }
                return str2 != null ? new StringValue(str2) : defaultValue;
        }
    }
}
