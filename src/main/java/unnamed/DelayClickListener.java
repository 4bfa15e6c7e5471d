package unnamed;

import android.preference.Preference;
import android.view.View;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.preference.IntermediateColorPreference;

/**
 * Opens the number picker of a delay field: kind 1 the confirmation delay after the start (0 to 30
 * minutes), any other kind the intermediate colour delay before a meeting (1 to 60 minutes). The
 * field stays disabled while the picker is open; the dismiss listener enables it again.
 */
public final class DelayClickListener implements View.OnClickListener {
    public final Preference preference;
    public final int kind;
    public final NumberPickerDialog.OnNumberSelectedListener listener;

    public DelayClickListener(Preference preference, int kind, NumberPickerDialog.OnNumberSelectedListener listener) {
        this.preference = preference;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) this.preference;
                // The picker starts at the stored delay, defaulting to 10.
                NumberPickerDialog confirmDialog = new NumberPickerDialog(confirmMeetingPreference.getContext(), this.listener,
                        confirmMeetingPreference.sharedPreferences.getInt("confirmMeetingDelay", 10), 0, 30,
                        confirmMeetingPreference.minuteOptions, R.string.pref_confirm_meeting_dialog_title);
                confirmDialog.setOnDismissListener(new DismissAction(2, confirmMeetingPreference));
                confirmMeetingPreference.delayAfterValue.setEnabled(false);
                confirmDialog.show();
                return;
            default:
                IntermediateColorPreference colorPreference = (IntermediateColorPreference) this.preference;
                // The picker starts at the stored delay, defaulting to 15.
                NumberPickerDialog colorDialog = new NumberPickerDialog(colorPreference.getContext(), this.listener,
                        colorPreference.sharedPreferences.getInt("displayIntermediateColorBeforeMeeting", 15), 1, 60,
                        colorPreference.delayOptions, R.string.pref_title_intermediate_color);
                colorDialog.setOnDismissListener(new DismissListener(2, colorPreference));
                colorPreference.delayValue.setEnabled(false);
                colorDialog.show();
        }
    }
}
