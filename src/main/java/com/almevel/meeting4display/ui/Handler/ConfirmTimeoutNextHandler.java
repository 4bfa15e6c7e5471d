/*
 * Confirmation handler for the next meeting: the countdown window and the timer length both come
 * from the "confirmMeetingDelayBefore" preference, in minutes, with a default of 10.
 * needToStartCountDownNow accepts a meeting that starts within that many minutes from now, and
 * initTimeout builds a timer of the same length whose end only clears the pending-confirm flag.
 */
package com.almevel.meeting4display.ui.Handler;

import android.os.CountDownTimer;
import android.util.Log;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.Calendar;

public class ConfirmTimeoutNextHandler extends ConfirmTimeoutHandler {

    private static final String TAG = "ConfirmTimeoutNxtHdlr";

    @Override
    protected void initTimeout() {

        int mTimeOutCancelDelay = sharedPreferences.getInt("confirmMeetingDelayBefore", 10);
        Log.d(TAG, this.getClass().getSimpleName() + "::initTimeout timeout = " + mTimeOutCancelDelay);

        if (sharedPreferences.getBoolean("confirmMeeting",false)) {

            // Converts minutes to milliseconds: the default 10 gives 10 * 1000 * 60 = 600000. The
            // interval equals the whole length, and onTick does no work, so only onFinish matters.
            int millis = mTimeOutCancelDelay * 1000 * 60;
            mConfirmCountDownTimer = new CountDownTimer(millis, millis) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Ending the timer leaves the state and mMeeting unchanged; only the flag
                    // resets.
                    Log.d(TAG, getClass().getSimpleName() + "::initTimeout onFinish  mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                    isWebservicesConfirmationInProgress = false;
                }
            };

        } else {
            // With the feature off no new timer is built, so startTimer finds a null timer and
            // starts nothing.
            if (mConfirmCountDownTimer!=null) {
                mConfirmCountDownTimer.cancel();
                mConfirmCountDownTimer = null;
                Log.d(TAG, getClass().getSimpleName() + "::initTimeout mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                isWebservicesConfirmationInProgress = false;
            }
        }
    }

    /**
     * Whether it is necessary or not to start countDown
     * @return true or false
     */
    @Override
    public boolean needToStartCountDownNow(MeetingEntity meeting) {

        Log.d(TAG, this.getClass().getSimpleName() + "::needToStartCountDownNow  mButtonNextConfirm isWebservicesConfirmationInProgress=" + isWebservicesConfirmationInProgress);

        // Stays false for a null or confirmed meeting, while a confirm request is pending, or once
        // the handler is in MEETING_CONFIRMED.
        boolean result = false;

        // Make sure if it's necessary to start Countdown for this concerned meeting
        if ((meeting != null) && !meeting.isConfirmed() && !isWebservicesConfirmationInProgress && !getState().equals(State.MEETING_CONFIRMED)) {

            // Worked case with a delay of 10 at 9:00: a start at 9:05 is neither before 9:00 nor
            // after 9:10, so the result is true. A start at 8:55 is before now and 9:15 is after
            // the window, so both give false. Starts at exactly 9:00 or 9:10 count as inside.
            int confirmDelayBefore = sharedPreferences.getInt("confirmMeetingDelayBefore", 10);

            Calendar currentTime = Calendar.getInstance();
            boolean needToStartCountDown = meeting.getStart().before(currentTime.getTime());

            currentTime.add(Calendar.MINUTE, confirmDelayBefore);
            boolean needToStartCountDownMax = meeting.getStart().after(currentTime.getTime());

            if (!needToStartCountDown && !needToStartCountDownMax) {
                result = true;
            }
        }
        return result;
    }
}
