package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.preference.PreferenceManager;

/**
 * A vendor add-on: a separate privileged app, bound as a service, that does for this app what it
 * may not do itself (silent APK install, shell commands). enabled is kept in the preferences.
 */
public abstract class AddonBase {
    public static final Companion Companion = new Companion();

    public ServiceConnection serviceConnection;
    public boolean enabled;

    public AddonBase(Context context) {
        this.enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("addonEnabled", true);
    }

    public abstract String getAddonName();

    public abstract boolean isAvailable();

    public abstract boolean installApplication(String apkUri);

    public abstract boolean launchCommand(String command);

    public static final class Companion {
        private Companion() {
        }

        public void saveState(Context context, Boolean enabled) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("addonEnabled", enabled).apply();
        }

        public void logError(String file, String method, String message) {
            AddonTrace.trace(file, method, "ERROR", message);
        }
    }
}
