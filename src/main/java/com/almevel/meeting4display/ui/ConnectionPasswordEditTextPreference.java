/*
 * Edits the connection password in a dialog and keeps it in preferences only as an encrypted
 * Base64 string. showDialog reads the value stored under connectionPassword, decrypts it into the
 * text field and resets the touch timer on every keystroke. A positive close clears the token,
 * encrypts and persists the new text, notifies listeners and deletes stored rooms, in that order.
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
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.EncryptionHelper;

import javax.inject.Inject;

public class ConnectionPasswordEditTextPreference extends EditTextPreference {
    private static final String TAG = "UrlEditTextPreference";

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    TouchEventHandler touchEventHandler;

    @Inject
    TokenManager tokenManager;

    @Inject
    Meeting4DisplayRepository meeting4DisplayRepository;

    private TextInputEditText mTextInputEditText;
    private TextInputLayout mTextInputLayout;

    /**
     * Every constructor injects, so the fields are set whichever one is used to build the
     * preference.
     */
    public ConnectionPasswordEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Meeting4DisplayApp.component().inject(this);
    }

    public ConnectionPasswordEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Meeting4DisplayApp.component().inject(this);
    }

    public ConnectionPasswordEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Meeting4DisplayApp.component().inject(this);
    }

    public ConnectionPasswordEditTextPreference(Context context) {
        super(context);
        Meeting4DisplayApp.component().inject(this);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        // The buttons can be fetched only after super.showDialog has shown the dialog.
        final AlertDialog dialog = (AlertDialog) getDialog();

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replaces the default positive handler; onPositiveButtonClicked records the positive
        // click and dismisses, which leads to onDialogClosed(true).
        positiveButton.setOnClickListener(this::onPositiveButtonClicked);

        mTextInputLayout = dialog.findViewById(R.id.textInputLayoutConnectionPassword);
        mTextInputEditText = dialog.findViewById(R.id.textInputEditTextConnectionPassword);
        // If reading or decrypting throws, the stack trace is printed and the field keeps the text
        // it already had.
        try {
            String encryptedText = sharedPreferences.getString("connectionPassword", "");
            mTextInputEditText.setText(EncryptionHelper.DecryptStringFromBase64(encryptedText));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTextInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // resetTimer is called on every change to the text.
                touchEventHandler.resetTimer();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        String enc;
        // Only a positive close with non-null text saves anything; cancelling leaves the stored
        // password and token untouched.
        if (positiveResult && mTextInputEditText.getText() != null) {
            Log.d(TAG, "ConnectionPasswordEditTextPreference::onDialogClosed");

            try {
                tokenManager.clearToken();

                // An empty field is stored as an empty string instead of being encrypted.
                enc = "";
                if (!mTextInputEditText.getText().toString().isEmpty()) {
                    enc = EncryptionHelper.EncryptStringToBase64(mTextInputEditText.getText().toString());
                }

                persistString(enc);
                // Listeners receive the encrypted value, not the plain text, and their boolean
                // result is ignored.
                callChangeListener(enc);

                meeting4DisplayRepository.deleteRooms();

                Log.d(TAG, "[CONFIGURATION] ConnectionPasswordEditTextPreference::onDialogClosed persistString");
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onPositiveButtonClicked(View view) {
        // onClick records BUTTON_POSITIVE as the pressed button before dismiss, so the base class
        // then calls onDialogClosed with true.
        onClick(getDialog(), AlertDialog.BUTTON_POSITIVE);
        getDialog().dismiss();
    }
}
