/*
 * Shows a time picker in the app's dialog theme and resets the screen preference's idle timer on
 * each touch-down. It takes the app's TimeSetListener as its callback.
 */
package com.almevel.meeting4display.ui.preference;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.MotionEvent;

import com.almevel.meeting4display.R;

import unnamed.TimeSetListener;

public final class TouchTimePickerDialog extends TimePickerDialog
{
    public final ScreenOnPreference preference;

    public TouchTimePickerDialog(ScreenOnPreference preference, Context context, TimeSetListener listener, int hourOfDay, int minuteOfHour, boolean is24HourView)
    {
        super(context, R.style.DialogTheme, listener, hourOfDay, minuteOfHour, is24HourView);
        this.preference = preference;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The dialog handles the event first; the timer reset only adds to its normal touch
        // handling.
        super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            preference.idleTimer.resetTimer();
        // Returns false even after the dialog has handled the event, so callers always see the
        // touch as unconsumed.
        return false;
    }
}
