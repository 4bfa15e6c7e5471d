package com.almevel.meeting4display.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import javax.inject.Inject;

/**
 * A dialog that prompts the user for a number,
 * using a standard Android {@link android.widget.NumberPicker}.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final String TAG = "NumberPickerDialog";
    private static final String NUMBER = "number";
    private final NumberPicker mNumberPicker;
    private final OnNumberSetListener mCallback;

    @Inject
    TouchEventHandler touchEventHandler;


    /**
     * @param context               the parent context
     * @param callBack              the listener to call when the number is set
     * @param value                 the initial value
     * @param minValue              the minimum value
     * @param maxValue              the maximum value
     * @param displayedValues       the values displayed by the picker
     * @param title                 the title resource id
     */
    public NumberPickerDialog(
            Context context, OnNumberSetListener callBack,
            int value, int minValue, int maxValue, String[] displayedValues, int title) {
        super(context);
        Meeting4DisplayApp.component().inject(this);

        mCallback = callBack;

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        setTitle(title);
        setButton(BUTTON_POSITIVE, context.getText(R.string.dialog_ok), this);
        // A null listener means Cancel only closes the dialog; the dismiss listener still
        // unregisters it from the countdown.
        setButton(BUTTON_NEGATIVE, context.getText(R.string.dialog_cancel), (OnClickListener)null);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(view);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);

        // initialize state
        mNumberPicker.setMinValue(minValue);
        mNumberPicker.setMaxValue(maxValue);
        mNumberPicker.setValue(value);
        mNumberPicker.setDisplayedValues(displayedValues);

        // When a step button is held, the value advances once every 100 ms.
        mNumberPicker.setOnLongPressUpdateInterval(100);
        // Scrolling stops at the minimum and maximum instead of wrapping around.
        mNumberPicker.setWrapSelectorWheel(false);

        // Each value change counts as activity and restarts the inactivity countdown.
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.d(TAG, "NumberPickerDialog::mNumberPicker.onValueChange resetTimer");
                touchEventHandler.resetTimer();
            }
        });

        // Every dismissal, whether through OK, Cancel or the inactivity countdown, removes this
        // dialog from the countdown's list.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "NumberPickerDialog::onDismiss disableTimer");
                touchEventHandler.disableTimer(NumberPickerDialog.this);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "NumberPickerDialog::onTouchEvent resetTimer ");
        touchEventHandler.resetTimer();
        return super.onTouchEvent(event);
    }

    /**
     * Only OK routes here, because Cancel has no listener. With a null callback, the click does
     * nothing in this method.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mCallback != null) {

                Log.d(TAG, "NumberPickerDialog::onClick [CONFIRM]  number=" + mNumberPicker.getValue());
                // Clearing focus commits any value typed into the picker's text field, so getValue
                // below returns it.
                mNumberPicker.clearFocus();
                mCallback.onNumberSet(mNumberPicker.getValue());
                dialog.dismiss();

        }
    }

    /**
     * Keeps the picker value under the "number" key so it survives recreation of the dialog.
     */
    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt(NUMBER, mNumberPicker.getValue());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the value saved under "number"; getInt returns 0 if the key is missing.
        int number = savedInstanceState.getInt(NUMBER);
        mNumberPicker.setValue(number);
    }

    @Override
    public void show() {
        Log.d(TAG, "NumberPickerDialog::show enableTimer");
        // Registers with the countdown before showing. This has no effect if no timer has been
        // built yet.
        touchEventHandler.enableTimer(this);
        super.show();
    }

    /**
     * The callback interface used to indicate the user is done picking
     * the number (they clicked on the OK button).
     */
    public interface OnNumberSetListener {

        /**
         * @param number the number that was set
         */
        void onNumberSet(int number);
    }


}
