package unnamed;

import android.preference.Preference;
import android.preference.TwoStatePreference;

/**
 * Keeps a preference's summary showing its value. Switches keep their own summary and the
 * connection password is never shown.
 */
public final class SummaryPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        String stringValue = value != null ? value.toString() : "";

        if (preference instanceof TwoStatePreference) {
            return true;
        }

        if ("connectionPassword".equals(preference.getKey())) {
            preference.setSummary(stringValue.isEmpty() ? "" : "\u2022\u2022\u2022\u2022\u2022\u2022");
        } else {
            preference.setSummary(stringValue);
        }
        return true;
    }
}
