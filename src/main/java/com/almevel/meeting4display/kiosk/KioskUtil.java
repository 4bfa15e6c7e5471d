/*
 * Keeps a kiosk display in control of the screen. It lays a touch-absorbing overlay over the
 * status bar, detects which app is in front and relaunches MainActivity when another package is,
 * and checks or requests usage-access permission. createStatusBarView stores the activity and
 * overlay that removeStatusbarView later needs, so removal does nothing before a successful
 * creation. checkForeground picks a detection method by API level: running tasks below Lollipop,
 * and from Lollipop on, process importance followed by recent usage events. That usage-events path
 * depends on the access that setUsageStats asks the user to grant.
 */
package com.almevel.meeting4display.kiosk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.almevel.meeting4display.ui.FakeLauncherActivity;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.List;

public class KioskUtil {
    private static final String TAG = "KioskUtil";

    /**
     * Overlay placed over the status bar that swallows every touch event.
     */
    public class CustomViewGroup extends ViewGroup {
        public CustomViewGroup(Context context) {
            super(context);
        }

        /**
         * The view has no children, so there is nothing to lay out. Only its window area matters.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        /**
         * Returning true claims every touch at the intercept stage, so touches inside the overlay
         * stop here.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            Log.v("CustomViewGroup", "**********Intercepted");
            return true;
        }
    }

    /**
     * Only the overlay from the latest createStatusBarView call is tracked. Call
     * removeStatusbarView before creating another, or the earlier overlay stays attached with no
     * reference to remove it.
     */
    private CustomViewGroup mCustomViewGroup = null;

    /**
     * Set by createStatusBarView and used by removeStatusbarView to reach a window manager. While
     * it is null, removal is a no-op.
     */
    private Activity mActivity = null;
    /**
     * These plain boxed flags are not read anywhere in this class. Because they are boxed, the
     * setters accept null, and the getters then return null.
     */
    private Boolean mKioskActivated = false;
    private Boolean isKioskVisible = false;

    public Boolean getKioskActivated() {
        return mKioskActivated;
    }

    public void setKioskActivated(Boolean mKioskActivated) {
        this.mKioskActivated = mKioskActivated;
    }

    public Boolean getKioskVisible() {
        return isKioskVisible;
    }

    public void setKioskVisible(Boolean isKioskVisible) {
        this.isKioskVisible = isKioskVisible;
    }

    @SuppressWarnings("unused")
    public boolean isMyAppLauncherDefault(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        String rezolver = info.activityInfo.packageName;
        return rezolver.equals(context.getPackageName());
    }

