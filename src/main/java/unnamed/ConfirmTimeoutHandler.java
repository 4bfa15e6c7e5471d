/*
 * Confirms and cancels meetings through the shared repository. confirmMeeting stops the running
 * countdown, marks a confirmation as in progress and asks the repository to confirm
 * pendingMeeting, and ConfirmListener handles the reply. cancelMeeting sends a cancel request
 * whose reply goes to CancelListener. Each successful reply broadcasts a RESULT_OK action through
 * MainActivity and requests an update from UpdateService. The state lives in confirmTimer,
 * confirmInProgress, buttonState, pendingMeeting and cancelledMeetingId; stopTimer resets all of
 * these except cancelledMeetingId.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.OnMeetingApiResponseListener;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.util.Session;

import java.util.Calendar;

/**
 * Gère la confirmation du rendez-vous sur l'interface
 */
public abstract class ConfirmTimeoutHandler {

    public SharedPreferences preferences;
    public Meeting4DisplayRepository meetingRepository;
    public TouchEventHandler dataStore;
    public Session notifier;

    /**
     * Indique si la confirmation est en cours
     */
    public Boolean confirmInProgress = false;
    /**
     * confirmMeeting acts only while this timer is non-null; both confirmMeeting and stopTimer
     * cancel it and set it to null.
     */
    public CountDownTimer confirmTimer = null;
    /**
     * Set to 1 by stopTimer and to 3 when a confirmation is sent. ArgumentChecks.stateName gives
     * the names used in the logs.
     */
    public int buttonState = 1;
    /**
     * confirmMeeting reads this meeting's id, so it must be non-null whenever confirmTimer is set;
     * stopTimer clears it.
     */
    public MeetingEntity pendingMeeting = null;
    /**
     * Holds the id of the meeting whose cancel request is in flight. cancelMeeting skips a meeting
     * with this id, and either listener outcome or a thrown exception clears it so that the
     * meeting can be cancelled again.
     */
    public String cancelledMeetingId = "";

    /**
     * All four collaborators come from the application's Dagger graph, so the graph must exist
     * before any instance is created.
     */
    public ConfirmTimeoutHandler() {
        DaggerMeeting4DisplayComponent componentsGraph = Meeting4DisplayApp.getComponentGraph();
        preferences = componentsGraph.sharedPreferencesProvider.get();
        meetingRepository = componentsGraph.repositoryProvider.get();
        dataStore = componentsGraph.touchEventHandlerProvider.get();
        notifier = componentsGraph.sessionProvider.get();
    }

    /**
     * Handles the answer to a confirm request. It clears confirmInProgress on both success and
     * error, so a later confirmation can start; an error also stops the timer.
     */
    public final class ConfirmListener extends OnMeetingApiResponseListener {

        public final Context context;

        public ConfirmListener(MainActivity context) {
            super(context);
            this.context = context;
        }

        @Override
        public final void onSuccessResult(ApiResponseDto data) {
            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::OnMeetingUpdatedListener::onSuccessResult [WEBSERVICE]");

            MainActivity.actionBroadcast(Activity.RESULT_OK, context, "com.almevel.meeting4display.MainActivity.ACTION_CONFIRM");

            UpdateService.Companion.sendAnUpdate(context);

            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::OnMeetingUpdatedListener::onSuccessResult mButtonNextConfirm isWebservicesConfirmationInProgress = false");
            confirmInProgress = false;
        }

        @Override
        public final void onErrorResult(int id) {
            super.onErrorResult(id);
            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::OnMeetingUpdatedListener::onErrorResult [WEBSERVICE] mButtonNextConfirm isWebservicesConfirmationInProgress = false");
            // Back to state 1 with no tracked meeting, so the unconfirmed meeting gets a new
            // countdown.
            stopTimer();
            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::OnMeetingUpdatedListener::onErrorResult");
        }
    }

    /**
     * With no timer running the call does nothing, so a confirm repeated after the first has
     * started, or after stopTimer, is ignored.
     */
    public final void confirmMeeting(MainActivity context) {
        if (confirmTimer != null) {
            // The timer is cancelled first, so its countdown cannot finish while the confirm
            // request is running.
            confirmTimer.cancel();
            confirmTimer = null;

            confirmInProgress = true;

            // The listener is registered before the request is sent, so that this handler receives
            // the reply.
            meetingRepository.setOnMeetingUpdatedListener(new ConfirmListener(context));
            meetingRepository.confirmMeeting(pendingMeeting.getId());

            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::ConfirmMeeting mButtonNextConfirm set " + ArgumentChecks.stateName(3) + " isWebservicesConfirmationInProgress=" + confirmInProgress);
            buttonState = 3;
        }
    }

