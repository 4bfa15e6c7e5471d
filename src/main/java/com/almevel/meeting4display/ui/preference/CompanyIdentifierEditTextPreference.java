/*
 * An EditTextPreference for the company identifier that edits the value in its own dialog field
 * instead of the framework's EditText. Showing the dialog seeds that field from shared
 * preferences, focuses it, and resets the injected TouchEventHandler's timer on each text change.
 * Confirming the dialog clears the token and the stored room selection, saves the new identifier,
 * tags crash reports with it and deletes the cached rooms. Every constructor injects the four
 * @Inject fields after super, so they are null until construction has finished.
 */
package com.almevel.meeting4display.ui.preference;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import javax.inject.Inject;

import unnamed.MultiClickListener;

public class CompanyIdentifierEditTextPreference extends EditTextPreference {

    /**
     * Its timer is reset on every character typed in the dialog field.
     */
    @Inject public TouchEventHandler dialogValidator;

    @Inject public SharedPreferences sharedPreferences;

    @Inject public Meeting4DisplayRepository repository;

    @Inject public TokenManager tokenManager;

    public static final int $stable = 0;

    public TextInputEditText companyIdentifierInput;

    @TargetApi(21)
    public CompanyIdentifierEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
        Meeting4DisplayApp.getComponentGraph().injectCompanyIdentifierPreference(this);
    }

    public CompanyIdentifierEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Meeting4DisplayApp.getComponentGraph().injectCompanyIdentifierPreference(this);
    }

    public CompanyIdentifierEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Meeting4DisplayApp.getComponentGraph().injectCompanyIdentifierPreference(this);
    }

    public CompanyIdentifierEditTextPreference(Context context) {
        super(context);
        Meeting4DisplayApp.getComponentGraph().injectCompanyIdentifierPreference(this);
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
        // Must run first: getDialog, the positive button and the dialog's own field exist only
        // once the framework has built and shown the dialog.
        super.showDialog(state);

        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting the button's view listener replaces the dialog's own click handling, so what a
        // positive press does is left entirely to MultiClickListener.
        positiveButton.setOnClickListener(new MultiClickListener(6, this));

        companyIdentifierInput = dialog.findViewById(R.id.textInputEditTextCompanyIdentifier);
        // The field is seeded from the stored value, or "" when none is stored, not from the
        // hidden framework EditText.
        String v = sharedPreferences.getString("companyIdentifier", "");
        companyIdentifierInput.setText(v);
        companyIdentifierInput.requestFocus();
        companyIdentifierInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                dialogValidator.resetTimer();
            }
        });
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // With a positive result, super writes back the hidden framework field's text, which the
        // user could not edit; the visible field's text is persisted below and overwrites it.
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            tokenManager.clearToken();

            // The room address, room name and custom room name are all blanked in one apply, and
            // the two summaries are cleared so the screen no longer shows the old room.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("roomAddress", "");
            editor.putString("roomName", "");
            editor.putString("customRoomName", "");
            editor.apply();

            // Both "roomAddress" and "customRoomName" must be preferences in the same hierarchy,
            // since setSummary is called on the results without a null check.
            Preference roomPreference = findPreferenceInHierarchy("roomAddress");
            roomPreference.setSummary("");
            Preference customRoomPreference = findPreferenceInHierarchy("customRoomName");
            customRoomPreference.setSummary("");

            Editable data = companyIdentifierInput.getText();
            // A null Editable is treated as an empty identifier, which is still saved and used.
            String text = data != null ? data.toString() : "";
            Log.d("UrlEditTextPreference", "CompanyIdentifierEditTextPreference::onDialogClosed text = " + text);
            FirebaseCrashlytics.getInstance().setCustomKey("company_id", text);
            // Persisting happens before callChangeListener, so the listener sees a value that has
            // already been saved, and its return value does not stop the save.
            persistString(text);
            callChangeListener(text);
            repository.deleteRooms();
            Log.d("UrlEditTextPreference", "[CONFIGURATION] CompanyIdentifierEditTextPreference::onDialogClosed persistString value = " + text);
        }
    }
}
