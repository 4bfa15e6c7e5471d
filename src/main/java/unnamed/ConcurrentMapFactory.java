/*
 * Shared factory with three roles: create returns a new ConcurrentSkipListMap on each call, read
 * returns the feature flag's enabled state, and convert parses a body as a Short.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ConcurrentMapFactory implements FlagSource, Converter, ObjectFactory {
    public static final ConcurrentMapFactory instance = new ConcurrentMapFactory();
    public static final ConcurrentMapFactory instanceAlt = new ConcurrentMapFactory();

    @Override
    public Object create() {
        return new ConcurrentSkipListMap<>();
    }

    @Override
    public Object read() {
        // loads the flag defaults before the flag is read
        List flags = FlagDefaults.values;
        return FeatureFlags.INSTANCE.current().isEnabled();
    }

    @Override
    public Object convert(Object fromBody) {
        // Short.valueOf throws NumberFormatException for text that is not a number between -32768
        // and 32767, such as "40000".
        return Short.valueOf(((ResponseSource) fromBody).string());
    }
}