    /**
     * Enable and disable some component (activities...)
     *
     * @param context   the context of an activity
     */
    @SuppressWarnings("unused")
    public void resetPreferredLauncherAndOpenChooser(Context context) {
        Log.d(TAG,TAG + "::resetPreferredLauncherAndOpenChooser");
        PackageManager packageManager = context.getPackageManager();

        // The component is enabled before the HOME intent starts, so it exists while HOME is
        // resolved. Afterwards it returns to its manifest-declared state. DONT_KILL_APP keeps this
        // process running through both state changes.
        ComponentName componentName = new ComponentName(context, FakeLauncherActivity.class);
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);

        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns true whenever no exception is thrown, even if the window manager lookup gave null
     * and nothing was added. If addView refuses the window type, for example without overlay
     * permission, the exception is caught and false is returned.
     */
    public boolean createStatusBarView(Activity activity){
        mActivity = activity;
        boolean result = false;
        Log.d(TAG," "+TAG+"::createStatusBarView");
        try {
            Log.d(TAG,"KioskUtil::createStatusBarView GO");

            int statusBarHeight = getStatusBarHeight(activity.getApplicationContext());
            Log.d(TAG,"KioskUtil::createStatusBarView statusBarHeight="+statusBarHeight);

            WindowManager manager = ((WindowManager)activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            localLayoutParams.gravity = Gravity.TOP;
            // NOT_FOCUSABLE keeps key input going to the app underneath. NOT_TOUCH_MODAL passes
            // touches outside the overlay's bounds to the windows behind. LAYOUT_IN_SCREEN places
            // the window against the whole screen, so its top strip lines up with the status bar.
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // When the height lookup fails this is 0, which gives an overlay with no height.
            localLayoutParams.height = statusBarHeight;

            localLayoutParams.format = PixelFormat.TRANSPARENT;

            mCustomViewGroup = new CustomViewGroup(activity);

            if (manager != null) {
                manager.addView(mCustomViewGroup, localLayoutParams);
            }
            result = true;
        } catch (Exception e) {
            Log.e(TAG,"KioskUtil::createStatusBarView ERROR");
            e.printStackTrace();
        }
        Log.d(TAG,"KioskUtil::createStatusBarView result="+result);
        return result;
    }


    /**
     * Uses the activity's window manager and does not clear mCustomViewGroup afterwards. A second
     * call then removes a view that is no longer attached; the resulting exception is caught and
     * logged.
     */
    public void removeStatusbarView() {
        Log.d(TAG,"KioskUtil::removeStatusbarView STARTS mTvStatusbar="+mCustomViewGroup);
        try {
            if (mActivity != null) {
                if( mCustomViewGroup != null) {
                    WindowManager manager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);

                    if (manager != null) {
                        manager.removeView(mCustomViewGroup);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "KioskUtil::removeStatusbarView ERROR");
            e.printStackTrace();
        }
        Log.d(TAG, "KioskUtil::removeStatusbarView ENDS result=");
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name. getIdentifier returns 0 when
     * the name is missing, and the result then stays 0. The value is in pixels for the current
     * display density.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            Log.i(TAG, "StatusBar service Height= " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Below LOLLIPOP, the running-task check is used. Both inner branches call
     * checkForegroundLollipop, so every level from LOLLIPOP up takes the same path.
     */
    public void checkForeground(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            checkForegroundKitkat(context);
        }
        else
        {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            {
                checkForegroundLollipop(context);
            }
            else
            {
                checkForegroundLollipop(context);
            }
        }
    }


    @SuppressWarnings("deprecation")
    private void checkForegroundKitkat(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> rt = null;
        if(am != null) {
            rt = am.getRunningTasks(1);
            Log.d(TAG,"********[KIOSK] checkForegroundKitkat size = "+rt.size());
        }
        if(rt != null && rt.size() > 0) {
            RunningTaskInfo ar = rt.get(0);

            if(ar != null) {
                String pn = rt.get(0).topActivity.getPackageName();

                if (!pn.equals(context.getPackageName())) {
                    Intent newint = new Intent(context, MainActivity.class);
                    newint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.d(TAG,"********[KIOSK] checkForegroundKitkat startActivity");
                    context.startActivity(newint);
                }
            }
        }

    }

    /**
     * Works in two stages. First, the earliest process in the list with foreground importance has
     * its process name treated as the front package, and MainActivity is relaunched if that name
     * differs from this app's package. If no such name was found, or it is this app, the method
     * falls back to usage events on LOLLIPOP_MR1 and later.
     */
    private void checkForegroundLollipop(Context context){
        Log.i(TAG,"[KIOSK] KioskUtil::checkForegroundLollipop STARTS-------");
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            String topPackageName = null;
            if(processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if(process != null) {
                        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            Log.i(TAG, "[KIOSK] KioskUtil::checkForegroundLollipop IMPORTANCE_FOREGROUND process=" + process.processName);
                            if (process.processName != null) {
                                topPackageName = process.processName;
                            }
                            // The loop stops at the first foreground process even when its name is
                            // null. topPackageName then stays null and the usage-events fallback
                            // runs.
                            break;
                        }
                        Log.i(TAG, "[KIOSK] KioskUtil::checkForegroundLollipop IMPORTANCE_BACKGROUND process=" + process.processName);
                    }
                }
            }
            if (topPackageName != null && !topPackageName.equals(context.getPackageName())) {
                Intent newint = new Intent(context, MainActivity.class);
                newint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Log.d(TAG,"********[KIOSK] checkForegroundLollipop startActivity");
                context.startActivity(newint);
            } else {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

                        if(mUsageStatsManager != null) {
                            // We get usage events for the last 65 seconds
                            UsageEvents usageEvents = mUsageStatsManager.queryEvents(System.currentTimeMillis() - 65000, System.currentTimeMillis());
                            if(usageEvents != null) {
                                // A new Event has a null package name. If no foreground move
                                // happened in the window, the package check below is skipped and
                                // nothing is launched.
                                UsageEvents.Event currentEvent = new UsageEvents.Event();
                                while (usageEvents.hasNextEvent()) {
                                    // A fresh Event is filled on each pass so that currentEvent is
                                    // not overwritten by later getNextEvent calls. Events arrive
                                    // in time order, so the last MOVE_TO_FOREGROUND kept is the
                                    // most recent. Example: app A comes to the front 30 s ago and
                                    // this app 10 s ago; currentEvent is this app, so there is no
                                    // relaunch.
                                    UsageEvents.Event item = new UsageEvents.Event();
                                    usageEvents.getNextEvent(item);
                                    if (item.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                        currentEvent = item;
                                    }
                                }
                                Log.i(TAG, "[KIOSK] KioskUtil::checkForeground getPackageName=" + currentEvent.getPackageName());

                                if (currentEvent.getPackageName() != null && !currentEvent.getPackageName().equals(context.getPackageName())) {
                                    Intent newint = new Intent(context, MainActivity.class);
                                    newint.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Log.d(TAG,"********[KIOSK] checkForegroundLollipop stats startActivity");
                                    context.startActivity(newint);
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "[KIOSK] KioskUtil::checkForegroundLollipop ENDS-------");
            }
        }
    }

    /**
     * Only opens the usage-access settings screen when access is missing. It does not wait for the
     * user, so a later isUsageStats call shows the outcome. A failure to start the screen is
     * caught and printed.
     */
    public void setUsageStats(Activity activity) {
        Log.d(TAG,TAG + "::setUsageStats [STATS][CHECK] IsUsageStats(context)=" + isUsageStats(activity.getApplicationContext()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isUsageStats(activity.getApplicationContext())) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public Boolean isUsageStats(Context context) {
        Boolean stats = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AppOpsManager appOps = (AppOpsManager) context
                        .getSystemService(Context.APP_OPS_SERVICE);
                if (appOps != null) {
                    int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), context.getPackageName());
                    stats = (mode == AppOpsManager.MODE_ALLOWED);
                }
            } else {
                stats = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"McKioskActivity::IsUsageStats [STATS] stats=" + stats);
        return stats;
    }
}
