package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.PasswordDialog;

/**
 * Click listener of snackbar actions. kind 3 is the "settings" action of the web-services error
 * snackbar of MainActivity: it opens the admin password prompt that leads to the settings.
 */
public final class SettingsActionCallback implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SettingsActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                MainActivity activity = (MainActivity) this.target;
                Log.d("MainActivity", "checkWebServicesAvailability snackbar action show PasswordDialog");
                PasswordDialog passwordDialog = new PasswordDialog(activity);
                passwordDialog.callback = new MainPasswordCallback(activity.getApplicationContext());
                passwordDialog.show();
                break;
        }
    }
}
