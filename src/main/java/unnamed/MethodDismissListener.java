/*
 * Re-enables the frequency value field whenever its number picker is dismissed, whether a number
 * was chosen or the dialog was cancelled.
 */
package unnamed;

import android.content.DialogInterface;
import android.preference.Preference;
import android.util.Log;

import com.almevel.meeting4display.ui.preference.CalendarCallFrequencyPreference;

/**
 * Dismissal of the calendar call frequency picker: enables the value field again.
 */
public final class MethodDismissListener implements DialogInterface.OnDismissListener {
    /**
     * This is the caller's label, used only in the log message.
     */
    public final String method;
    public final int kind;
    public final Preference preference;

    public MethodDismissListener(String method, int kind, Preference preference) {
        this.method = method;
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The stored preference is cast here, so it must be a CalendarCallFrequencyPreference or
        // this throws ClassCastException.
        CalendarCallFrequencyPreference frequencyPreference = (CalendarCallFrequencyPreference) this.preference;
        Log.d("CalendarCallFrequency", method + " NumberPickerDialog dismiss");
        frequencyPreference.frequencyValueView.setEnabled(true);
    }
}
