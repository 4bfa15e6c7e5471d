package unnamed;

import android.content.Context;

import com.almevel.meeting4display.ui.PasswordDialog;

/**
 * Callback of the admin password prompt opened from the main screen; settings are started from
 * its context.
 */
public final class MainPasswordCallback implements PasswordDialog.PasswordCallback {
    public final Context context;

    public MainPasswordCallback(Context context) {
        this.context = context;
    }
}
