/*
 * Wakes the device, shows over the lock screen and finishes right away. Window flags turn the
 * screen on, show the window when locked, dismiss the keyguard and keep the screen on, and a
 * bright wake lock with ACQUIRE_CAUSES_WAKEUP is taken for at most 5000 ms. Since finish() runs at
 * the end of onCreate, no UI stays visible.
 */
package com.almevel.meeting4display.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class UnlockScreenActivity extends Activity {

    /**
     * The window flags and SCREEN_BRIGHT_WAKE_LOCK are deprecated APIs, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("UnlockScreenActivity", "starting, making screen on");
        Window wind = this.getWindow();
        wind.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        );
        wind.makeActive();
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock screenLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                , "UnlockScreenActivity::lock");
        // The timeout releases the lock after five seconds; no explicit release is made, and the
        // lock stays held after the activity finishes until then.
        screenLock.acquire(5000);
        Log.d("UnlockScreenActivity", "finishing");
        finish();
    }

}
