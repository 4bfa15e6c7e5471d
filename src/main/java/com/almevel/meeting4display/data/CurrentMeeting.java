/*
 * Holds the meeting shown now, the IDs of meetings whose finish request has no answer yet, and a
 * ConfirmTimeoutCurrentHandler whose fields setData reads and writes directly. setData stores the
 * meeting and then takes one of four paths. It cancels an unconfirmed meeting at once, marks a
 * confirmed one as state 3, arms a countdown for the configured delay as state 2, or resets to
 * state 1 and drops the timer. finishMeeting registers an OnMeetingFinishListener on the
 * repository and adds the meeting ID to the pending list before it sends an update whose end is
 * the current minute. The listener removes that ID again on success or on error, so the list is
 * shared between the request and its response.
 */
package com.almevel.meeting4display.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.ui.Handler.ConfirmTimeoutCurrentHandler;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import unnamed.ArgumentChecks;
import unnamed.ConfirmCountDownTimer;
import unnamed.SnackbarHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Tracks the meeting on display and the IDs of meetings whose finish request is still waiting for
 * a response. It also drives the confirmation countdown of ConfirmTimeoutCurrentHandler.
 */
public final class CurrentMeeting {

    /**
     * Companion carries no state, and its marker constructor only delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final String TAG = "CurrentMeeting";

    /**
     * Duplicates are possible if finishMeeting runs twice for the same meeting, and each response
     * then removes only one occurrence.
     */
    private final ArrayList<String> finishPendingMeetingList;
    private ConfirmTimeoutCurrentHandler confirmCurrentTimeoutHandler;
    /**
     * This is null when no meeting is current, and setData(null) then only stops the handler's
     * timer.
     */
    private MeetingEntity meeting;

    public CurrentMeeting(Context context) {
        this.finishPendingMeetingList = new ArrayList<>();
        this.confirmCurrentTimeoutHandler = new ConfirmTimeoutCurrentHandler(context);
    }

    public final ConfirmTimeoutCurrentHandler getConfirmCurrentTimeoutHandler() {
        return this.confirmCurrentTimeoutHandler;
    }

    public final ArrayList<String> getFinishPendingMeetingList() {
        return this.finishPendingMeetingList;
    }

    public final MeetingEntity getMeeting() {
        return this.meeting;
    }

    public final void setMeeting(MeetingEntity meetingEntity) {
        this.meeting = meetingEntity;
    }

