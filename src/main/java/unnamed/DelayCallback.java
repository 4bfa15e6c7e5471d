/*
 * Saves the delay chosen in a number picker to shared preferences, then refreshes the owning
 * preference's field. The kind chooses both the preference key and the type that target is cast
 * to, so a target of the other type throws ClassCastException.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.preference.IntermediateColorPreference;

/**
 * Number picked for a delay: kind 14 is the confirmation delay after the start, any other kind the
 * intermediate colour delay before a meeting. The value is stored, then shown.
 */
public final class DelayCallback implements NumberPickerDialog.OnNumberSelectedListener {
    public final int kind;
    public final Object target;

    public DelayCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNumberSelected(int number) {
        switch (this.kind) {
            case 14:
                ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) this.target;
                Log.d("ConfirmPreference", "ConfirmMeetingPreference::onNumberSetAfterListener [CONFIRM] number=" + number);
                SharedPreferences.Editor confirmEditor = confirmMeetingPreference.sharedPreferences.edit();
                // DelayClickListener opens its picker at this key's value, so choosing 20 here
                // makes the next picker start at 20 instead of the default 10.
                confirmEditor.putInt("confirmMeetingDelay", number);
                confirmEditor.apply();
                confirmMeetingPreference.updateDelayAfter(number);
                return;
            default:
                IntermediateColorPreference colorPreference = (IntermediateColorPreference) this.target;
                Log.d("IntermediateColorPref", "onNumberSetBeforeListener number = " + number);
                SharedPreferences.Editor colorEditor = colorPreference.sharedPreferences.edit();
                // apply changes the in-memory preferences at once and writes to disk later, so the
                // field updated next and any later read already see the number.
                colorEditor.putInt("displayIntermediateColorBeforeMeeting", number);
                colorEditor.apply();
                colorPreference.updateDelayBefore(number);
        }
    }
}
