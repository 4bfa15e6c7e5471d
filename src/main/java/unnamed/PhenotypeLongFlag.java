/*
 * Flag whose raw value is parsed as a long; a string that does not parse is logged with the flag
 * name and yields null instead of throwing.
 */
package unnamed;

import android.util.Log;

import javax.annotation.Nullable;

public final class PhenotypeLongFlag extends FlagBase {
    public PhenotypeLongFlag(FlagSource source, String str, Long l) {
        super(source, str, l);
    }

    @Override
    @Nullable
    public final Object parseValue(Object foo) {
        try {
            return Long.valueOf(Long.parseLong((String) foo));
        } catch (NumberFormatException unused) {
            Log.e("PhenotypeFlag", "Invalid long value for " + super.name + ": " + ((String) foo));
            return null;
        }
    }
}
