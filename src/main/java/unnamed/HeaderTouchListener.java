package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.PasswordDialog;

/**
 * Touch listener of the main screen's header. A tap opens the admin password prompt, which leads
 * to the settings (directly when no admin password is set).
 */
public final class HeaderTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public HeaderTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
            Log.d("MainActivity", "constraintLayoutHeader onTouch show PasswordDialog");
            PasswordDialog passwordDialog = new PasswordDialog(activity);
            passwordDialog.callback = new MainPasswordCallback(activity.getApplicationContext());
            passwordDialog.show();
        }
        return true;
    }
}
