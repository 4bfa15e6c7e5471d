/*
 * Shuts the app down in order. The constructor fetches the preferences, LED and kiosk helpers from
 * the app's component graph. doInBackground saves preferences, turns the light off, removes the
 * kiosk overlay, stops the services and resets the launcher, then waits. onPostExecute stops
 * services again on the main thread and kills the process. The context is held weakly, so if it
 * has been collected, the background steps are skipped and only the wait remains.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;
import android.view.WindowManager;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.services.AlarmService;
import com.almevel.meeting4display.services.UpdateService;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class CloseAppAsyncTask extends AsyncTask<Void, Void, Void> {
    public final WeakReference<Context> contextRef;
    public KioskUtil kioskUtil;
    public LedScreenHelper ledController;
    public PreferencesHelper sharedPreferencesHelper;

    public CloseAppAsyncTask(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The weak reference keeps the task from holding an Activity alive through its sleeps.
        this.contextRef = new WeakReference<>(context);
        DaggerMeeting4DisplayComponent componentGraph = Meeting4DisplayApp.getComponentGraph();
        this.sharedPreferencesHelper = componentGraph.preferencesHelperProvider.get();
        this.kioskUtil = componentGraph.kioskUtilProvider.get();
        this.ledController = componentGraph.ledScreenHelperProvider.get();
    }

    public Void doInBackground(Void... voidArr) {
        Intrinsics.checkNotNullParameter(voidArr, "p0");
        Context context = this.contextRef.get();
        if (context != null) {
            // Each helper is checked in turn, and a null one raises Kotlin's
            // uninitialized-property exception naming the field, stopping the shutdown at that
            // step.
            if (sharedPreferencesHelper != null) {
                sharedPreferencesHelper.savePreferences();
                if (ledController != null) {
                    LedScreenHelper.turnLightOff();
                    if (kioskUtil != null) {
                        boolean removed = false;
                        Log.d("KioskUtil", "removeStatusbarView starts mCustomViewGroup = " + kioskUtil.overlay);
                        // A failure to remove the overlay is logged and swallowed, so the rest of
                        // the shutdown still runs. removed then stays false in the log line.
                        try {
                            if (!(kioskUtil.activity == null || kioskUtil.overlay == null)) {
                                Object systemService = kioskUtil.activity.getSystemService(Context.WINDOW_SERVICE);
                                if (systemService != null) {
                                    ((WindowManager) systemService).removeView(kioskUtil.overlay);
                                    removed = true;
                                }
                            }
                        } catch (Exception e) {
                            Log.e("KioskUtil", "removeStatusbarView exception : " + e.getMessage());
                            e.printStackTrace();
                        }
                        Log.d("KioskUtil", "removeStatusbarView ends, result = " + removed);
                        if (kioskUtil != null) {
                            // Clears the cached home check before the launcher is reset, so the
                            // kiosk does not keep treating itself as the home app.
                            kioskUtil.homeCheckCache = Boolean.FALSE;
                            stopServicesAndKiosk();
                            try {
                                // A one-second pause after stopping services and resetting the
                                // launcher, taken only on the live-context path.
                                Thread.sleep(1000);
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("kioskUtil");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("kioskUtil");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ledController");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferencesHelper");
                throw null;
            }
        }
        try {
            // Five-second wait before the process is killed, taken on the background thread.
            Thread.sleep(5000);
        } catch (InterruptedException e3) {
            e3.printStackTrace();
        }
        return null;
    }

    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs the stop sequence a second time, on the main thread, just before the process is
        // killed.
        stopServicesAndKiosk();
        int myPid = Process.myPid();
        Log.d("CloseAppAsyncTask", "kill Meeting4Display App with Pid = " + myPid);
        // Killing its own pid ends every component of the app at once, including anything the stop
        // requests had not yet finished.
        Process.killProcess(myPid);
    }

    public final void stopServicesAndKiosk() {
        Context context = this.contextRef.get();
        // Both services are stopped through the application context, so stopping does not depend
        // on the Activity still being alive.
        if (context != null) {
            Log.d("CloseAppAsyncTask", "kill Meeting4Display Services");
            Context applicationContext = context.getApplicationContext();
            Intent intent = new Intent(context.getApplicationContext(), AlarmService.class);
            applicationContext.stopService(intent);
            Context applicationContext2 = context.getApplicationContext();
            Intent intent2 = new Intent(context.getApplicationContext(), UpdateService.class);
            applicationContext2.stopService(intent2);
        }
        if (kioskUtil != null) {
            KioskUtil.resetPreferredLauncher(context);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("kioskUtil");
            throw null;
        }
    }
}
