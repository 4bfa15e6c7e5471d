/*
 * Helpers for keeping this app in front as a kiosk. enforceForeground relaunches MainActivity in a
 * new task when another app looks to be in front. It decides using the running tasks before API
 * 21, and after that the foreground process list. When that list is inconclusive, it uses usage
 * events from the last 65 seconds. Other static helpers read the status bar height, briefly enable
 * FakeLauncherActivity around a HOME intent, test whether this app holds the home slot, and check
 * or request usage access. Instance fields hold an overlay view, an activity and two kiosk flags.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.role.RoleManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.almevel.meeting4display.ui.FakeLauncherActivity;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.List;
import java.util.Locale;

public final class KioskUtil {

    /**
     * Starts null; nothing in this class assigns it.
     */
    public InterceptingViewGroup overlay = null;
    public Activity activity = null;

    /**
     * ViewGroup that lays out nothing and claims every touch, so its children never receive
     * events.
     */
    public static final class InterceptingViewGroup extends ViewGroup {

        public InterceptingViewGroup(Context context) {
            super(context);
        }

        @Override
        public final void onLayout(boolean changed, int l, int t, int r, int b) {
            // Do nothing.
        }

        @Override
        public final boolean onInterceptTouchEvent(MotionEvent ev) {
            // Logged at verbose level for every intercepted event, including each move.
            Log.v("KioskUtil", "CustomViewGroup Intercepted");
            // Returning true takes the whole gesture away from any child views.
            return true;
        }

    }

    /**
     * Starts MainActivity at most once per call. FLAG_ACTIVITY_NEW_TASK is needed because the
     * context may not be an activity.
     */
    public static final void enforceForeground(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = null;
            if (am != null) {
                // Asks for only the top task, since only its package is compared.
                taskInfo = am.getRunningTasks(1);
                Log.d("KioskUtil", "checkForegroundKitkat size = " + taskInfo.size());
            }
            if (taskInfo != null && !taskInfo.isEmpty()) {
                // Relaunches only when the top task's package differs from this app's; a null
                // first entry leads to no action.
                if (taskInfo.get(0) != null && !taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    Log.d("KioskUtil", "checkForegroundKitkat startMainActivity");
                    Intent i = new Intent(context, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        } else {
            Log.d("KioskUtil", "checkForegroundLollipop starts");
            ActivityManager am2 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String topActivityName = null;
            if (am2 != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am2.getRunningAppProcesses();
                if (processes != null) {
                    // The first process with foreground importance, in list order, is taken as the
                    // one in front; earlier entries are only logged.
                    for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                        if (processInfo != null) {
                            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                Log.d("KioskUtil", "checkForegroundLollipop IMPORTANCE_FOREGROUND process = " + processInfo.processName);
                                topActivityName = processInfo.processName;
                                break;
                            }
                            Log.d("KioskUtil", "checkForegroundLollipop IMPORTANCE_BACKGROUND process = " + processInfo.processName);
                        }
                    }
                }
                // No foreground process, or this app's own process, does not rule out another app
                // being in front, so usage events decide.
                if (topActivityName == null || topActivityName.equals(context.getPackageName())) {
                    try {
                        // On API 21 this branch is skipped, so nothing is launched there.
                        if (Build.VERSION.SDK_INT >= 22) {
                            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                            if (usageStatsManager != null) {
                                // The window runs from 65 seconds ago to now. For example, at time
                                // T ms it covers T−65000 to T.
                                UsageEvents usageEvents = usageStatsManager.queryEvents(System.currentTimeMillis() - 65000, System.currentTimeMillis());
                                if (usageEvents != null) {
                                    // Holds the last MOVE_TO_FOREGROUND event seen, so the app
                                    // most recently brought forward in the window wins.
                                    UsageEvents.Event currentEvent = new UsageEvents.Event();
                                    while (usageEvents.hasNextEvent()) {
                                        // A fresh Event for each read, because getNextEvent fills
                                        // the object passed in.
                                        UsageEvents.Event e = new UsageEvents.Event();
                                        usageEvents.getNextEvent(e);
                                        if (e.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                            currentEvent = e;
                                        }
                                    }
                                    Log.d("KioskUtil", "checkForegroundLollipop getPackageName = " + currentEvent.getPackageName());
                                    // Relaunches only when the latest foreground event names a
                                    // package other than this app's.
                                    if (currentEvent.getPackageName() != null && !currentEvent.getPackageName().equals(context.getPackageName())) {
                                        Log.d("KioskUtil", "checkForegroundLollipop" + " stats startMainActivity");
                                        Intent i2 = new Intent(context, MainActivity.class);
                                        i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i2);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the usage-event lookup is printed and swallowed, and the
                        // call ends without a relaunch.
                        e.printStackTrace();
                    }
                } else {
                    // Another package holds the foreground process, so the app goes back to the
                    // front.
                    Log.d("KioskUtil", "checkForegroundLollipop startMainActivity");
                    Intent i3 = new Intent(context, MainActivity.class);
                    i3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i3);
                }
            }
            Log.d("KioskUtil", "checkForegroundLollipop ends");
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name. It returns 0 when that resource
     * is missing (id 0) or when the lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            Log.d("KioskUtil", "getStatusBarHeight height = " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Enables FakeLauncherActivity just around starting a HOME intent, then returns it to its
     * manifest default state. DONT_KILL_APP keeps this process running through both setting
     * changes.
     */
    public static void resetPreferredLauncher(Context context) {
        Log.d("KioskUtil", "resetPreferredLauncherAndOpenChooser");
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, FakeLauncherActivity.class);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Kiosk mode on: set when MainActivity is created, cleared when the app quits.
     */
    public Boolean homeCheckCache = false;
    /**
     * MainActivity in front: set on its resume, cleared on its pause. While kiosk mode is on and
     * this is false, KioskHandler keeps bringing MainActivity back.
     */
    public Boolean homeCheckResult = false;

    /**
     * Outside the role-based case, compares the package of the activity that would handle HOME by
     * default against this app's. 65536 is PackageManager.MATCH_DEFAULT_ONLY.
     */
    public static boolean isDefaultLauncher(Context context) {
        // Upper-casing with Locale.ROOT makes the build id match independent of the device locale.
        String display = Build.DISPLAY.toUpperCase(Locale.ROOT);
        // builds whose display id contains "10SLBE" on API 30+ are checked through the home role
        if (display.contains("10SLBE") && Build.VERSION.SDK_INT >= 30) {
            return ((RoleManager) context.getSystemService("role")).isRoleHeld(RoleManager.ROLE_HOME);
        }
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
        return context.getPackageManager().resolveActivity(intent, 65536).activityInfo.packageName
                .equals(context.getPackageName());
    }

    /**
     * Below API 21, usage access is not checked and the result is true. From API 21 on, the result
     * is true only when the get_usage_stats app op is MODE_ALLOWED for this uid and package. A
     * missing AppOpsManager or any exception gives false.
     */
    public static Boolean isUsageStatsAllowed(Context context) {
        boolean z;
        if (isLollipopOrNewer) {
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                z = appOps != null && appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                z = false;
            }
        } else {
            Log.d("KioskUtil", "isUsageStats not used");
            z = true;
        }
        Log.d("KioskUtil", "isUsageStats result = " + z);
        return z;
    }

    public static void requestUsageStatsAccess(Activity activity) {
        // Calls isUsageStatsAllowed once just for this log line; the check below calls it again.
        Log.d("KioskUtil", "setUsageStats IsUsageStats = " + isUsageStatsAllowed(activity.getApplicationContext()));

        // Below API 21 there is no usage-access settings screen to open.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        // Opens usage-access settings only when access is not allowed. If the screen cannot be
        // started, the error is printed and ignored.
        if (Boolean.TRUE.equals(!isUsageStatsAllowed(activity.getApplicationContext()))) {
            try {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Evaluated once when the class loads; isUsageStatsAllowed branches on it.
     */
    public static final boolean isLollipopOrNewer = Build.VERSION.SDK_INT >= 21;
}