    /**
     * The meeting is stored before any checks, so getMeeting returns it even when the method
     * returns early on a cancel or confirm path.
     */
    public final void setData(Context context, SharedPreferences sharedPreferences, MeetingEntity meeting) {
        Log.d("CurrentMeeting", "setData");

        this.meeting = meeting;

        if (this.meeting != null) {
            Log.d("CurrentMeeting", "setData::Subject::" + meeting.getSubject() + "::" + meeting.getStart() + "::" + meeting.getEnd());
            // With confirmation on and a delay of 0 there is no grace period. For example,
            // confirmMeeting=true, confirmMeetingDelay=0 and isConfirmed=false leads to
            // cancelMeeting and a return without any timer work. An unset delay defaults to 10 and
            // does not trigger this.
            if (sharedPreferences.getBoolean("confirmMeeting", false) && sharedPreferences.getInt("confirmMeetingDelay", 10) == 0) {
                if (!this.meeting.isConfirmed()) {
                    Log.d("CurrentMeeting", "setData::confirmCurrentTimeoutHandler::cancelMeeting");
                    this.confirmCurrentTimeoutHandler.cancelMeeting(context, this.meeting);
                    return;
                }
            }

            Log.d("CurrentMeeting", "setData::confirmCurrentTimeoutHandler::startTimer::meeting=" + this.meeting);
            ConfirmTimeoutCurrentHandler handler = this.confirmCurrentTimeoutHandler;
            MeetingEntity meetingEntity = this.meeting;
            // From here on, the handler's own preferences decide the branches, not the
            // sharedPreferences argument.
            SharedPreferences preferences = handler.preferences;
            if (preferences.getBoolean("confirmMeeting", false)) {
                // Boolean.TRUE.equals treats a null confirmInProgress as not in progress. A
                // confirmed meeting then goes to state 3 and leaves any running timer as it is.
                if (meetingEntity.isConfirmed() && !Boolean.TRUE.equals(handler.confirmInProgress)) {
                    Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer confirmed set " + ArgumentChecks.stateName(3) + " isConfirmed=" + meetingEntity.isConfirmed() + " isWSProgress=" + handler.confirmInProgress + " ID=" + meetingEntity.getId());
                    handler.buttonState = 3;
                    return;
                }
                MeetingEntity pendingMeeting = handler.pendingMeeting;
                // If the same meeting ID is already pending, its countdown is kept, so repeated
                // setData calls for one meeting do not restart it.
                if (pendingMeeting != null && meetingEntity.getId().equals(pendingMeeting.getId())) {
                    Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer already running: " + meetingEntity.getSubject() + " isConfirmed=" + meetingEntity.isConfirmed() + " isWSProgress=" + handler.confirmInProgress + " ID=" + meetingEntity.getId());
                    return;
                }
                Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer mMeeting not already set " + ArgumentChecks.stateName(2) + " isConfirmed=" + meetingEntity.isConfirmed() + " isWSProgress=" + handler.confirmInProgress + " ID=" + meetingEntity.getId());
                // With a delay of 0 no new timer is built here. Whatever confirmTimer the handler
                // already holds is then started below for this meeting.
                if (handler.preferences.getInt("confirmMeetingDelay", 10) != 0) {
                    handler.buttonState = 2;
                    Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::initTimeout timeout = " + handler.preferences.getInt("confirmMeetingDelay", 10));
                    if (!preferences.getBoolean("confirmMeeting", false)) {
                        CountDownTimer timer = handler.confirmTimer;
                        if (timer != null) {
                            timer.cancel();
                            handler.confirmTimer = null;
                            Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::initTimeout mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                            handler.confirmInProgress = false;
                        }
                    } else {
                        // The delay is stored in minutes and converted to milliseconds with int
                        // arithmetic. The default of 10 gives 10*1000*60 = 600000 ms. The product
                        // stays within int range up to 35791 minutes.
                        int delayMillis = handler.preferences.getInt("confirmMeetingDelay", 10) * 1000 * 60;
                        // The old timer is cancelled before it is replaced, so two countdowns
                        // never run for the handler at once.
                        if (handler.confirmTimer != null) {
                            handler.confirmTimer.cancel();
                        }
                     
                        handler.confirmTimer = new ConfirmCountDownTimer(handler, (long) delayMillis, (long) delayMillis);
                    }
                }
                CountDownTimer countDownTimer = handler.confirmTimer;
                // Without a timer nothing is armed, and pendingMeeting keeps its previous value.
                if (countDownTimer == null) {
                    return;
                }
                Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer for object: " + meetingEntity.getSubject());
                // pendingMeeting is what the same-ID check above compares against on the next
                // call.
                handler.pendingMeeting = meetingEntity;
                countDownTimer.start();
                Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                handler.confirmInProgress = false;
                return;
            }
            // With confirmation off, the state becomes 1, the pending meeting is cleared, and any
            // timer is cancelled and released.
            Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer no confirm set ".concat(ArgumentChecks.stateName(1)));
            handler.buttonState = 1;
            handler.pendingMeeting = null;
            CountDownTimer timer = handler.confirmTimer;
            if (timer == null) {
                return;
            }
            timer.cancel();
            handler.confirmTimer = null;
            Log.d("ConfirmTimeoutCrtHdlr", "ConfirmTimeoutCrtHdlr::startTimer STOP mButtonNextConfirm isWebservicesConfirmationInProgress = false");
            handler.confirmInProgress = false;
        } else {
            Log.d("CurrentMeeting", "setData::confirmCurrentTimeoutHandler::stopTimer::meeting null");
            // A null meeting skips every preference check and only stops the handler's timer.
            this.confirmCurrentTimeoutHandler.stopTimer();
        }
    }

