/*
 * Runs a per-meeting confirmation countdown and sends confirm and cancel requests for meetings
 * through the repository. startTimer, driven by the "confirmMeeting" preference, moves the handler
 * between the three State values: it marks an already confirmed meeting, ignores a meeting whose
 * countdown is already running, or lets the subclass decide through needToStartCountDownNow and
 * initTimeout whether and how to build a CountDownTimer. Confirming goes from
 * loginForConfirmMeeting, optionally through a dialog, to confirmMeeting, which needs a live timer
 * and the meeting that startTimer stored. The inner listeners receive repository results and reset
 * the shared flags that startTimer and the cancel path read.
 */
package com.almevel.meeting4display.ui.Handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.OnMeetingApiResponseListener;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.service.UpdateService;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.util.Session;

import java.util.Calendar;

import javax.inject.Inject;

public abstract class ConfirmTimeoutHandler {

    private static final String TAG="ConfirmTimeoutHandler";

    /**
     * Each constant carries a readable label that toString returns; the log lines in this class
     * print that label.
     */
    public enum State {

        CONFIRM_DISABLE ("Confirm disable"),
        CONFIRM_IN_PROGRESS ("Confirm in progress"),
        MEETING_CONFIRMED("Meeting confirmed");

        private String stringValue;

        /**
         * Private constructor
         * @param toString
         */
        private State(String toString){
            stringValue=toString;
        }
        public String toString(){
            return stringValue;
        }
    }

    /**
     * The injected fields stay package-private because the members injector in this package
     * assigns them directly; they are filled once the constructor has run.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    Meeting4DisplayRepository meeting4DisplayRepository;

    @Inject
    Session session;

    /**
     * Null whenever no countdown exists; only initTimeout builds it, and startTimer, stopTimer and
     * confirmMeeting cancel and clear it.
     */
    CountDownTimer mConfirmCountDownTimer = null;
    /**
     * True from the moment confirmMeeting sends its request until a listener callback, stopTimer
     * or the end of the timer clears it; while true, startTimer won't treat a confirmed meeting as
     * settled and the subclass won't start a new countdown.
     */
    Boolean isWebservicesConfirmationInProgress = false;
    /**
     * Meeting whose countdown is running; it is set only after a timer starts, and the dialog and
     * confirmMeeting read it for its details and id.
     */
    MeetingEntity mMeeting = null;

    private State mState = State.CONFIRM_DISABLE;
    /**
     * Id of the meeting with a cancel request still pending; the empty string means none, and a
     * matching id blocks a second request.
     */
    private String mCancelPendingMeetingId = "";

    /**
     * Field injection happens here, so a subclass can read sharedPreferences in initTimeout and
     * needToStartCountDownNow only after this constructor has returned.
     */
    ConfirmTimeoutHandler() {
        Meeting4DisplayApp.component().inject(this);
    }


    protected void setState(State state) {
        mState = state;
    }

    public State getState() {
        return mState;
    }

