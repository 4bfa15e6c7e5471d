/*
 * One listener type serves two switches. target is cast according to kind, so a mismatched pair
 * throws ClassCastException when the switch changes. Both branches show or hide the dependent
 * fields to match the switch, then save the new state to that preference's SharedPreferences under
 * its own key.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;

/**
 * Switch listener of the preferences with their own layout: kind 1 is the meeting confirmation
 * switch, any other kind the power saving switch.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 1:
                ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) this.target;
                // The fields change before the value is saved; apply updates the in-memory
                // preferences at once and writes to disk later, so an immediate read already sees
                // the new value.
                confirmMeetingPreference.setFieldsVisible(isChecked);
                SharedPreferences.Editor confirmEditor = confirmMeetingPreference.sharedPreferences.edit();
                confirmEditor.putBoolean("confirmMeeting", isChecked);
                confirmEditor.apply();
                return;
            // Every kind other than 1 lands here, not just one particular value.
            default:
                ScreenOnPreference screenOnPreference = (ScreenOnPreference) this.target;
                screenOnPreference.setTimeFieldsVisible(isChecked);
                SharedPreferences.Editor powerEditor = screenOnPreference.preferences.edit();
                // The switch state is stored as it is, so checked means power saving is on, and
                // that is when the time fields are shown.
                powerEditor.putBoolean("powerSaving", isChecked);
                powerEditor.apply();
        }
    }
}
