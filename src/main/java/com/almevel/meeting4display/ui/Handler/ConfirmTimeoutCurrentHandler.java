package com.almevel.meeting4display.ui.Handler;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.Calendar;
import java.util.Date;

/**
 * Handler used to verify and initialize the confirmation timeout for the current meeting.
 */
public class ConfirmTimeoutCurrentHandler extends ConfirmTimeoutHandler {

    private static final String TAG = "ConfirmTimeoutCrtHdlr";
    /**
     * Kept for cancelMeeting when the confirmation delay expires.
     */
    private Context mContext;

    public ConfirmTimeoutCurrentHandler(Context context){
        mContext = context;
    }

    /**
     * Initializes the Timer for confirmation meeting.
     */
    @Override
    protected void initTimeout() {
        // compute meeting timeout (in milliseconds)
        int mMeetingTimeoutMS;
        Log.d(TAG, getClass().getSimpleName() + "::::initTimeout timeout = " + sharedPreferences.getInt("confirmMeetingDelay", 10));
        if (sharedPreferences.getBoolean("confirmMeeting", false)) {
            // The delay is in minutes, default 10: 10 × 1000 × 60 = 600000 ms. The int product
            // overflows above 35791 minutes.
            mMeetingTimeoutMS = sharedPreferences.getInt("confirmMeetingDelay", 10) * 1000 * 60;
            // The interval equals the duration, so the timer acts as a one-shot delay.
            mConfirmCountDownTimer = new CountDownTimer(mMeetingTimeoutMS, mMeetingTimeoutMS) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, getClass().getSimpleName() + "::::onFinish   mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                    isWebservicesConfirmationInProgress = false;
                    // An unconfirmed meeting is cancelled at expiry. Clearing mMeeting lets the
                    // next startTimer register a meeting again.
                    cancelMeeting(mContext, mMeeting);
                    mMeeting = null;
                }
            };
        } else if (mConfirmCountDownTimer != null) {
            mConfirmCountDownTimer.cancel();
            mConfirmCountDownTimer = null;
            Log.d(TAG, getClass().getSimpleName() + "::::initTimeout  mButtonNextConfirm isWebservicesConfirmationInProgress = false");
            isWebservicesConfirmationInProgress = false;
        }
    }
    @Override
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
    @Override
    public void startTimer(MeetingEntity meeting) {
        // meeting must be non-null. The preference is re-read on each call, so toggling
        // confirmation takes effect at the next call.
        if(sharedPreferences.getBoolean("confirmMeeting", false)) {//Confirm Enable
            // meeting already confirmed
            if (meeting.isConfirmed() && !isWebservicesConfirmationInProgress) {
                setState(State.MEETING_CONFIRMED);
            // meeting already registered
            } else if (mMeeting != null && meeting.getId().equals(mMeeting.getId())) {
                // The same meeting is already tracked, so the running countdown is left untouched.
                Log.i(TAG, getClass().getSimpleName() + "::::startTimer already running: "+meeting.getSubject() + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + isWebservicesConfirmationInProgress + " ID=" + meeting.getId());
            } // Set timeout for new current meeting to confirm
            else {
                Log.i(TAG, getClass().getSimpleName() + "::::startTimer mMeeting not already set " + State.CONFIRM_IN_PROGRESS.toString() + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + isWebservicesConfirmationInProgress + " ID=" + meeting.getId());
                // if a confirmation delay is set we start a new confirmation
                if(sharedPreferences.getInt("confirmMeetingDelay", 10) != 0) {
                    // Init timer for confirmation and set handler state
                    setState(State.CONFIRM_IN_PROGRESS);
                    // With a delay of 0 no new timer is built, so a timer left from an earlier
                    // meeting is reused below for this one.
                    initTimeout();
                }
                // if we have a CountDownTimer waiting confirmation
                if (mConfirmCountDownTimer != null) {
                    Log.i(TAG, getClass().getSimpleName() + "::::startTimer  for object: "+meeting.getSubject());
                    mMeeting = meeting;
                    // start() runs the countdown again from its full duration.
                    mConfirmCountDownTimer.start();
                    Log.i(TAG, getClass().getSimpleName() + "::::startTimer    mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                    isWebservicesConfirmationInProgress = false;
                }
            }
        } else {// Confirm Disable
            Log.i(TAG, getClass().getSimpleName() + "::::startTimer no confirm  set " + State.CONFIRM_DISABLE);
            // The state is set on every call while disabled, whether or not a timer exists.
            setState(State.CONFIRM_DISABLE);
            // if we have a CountDownTimer we cancel the CountDownTimer
            if (mConfirmCountDownTimer != null) {
                mConfirmCountDownTimer.cancel();
                mConfirmCountDownTimer = null;
                Log.i(TAG, getClass().getSimpleName() + "::::startTimer STOP   mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                isWebservicesConfirmationInProgress = false;
            }
        }
    }
}
