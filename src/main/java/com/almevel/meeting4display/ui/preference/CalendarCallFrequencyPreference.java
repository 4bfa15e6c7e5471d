/*
 * Shows the stored calendar call frequency as a localized "N seconds" text inside the preference
 * row. The constructor builds the list of every selectable frequency label once. Each getView call
 * then rebinds the value field from shared preferences and attaches fresh listeners to it.
 */
package com.almevel.meeting4display.ui.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.almevel.meeting4display.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberListener;
import unnamed.PreferenceClickListener;

public final class CalendarCallFrequencyPreference extends Preference {
    public EditText frequencyValueView;
    public static final int $stable = 0;

    public String[] frequencyValues;

    public NumberListener numberListener;

    public CalendarCallFrequencyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<String> values = new ArrayList<>();
        // Covers 15 to 300 seconds inclusive, 286 labels, so the label at index i stands for i +
        // 15 seconds.
        for (int i = 15; i < 301; i++) {
            values.add(formatFrequency(i));
        }
        Log.d("CalendarCallFrequency", "setFrequencyValues::values::" + values);
        frequencyValues = values.toArray(new String[0]);
        Log.d("CalendarCallFrequency", "init::done");
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        // The field and the listeners below are replaced on every getView call, so they always
        // refer to the row view most recently bound.
        this.frequencyValueView = view.findViewById(R.id.text_view_frequency_value);

        // Reads the stored number of seconds under "calendarCallFrequency", falling back to 60
        // when nothing has been stored yet.
        frequencyValueView.setText(formatFrequency(getSharedPreferences().getInt("calendarCallFrequency", 60)));

        numberListener = new NumberListener("setNumberListener", this);

        frequencyValueView.setOnClickListener(new PreferenceClickListener(this, "setFrequencyListener", 0));

        Log.d("CalendarCallFrequency", "getView");

        return view;
    }

    public final String formatFrequency(final int number) {
        Context context = getContext();
        // The count picks the plural form for the current locale and is also the format argument,
        // so 1 and 60 may get different wording.
        String text = context.getResources().getQuantityString(R.plurals.pref_calendar_call_frequency_seconds, number, number);
        return text;
    }
}