    /**
     * Decides what to do with the meeting just shown. With the feature on, a confirmed meeting
     * with no request pending sets MEETING_CONFIRMED; the same id as mMeeting means the countdown
     * already runs and nothing changes; otherwise the subclass decides whether a countdown starts
     * now. With the feature off, any timer is dropped and the state returns to CONFIRM_DISABLE.
     */
    public void startTimer(MeetingEntity meeting) {
        boolean confirm = sharedPreferences.getBoolean("confirmMeeting",false);

        if (confirm) {

            if (meeting.isConfirmed() && ! isWebservicesConfirmationInProgress) {
                Log.i(TAG, this.getClass().getSimpleName() + "::startTimer confirmed set " + State.MEETING_CONFIRMED.toString() + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + isWebservicesConfirmationInProgress + " ID=" + meeting.getSubject());
                setState(State.MEETING_CONFIRMED);

            } else if ((mMeeting != null) && (meeting.getId().equals(mMeeting.getId()))) {
                Log.i(TAG, this.getClass().getSimpleName() + "::startTimer already running: " + meeting.getSubject() + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + isWebservicesConfirmationInProgress + " ID=" + meeting.getSubject());

            } else {

                if (needToStartCountDownNow(meeting)) {
                    Log.i(TAG, this.getClass().getSimpleName() + "::startTimer mMeeting not already set " + State.CONFIRM_IN_PROGRESS.toString() + " isConfirmed=" + meeting.isConfirmed() + " isWSProgress=" + isWebservicesConfirmationInProgress + " ID=" + meeting.getSubject());

                    // The state is set before initTimeout runs, so it reads CONFIRM_IN_PROGRESS
                    // even if the subclass leaves no timer to start.
                    setState(State.CONFIRM_IN_PROGRESS);

                    initTimeout();

                    // initTimeout may leave the timer null; then mMeeting stays unset and no
                    // countdown runs.
                    if (mConfirmCountDownTimer != null) {

                        Log.i(TAG, this.getClass().getSimpleName() + "::startTimer  for object: " + meeting.getSubject());

                        // mMeeting is stored before start so that the dialog and confirmMeeting
                        // can find the meeting as soon as the countdown runs.
                        mMeeting = meeting;

                        mConfirmCountDownTimer.start();

                        Log.i(TAG, this.getClass().getSimpleName() + "::startTimer mConfirmCountDownTimer  mButtonNextConfirm isWebservicesConfirmationInProgress = false");

                        isWebservicesConfirmationInProgress = false;
                    }

                } else {
                    Log.i(TAG, this.getClass().getSimpleName() + "::startTimer NO need to start countDown Now meeting for " + meeting.getSubject());
                    // A meeting outside the countdown window clears any earlier countdown and its
                    // meeting.
                    stopTimer();
                }
            }

        } else {

            Log.i(TAG, this.getClass().getSimpleName() + "::startTimer no confirm  set " + State.CONFIRM_DISABLE);
            setState(State.CONFIRM_DISABLE);
            mMeeting = null;

            if (mConfirmCountDownTimer != null) {
                mConfirmCountDownTimer.cancel();
                mConfirmCountDownTimer = null;
                Log.i(TAG, this.getClass().getSimpleName() + "::startTimer STOP  mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                isWebservicesConfirmationInProgress = false;

            }
        }
    }


    /**
     * Returns the handler to idle: no timer, no pending confirm flag, no meeting, and
     * CONFIRM_DISABLE. It can be called when no timer exists, because the cancel is guarded.
     */
    public void stopTimer() {

        if (mConfirmCountDownTimer != null) {
            mConfirmCountDownTimer.cancel();
            mConfirmCountDownTimer = null;
        }

        Log.i(TAG,this.getClass().getSimpleName()+"::stopTimer  STOP  mButtonNextConfirm isWebservicesConfirmationInProgress = false");

        isWebservicesConfirmationInProgress = false;

        mMeeting = null;

        Log.i(TAG, this.getClass().getSimpleName() + "::stopTimer set " + State.CONFIRM_DISABLE.toString());

        setState(State.CONFIRM_DISABLE);
    }



    /**
     * Runs the login step from Session and, in its callback, either shows the confirmation dialog
     * or confirms at once, then enables viewToDisable again.
     */
    public void loginForConfirmMeeting(final MainActivity activity, final View viewToDisable, final boolean withDialog) {
        session.loginFor(activity, meeting4DisplayRepository,viewToDisable, () -> {

            if (withDialog) {
                createConfirmNextDialog(activity);
            } else {
                confirmMeeting(activity);
            }

            // re enable view
            viewToDisable.setEnabled(true);
        });
    }



    /**
     * Builds a yes/no dialog that describes mMeeting by subject, date, start and end time; yes
     * calls confirmMeeting, while no and dismiss only log. Any exception while formatting or
     * showing is caught and printed, and no dialog appears.
     */
    private void createConfirmNextDialog(MainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        try {
            String mStartTime = DateUtils.formatDateTime(activity, mMeeting.getStart().getTime(), DateUtils.FORMAT_SHOW_TIME);
            String mStopTime = DateUtils.formatDateTime(activity, mMeeting.getEnd().getTime(), DateUtils.FORMAT_SHOW_TIME);
            String mDate = DateFormat.getDateFormat(activity).format(mMeeting.getStart().getTime());
            String mSubject;

            mSubject = mMeeting.getSubject();
            // A null or empty subject, or a private meeting, shows the private-meeting text
            // instead of the real subject.
            if ((mSubject == null) || (mSubject.equals("")) || mMeeting.isPrivate())
                mSubject = activity.getString(R.string.text_view_next_private_meeting);

            String mMeetingInfo = activity.getString(
                    R.string.text_view_dialog_meeting_info,
                    mSubject,
                    mDate,
                    mStartTime,
                    mStopTime);


            String mDialogTitle = activity.getString(R.string.text_view_next_menu_confirm);
            String mDialogMessage = mMeetingInfo + "\n" + activity.getString(R.string.text_view_next_dialog_confirm);


            builder.setTitle(mDialogTitle)
                    .setMessage(mDialogMessage)
                    .setPositiveButton(R.string.dialog_yes, (dialog, option) -> confirmMeeting(activity))
                    .setNegativeButton(R.string.dialog_no, (dialog, option) -> Log.d(TAG, this.getClass().getSimpleName() + "::createConfirmNextDialog  setNegativeButton"))
                    .setIcon(R.drawable.ic_dialog_cancel)
                    .setOnDismissListener(dialogInterface -> {
                        Log.d(TAG, this.getClass().getSimpleName() + "::createConfirmNextDialog  setOnDismissListener");

                    });

            //Creating dialog box
            AlertDialog dialog = builder.create();

            Log.d(TAG, this.getClass().getSimpleName() + "::createConfirmNextDialog  show()");
            dialog.show();
        } catch(Exception e ) {
            e.printStackTrace();
        }
    }


    /**
     * Called when user confirms meeting
     */
    private void confirmMeeting(final Context context) {
        // Acts only while a countdown exists, so a second call after confirming does nothing
        // because the timer is gone. Cancelling first keeps the timer from ending during the
        // request. The flag is raised and the listener registered before the request, so its
        // result reaches OnMeetingUpdatedListener. The state becomes MEETING_CONFIRMED right away,
        // before the server answers, and mMeeting is kept so that startTimer sees the same id as
        // already handled.
        if (mConfirmCountDownTimer != null) {
            mConfirmCountDownTimer.cancel();
            mConfirmCountDownTimer = null;

            isWebservicesConfirmationInProgress = true;
            meeting4DisplayRepository.setOnMeetingUpdatedListener(new OnMeetingUpdatedListener(context));
            meeting4DisplayRepository.confirmMeeting(mMeeting.getId());

            Log.i(TAG,this.getClass().getSimpleName()+"::ConfirmMeeting  mButtonNextConfirm set " + State.MEETING_CONFIRMED + " isWebservicesConfirmationInProgress=" + isWebservicesConfirmationInProgress);
            setState(State.MEETING_CONFIRMED);
        }
    }
    /**
     * Receives the confirm result and shares isWebservicesConfirmationInProgress with the outer
     * handler.
     */
    private class OnMeetingUpdatedListener extends OnMeetingApiResponseListener {

        Context mContext = null;

        OnMeetingUpdatedListener(Context context) {
            super(context);
            this.mContext=context;
        }

        @Override
        public void onSuccessResult(ApiResponseDto response) {

            Log.d(TAG, this.getClass().getSimpleName() + "::OnMeetingUpdatedListener::onSuccessResult  [WEBSERVICE]");

            // On success the activity is told of the confirmation and UpdateService is woken, and
            // only then does the flag clear.
            MainActivity.actionConfirm(mContext);
            UpdateService.Companion.wakeup(mContext);

            Log.d(TAG, this.getClass().getSimpleName() + "::OnMeetingUpdatedListener::onSuccessResult mButtonNextConfirm isWebservicesConfirmationInProgress = false ");

            isWebservicesConfirmationInProgress = false;
        }

        @Override
        public void onErrorResult(int errorCode) {
            // The base class handles the error code first; stopTimer then also clears mMeeting and
            // resets the state.
            super.onErrorResult(errorCode);
            Log.d(TAG, this.getClass().getSimpleName() + "::OnMeetingUpdatedListener::onErrorResult [WEBSERVICE]  mButtonNextConfirm isWebservicesConfirmationInProgress = false");
            // Back to idle so the unconfirmed meeting can get a new countdown.
            isWebservicesConfirmationInProgress = false;
            stopTimer();
            Log.d(TAG, this.getClass().getSimpleName() + "::OnMeetingUpdatedListener::onErrorResult ");
        }
    }



    /**
     * Called when user cancels meeting
     *
     * @param context
     */
    public void cancelMeeting(Context context, MeetingEntity meetingToCancel) {

        // Sends one cancel request per meeting id: a null meeting is ignored, and an id equal to
        // mCancelPendingMeetingId is skipped until OnMeetingCancelListener or a failure here
        // clears it.
        try {
            if (meetingToCancel != null) {
                String id = meetingToCancel.getId();
                if (!mCancelPendingMeetingId.equals(id)) {
                    Log.d(TAG, this.getClass().getSimpleName() + "::cancelMeeting delete for " + id);
                    mCancelPendingMeetingId = id;

                    // The repository takes start and end as Calendar values, so each Date is
                    // wrapped in its own instance.
                    Calendar meetingStart = Calendar.getInstance();
                    meetingStart.setTime(meetingToCancel.getStart());

                    Calendar meetingStop = Calendar.getInstance();
                    meetingStop.setTime(meetingToCancel.getEnd());

                    // The listener is set before the request so that the result reaches this
                    // handler's cancel listener.
                    meeting4DisplayRepository.setOnMeetingCancelListener(new OnMeetingCancelListener(context));

                    meeting4DisplayRepository.cancelMeeting(
                            meetingToCancel.getId(),
                            meetingToCancel.getAddress(),
                            meetingToCancel.getSubject(),
                            meetingToCancel.getMeetOrganizer(),
                            meetingToCancel.getOrganizerAddress(),
                            meetingToCancel.getOrganizerName(),
                            meetingStart,
                            meetingStop,
                            meetingToCancel.isPrivate(),
                            true);

                    Log.d(TAG, this.getClass().getSimpleName() + "::cancelMeeting");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, this.getClass().getSimpleName() + "::cancelMeeting  ERROR ");
            // Clearing the pending id after a failure lets the same meeting be cancelled again.
            mCancelPendingMeetingId = "";
            e.printStackTrace();
        }
    }

    /**
     * Clears the pending cancel id on both success and error, so a later cancel for the same
     * meeting can be sent; success also notifies the activity and wakes UpdateService.
     */
    protected class OnMeetingCancelListener extends OnMeetingApiResponseListener {

        Context mContext = null;

        OnMeetingCancelListener(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void onSuccessResult(ApiResponseDto body) {
            Log.d( TAG, this.getClass().getSimpleName() + "::OnMeetingCancelListener::onSuccessResult ");
            mCancelPendingMeetingId = "";
            MainActivity.actionCancel(mContext);
            UpdateService.Companion.wakeup(mContext);
        }

        @Override
        public void onErrorResult(int errorCode) {
            super.onErrorResult(errorCode);
            mCancelPendingMeetingId = "";
            Log.d( TAG, this.getClass().getSimpleName() + "::OnMeetingCancelListener::onErrorResult ");
        }
    }


    /**
     * Must set mConfirmCountDownTimer, or leave it null so that startTimer starts no countdown.
     */
    protected abstract void initTimeout();

    /**
     * Tells startTimer whether the countdown for this meeting should begin now; false makes
     * startTimer call stopTimer.
     */
    protected abstract boolean needToStartCountDownNow(MeetingEntity meeting);
}
