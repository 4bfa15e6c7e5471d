package com.almevel.meeting4display.ui.Handler;

import android.content.Context;
import android.util.Log;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.Calendar;
import java.util.Date;

import unnamed.ArgumentChecks;
import unnamed.ConfirmCountDownTimer;
import unnamed.ConfirmTimeoutHandler;

/**
 * Handler used to verify and initialize the confirmation timeout for the current meeting.
 */
public class ConfirmTimeoutCurrentHandler extends ConfirmTimeoutHandler {

    private static final String TAG = "ConfirmTimeoutCrtHdlr";
    /**
     * Kept for cancelMeeting when the confirmation delay expires.
     */
    public Context mContext;

    public ConfirmTimeoutCurrentHandler(Context context){
        mContext = context;
    }

    /**
     * Initializes the Timer for confirmation meeting.
     */
    protected void initTimeout() {
        // compute meeting timeout (in milliseconds)
        int timeoutMillis;
        Log.d(TAG, getClass().getSimpleName() + "::::initTimeout timeout = " + preferences.getInt("confirmMeetingDelay", 10));
        if (preferences.getBoolean("confirmMeeting", false)) {
            // The delay is in minutes, default 10: 10 × 1000 × 60 = 600000 ms. The int product
            // overflows above 35791 minutes.
            timeoutMillis = preferences.getInt("confirmMeetingDelay", 10) * 1000 * 60;
            if (confirmTimer != null) {
                confirmTimer.cancel();
            }
            // The interval equals the duration, so the timer acts as a one-shot delay.
            confirmTimer = new ConfirmCountDownTimer(this, timeoutMillis, timeoutMillis);
        } else if (confirmTimer != null) {
            confirmTimer.cancel();
            confirmTimer = null;
            Log.d(TAG, getClass().getSimpleName() + "::::initTimeout  mButtonNextConfirm isWebservicesConfirmationInProgress = false");
            confirmInProgress = false;
        }
    }
    protected boolean needToStartCountDownNow(MeetingEntity currentMeeting){
        Date now = Calendar.getInstance().getTime();
        // True only for a meeting starting after now. A null or already started meeting gives
        // false.
        if (currentMeeting != null && currentMeeting.getStart().after(now)){
            return  true;
        }
        return false;
    }

    /**
     * Launch the countdown for confirming a meeting. When we start a timer we set
     * mMeeting to the Meeting which should be confirm in the certain time (delay)
     * @param meeting the meeting to confirm
     */
    public void startTimer(MeetingEntity meeting) {
        // meeting must be non-null. The preference is re-read on each call, so toggling
        // confirmation takes effect at the next call.
        if(preferences.getBoolean("confirmMeeting", false)) {//Confirm Enable
            // meeting already confirmed
            if (meeting.isConfirmed() && !confirmInProgress) {
                buttonState = 3;
            // meeting already registered
            } else if (pendingMeeting != null && meeting.getId().equals(pendingMeeting.getId())) {
                // The same meeting is already tracked, so the running countdown is left untouched.
                Log.i(TAG, getClass().getSimpleName() + "::::startTimer already running: "+meeting.getSubject() + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + confirmInProgress + " ID=" + meeting.getId());
            } // Set timeout for new current meeting to confirm
            else {
                Log.i(TAG, getClass().getSimpleName() + "::::startTimer mMeeting not already set " + ArgumentChecks.stateName(2) + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + confirmInProgress + " ID=" + meeting.getId());
                // if a confirmation delay is set we start a new confirmation
                if(preferences.getInt("confirmMeetingDelay", 10) != 0) {
                    // Init timer for confirmation and set handler state
                    buttonState = 2;
                    // With a delay of 0 no new timer is built, and a timer left from an earlier
                    // meeting is dropped.
                    initTimeout();
                } else if (confirmTimer != null) {
                    confirmTimer.cancel();
                    confirmTimer = null;
                }
                // if we have a CountDownTimer waiting confirmation
                if (confirmTimer != null) {
                    Log.i(TAG, getClass().getSimpleName() + "::::startTimer  for object: "+meeting.getSubject());
                    pendingMeeting = meeting;
                    // start() runs the countdown again from its full duration.
                    confirmTimer.start();
                    Log.i(TAG, getClass().getSimpleName() + "::::startTimer    mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                    confirmInProgress = false;
                }
            }
        } else {// Confirm Disable
            Log.i(TAG, getClass().getSimpleName() + "::::startTimer no confirm  set " + ArgumentChecks.stateName(1));
            // The state is set on every call while disabled, whether or not a timer exists.
            buttonState = 1;
            pendingMeeting = null;
            // if we have a CountDownTimer we cancel the CountDownTimer
            if (confirmTimer != null) {
                confirmTimer.cancel();
                confirmTimer = null;
                Log.i(TAG, getClass().getSimpleName() + "::::startTimer STOP   mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                confirmInProgress = false;
            }
        }
    }
}
