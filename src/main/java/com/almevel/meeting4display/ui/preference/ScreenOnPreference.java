/*
 * Shows the screen power-saving setting: a switch read from "powerSaving", plus screen-on and
 * screen-off times stored as "HH:mm" strings under "screenOn" and "screenOff". The static getters
 * parse those strings and fall back to 08:00 and 20:00, so they work without an instance. getView
 * looks the child views up again on every call, fills the time fields in the device's 12- or
 * 24-hour display format, and shows or hides them to match the switch. It also attaches click and
 * change listeners that receive this preference. The idle timer field is read by the time picker
 * dialogs to reset it on touch.
 */
package com.almevel.meeting4display.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import unnamed.CheckedChangeListener;
import unnamed.DispatchingClickListener;
import unnamed.InputClickListener;
import unnamed.ViewClickListener;

/**
 * Une classe pour la gestion de la programmation de l'allumage/éteignage de l'écran
 */
public class ScreenOnPreference extends Preference
{
    /**
     * This is the storage format and is always 24-hour; timeFormat below is used only for display.
     */
    public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");
    public final String timeFormat;

    public LocalTime beginTime;
    public LocalTime endTime;

    public TextView beginLabel;
    public TextView endLabel;
    public EditText beginTimeInput;
    public EditText endTimeInput;
    public SwitchCompat powerSavingSwitch;

    public TouchEventHandler idleTimer;

    public SharedPreferences preferences;

    public ScreenOnPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();

        preferences = appComponent.sharedPreferencesProvider.get();
        idleTimer = appComponent.touchEventHandlerProvider.get();

        // Display pattern, for example 14:30 in 24-hour mode and 02:30 PM otherwise.
        timeFormat = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";

        setSummary(R.string.pref_screen_on_summary);
    }

    public static LocalTime getScreenOffTime(final SharedPreferences prefs)
    {
        LocalTime timeScreenOff;

        try
        {
            // Any failure, including an unparseable string or a non-string value stored under the
            // key, falls back to 20:00.
            timeScreenOff = timeFormatter.parseLocalTime(prefs.getString("screenOff", "20:00"));
        }
        catch (Exception e)
        {
            timeScreenOff = timeFormatter.parseLocalTime("20:00");
        }

        return timeScreenOff;
    }

    public static LocalTime getScreenOnTime(final SharedPreferences prefs)
    {
        LocalTime timeScreenOn;

        try
        {
            // Same fallback scheme as getScreenOffTime, with 08:00 as the default.
            timeScreenOn = timeFormatter.parseLocalTime(prefs.getString("screenOn", "08:00"));
        }
        catch (Exception e)
        {
            timeScreenOn = timeFormatter.parseLocalTime("08:00");
        }

        return timeScreenOn;
    }

    public final void setTimeFieldsVisible(boolean visible)
    {
        // INVISIBLE rather than GONE keeps the fields' space reserved, so the layout does not
        // shift when the switch toggles.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;

        endTimeInput.setVisibility(visibility);
        beginTimeInput.setVisibility(visibility);
        endLabel.setVisibility(visibility);
        beginLabel.setVisibility(visibility);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent)
    {
        final View preferenceView = super.getView(convertView, parent);

        beginLabel = preferenceView.findViewById(R.id.labelBeginScreenOn);
        endLabel = preferenceView.findViewById(R.id.labelEndScreenOn);

        beginTimeInput = preferenceView.findViewById(R.id.timeBeginScreenOn);
        endTimeInput = preferenceView.findViewById(R.id.timeEndScreenOn);

        powerSavingSwitch = preferenceView.findViewById(R.id.enablePowerSaving);
        ConstraintLayout layout = preferenceView.findViewById(R.id.powerSavingLayout);

        layout.setOnClickListener(new ViewClickListener(9, this));

        // Times are re-read from storage on each getView, so the fields always show the saved
        // values rather than unsaved edits.
        beginTime = getScreenOnTime(preferences);
        beginTimeInput.setText(beginTime.toString(timeFormat));;

        beginTimeInput.setOnClickListener(new InputClickListener(7, this));

        endTime = getScreenOffTime(preferences);
        endTimeInput.setText(endTime.toString(timeFormat));

        endTimeInput.setOnClickListener(new DispatchingClickListener(9, this));

        final boolean powerSavingEnabled = preferences.getBoolean("powerSaving", false);
        powerSavingSwitch.setChecked(powerSavingEnabled);
        // The initial visibility follows the stored flag before the change listener is attached,
        // so this setChecked call triggers no listener.
        setTimeFieldsVisible(powerSavingEnabled);

        powerSavingSwitch.setOnCheckedChangeListener(new CheckedChangeListener(2, this));
        return preferenceView;
    }
}
