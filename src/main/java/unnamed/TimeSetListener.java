/*
 * Applies a picked hour and minute according to type. Type 0 moves a meeting dialog's start while
 * keeping the meeting's length, then either re-enables availability buttons or reloads that day's
 * meetings. Types 1 and above update the screen-off or screen-on time of a ScreenOnPreference.
 * Each save writes the preference as "HH:mm" and refreshes the shown field. A time equal to the
 * other bound is rejected with a toast.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TimePicker;
import android.widget.Toast;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;

import java.util.Calendar;

import org.joda.time.LocalTime;

/**
 * Type 0 sets a MeetingCreateDialog start time; type 1 sets the screen-off end time of a
 * ScreenOnPreference; any other type sets its screen-on begin time.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final Object data;
    public final int type;

    /**
     * data must match type: a MeetingCreateDialog for 0, and a ScreenOnPreference otherwise.
     */
    public TimeSetListener(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void onTimeSet(TimePicker view, int i, int i2) {
        int i3 = this.type;
        Object obj = this.data;
        switch (i3) {
            case 0:
                MeetingCreateDialog dialog = (MeetingCreateDialog) obj;
                // The length in milliseconds is taken before the start changes. For example, 10:00
                // to 11:30 gives 5400000, so picking 14:15 makes the end 15:45.
                int diff = (int) (dialog.endCalendar.getTimeInMillis() - dialog.startCalendar.getTimeInMillis());
                dialog.startCalendar.set(Calendar.HOUR_OF_DAY, i);
                dialog.startCalendar.set(Calendar.MINUTE, i2);
                // Seconds are zeroed on the start, and again on the end after the length is added.
                dialog.startCalendar.set(Calendar.SECOND, 0);
                dialog.endCalendar.setTime(dialog.startCalendar.getTime());
                dialog.endCalendar.add(Calendar.MILLISECOND, diff);
                dialog.endCalendar.set(Calendar.SECOND, 0);
                // In MainActivity no reload happens; only the availability buttons are enabled.
                if (dialog.activity instanceof MainActivity) {
                    dialog.enableAvailabilityButtonsOnChanges();
                    return;
                } else {
                    dialog.progressBar.setVisibility(View.VISIBLE);
                    Meeting4DisplayRepository meeting4DisplayRepository = dialog.repository;
                    // A copy of the start is passed, so the request does not see later edits to
                    // startCalendar.
                    Calendar clone = (Calendar) dialog.startCalendar.clone();
                    MeetingsCallback meetingsCallback = new MeetingsCallback(dialog, 3, "getMeetingsByDay");
                    meeting4DisplayRepository.getMeetingsByDayWithTomorrow(clone, dialog.eventBus, meetingsCallback);
                    dialog.refreshFields();
                    return;
                }
            case 1:
                ScreenOnPreference endPreference = (ScreenOnPreference) obj;
                SharedPreferences.Editor endEdit = endPreference.preferences.edit();
                LocalTime endTimeOfDay = new LocalTime(i, i2);
                // An end time equal to the begin time is rejected with a toast; any other value is
                // saved as HH:mm.
                if (endTimeOfDay.compareTo(endPreference.beginTime) != 0) {
                    endPreference.endTime = endTimeOfDay;
                    // Stored as 24-hour text, for example 7:05 becomes "07:05"; the field shows it
                    // in timeFormat.
                    endEdit.putString("screenOff", endTimeOfDay.toString("HH:mm"));
                    endEdit.apply();
                    endPreference.endTimeInput.setText(endPreference.endTime.toString(endPreference.timeFormat));
                    return;
                }
                Toast.makeText(endPreference.getContext(), endPreference.getContext().getString(R.string.pref_error_invalid_time_range), Toast.LENGTH_LONG).show();
                return;
            default:
                ScreenOnPreference preference = (ScreenOnPreference) obj;
                SharedPreferences.Editor edit = preference.preferences.edit();
                LocalTime timeOfDay = new LocalTime(i, i2);
                LocalTime timeOfDay2 = preference.endTime;
                // A begin time cannot be set before an end time exists: a null endTime throws
                // here.
                if (timeOfDay2 == null) {
                    throw new IllegalArgumentException("Partial cannot be null");
                }
                // Same rule as the end time: an equal value is not saved.
                if (timeOfDay.compareTo(timeOfDay2) != 0) {
                    preference.beginTime = timeOfDay;
                    // Saved under "screenOn", as 24-hour HH:mm text.
                    edit.putString("screenOn", timeOfDay.toString("HH:mm"));
                    edit.apply();
                    preference.beginTimeInput.setText(preference.beginTime.toString(preference.timeFormat));
                    return;
                }
                Toast.makeText(preference.getContext(), preference.getContext().getString(R.string.pref_error_invalid_time_range), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
