/*
 * Controls whether an intermediate color is shown before a meeting, and how many minutes before.
 * The switch state and delay live in shared preferences under "displayIntermediateColor" and
 * "displayIntermediateColorBeforeMeeting". Each getView call finds the row's views again, restores
 * the switch and the delay text, shows the delay field only when the switch is on, and attaches
 * the listeners. updateDelayBefore writes to the field found in the last getView, so it must not
 * be called before the first one.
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

import unnamed.ActionClickListener;
import unnamed.ColorCheckedChangeListener;
import unnamed.DelayCallback;
import unnamed.DelayClickListener;

public class IntermediateColorPreference extends Preference {
    public SwitchCompat colorSwitch;
    public EditText delayValue;
    public SharedPreferences sharedPreferences;
    public TextView colorLabel;
    public final String[] delayOptions;
    public static final int $stable = 0;

    public IntermediateColorPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Taken from the component graph's provider, so it is available as soon as the constructor
        // returns.
        this.sharedPreferences = Meeting4DisplayApp.getComponentGraph().sharedPreferencesProvider.get();

        ArrayList<String> arrayList = new ArrayList<>();
        // 1 to 60 inclusive, 60 labels, so unlike the confirm-meeting list the label at index i is
        // i + 1 minutes; the default of 15 sits at index 14.
        for (int i = 1; i <= 60; i++) {
            arrayList.add(getContext().getResources().getQuantityString(R.plurals.pref_intermediate_color_minutes, i, Integer.valueOf(i)));
        }

        this.delayOptions = arrayList.toArray(new String[0]);
    }

    @Override
    public final View getView(View view, ViewGroup viewGroup) {
        View inflatedView = super.getView(view, viewGroup);

        this.colorLabel = inflatedView.findViewById(R.id.labelIntermediateColorLayoutBefore);
        this.delayValue = inflatedView.findViewById(R.id.text_view_intermediate_color_value_before);

        this.colorSwitch = inflatedView.findViewById(R.id.switch_intermediate_color);
        inflatedView.findViewById(R.id.intermediateColorLayout).setOnClickListener(new ActionClickListener(8, this));

        boolean enableIntermediateColor = this.sharedPreferences.getBoolean("displayIntermediateColor", false);
        // The stored state is applied before the change listener is attached below, so restoring
        // it in this call does not go through ColorCheckedChangeListener.
        this.colorSwitch.setChecked(enableIntermediateColor);

        // INVISIBLE rather than GONE keeps the label's and field's space, so the row does not
        // shift when the switch changes.
        int visibility = enableIntermediateColor ? View.VISIBLE : View.INVISIBLE;

        this.colorLabel.setVisibility(visibility);
        this.delayValue.setVisibility(visibility);

        this.colorSwitch.setOnCheckedChangeListener(new ColorCheckedChangeListener(this));

        // Falls back to 15 minutes when no delay is stored.
        updateDelayBefore(this.sharedPreferences.getInt("displayIntermediateColorBeforeMeeting", 15));
        this.delayValue.setOnClickListener(new DelayClickListener(this, 2, new DelayCallback(15, this)));

        return inflatedView;
    }

    public final void updateDelayBefore(int delay) {
        Log.d("IntermediateColorPref", "updateIntermediateColorDelayBefore delay = " + delay);
        // The count picks the locale's plural form and is also the format argument, e.g. 1 and 15
        // may get different wording.
        this.delayValue.setText(getContext().getResources()
                .getQuantityString(R.plurals.pref_intermediate_color_minutes, delay, Integer.valueOf(delay)));
    }
}
