/*
 * A preference whose dialog edits a web-services URL and checks it with NetworkHelper.ValidateUrl
 * before the dialog may close. showDialog takes over the positive button, so an invalid URL only
 * shows an error. A valid one records the positive click and dismisses the dialog, which leads
 * onDialogClosed to save the text, notify the change listener and delete stored rooms. Each edit
 * in the field also resets the injected touch-event timer.
 */
package com.almevel.meeting4display.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.NetworkHelper;

import javax.inject.Inject;

public class UrlEditTextPreference extends EditTextPreference {
    private static final String TAG = "UrlEditTextPreference";

    /**
     * Both views are looked up again each time showDialog opens the dialog, so they stay null
     * until the first showDialog call.
     */
    private TextInputEditText mTextInputEditText;
    private TextInputLayout mTextInputLayout;
    /**
     * These fields are filled by the component's inject call at the end of each constructor, so
     * they are still null while the superclass constructor runs.
     */
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    TouchEventHandler touchEventHandler;
    @Inject
    Meeting4DisplayRepository meeting4DisplayRepository;


    public UrlEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Meeting4DisplayApp.component().inject(this);
    }
    public UrlEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Meeting4DisplayApp.component().inject(this);
    }
    public UrlEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Meeting4DisplayApp.component().inject(this);
    }
    public UrlEditTextPreference(Context context) {
        super(context);
        Meeting4DisplayApp.component().inject(this);
    }

    @Override
    protected void showDialog(Bundle state) {
        // super.showDialog must run first: it builds and shows the dialog, and
        // AlertDialog.getButton returns the button only after the dialog has been created.
        super.showDialog(state);
        AlertDialog d = (AlertDialog) getDialog();
        Button button = d.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the listener stops the AlertDialog from dismissing on every positive click;
        // closing now goes through onPositiveButtonClicked.
        button.setOnClickListener(this::onPositiveButtonClicked);
        mTextInputLayout = d.findViewById(R.id.textInputLayoutUrl);
        mTextInputEditText = d.findViewById(R.id.textInputEditTextUrl);
        // The field is prefilled from the "webServicesUrl" key, or with an empty string when that
        // key is missing.
        mTextInputEditText.setText(sharedPreferences.getString("webServicesUrl", ""));
        mTextInputEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke resets the touch-event timer, so typing counts as activity.
                touchEventHandler.resetTimer();
                // Errors are only cleared here, never set, and empty text is not validated at all;
                // an invalid URL keeps any earlier error until the positive button is pressed.
                if (s.length() != 0) {
                    Log.d(TAG, "UrlEditTextPreference::onTextChanged s=" + s.toString());
                    String error = NetworkHelper.ValidateUrl(getContext(), s.toString());
                    if (error == null) {
                        mTextInputLayout.setError("");
                    }
                }
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // On a positive close the text is persisted before callChangeListener runs, so the
        // listener's boolean result cannot stop the save; the stored rooms are then deleted from
        // the repository.
        if (positiveResult) {
            Log.d(TAG, "UrlEditTextPreference::onDialogClosed v=" + mTextInputEditText.getText().toString());
            persistString(mTextInputEditText.getText().toString());
            callChangeListener(mTextInputEditText.getText().toString());
            meeting4DisplayRepository.deleteRooms();
            Log.d(TAG, "[CONFIGURATION] UrlEditTextPreference::onDialogClosed " + "persistString  value = " + mTextInputEditText.getText().toString());
        }
    }

    private void onPositiveButtonClicked(View view) {
        String error = NetworkHelper.ValidateUrl(getContext(),mTextInputEditText.getText().toString());
        if (error == null) {
            mTextInputLayout.setError(null);
            // onClick records the positive button, so the dismiss below reaches onDialogClosed
            // with positiveResult true; without it the close would count as a cancel.
            onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
            try {
                // An exception thrown while dismissing is printed and not rethrown.
                getDialog().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A non-null result from ValidateUrl is the message shown under the field, and the
            // dialog stays open.
            mTextInputLayout.setError(error);
        }
    }
}
