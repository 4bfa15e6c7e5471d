/*
 * Edits the web-services URL in a dialog whose layout provides its own TextInputEditText, used
 * instead of the framework's EditText. Each constructor hands the new instance to the component
 * graph's inject method before use. showDialog fills the field from "webServicesUrl", clears the
 * error once the text validates, and replaces the positive button's click handling. A positive
 * close clears the token, persists the typed URL, notifies the change listener and deletes the
 * repository's rooms.
 */
package com.almevel.meeting4display.ui.preference;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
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
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

import unnamed.NetworkHelper;
import unnamed.ViewClickListener;

public class UrlEditTextPreference extends EditTextPreference
{
    public static final int defaultValue = 0;
    public TextInputEditText urlInput;
    public TextInputLayout urlLayout;

    public TouchEventHandler idleTimer;

    public SharedPreferences sharedPreferences;

    public TokenManager tokenManager;

    public Meeting4DisplayRepository repository;

    public UrlEditTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        appComponent.inject(this);
    }

    public UrlEditTextPreference(Context context)
    {
        super(context);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        appComponent.inject(this);
    }

    public UrlEditTextPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        appComponent.inject(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UrlEditTextPreference(Context context, AttributeSet attrs, int defStyle1, int defStyle2)
    {
        super(context, attrs, defStyle1, defStyle2);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        appComponent.inject(this);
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
    public final void onDialogClosed(boolean positiveResult)
    {
        // EditTextPreference's own handling saves the hidden framework field's text; the
        // persistString below then overwrites it with urlInput's text.
        super.onDialogClosed(positiveResult);
        if (positiveResult)
        {
            // Confirming always clears the token and, further down, deletes stored rooms, even
            // when the URL text is unchanged.
            tokenManager.clearToken();

            Log.d("UrlEditTextPreference", "UrlEditTextPreference::onDialogClosed v=" + urlInput.getText().toString());

            // The value comes from the layout's urlInput, so urlInput must already have been bound
            // by showDialog.
            persistString(urlInput.getText().toString());
            callChangeListener(urlInput.getText().toString());

            repository.deleteRooms();
            Log.d("UrlEditTextPreference", "[CONFIGURATION] UrlEditTextPreference::onDialogClosed persistString value = "+ urlInput.getText().toString());
        }
    }

    @Override
    public final void showDialog(Bundle state)
    {
        // super shows the dialog, so its views and positive button can be looked up on the
        // following lines.
        super.showDialog(state);

        final AlertDialog alertDialog = (AlertDialog)getDialog();
        Button validateButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A listener set on the button view replaces the default click handling that would dismiss
        // the dialog, so ViewClickListener decides what happens.
        validateButton.setOnClickListener(new ViewClickListener(10, this));

        urlLayout = alertDialog.findViewById(R.id.textInputLayoutUrl);
        // Both views are looked up again on each showDialog, so they always refer to the currently
        // open dialog.
        urlInput = alertDialog.findViewById(R.id.textInputEditTextUrl);

        // Empty when nothing is stored under "webServicesUrl", leaving the field blank.
        urlInput.setText(sharedPreferences.getString("webServicesUrl", ""));
        urlInput.requestFocus();
        urlInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The timer is reset before validation, so every change counts as activity,
                // including clearing the field.
                idleTimer.resetTimer();
                if (s.length() != 0) // Check the textfield for validation
                {
                    Log.d("UrlEditTextPreference", "UrlEditTextPreference::onTextChanged s="+s);
                    // A null validation error means the URL is valid, and only then is the error
                    // cleared; this listener never sets an error.
                    if (NetworkHelper.getUrlValidationError(getContext(), s.toString()) == null)
                        urlLayout.setError("");
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }
}
