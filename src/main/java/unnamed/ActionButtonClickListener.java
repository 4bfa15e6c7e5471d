package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.InformationDialog;
import com.almevel.meeting4display.ui.MainActivity;

/**
 * Click listener of the main screen's action buttons. kind 0 is the information button, which
 * shows the room's information; kind 1 is the new-meeting button, which asks for a login first and
 * then proposes a booking. Nothing happens while actions are not available.
 */
public final class ActionButtonClickListener implements View.OnClickListener {
    public final ActionButtonsFragment fragment;
    public final int kind;

    public ActionButtonClickListener(ActionButtonsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ActionButtonsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                Log.d("ActionButtonsFragment", "showInformation");
                if (fragment.isActionsAvailable()) {
                    new InformationDialog(fragment.mainActivity, fragment.getRoomAddress()).show();
                }
                break;
            case 1:
                Log.d("ActionButtonsFragment", "loginForCreateMeeting");
                if (fragment.isActionsAvailable()) {
                    MainActivity mainActivity = fragment.mainActivity;
                    // The button stays disabled from the login request until the booking dialog
                    // is dismissed, or until the login fails.
                    mainActivity.wakeLockManager.requestLogin(mainActivity, mainActivity.meetingRepository, view,
                            () -> new MeetingActionHandler(fragment, view).onNewMeetingClick());
                }
                break;
        }
    }
}
