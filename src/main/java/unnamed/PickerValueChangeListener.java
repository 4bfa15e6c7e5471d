package unnamed;

import android.util.Log;
import android.widget.NumberPicker;

/**
 * Each value change in the number picker counts as activity and restarts the inactivity countdown.
 */
public final class PickerValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final NumberPickerDialog dialog;

    public PickerValueChangeListener(NumberPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Log.d("NumberPickerDialog", "NumberPickerDialog::numberPicker.onValueChange resetTimer");
        dialog.timer.resetTimer();
    }
}
