/*
 * Controls meeting confirmation with a switch and two minute delays, one after and one before the
 * meeting. All state lives in shared preferences under "confirmMeeting", "confirmMeetingDelay" and
 * "confirmMeetingDelayBefore". Each getView call looks up the row's views again, restores the
 * switch and both delay texts, hides or shows the delay fields to match the switch, and then
 * attaches the listeners. updateDelayAfter, updateDelayBefore and setFieldsVisible act on the
 * views found in the last getView, so they must not be called before the first one.
 */
package com.almevel.meeting4display.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;

import java.util.ArrayList;

import unnamed.CheckedChangeListener;
import unnamed.DelayCallback;
import unnamed.DelayClickListener;
import unnamed.DispatchingClickListener;
import unnamed.PreferenceClickListener;
import unnamed.ResultCallback;

public class ConfirmMeetingPreference extends Preference {
    public SwitchCompat confirmSwitch;
    public EditText delayAfterValue;
    public EditText delayBeforeValue;
    public SharedPreferences sharedPreferences;
    public TextView confirmLabel;
    public final String[] minuteOptions;
    public TextView delayBeforeLabel;
    public static final int $stable = 0;

    public ConfirmMeetingPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Taken from the component graph's provider rather than injected, so it is ready by the
        // end of the constructor.
        this.sharedPreferences = Meeting4DisplayApp.getComponentGraph().sharedPreferencesProvider.get();
        setSummary(R.string.pref_confirm_on_summary);

        ArrayList<String> arrayList = new ArrayList<>();
        // 0 to 30 inclusive, 31 labels, so the label at index i is exactly i minutes; for example,
        // index 10 is the default delay.
        for (int minute = 0; minute <= 30; minute++) {
            arrayList.add(getContext().getResources().getQuantityString(R.plurals.pref_confirm_meeting_minutes, minute, Integer.valueOf(minute)));
        }

        this.minuteOptions = arrayList.toArray(new String[0]);
    }

    @Override
    public final View getView(View view, ViewGroup viewGroup) {
        View inflatedView = super.getView(view, viewGroup);

        this.confirmLabel = inflatedView.findViewById(R.id.labelConfirmMeeting);
        this.delayAfterValue = inflatedView.findViewById(R.id.text_view_confirm_value);
        this.delayBeforeLabel = inflatedView.findViewById(R.id.labelConfirmMeetingBefore);
        this.delayBeforeValue = inflatedView.findViewById(R.id.text_view_confirm_value_before);

        this.confirmSwitch = inflatedView.findViewById(R.id.switch_confirm_meeting);

        inflatedView.findViewById(R.id.confirmMeetingLayout).setOnClickListener(new DispatchingClickListener(6, this));
        boolean confirmMeeting = sharedPreferences.getBoolean("confirmMeeting", false);

        // The stored state is applied before the change listener is attached, so restoring it in
        // this call does not go through CheckedChangeListener.
        confirmSwitch.setChecked(confirmMeeting);
        setFieldsVisible(confirmMeeting);

        confirmSwitch.setOnCheckedChangeListener(new CheckedChangeListener(1, this));

        // Both delays fall back to 10 minutes when nothing is stored.
        updateDelayAfter(sharedPreferences.getInt("confirmMeetingDelay", 10));
        this.delayAfterValue.setOnClickListener(new DelayClickListener(this, 1, new DelayCallback(14, this)));

        updateDelayBefore(sharedPreferences.getInt("confirmMeetingDelayBefore", 10));
        this.delayBeforeValue.setOnClickListener(new PreferenceClickListener(this, new ResultCallback(7, this), 1));

        return inflatedView;
    }

    public final void updateDelayAfter(int minutes) {
        Log.d("ConfirmPreference", "ConfirmMeetingPreference::updateConfirmMeetingDelayAfter [CONFIRM] confirmDelay=" + minutes);
        // The plural form depends on the count and the locale, e.g. 1 may read "1 minute" where 10
        // reads "10 minutes".
        delayAfterValue.setText(getContext().getResources()
                .getQuantityString(R.plurals.pref_confirm_meeting_minutes, minutes, minutes));
    }

    public final void updateDelayBefore(int minutes) {
        Log.d("ConfirmPreference", "ConfirmMeetingPreference::updateConfirmMeetingDelayBefore [CONFIRM] confirmDelay=" + minutes);
        delayBeforeValue.setText(getContext().getResources()
                .getQuantityString(R.plurals.pref_confirm_meeting_minutes, minutes, minutes));
    }

    public final void setFieldsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the hidden fields' space, so toggling the switch does
        // not move the rest of the row.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        confirmLabel.setVisibility(visibility);
        delayAfterValue.setVisibility(visibility);
        delayBeforeLabel.setVisibility(visibility);
        delayBeforeValue.setVisibility(visibility);
    }
}
