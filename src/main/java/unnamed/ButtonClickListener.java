package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;

/**
 * Click listener of the current-meeting controls of the main screen. kind 0 is the session icon,
 * which ends the session; kind 1 is the finish button, which asks for a login, then for
 * confirmation, and frees the room; kind 2 is the confirm button of the current meeting, which
 * asks for a login and confirms it.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                Log.d("MainActivity", "viewStatusLogged onClick stopSession");
                activity.wakeLockManager.logout();
                break;
            case 1:
                Log.d("MainActivity", "loginForFinishMeeting");
                // The button stays disabled until the login fails or the confirmation is shown.
                activity.wakeLockManager.requestLogin(activity, activity.meetingRepository, view, () -> {
                    activity.createFinishDialog();
                    view.setEnabled(true);
                });
                break;
            case 2:
                Log.d("MainActivity", "loginForConfirmCurrentMeeting");
                activity.wakeLockManager.requestLogin(activity, activity.meetingRepository, view, () -> {
                    activity.currentMeeting.getConfirmCurrentTimeoutHandler().confirmMeeting(activity);
                    view.setEnabled(true);
                });
                break;
        }
    }
}
