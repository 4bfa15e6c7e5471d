package unnamed;

import android.text.format.DateFormat;
import android.view.View;

import com.almevel.meeting4display.ui.preference.ScreenOnPreference;
import com.almevel.meeting4display.ui.preference.TouchTimePickerDialogAlt;

/**
 * Begin time field of the screen schedule: opens a time picker at the current begin time. The
 * field stays disabled while the picker is open.
 */
public final class InputClickListener implements View.OnClickListener {
    public final int kind;
    public final ScreenOnPreference preference;

    public InputClickListener(int kind, ScreenOnPreference preference) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final void onClick(View view) {
        final ScreenOnPreference screenOnPreference = this.preference;
        // The picker follows the device's 24-hour setting.
        TouchTimePickerDialogAlt dialog = new TouchTimePickerDialogAlt(
                screenOnPreference,
                screenOnPreference.getContext(),
                new TimeSetListener(2, screenOnPreference),
                screenOnPreference.beginTime.getHourOfDay(),
                screenOnPreference.beginTime.getMinuteOfHour(),
                DateFormat.is24HourFormat(screenOnPreference.getContext()));
        dialog.setOnDismissListener(dialogInterface -> screenOnPreference.beginTimeInput.setEnabled(true));
        screenOnPreference.beginTimeInput.setEnabled(false);
        dialog.show();
    }
}
