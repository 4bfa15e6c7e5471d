/*
 * One click handler shared by two preference screens and selected by i. Id 0 opens the calendar
 * call frequency picker, and any other id opens the confirm-meeting delay picker. Each branch
 * seeds a NumberPickerDialog from shared preferences with its own range and option list, attaches
 * a dismiss listener, disables the preference's value view and shows the dialog.
 */
package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.preference.CalendarCallFrequencyPreference;
import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;

import kotlin.jvm.internal.Intrinsics;

public final class PreferenceClickListener implements View.OnClickListener {
    /**
     * Selects the branch and also sets the type of obj. For 0, obj must be the method string. For
     * any other value it must be an OnNumberSelectedListener, otherwise the cast fails.
     */
    public final int i;
    public final Object obj;
    public final Preference preference;

    public PreferenceClickListener(Preference preference, Object obj, int i) {
        this.i = i;
        this.preference = preference;
        this.obj = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.i;
        Object obj = this.obj;
        Preference preference = this.preference;
        switch (i) {
            case 0:
                CalendarCallFrequencyPreference calendarCallFrequencyPreference = (CalendarCallFrequencyPreference) preference;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(calendarCallFrequencyPreference, "this$0");
                Intrinsics.checkNotNullParameter(str, "$method");
                Context context = calendarCallFrequencyPreference.getContext();
                NumberPickerDialog.OnNumberSelectedListener numberListener = calendarCallFrequencyPreference.numberListener;
                // numberListener must be assigned before the click, otherwise an
                // uninitialized-property exception is thrown.
                if (numberListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onNumberSetListener");
                    throw null;
                }
                // Starts at the stored value or 60 when the key is missing, and the allowed range
                // is 15 to 300.
                NumberPickerDialog alertDialog = new NumberPickerDialog(context, numberListener, calendarCallFrequencyPreference.getSharedPreferences().getInt("calendarCallFrequency", 60), 15, 300, calendarCallFrequencyPreference.frequencyValues, R.string.pref_calendar_call_frequency_title);
                // The dismiss listener gets the method string, code 1 and the preference.
                alertDialog.setOnDismissListener(new MethodDismissListener(str, 1, calendarCallFrequencyPreference));
                View valueView = calendarCallFrequencyPreference.frequencyValueView;
                // Throws if the value view has not been set.
                Intrinsics.checkNotNull(valueView);
                valueView.setEnabled(false);
                alertDialog.show();
                return;
            default:
                ConfirmMeetingPreference confirmMeetingPreference = (ConfirmMeetingPreference) preference;
                NumberPickerDialog.OnNumberSelectedListener mOnNumberSelectedListener = (NumberPickerDialog.OnNumberSelectedListener) obj;
                confirmMeetingPreference.getClass();
                // Starts at the stored value or 10 when the key is missing, and the allowed range
                // is 0 to 30.
                NumberPickerDialog confirmDialog = new NumberPickerDialog(confirmMeetingPreference.getContext(), mOnNumberSelectedListener, confirmMeetingPreference.sharedPreferences.getInt("confirmMeetingDelayBefore", 10), 0, 30, confirmMeetingPreference.minuteOptions, R.string.pref_confirm_meeting_dialog_title);
                // Code 2 selects the dismiss behaviour for this preference.
                confirmDialog.setOnDismissListener(new PreferenceDismissListener(2, confirmMeetingPreference));
                confirmMeetingPreference.delayBeforeValue.setEnabled(false);
                confirmDialog.show();
                return;
        }
    }
}