    /**
     * Asks whether to confirm pendingMeeting; yes confirms it. Any exception, including a null
     * pendingMeeting, is only printed and no dialog appears.
     */
    public final void createConfirmNextDialog(MainActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        try {
            // Start and end are shown as times only, and the start date uses the device's locale
            // date format. All three read pendingMeeting, so a null one throws here and the catch
            // below absorbs it.
            String startTime = DateUtils.formatDateTime(activity, pendingMeeting.getStart().getTime(), DateUtils.FORMAT_SHOW_TIME);
            String stopTime = DateUtils.formatDateTime(activity, pendingMeeting.getEnd().getTime(), DateUtils.FORMAT_SHOW_TIME);
            String date = DateFormat.getDateFormat(activity).format(pendingMeeting.getStart().getTime());
            String subject = pendingMeeting.getSubject();
            // A missing, empty or private subject is replaced by the generic private-meeting text,
            // so a private meeting's subject is never shown in this dialog.
            if (subject == null || subject.equals("") || pendingMeeting.isPrivate()) {
                subject = activity.getString(R.string.text_view_next_private_meeting);
            }
            String meetingInfo = activity.getString(R.string.text_view_dialog_meeting_info, subject, date, startTime, stopTime);

            builder.setTitle(activity.getString(R.string.text_view_next_menu_confirm))
                    .setMessage(meetingInfo + "\n" + activity.getString(R.string.text_view_next_dialog_confirm))
                    .setPositiveButton(R.string.dialog_yes, new DismissClickListener(this, activity))
                    .setNegativeButton(R.string.dialog_no, (dialog, option) -> Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::createConfirmNextDialog setNegativeButton"))
                    .setIcon(R.drawable.ic_dialog_cancel)
                    .setOnDismissListener(new ConfirmDismissListener());

            AlertDialog dialog = builder.create();
            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::createConfirmNextDialog show()");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called with no timer running; it always clears confirmInProgress and pendingMeeting
     * and sets buttonState to 1, but it leaves cancelledMeetingId as it is.
     */
    public final void stopTimer() {
        if (confirmTimer != null) {
            confirmTimer.cancel();
            confirmTimer = null;
        }

        Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::stopTimer STOP mButtonNextConfirm isWebservicesConfirmationInProgress = false");
        confirmInProgress = false;
        pendingMeeting = null;
        Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::stopTimer set " + ArgumentChecks.stateName(1));
        buttonState = 1;
    }

    /**
     * Handles the reply to a cancel request. Both outcomes clear cancelledMeetingId, only success
     * broadcasts the cancel action and requests an update, and the confirm state is not touched.
     */
    public final class CancelListener extends OnMeetingApiResponseListener {

        public final Context context;

        public CancelListener(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public final void onErrorResult(int id) {
            super.onErrorResult(id);
            cancelledMeetingId = "";
            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::OnMeetingCancelListener::onErrorResult");
        }

        @Override
        public final void onSuccessResult(ApiResponseDto data) {
            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::OnMeetingCancelListener::onSuccessResult");
            cancelledMeetingId = "";

            MainActivity.actionBroadcast(Activity.RESULT_OK, context, "com.almevel.meeting4display.MainActivity.ACTION_CANCEL");

            UpdateService.Companion.sendAnUpdate(context);
        }
    }

    public final void cancelMeeting(Context context, MeetingEntity meetingEntity) {
        try {
            // A null meeting, or one whose cancel request is already in flight, is skipped. The id
            // is stored before the request, so a repeated call in the meantime is dropped.
            if (meetingEntity != null && !cancelledMeetingId.equals(meetingEntity.getId())) {

                Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::cancelMeeting delete for " + meetingEntity.getId());

                cancelledMeetingId = meetingEntity.getId();
                // The entity's start and end dates are copied into fresh Calendar instances for
                // the repository call.
                Calendar start = Calendar.getInstance();
                start.setTime(meetingEntity.getStart());
                Calendar end = Calendar.getInstance();
                end.setTime(meetingEntity.getEnd());

                meetingRepository.setOnMeetingCancelListener(new CancelListener(context));
                meetingRepository.cancelMeeting(meetingEntity.getId(), meetingEntity.getAddress(), meetingEntity.getSubject(), meetingEntity.getOrganizerName(), start, end, true);

                Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::cancelMeeting");
            }
        } catch (Exception e) {
            // Any exception while building or sending the request clears the stored id, so that
            // the meeting can be tried again.
            Log.e("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::cancelMeeting ERROR");
            cancelledMeetingId = "";
            e.printStackTrace();
        }
    }
}
