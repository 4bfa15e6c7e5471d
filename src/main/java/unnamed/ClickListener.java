package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.Calendar;

/**
 * Click listener of the main screen. kind 0 is the session progress bar, which ends the session;
 * kind 1 is the cancel button of the next meeting, which asks for a login and cancels it; kind 2
 * is the QR code.
 */
public final class ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                Log.d("MainActivity", "progressBarStatusLogged onClick stopSession");
                activity.wakeLockManager.logout();
                break;
            case 1:
                Log.d("MainActivity", "loginForCancelNextMeeting");
                activity.wakeLockManager.requestLogin(activity, activity.meetingRepository, view, () -> {
                    MeetingEntity meeting = activity.nextMeetingEntity;
                    if (meeting == null) {
                        view.setEnabled(true);
                        return;
                    }
                    // The id stays listed, and the button disabled, until the answer comes back;
                    // OnMeetingCancelListener removes it again on an error.
                    activity.cancelledMeetingIds.add(meeting.getId());
                    Calendar start = Calendar.getInstance();
                    start.setTime(meeting.getStart());
                    Calendar end = Calendar.getInstance();
                    end.setTime(meeting.getEnd());
                    activity.meetingRepository.setOnMeetingCancelListener(activity.new OnMeetingCancelListener(activity.getApplicationContext()));
                    activity.meetingRepository.cancelMeeting(meeting.getId(), meeting.getAddress(), meeting.getSubject(),
                            meeting.getOrganizerName(), start, end, false);
                });
                break;
            case 2:
                Log.d("MainActivity", "imageViewQrCode onClick");
                break;
        }
    }
}
