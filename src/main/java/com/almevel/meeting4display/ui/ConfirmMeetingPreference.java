/*
 * Renders a custom preference row that turns meeting confirmation on or off and lets the user pick
 * two delays, after and before, each from 0 to 30 minutes. Each getView call binds the widgets
 * first and then wires the switch and both delay fields, so every init method relies on initViews
 * having run. The state lives only in the injected SharedPreferences under confirmMeeting,
 * confirmMeetingDelay and confirmMeetingDelayBefore, and the views are redrawn from it. Tapping a
 * delay field disables it and opens a NumberPickerDialog; a picked number is saved and shown as a
 * pluralized minutes label, and the dismiss listener re-enables the field.
 */
package com.almevel.meeting4display.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.component.NumberPickerDialog;

import java.util.ArrayList;

import javax.inject.Inject;

public class ConfirmMeetingPreference extends Preference {

    private static final String TAG = "ConfirmPreference";

    /**
     * Set by the component injection in the constructor; every read and write of the three
     * settings goes through it.
     */
    @Inject
    SharedPreferences sharedPreferences;

    private TextView mTextViewConfirmAfterLabel;
    /**
     * Package-visible so ConfirmMeetingPreference$1 can re-enable it when the after-delay picker
     * is dismissed.
     */
    EditText mEditTextConfirmAfterValue;
    private TextView mTextViewConfirmBeforeLabel;
    /**
     * Package-visible so ConfirmMeetingPreference$2 can re-enable it when the before-delay picker
     * is dismissed.
     */
    EditText mEditTextConfirmBeforeValue;
    private Switch mSwitchConfirm;
    /**
     * Picker labels in which the index equals the minute count, so entry i is shown for value i.
     */
    private final String[] mDelayValues;
    private ConstraintLayout mLayout;

    public ConfirmMeetingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before anything reads sharedPreferences, and getView depends on it.
        Meeting4DisplayApp.component().inject(this);
        setSummary(R.string.pref_confirm_on_summary);

