package unnamed;

import com.almevel.meeting4display.BuildConfig;
import com.almevel.meeting4display.Meeting4DisplayApp;

/**
 * Start-up work of the application, run on its own thread once the graph is injected: records
 * the running version, which the settings show and every web-service call sends.
 */
public final class StartupRunnable implements Runnable {
    private final Meeting4DisplayApp application;

    public StartupRunnable(Meeting4DisplayApp application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.sharedPreferences.edit().putString("versionNumber", BuildConfig.VERSION_NAME).apply();
    }
}
