/*
 * Handles a number chosen for the calendar call frequency: it saves the number under
 * calendarCallFrequency, then shows it formatted in the preference's value field.
 */
package unnamed;

import android.util.Log;

import com.almevel.meeting4display.ui.preference.CalendarCallFrequencyPreference;

/**
 * Number picked for the calendar call frequency (seconds): stored, then shown in the value field.
 */
public final class NumberListener implements NumberPickerDialog.OnNumberSelectedListener {
    public final String method;
    public final CalendarCallFrequencyPreference preference;

    public NumberListener(String method, CalendarCallFrequencyPreference preference) {
        this.method = method;
        this.preference = preference;
    }

    @Override
    public final void onNumberSelected(int number) {
        Log.d("CalendarCallFrequency", method + " number = " + number);
        // The number is saved before the text is set, and apply updates the in-memory value at
        // once, so a read right after already sees the new number.
        preference.getSharedPreferences().edit().putInt("calendarCallFrequency", number).apply();
        preference.frequencyValueView.setText(preference.formatFrequency(number));
    }
}
