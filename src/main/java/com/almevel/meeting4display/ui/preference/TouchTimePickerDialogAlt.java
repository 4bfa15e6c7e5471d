/*
 * Same as TouchTimePickerDialog, except that it takes the platform's OnTimeSetListener directly: a
 * themed time picker whose touch-downs reset the screen preference's idle timer.
 */
package com.almevel.meeting4display.ui.preference;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.MotionEvent;

import com.almevel.meeting4display.R;

public final class TouchTimePickerDialogAlt extends TimePickerDialog
{
    public final ScreenOnPreference preference;

    public TouchTimePickerDialogAlt(ScreenOnPreference preference, Context context, TimePickerDialog.OnTimeSetListener listener, int hourOfDay, int minuteOfHour, boolean is24HourView)
    {
        super(context, R.style.DialogTheme, listener, hourOfDay, minuteOfHour, is24HourView);
        this.preference = preference;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The dialog processes the touch first; the timer reset only adds to that handling.
        super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            preference.idleTimer.resetTimer();
        // Returns false after the superclass has handled the event, so callers always see the
        // touch as unconsumed.
        return false;
    }
}