        ArrayList<String> delayValues = new ArrayList<>();
        // The inclusive bound gives 31 labels, matching the picker's 0 to 30 range; for example,
        // index 5 holds the plural string formatted with 5.
        for (int i = 0; i <= 30; i++) {
            delayValues.add(
                    getContext().getResources().getQuantityString(R.plurals.pref_confirm_meeting_minutes, i, i));
        }
        mDelayValues = delayValues.toArray(new String[]{});
    }

    @Override
    public View getView(View convertView, ViewGroup container) {
        // Runs on every getView call, so the fields and listeners are rebound to whichever view
        // super returns.
        View view = super.getView(convertView, container);

        initViews(view);
        initSwitch();
        initConfirmAfter();
        initConfirmBefore();

        return view;
    }

    private void initViews(View view) {
        mTextViewConfirmAfterLabel = view.findViewById(R.id.labelConfirmMeeting);
        mEditTextConfirmAfterValue = view.findViewById(R.id.text_view_confirm_value);
        mTextViewConfirmBeforeLabel = view.findViewById(R.id.labelConfirmMeetingBefore);
        mEditTextConfirmBeforeValue = view.findViewById(R.id.text_view_confirm_value_before);
        mSwitchConfirm = view.findViewById(R.id.switch_confirm_meeting);
        mLayout = view.findViewById(R.id.confirmMeetingLayout);
    }

    private void initSwitch() {
        // A tap anywhere on the row flips the stored flag rather than reading the switch; when
        // setChecked changes the switch, the listener registered below also fires and stores the
        // same value.
        mLayout.setOnClickListener(view -> {
            boolean currentState = sharedPreferences.getBoolean("confirmMeeting", false);
            mSwitchConfirm.setChecked(!currentState);
            updateConfirmMeetingState(!currentState);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("confirmMeeting", !currentState);
            editor.apply();
        });

        // The initial state is applied before the checked listener is attached, so this setChecked
        // does not cause a write back to preferences.
        boolean enabled = sharedPreferences.getBoolean("confirmMeeting", false);
        mSwitchConfirm.setChecked(enabled);
        updateConfirmMeetingState(enabled);

        mSwitchConfirm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateConfirmMeetingState(isChecked);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("confirmMeeting", isChecked);
            editor.apply();
        });
    }

    private void initConfirmAfter() {
        // Defaults to 10 minutes when nothing has been saved.
        int confirmDelay = sharedPreferences.getInt("confirmMeetingDelay", 10);
        updateConfirmMeetingDelayAfter(confirmDelay);

        // Persists the picked minutes and then refreshes the label; apply writes asynchronously,
        // so the UI does not wait on disk.
        NumberPickerDialog.OnNumberSetListener onNumberSetListener = number -> {
            Log.d(TAG, "ConfirmMeetingPreference::onNumberSetAfterListener [CONFIRM]  number=" + number);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("confirmMeetingDelay", number);
            editor.apply();

            updateConfirmMeetingDelayAfter(number);
        };

        mEditTextConfirmAfterValue.setOnClickListener(view -> {
            // The picker starts at the stored value rather than the displayed text, and its bounds
            // 0 and 30 index into mDelayValues.
            final NumberPickerDialog numberPicker = new NumberPickerDialog(
                    getContext(), onNumberSetListener,
                    sharedPreferences.getInt("confirmMeetingDelay", 10),
                    0, 30, mDelayValues, R.string.pref_confirm_meeting_dialog_title);

            numberPicker.setOnDismissListener(new ConfirmMeetingPreference$1(this));
            // Disabled while the dialog is open so a second tap cannot open another picker;
            // dismissal re-enables it whether or not a number was set.
            mEditTextConfirmAfterValue.setEnabled(false);
            numberPicker.show();
        });
    }

    private void initConfirmBefore() {
        // Same flow as initConfirmAfter but on confirmMeetingDelayBefore, which also defaults to
        // 10.
        int confirmDelayBefore = sharedPreferences.getInt("confirmMeetingDelayBefore", 10);
        updateConfirmMeetingDelayBefore(confirmDelayBefore);

        NumberPickerDialog.OnNumberSetListener onNumberSetListener = number -> {
            Log.d(TAG, "ConfirmMeetingPreference::onNumberSetBeforeListener [CONFIRM]  number=" + number);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("confirmMeetingDelayBefore", number);
            editor.apply();

            updateConfirmMeetingDelayBefore(number);
        };

        mEditTextConfirmBeforeValue.setOnClickListener(view -> {
            final NumberPickerDialog numberPicker = new NumberPickerDialog(
                    getContext(), onNumberSetListener,
                    sharedPreferences.getInt("confirmMeetingDelayBefore", 10),
                    0, 30, mDelayValues, R.string.pref_confirm_meeting_dialog_title);

            numberPicker.setOnDismissListener(new ConfirmMeetingPreference$2(this));
            mEditTextConfirmBeforeValue.setEnabled(false);
            numberPicker.show();
        });
    }

    private void updateConfirmMeetingState(boolean isEnabled) {
        // INVISIBLE rather than GONE keeps the hidden widgets' space, so the row layout does not
        // shift when the setting is toggled.
        int visibility = isEnabled ? View.VISIBLE : View.INVISIBLE;
        mTextViewConfirmAfterLabel.setVisibility(visibility);
        mEditTextConfirmAfterValue.setVisibility(visibility);
        mTextViewConfirmBeforeLabel.setVisibility(visibility);
        mEditTextConfirmBeforeValue.setVisibility(visibility);
    }

    private void updateConfirmMeetingDelayAfter(int confirmDelay) {
        Log.d(TAG, "ConfirmMeetingPreference::updateConfirmMeetingDelayAfter [CONFIRM]  confirmDelay=" + confirmDelay);
        // The count both selects the plural form and fills the format argument.
        String text = getContext().getResources().getQuantityString(R.plurals.pref_confirm_meeting_minutes, confirmDelay, confirmDelay);

        mEditTextConfirmAfterValue.setText(text);
    }

    private void updateConfirmMeetingDelayBefore(int confirmDelayBefore) {
        Log.d(TAG, "ConfirmMeetingPreference::updateConfirmMeetingDelayBefore [CONFIRM]  confirmDelay=" + confirmDelayBefore);
        String text = getContext().getResources().getQuantityString(R.plurals.pref_confirm_meeting_minutes, confirmDelayBefore, confirmDelayBefore);

        mEditTextConfirmBeforeValue.setText(text);
    }
}
