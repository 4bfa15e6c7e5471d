/*
 * Turns the delay field of a ConfirmMeetingPreference back on when its number picker dialog is
 * dismissed. This happens whether a number was chosen or the dialog was cancelled. The field's
 * value is not changed here.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.Preference;
import android.util.Log;

import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;

/**
 * Dismissal of the picker for the confirmation delay before a meeting: enables its field again.
 */
public final class PreferenceDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Preference preference;

    public PreferenceDismissListener(int kind, Preference preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // preference must be a ConfirmMeetingPreference, because any other Preference makes this
        // cast throw ClassCastException.
        ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) this.preference;
        Log.d("ConfirmPreference", "ConfirmMeetingPreference::setOnClickListener NumberPickerDialog [CONFIRM] before dismiss");
        confirmMeetingPreference.delayBeforeValue.setEnabled(true);
    }
}
