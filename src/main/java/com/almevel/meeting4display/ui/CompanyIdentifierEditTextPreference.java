/*
 * Edit-text preference for the company identifier with its own dialog handling. showDialog fills
 * the field from the stored companyIdentifier value, resets the touch handler's timer on each edit
 * and reroutes the positive button; onDialogClosed then saves the typed text, tags Crashlytics
 * with it, notifies the change listener and clears the stored rooms.
 */
package com.almevel.meeting4display.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputEditText;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import javax.inject.Inject;

public class CompanyIdentifierEditTextPreference extends EditTextPreference {

    private static final String TAG = "UrlEditTextPreference";

    private TextInputEditText mTextInputEditText;

    @Inject SharedPreferences sharedPreferences;
    @Inject TouchEventHandler touchEventHandler;
    @Inject Meeting4DisplayRepository meeting4DisplayRepository;

    /**
     * Every constructor injects after super() returns, so the three injected fields are still null
     * while the parent constructor runs.
     */
    public CompanyIdentifierEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Meeting4DisplayApp.component().inject(this);
    }

    public CompanyIdentifierEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Meeting4DisplayApp.component().inject(this);
    }

    public CompanyIdentifierEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Meeting4DisplayApp.component().inject(this);
    }

    public CompanyIdentifierEditTextPreference(Context context) {
        super(context);
        Meeting4DisplayApp.component().inject(this);
    }

    @Override
    protected void showDialog(Bundle state) {
        // The parent shows the dialog first; AlertDialog.getButton returns null before the dialog
        // is shown, so this call has to come before the listener is set.
        super.showDialog(state);

        AlertDialog dialog = (AlertDialog) getDialog();
        // Setting a new positive button listener replaces AlertDialog's default click handling;
        // onPositiveButtonClicked then performs the close itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(this::onPositiveButtonClicked);
        mTextInputEditText = (TextInputEditText) dialog.findViewById(R.id.textInputEditTextCompanyIdentifier);
        // Prefilled from the companyIdentifier key with an empty default; this matches what
        // persistString writes only if the preference's key is companyIdentifier.
        mTextInputEditText.setText(sharedPreferences.getString("companyIdentifier", ""));
        mTextInputEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                touchEventHandler.resetTimer();
            }
            @Override public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // When getText returns null the empty string is kept, so a null text is stored as an
            // empty identifier rather than failing.
            String text ="";
            Editable editable = mTextInputEditText.getText();
            if (editable != null) {
                text = editable.toString();
            }

            Log.d(TAG,"CompanyIdentifierEditTextPreference::onDialogClosed text = "+text);
            Crashlytics.setString("company_id", text);
            persistString(text);
            callChangeListener(text);
            // Rooms are deleted on every positive close, with no comparison against the old value,
            // so confirming an unchanged identifier still clears them.
            meeting4DisplayRepository.deleteRooms();
            Log.d(TAG,"[CONFIGURATION] CompanyIdentifierEditTextPreference::onDialogClosed persistString value = "+ text);
        }
    }

    private void onPositiveButtonClicked(View v) {
        // DialogPreference.onClick records which button was pressed and dismiss() leads to
        // onDialogClosed, which therefore receives true.
        onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        getDialog().dismiss();
    }
}
