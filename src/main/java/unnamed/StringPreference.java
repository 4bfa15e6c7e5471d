package unnamed;

import android.content.SharedPreferences;

/**
 * Convenience class for handling Preferences as Strings.
 */
public final class StringPreference {
    public final PreferenceStore preferences;
    public final String key;

    /**
     * cachedValue is valid only once loaded is true. The separate flag means a stored null is not
     * re-read on every call.
     */
    public String cachedValue;
    public boolean loaded;

    /**
     * Constructor.
     *
     * @param preferences The preferences to use for this preference
     * @param key The key for this preference
     */
    public StringPreference(final PreferenceStore preferences, final String key) {
        this.preferences = preferences;
        // The key must not be empty.
        Validation.checkNotEmpty(key);
        this.key = key;
    }

    /**
     * Retrieves the value of this preference.
     *
     * @return The value of this preference
     */
    public final String getValue() {
        // Storage is read only on the first call. Later writes to the same key from elsewhere are
        // not seen here.
        if (!this.loaded) {
            this.loaded = true;
            this.cachedValue = this.preferences.getPreferences().getString(this.key, (String) null);
        }
        return this.cachedValue;
    }

    /**
     * Sets the value of this preference.
     *
     * @param value The value of this preference
     */
    public final void setValue(final String value) {
        final SharedPreferences.Editor edit = this.preferences.getPreferences().edit();
        edit.putString(this.key, value);
        // apply writes in the background, while the cache updates at once, so getValue returns the
        // new value immediately.
        edit.apply();
        this.cachedValue = value;
    }
}
