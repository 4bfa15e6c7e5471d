/*
 * Alert dialog that lets the user pick an integer from a NumberPicker and reports it when OK is
 * pressed. It ties itself to an inactivity timer from the app's component graph: show enables the
 * timer for this dialog, touches reset it, and dismissal disables it, in that order over the
 * dialog's life. The picked value survives recreation through the instance state bundle under the
 * key "number".
 */
package unnamed;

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

public final class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final NumberPicker numberPicker;
    public TouchEventHandler timer;
    public final OnNumberSelectedListener listener;

    public NumberPickerDialog(final Context context, final OnNumberSelectedListener listener, final int value, final int minValue, final int maxValue, final String[] displayedValues, final int title) {
        super(context, 0);
        // The timer comes from the component graph, so the graph must exist before this dialog is
        // built.
        this.timer = Meeting4DisplayApp.getComponentGraph().touchEventHandlerProvider.get();
        this.listener = listener;
        setTitle(title);
        final CharSequence text = context.getText(R.string.dialog_ok);
        // OK is the positive button (-1) and goes to onClick here. Cancel is the negative button
        // (-2) with no listener, so it only closes the dialog.
        setButton(-1, text, this);
        setButton(-2, context.getText(R.string.dialog_cancel), (DialogInterface.OnClickListener) null);
        // "layout_inflater" is the service name for Context.LAYOUT_INFLATER_SERVICE.
        final View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.number_picker_dialog, null);
        setView(view);
        (this.numberPicker = (NumberPicker) view.findViewById(R.id.number_picker)).setMinValue(minValue);
        this.numberPicker.setMaxValue(maxValue);
        this.numberPicker.setValue(value);
        // When displayedValues is not null, it needs at least max - min + 1 entries, for example 5
        // for the range 1..5, or NumberPicker throws.
        this.numberPicker.setDisplayedValues(displayedValues);
        // Holding an arrow steps the value every 100 ms.
        this.numberPicker.setOnLongPressUpdateInterval(100L);
        // With no wrapping, the wheel stops at the minimum and maximum instead of rolling over.
        this.numberPicker.setWrapSelectorWheel(false);
        this.numberPicker.setOnValueChangedListener(new PickerValueChangeListener(this));
        // Runs however the dialog closes: OK, Cancel, back or outside touch. So the timer is
        // disabled on every exit.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(final DialogInterface dialogInterface) {
                Log.d("NumberPickerDialog", "NumberPickerDialog::onDismiss disableTimer");
                NumberPickerDialog.this.timer.disableTimer(NumberPickerDialog.this);
            }
        });
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // With no listener the click does nothing here, though the dialog still closes by default.
        if (this.listener == null) {
            return;
        }
        final NumberPicker numberPicker = this.numberPicker;
        final StringBuilder sb2 = new StringBuilder("NumberPickerDialog::onClick [CONFIRM] number=");
        sb2.append(numberPicker.getValue());
        Log.d("NumberPickerDialog", sb2.toString());
        // Clearing focus makes the picker commit any text still being typed into its input field,
        // so the value read next includes it.
        numberPicker.clearFocus();
        listener.onNumberSelected(numberPicker.getValue());
        // Dismissing also fires the dismiss listener, which disables the timer.
        dialogInterface.dismiss();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // A missing key reads as 0. setValue then clamps it into the picker's range because
        // wrapping is off.
        this.numberPicker.setValue(bundle.getInt("number"));
    }

    @Override
    public final Bundle onSaveInstanceState() {
        final Bundle onSaveInstanceState = super.onSaveInstanceState();
        // Stored under the same key that onRestoreInstanceState reads back.
        onSaveInstanceState.putInt("number", this.numberPicker.getValue());
        return onSaveInstanceState;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        Log.d("NumberPickerDialog", "NumberPickerDialog::onTouchEvent resetTimer ");
        // A dialog receives only touches that no view inside it consumed, so only those restart
        // the timer before the normal handling.
        timer.resetTimer();
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void show() {
        final StringBuilder sb = new StringBuilder("NumberPickerDialog::show enableTimer");
        Log.d("NumberPickerDialog", sb.toString());
        // The timer is enabled before the window appears.
        timer.enableTimer(this);
        super.show();
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(final int p0);
    }
}