    /**
     * Nothing is sent when no meeting is current. The listener is replaced even then.
     */
    public final void finishMeeting(MainActivity mainActivity, Meeting4DisplayRepository meeting4DisplayRepository) {
        Log.d("CurrentMeeting", "finishMeeting::finishPendingMeetingList size::" + this.finishPendingMeetingList.size());

        View anchorView = mainActivity.findViewById(R.id.main_activity_coordinatorLayout);

        // The listener is set before updateMeeting so the response reaches it. It captures the
        // current meeting ID when it is constructed, so a later setData does not change which ID
        // is removed.
        meeting4DisplayRepository.setOnMeetingUpdatedListener(new OnMeetingFinishListener(mainActivity, anchorView));
        Log.d("CurrentMeeting", "finishMeeting::is current meeting null::" + (this.meeting == null));

        MeetingEntity currentMeeting = this.meeting;
        if (currentMeeting != null) {
            // The ID is added before the request is sent and is removed by the listener on either
            // outcome.
            this.finishPendingMeetingList.add(currentMeeting.getId());
            String id = currentMeeting.getId();
            String address = currentMeeting.getAddress();
            String subject = currentMeeting.getSubject();
            String meetOrganizer = currentMeeting.getMeetOrganizer();
            String organizerAddress = currentMeeting.getOrganizerAddress();
            String organizerName = currentMeeting.getOrganizerName();

            Calendar start = Calendar.getInstance();
            // Calendar.setTime throws a NullPointerException if the meeting has no start or end
            // date.
            start.setTime(currentMeeting.getStart());
            Calendar end = Calendar.getInstance();
            end.setTime(currentMeeting.getEnd());
            // The time is truncated to the minute, so 14:37:42.518 becomes 14:37:00.000 before it
            // is passed on.
            Calendar now = Calendar.getInstance();
            // Set seconds and milliseconds to 0.
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            meeting4DisplayRepository.updateMeeting(
                    id,
                    address,
                    subject,
                    meetOrganizer,
                    organizerAddress,
                    organizerName,
                    start,
                    now,
                    start,
                    end,
                    currentMeeting.isPrivate()
            );
        }
    }

    /**
     * Handles the finish response. It removes the ID of the meeting that was current when the
     * listener was created, which is the one the request was sent for.
     */
    public final class OnMeetingFinishListener extends OnMeetingApiResponseListener {
        private View mAnchorView;
        private MainActivity mainActivity;
        /**
         * This field initializer runs at construction and reads the outer meeting at that moment.
         * If that meeting is null, nothing is ever removed from the pending list.
         */
        private final String meetingId = meeting != null ? meeting.getId() : null;

        public OnMeetingFinishListener(MainActivity mainActivity, View anchorView) {
            super(mainActivity.getApplicationContext());

            this.mainActivity = mainActivity;
            this.mAnchorView = anchorView;
        }

        @Override
        public void onSuccessResult(ApiResponseDto apiResponseDto) {
            Log.d("CurrentMeeting", "OnMeetingFinishListener::onSuccessResult");
            if (meetingId != null) {
                // ArrayList.remove(Object) drops the first matching entry and does nothing if the
                // ID is absent.
                finishPendingMeetingList.remove(meetingId);
            }

            // Reading the field makes sure UpdateService is initialized.
            int jobId = UpdateService.ID;
            Context applicationContext = mainActivity.getApplicationContext();
            UpdateService.Companion.start(applicationContext);
            // This reads the meeting that is current when the response arrives, which may differ
            // from the one identified by meetingId.
            if (getMeeting() != null) {
                String format = mainActivity.getString(R.string.text_view_status_free_success);
                // String.format is used only when a subject exists. A null subject drops the
                // "%1$s " placeholder from the text instead.
                String formatted = getMeeting().getSubject() == null
                    ? format.replace("%1$s ", "")
                    : String.format(format, java.util.Arrays.copyOf(new Object[]{getMeeting().getSubject()}, 1));
                SnackbarHelper.SnackbarDisplay.INSTANCE.showMessage(mAnchorView, 1, formatted);
            }
        }

        @Override
        public void onErrorResult(int code) {
            // The base class handles the error first, and only then is the pending ID cleared.
            super.onErrorResult(code);
            Log.d("CurrentMeeting", "OnMeetingFinishListener::onErrorResult ");
            if (meetingId != null) {
                finishPendingMeetingList.remove(meetingId);
            }
        }
    }

    public static final class Companion {
      
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
