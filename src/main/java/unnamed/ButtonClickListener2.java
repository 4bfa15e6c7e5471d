package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.ExtendDialog;
import com.almevel.meeting4display.ui.MainActivity;

/**
 * Click listener of the main screen's meeting buttons. kind 0 is the extend button, which asks for
 * a login and opens the extend choices for the current meeting; kind 1 is the confirm button of
 * the next meeting, which asks for a login and then whether to confirm it.
 */
public final class ButtonClickListener2 implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ButtonClickListener2(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                Log.d("MainActivity", "loginForExtendMeeting");
                activity.wakeLockManager.requestLogin(activity, activity.meetingRepository, view, () -> {
                    // The choices longer than the free time before the next meeting are disabled.
                    new ExtendDialog(activity, activity.currentMeeting.getMeeting(), activity.getMaxExtendTime()).showDialog();
                    view.setEnabled(true);
                });
                break;
            case 1:
                Log.d("MainActivity", "loginForConfirmNextMeeting");
                activity.wakeLockManager.requestLogin(activity, activity.meetingRepository, view, () -> {
                    activity.confirmTimeoutHandler.createConfirmNextDialog(activity);
                    view.setEnabled(true);
                });
                break;
        }
    }
}
