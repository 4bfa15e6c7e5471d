/*
 * An EditTextPreference for the connection password that edits the value in its own dialog field
 * and stores it encrypted as Base64 text. Showing the dialog decrypts the stored value into the
 * field, focuses it, and resets the injected TouchEventHandler's timer on each text change.
 * Confirming the dialog clears the token, saves the new value, passes it to the change listener
 * and deletes the cached rooms. Every constructor injects the @Inject fields right after super, so
 * they are null until construction has finished.
 */
package com.almevel.meeting4display.ui.preference;

import android.annotation.TargetApi;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.EncryptionHelper;

import javax.inject.Inject;

import unnamed.ActionClickListener;

public class ConnectionPasswordEditTextPreference extends EditTextPreference {

    @Inject public TouchEventHandler dialogValidator;

    @Inject public TokenManager tokenManager;

    @Inject public SharedPreferences sharedPreferences;

    @Inject public Meeting4DisplayRepository repository;

    public static final int $stable = 0;

    public TextInputEditText passwordInput;

    @TargetApi(21)
    public ConnectionPasswordEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
        Meeting4DisplayApp.getComponentGraph().injectConnectionPasswordPreference(this);
    }

    public ConnectionPasswordEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Meeting4DisplayApp.getComponentGraph().injectConnectionPasswordPreference(this);
    }

    public ConnectionPasswordEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Meeting4DisplayApp.getComponentGraph().injectConnectionPasswordPreference(this);
    }

    public ConnectionPasswordEditTextPreference(Context context) {
        super(context);
        Meeting4DisplayApp.getComponentGraph().injectConnectionPasswordPreference(this);
    }

    /**
     * The dialog layout has its own field, so the framework's EditText is not shown. It is still
     * kept in the dialog, hidden, because from API 30 showDialog asks it for the window's insets
     * controller, which a detached view does not have.
     */
    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        editText.setVisibility(View.GONE);
        ((ViewGroup) dialogView).addView(editText);
    }

    @Override
    public final void showDialog(Bundle state) {
        // Must run first, because the dialog, its positive button and the password field exist
        // only after the framework has shown the dialog.
        super.showDialog(state);

        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The button's own handling is replaced, so the effect of a positive press depends on
        // ActionClickListener.
        positiveButton.setOnClickListener(new ActionClickListener(7, this));

        passwordInput = dialog.findViewById(R.id.textInputEditTextConnectionPassword);
        // If reading or decrypting fails, the stack trace is printed and the field stays empty;
        // focus and the text watcher are still set up.
        try {
            String encrypted = sharedPreferences.getString("connectionPassword", "");
            String decrypted = EncryptionHelper.DecryptStringFromBase64(encrypted);
            passwordInput.setText(decrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        passwordInput.requestFocus();
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the password resets the timer.
                dialogValidator.resetTimer();
            }
        });
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // With a positive result, super saves the hidden framework field's unedited text first;
        // the value persisted below overwrites it.
        super.onDialogClosed(positiveResult);
        // A null Editable skips saving entirely, so the token and the stored rooms are left
        // untouched.
        if (positiveResult && this.passwordInput.getText() != null) {
            Log.d("UrlEditTextPreference", "ConnectionPasswordEditTextPreference::onDialogClosed");
            try {
                // The token is cleared before encryption, so if encryption throws, the token is
                // already gone while the old password and rooms remain.
                tokenManager.clearToken();

                // An empty password is stored as is, anything else is encrypted first
                String encrypted = passwordInput.getText().toString();
                if (!encrypted.isEmpty()) {
                    encrypted = EncryptionHelper.EncryptStringToBase64(passwordInput.getText().toString());
                }
                // What is persisted, and what the change listener receives, is the Base64
                // ciphertext, or "" for an empty password, never the plain text.
                persistString(encrypted);
                callChangeListener(encrypted);
                repository.deleteRooms();
                Log.d("UrlEditTextPreference", "[CONFIGURATION] ConnectionPasswordEditTextPreference::onDialogClosed persistString");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
