/*
 * Handles the confirm button of the admin password dialog by checking the typed text against a
 * BCrypt hash stored in the dialog's preferences. On a match it opens the settings screen and
 * closes the dialog; otherwise it shows an error on the input layout. The dialog, layout and input
 * are captured at construction and read on every click.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.PasswordDialog;
import com.almevel.meeting4display.ui.SettingsActivity;

import org.mindrot.jbcrypt.BCrypt;

public final class PasswordDialogClickListener implements View.OnClickListener {
    public final PasswordDialog dialog;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;

    public PasswordDialogClickListener(PasswordDialog passwordDialog, TextInputLayout textInputLayout, TextInputEditText textInputEditText) {
        this.dialog = passwordDialog;
        this.passwordLayout = textInputLayout;
        this.passwordInput = textInputEditText;
    }

    @Override
    public final void onClick(View view) {
        PasswordDialog passwordDialog = this.dialog;
        TextInputLayout textInputLayout = this.passwordLayout;
        TextInputEditText editTextView = this.passwordInput;
        Log.d("PasswordDialog", "::setOnClickListener");
        // Clears any earlier error, so a failed attempt followed by a correct one leaves no stale
        // message.
        textInputLayout.setError("");
        Log.d("PasswordDialog", "::setOnClickListener all BCrypt.check pw");
        boolean z = false;
        String string = passwordDialog.preferences.getString("admin_hash", "");
        // With no stored hash or no text the check is skipped and z stays false, so the password
        // is rejected.
        if (!string.isEmpty() && editTextView.getText() != null) {
            try {
                z = BCrypt.checkpw(editTextView.getText().toString(), string);
            } catch (Exception e) {
                Log.e("PasswordDialog", "::setOnClickListener exception during password check by BCrypt");
            }
        }
        Log.d("PasswordDialog", "::setOnClickListener passwordIsCorrect=" + z);
        if (z) {
            // The dialog's callback must be a MainPasswordCallback; any other type throws
            // ClassCastException.
            MainPasswordCallback launcher = (MainPasswordCallback) passwordDialog.callback;
            Context context = launcher.context;
            Intent intent = new Intent(context, SettingsActivity.class);
            // NEW_TASK | SINGLE_TOP | NO_HISTORY
            intent.addFlags(1879048192);
            // The settings activity is started from the callback's context rather than the dialog,
            // before the dialog is dismissed.
            context.startActivity(intent);
            passwordDialog.dismiss();
        } else {
            textInputLayout.setError(passwordDialog.mainActivity.getResources().getString(R.string.dialog_password_error));
        }
    }
}
