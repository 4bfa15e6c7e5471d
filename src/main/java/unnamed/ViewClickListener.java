package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.almevel.meeting4display.ui.preference.ScreenOnPreference;
import com.almevel.meeting4display.ui.preference.UrlEditTextPreference;

/**
 * kind 9: a tap on the power saving row flips the setting; any other kind: positive button of the
 * web services URL dialog, which only closes on a valid URL.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 9:
                ScreenOnPreference screenOnPreference = (ScreenOnPreference) this.target;
                // The stored flag decides the new state: the switch, the time fields and the stored
                // value all take its inverse.
                boolean powerSaving = screenOnPreference.preferences.getBoolean("powerSaving", false);
                screenOnPreference.powerSavingSwitch.setChecked(!powerSaving);
                screenOnPreference.setTimeFieldsVisible(!powerSaving);
                SharedPreferences.Editor editor = screenOnPreference.preferences.edit();
                editor.putBoolean("powerSaving", !powerSaving);
                editor.apply();
                return;
            default:
                UrlEditTextPreference urlPreference = (UrlEditTextPreference) this.target;
                String error = NetworkHelper.getUrlValidationError(urlPreference.getContext(), urlPreference.urlInput.getText().toString());
                if (error == null) {
                    // Handled as the dialog's positive button, then the dialog is dismissed.
                    urlPreference.onClick(urlPreference.getDialog(), DialogInterface.BUTTON_POSITIVE);
                    urlPreference.getDialog().dismiss();
                } else {
                    urlPreference.urlLayout.setError(error);
                }
        }
    }
}
