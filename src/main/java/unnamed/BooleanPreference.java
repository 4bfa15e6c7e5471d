/*
 * Stores one boolean under a fixed key in a PreferenceStore's SharedPreferences and caches it.
 * getValue reads the stored value, or the default when the key is absent, only on its first call.
 * setValue writes the value with apply and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
    public final boolean defaultValue;
    public final String key;
    public boolean loaded;
    public final PreferenceStore preferenceHelper;
    public boolean value;

    public BooleanPreference(PreferenceStore preferenceStore, String str, boolean z) {
        this.preferenceHelper = preferenceStore;
        Checks.checkNotEmpty(str);
        this.key = str;
        this.defaultValue = z;
    }

    public final void setValue(boolean z) {
        SharedPreferences.Editor edit = this.preferenceHelper.getSharedPreferences().edit();
        edit.putBoolean(this.key, z);
        edit.apply();
        // The loaded flag is left as it is, so if getValue has not run yet it still reads once
        // from SharedPreferences, which apply has already updated in memory.
        this.value = z;
    }

    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.preferenceHelper.getSharedPreferences().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }
}
