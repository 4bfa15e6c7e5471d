/*
 * Shows a preference row that lets the user turn power saving on or off and pick a screen-on and a
 * screen-off time, storing all three in the injected SharedPreferences under "powerSaving",
 * "screenOn" and "screenOff". The constructor injects dependencies before getView can run; getView
 * reads the stored values, fills the row's views and wires the listeners that open the time
 * pickers. Times are stored as 24-hour "HH:mm" strings but shown in the device's 12- or 24-hour
 * format. The static readers let other code in the package parse the stored times with the same
 * defaults.
 */
package com.almevel.meeting4display.ui;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import java.util.Calendar;

import javax.inject.Inject;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScreenOnPreference extends Preference {
    /**
     * Fallback values used when a stored time is missing or can't be parsed; both match the
     * "HH:mm" storage pattern of sPrefTimeFormatter.
     */
    public static final String DEFAULT_SCREEN_OFF_TIME = "20:00";
    public static final String DEFAULT_SCREEN_ON_TIME = "08:00";
    @Inject SharedPreferences sharedPreferences;
    @Inject TouchEventHandler touchEventHandler;
    private TextView mScreenOnLabel;
    private TextView mScreenOffLabel;
    EditText mScreenOnText;
    EditText mScreenOffText;
    /**
     * Last accepted times. Each picker checks its new value against the other field's current
     * value, so getView must load both before either picker is used.
     */
    private LocalTime mScreenOnTime;
    private LocalTime mScreenOffTime;
    private Switch mPowerSavingSwitch;

    /**
     * Chosen once at construction, so a change to the system 12/24-hour setting shows in the text
     * fields only for a newly built preference, while the pickers read the setting on every click.
     */
    private final String mDisplayHourFormat;

    /**
     * For example, 20:00 is shown as 08:00 plus the locale's PM marker with the first pattern, and
     * as 20:00 with the second.
     */
    private static final String HOUR_FORMAT_AM_PM = "hh:mm a";
    private static final String HOUR_FORMAT_24 = "HH:mm";

    /**
     * Parses only the storage format; strings in the 12-hour display pattern are never written to
     * preferences.
     */
    private static final DateTimeFormatter sPrefTimeFormatter = DateTimeFormat.forPattern("HH:mm");

    /**
     * The injection call fills sharedPreferences and touchEventHandler, which getView and the
     * listeners use without null checks.
     */
    public ScreenOnPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Meeting4DisplayApp.component().inject(this);

        if (DateFormat.is24HourFormat(context)) {
            mDisplayHourFormat = HOUR_FORMAT_24;
        } else {
            mDisplayHourFormat = HOUR_FORMAT_AM_PM;
        }
        setSummary(R.string.pref_screen_on_summary);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Each call looks up the child views again and rereads preferences, so the fields always
        // refer to the views of the most recent bind.
        View view = super.getView(convertView, parent);
        mScreenOnLabel = view.findViewById(R.id.labelBeginScreenOn);
        mScreenOffLabel = view.findViewById(R.id.labelEndScreenOn);
        mScreenOnText = view.findViewById(R.id.timeBeginScreenOn);
        mScreenOffText = view.findViewById(R.id.timeEndScreenOn);
        mPowerSavingSwitch = view.findViewById(R.id.enablePowerSaving);

        ConstraintLayout constraintLayout = view.findViewById(R.id.powerSavingLayout);
        // Tapping anywhere on the row flips the stored flag, not the switch's current state. When
        // the state changes, setChecked also fires the switch listener attached below, which
        // applies and stores the same value.
        constraintLayout.setOnClickListener(e -> {
            boolean newValue = !sharedPreferences.getBoolean("powerSaving", false);
            mPowerSavingSwitch.setChecked(newValue);
            updatePowerSavingState(newValue);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("powerSaving", newValue);
            editor.apply();
        });

        mScreenOnTime = getScreenOnTimeFromPreference(sharedPreferences);
        mScreenOnText.setText(mScreenOnTime.toString(mDisplayHourFormat));
        // Disabling the text field while its dialog is open stops a second tap from opening
        // another picker; the dismiss listener re-enables it whether the user confirms or cancels.
        mScreenOnText.setOnClickListener(v -> {
            TimePickerDialog dialog = new TimePickerDialog(
                    getContext(),
                    R.style.DialogTheme,
                    (timePicker, hourOfDay, minute) -> {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        LocalTime time = new LocalTime(hourOfDay, minute);
                        // Refused when the new on time equals the current off time; the stored
                        // value and the shown text stay unchanged and only a toast appears.
                        if (checkTimeValidity(time, mScreenOffTime)) {
                            mScreenOnTime = time;
                            // Stored with the 24-hour pattern whatever mDisplayHourFormat is, so
                            // that sPrefTimeFormatter can read it back.
                            editor.putString("screenOn", mScreenOnTime.toString(HOUR_FORMAT_24));
                            editor.apply();
                            mScreenOnText.setText(mScreenOnTime.toString(mDisplayHourFormat));
                        } else {
                            Toast.makeText(getContext(), getContext().getString(R.string.pref_error_invalid_time_range), Toast.LENGTH_LONG).show();
                        }
                    },
                    mScreenOnTime.getHourOfDay(),
                    mScreenOnTime.getMinuteOfHour(),
                    DateFormat.is24HourFormat(getContext())
            ) {
                // Lets the dialog handle the touch first, then calls
                // touchEventHandler.resetTimer() on each finger-down, so touches inside the picker
                // reach the handler as well.
                public boolean dispatchTouchEvent(MotionEvent event) {
                    super.dispatchTouchEvent(event);

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }
                    return false;
                }
            };
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mScreenOnText.setEnabled(true);
                }
            });
            mScreenOnText.setEnabled(false);
            dialog.show();
        });

        mScreenOffTime = getScreenOffTimeFromPreference(sharedPreferences);
        mScreenOffText.setText(mScreenOffTime.toString(mDisplayHourFormat));
        mScreenOffText.setOnClickListener(v -> {
            TimePickerDialog dialog = new TimePickerDialog(
                    getContext(),
                    R.style.DialogTheme,
                    (timePicker, hourOfDay, minute) -> {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        LocalTime time = new LocalTime(hourOfDay, minute);
                        // Mirrors the screen-on picker: the new off time is compared with the
                        // current on time. An off time earlier than the on time (on 22:00, off
                        // 06:00) is accepted; only equal times are refused.
                        if (checkTimeValidity(mScreenOnTime, time)) {
                            mScreenOffTime = time;
                            editor.putString("screenOff", mScreenOffTime.toString(HOUR_FORMAT_24));
                            editor.apply();
                            mScreenOffText.setText(mScreenOffTime.toString(mDisplayHourFormat));
                        } else {
                            Toast.makeText(getContext(), R.string.pref_error_invalid_time_range, Toast.LENGTH_LONG).show();
                        }
                    },
                    mScreenOffTime.getHourOfDay(),
                    mScreenOffTime.getMinuteOfHour(),
                    DateFormat.is24HourFormat(getContext())
            ) {
                public boolean dispatchTouchEvent(MotionEvent event) {
                    super.dispatchTouchEvent(event);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchEventHandler.resetTimer();
                    }
                    return false;
                }
            };
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mScreenOffText.setEnabled(true);
                }
            });
            mScreenOffText.setEnabled(false);
            dialog.show();
        });

        // The stored flag is applied before this listener is attached, so restoring the initial
        // state does not run the listener created in this call.
        boolean powerSaving = sharedPreferences.getBoolean("powerSaving", false);
        mPowerSavingSwitch.setChecked(powerSaving);
        updatePowerSavingState(powerSaving);
        mPowerSavingSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            updatePowerSavingState(isChecked);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("powerSaving", isChecked);
            editor.apply();
        });

        return view;
    }

    /**
     * Reads the stored off time; a missing key yields DEFAULT_SCREEN_OFF_TIME. Any exception also
     * falls back to 20:00, whether it comes from a non-string value under the key (getString
     * throws ClassCastException) or from text that doesn't match "HH:mm".
     */
    static LocalTime getScreenOffTimeFromPreference(SharedPreferences sharedPreferences) {
        LocalTime returnValue;
        try {
            returnValue = sPrefTimeFormatter.parseLocalTime(sharedPreferences.getString("screenOff", DEFAULT_SCREEN_OFF_TIME));
        } catch (Exception e) {
            returnValue = sPrefTimeFormatter.parseLocalTime(DEFAULT_SCREEN_OFF_TIME);
        }
        return returnValue;
    }

    /**
     * Works like the off-time reader but falls back to 08:00.
     */
    static LocalTime getScreenOnTimeFromPreference(SharedPreferences sharedPreferences) {
        LocalTime returnValue;
        try {
            returnValue = sPrefTimeFormatter.parseLocalTime(sharedPreferences.getString("screenOn", DEFAULT_SCREEN_ON_TIME));
        } catch (Exception e) {
            returnValue = sPrefTimeFormatter.parseLocalTime(DEFAULT_SCREEN_ON_TIME);
        }
        return returnValue;
    }

    /**
     * Shows the time labels and fields only while power saving is on. INVISIBLE, unlike GONE,
     * keeps their space in the layout, so the row doesn't change size. getView must have found the
     * views first.
     */
    private void updatePowerSavingState(boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.INVISIBLE;
        mScreenOffText.setVisibility(visibility);
        mScreenOnText.setVisibility(visibility);
        mScreenOffLabel.setVisibility(visibility);
        mScreenOnLabel.setVisibility(visibility);
    }

    private Calendar setCalendar(int hourOfDay, int minute) {
        Calendar t = Calendar.getInstance();
        t.set(Calendar.HOUR_OF_DAY, hourOfDay);
        t.set(Calendar.MINUTE, minute);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        return t;
    }

    /**
     * Only equal times are refused: 08:00 and 08:00 fails, while on 20:00 with off 08:00 passes.
     */
    private boolean checkTimeValidity(LocalTime screenOnTime, LocalTime screenOffTime) {
        return !screenOnTime.isEqual(screenOffTime);
    }
}
