/*
 * Runs a repeating kiosk check through this handler's message queue. startCheck posts a check
 * message, and each check either reposts itself 200 ms later or stops, then calls
 * KioskUtil.enforceForeground with the activity's application context. The activity is held
 * through a weak reference, so queued checks do not keep it reachable.
 */
package com.almevel.meeting4display.kiosk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.ui.MainActivity;

import unnamed.KioskUtil;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class KioskHandler extends Handler {
    private static final String TAG = "KioskHandler";

    private static final int WHAT_CHECK = 1;

    public final WeakReference<MainActivity> activityReference;

    @Inject
    KioskUtil kioskUtil;

    public KioskHandler(MainActivity activity) {
        // Injection runs before anything else, so kioskUtil is set before any message can be
        // handled.
        Meeting4DisplayApp.getComponentGraph().inject(this);
        activityReference = new WeakReference<MainActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(TAG, "[KIOSK] " + TAG + "::handleMessage() what=" + msg.what);

        if (msg.what == WHAT_CHECK) {
            try {
                Log.d(TAG, "[KIOSK] " + TAG + "::handleMessage()  activated=" + kioskUtil.homeCheckCache);
                // The check keeps repeating only while homeCheckCache is true and homeCheckResult
                // is false. Removing pending checks before posting the next one leaves at most one
                // check queued. In every other case, stopCheck clears the queue.
                if (kioskUtil.homeCheckCache && !kioskUtil.homeCheckResult) {
                    removeMessages(WHAT_CHECK);
                    sendEmptyMessageDelayed(WHAT_CHECK, 200);
                } else {
                    Log.d(TAG, "[KIOSK] " + TAG + "::handleMessage() call StopCheck ");
                    stopCheck();
                }

                // This runs in both branches. If the activity has been collected, get() returns
                // null and the exception is caught and logged below.
                KioskUtil.enforceForeground(activityReference.get().getApplicationContext());
            } catch (Exception e) {
                Log.e(TAG, "[KIOSK] " + TAG + "::handleMessage()  ERROR");
                e.printStackTrace();
            }
            // Only check messages reach the superclass call. Messages with any other what value
            // are ignored.
            super.handleMessage(msg);
        }
    }

    /**
     * Sends the message for immediate handling, so the first check runs on the next pass of the
     * handler's looper.
     */
    public void startCheck() {
        Log.d(TAG,  TAG + "::StartCheck [KIOSK] ");
        Message msg = Message.obtain();
        msg.what = WHAT_CHECK;
        if(activityReference != null) {
            sendMessage(msg);
        }
    }

    public void stopCheck() {
        Log.d(TAG,  TAG + "::StopCheck [KIOSK]");
        if(activityReference != null) {
            removeMessages(WHAT_CHECK);
        }
    }
}
