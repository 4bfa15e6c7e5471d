/*
 * Handles screen alarm intents: the int extra requestCode either wakes the screen through
 * UnlockScreenActivity or turns the LEDs off and locks the device. IntentService runs
 * onHandleIntent on a worker thread, one intent at a time, and either action happens only while
 * the app is the default launcher; otherwise the intent is ignored.
 */
package com.almevel.meeting4display.service;

import android.app.IntentService;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.kiosk.KioskUtil;
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;
import com.almevel.meeting4display.ui.UnlockScreenActivity;
import com.almevel.meeting4display.util.LedController;
import com.almevel.meeting4display.util.Trace;

import javax.inject.Inject;

/**
 * Traite les alarmes d'allumage et d'extinction de l'écran
 */
public class ScreenAlarmService extends IntentService {

    private static final String TAG = "ScreenAlarmService";
    public static final int SCREEN_ON_REQUEST = 1;
    public static final int SCREEN_OFF_REQUEST = 2;

    @Inject Trace trace;
    @Inject KioskUtil kioskUtil;

    public ScreenAlarmService() {
        super("ScreenAlarmService");
        // Injection runs in the constructor, so trace and kioskUtil are set before any intent
        // reaches onHandleIntent.
        Meeting4DisplayApp.component().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Bundle.getInt returns 0 when the key is missing, and 0 matches neither request code, so
        // such an intent does nothing.
        int requestCode = intent.getExtras().getInt("requestCode");
        if (kioskUtil.isMyAppLauncherDefault(getApplicationContext())) {// Si l'application est en kiosk
            if (requestCode == SCREEN_ON_REQUEST) {// Redémarrage de l'écran
                trace.i(TAG, "[SCREEN_ALARM] Screen on alarm requested");
                Intent screenUnlockIntent = new Intent(this, UnlockScreenActivity.class);
                // A Service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                screenUnlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(screenUnlockIntent);
            } else if (requestCode == SCREEN_OFF_REQUEST)  {// Extinction de l'écran
                trace.i(TAG, "[SCREEN_ALARM] Screen off alarm requested");
                new LedController().setLightOff(getApplicationContext());
                DevicePolicyManager deviceManger = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                // lockNow is only permitted for an active device admin; when Meeting4DisplayAdmin
                // is not enabled, locking is skipped instead of raising a SecurityException,
                // though the LEDs are already off.
                if (deviceManger.isAdminActive(new ComponentName(this, Meeting4DisplayAdmin.class))) {
                    deviceManger.lockNow();
                }
            }
        }
    }
}
