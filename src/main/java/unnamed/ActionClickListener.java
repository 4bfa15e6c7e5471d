package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.almevel.meeting4display.ui.ConciergeActivity;
import com.almevel.meeting4display.ui.PasswordDialog;
import com.almevel.meeting4display.ui.preference.ConnectionPasswordEditTextPreference;
import com.almevel.meeting4display.ui.preference.IntermediateColorPreference;

/**
 * One click listener serves several views; kind decides how target is cast, so a mismatched pair
 * throws ClassCastException on click.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                // Back arrow of the concierge header.
                ((ConciergeActivity) this.target).finish();
                return;
            case 4:
                // Cancel button of the admin password prompt.
                ((PasswordDialog) this.target).dismiss();
                return;
            case 7:
                ConnectionPasswordEditTextPreference passwordPreference = (ConnectionPasswordEditTextPreference) this.target;
                // Handles the click as the dialog's positive button, then dismisses the dialog.
                passwordPreference.onClick(passwordPreference.getDialog(), DialogInterface.BUTTON_POSITIVE);
                passwordPreference.getDialog().dismiss();
                return;
            default:
                IntermediateColorPreference colorPreference = (IntermediateColorPreference) this.target;
                // A tap on the row flips the stored flag: the switch, the fields and the stored
                // value all take its inverse.
                boolean enabled = colorPreference.sharedPreferences.getBoolean("displayIntermediateColor", false);
                colorPreference.colorSwitch.setChecked(!enabled);
                int visibility = !enabled ? View.VISIBLE : View.INVISIBLE;
                colorPreference.colorLabel.setVisibility(visibility);
                colorPreference.delayValue.setVisibility(visibility);
                SharedPreferences.Editor editor = colorPreference.sharedPreferences.edit();
                editor.putBoolean("displayIntermediateColor", !enabled);
                editor.apply();
        }
    }
}
