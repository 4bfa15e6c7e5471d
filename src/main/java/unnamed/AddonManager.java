package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

/**
 * Entry point to the device's vendor add-on (the Samsung one, bound by its service action). init
 * sets up the add-on trace and binds the add-on when it is installed; the other calls go through
 * it and do nothing without it.
 */
public final class AddonManager {
    public static final String ADDON_ACTION = "com.almevel.addon.samsung.RemoteServiceSamsung";
    public static final String RESTART_COMMAND = "sleep 10 && am start -a android.intent.action.MAIN -c android.intent.category.HOME";

    @SuppressLint("StaticFieldLeak")
    private static AddonManager instance;

    public final Context context;
    public AddonBase addon;

    private AddonManager(Context context) {
        this.context = context;
    }

    public static synchronized AddonManager getInstance(Context context) {
        if (instance == null) {
            instance = new AddonManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The add-on trace follows the app's "trace" preference and writes next to the app's own
     * trace files.
     */
    public final void init() {
        AddonTrace.traceEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("trace", false);
        AddonTrace.traceDir = CommonTools.getMeetingFolder() + File.separator + "tmp";
        if (addon == null && isAddonInstalled()) {
            Log.i("addonmanager", "AddonManager init binding the Samsung add-on");
            addon = new SamsungAddon(context);
        }
    }

    /**
     * True when a service answering the add-on's action is installed.
     */
    public final boolean isAddonInstalled() {
        return !context.getPackageManager().queryIntentServices(new Intent(ADDON_ACTION), 0).isEmpty();
    }

    public final boolean launchRestartCommand() {
        return addon != null && addon.launchCommand(RESTART_COMMAND);
    }

    public final boolean installApplication(String apkPath) {
        return addon != null && addon.installApplication(apkPath);
    }
}
