package unnamed;

import android.content.Intent;

import com.almevel.meeting4display.services.AlarmService;
import com.almevel.meeting4display.ui.MainActivity;

import org.joda.time.LocalTime;

/**
 * Screen schedule check of the main screen. kind 1 runs after the screen alarms are armed: when
 * the time is outside the on-window and the screen is still on, it asks AlarmService to turn the
 * screen off, as the off alarm would.
 */
public final class ScreenAlarmRunnable implements Runnable {
    public final MainActivity activity;
    public final LocalTime screenOnTime;
    public final LocalTime screenOffTime;
    public final String method;
    public final int kind;

    public ScreenAlarmRunnable(MainActivity activity, LocalTime screenOnTime, LocalTime screenOffTime, String method, int kind) {
        this.activity = activity;
        this.screenOnTime = screenOnTime;
        this.screenOffTime = screenOffTime;
        this.method = method;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                LocalTime now = new LocalTime();
                // Same on-window test as MainActivity.onPause.
                boolean inOnWindow = now.isAfter(screenOnTime) && now.isBefore(screenOffTime);
                if (!inOnWindow && CommonTools.isScreenOn2(activity.getApplicationContext())) {
                    activity.logger.log("MainActivity", "INFO", method + " screen on outside the on-window, calling AlarmService to turn screen off");
                    Intent intent = new Intent(activity.getApplicationContext(), AlarmService.class);
                    intent.putExtra("screenStateRequest", 2);
                    CommonTools.startServiceCompat(activity.getApplicationContext(), intent);
                }
                break;
        }
    }
}
