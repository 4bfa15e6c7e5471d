/*
 * Dialog that guards the settings screen with an admin password. show reads "admin_hash" from
 * preferences: when it is set the dialog appears, otherwise SettingsActivity is started directly
 * through the callback's context and the dialog is dismissed. onCreate builds the layout and
 * enables the touch timer for this dialog; dismiss disables it. Touches and typing reset the
 * timer, the save button is handled by PasswordDialogClickListener with the input field and its
 * layout, and cancel by an ActionClickListener.
 */
package com.almevel.meeting4display.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Trace;

import unnamed.ActionClickListener;
import unnamed.MainPasswordCallback;
import unnamed.PasswordDialogClickListener;

public final class PasswordDialog extends Dialog {
    public static final int INITIAL_VALUE = 0;

    /**
     * Must be assigned before show is called with no admin hash stored; there it is cast to
     * MainPasswordCallback, so another type throws ClassCastException and null throws
     * NullPointerException.
     */
    public PasswordCallback callback;
    public final MainActivity mainActivity;
    public TouchEventHandler touchEventHandler;
    public SharedPreferences preferences;
    public Trace trace;

    /**
     * Trace, touch handler and preferences come from the application component; the MainActivity
     * serves both as the dialog's context and as a stored reference.
     */
    public PasswordDialog(MainActivity mainActivity) {
        super(mainActivity);
        final DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        trace = appComponent.traceConfigProvider.get();
        touchEventHandler = appComponent.touchEventHandlerProvider.get();
        preferences = appComponent.sharedPreferencesProvider.get();

        this.mainActivity = mainActivity;
    }

    @Override
    public final void show() {
        final String adminHash = preferences.getString("admin_hash", "");

        // An empty or absent hash means no password is configured, so no prompt is shown.
        if (!adminHash.isEmpty())
            super.show();
        else {
            // No admin password set: open the settings directly
            final MainPasswordCallback mainCallback = (MainPasswordCallback) callback;
            final Context context = mainCallback.context;
            final Intent intent = new Intent(context, SettingsActivity.class);
            // NEW_TASK allows starting from a context that may not be an Activity, NO_HISTORY
            // keeps settings out of the back stack once left, and SINGLE_TOP reuses an instance
            // already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Called even though the dialog was never shown, so the overridden dismiss still runs
            // and disables the timer.
            dismiss();
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        Log.d("PasswordDialog", "dismiss");

        // Runs on every dismissal, including the no-password path, which balances enableTimer in
        // onCreate.
        touchEventHandler.disableTimer(this);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);

        // Only the press-down resets the timer; as with the activities, false is returned after
        // normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            touchEventHandler.resetTimer();

        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("PasswordDialog", "::onCreate");
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_layout);

        // Ties the timer to this dialog while it is shown.
        touchEventHandler.enableTimer(this);

        final Button positiveButton = findViewById(R.id.btn_save);
        final Button negativeButton = findViewById(R.id.btn_cancel);
        final TextInputEditText input = findViewById(R.id.textInputPassword);
        final TextInputLayout textInputLayout = findViewById(R.id.textInputPasswordLayout);

        // The listener is given the layout as well as the field, presumably to show feedback on
        // the layout; it receives this dialog so it can close it.
        positiveButton.setOnClickListener(new PasswordDialogClickListener(this, textInputLayout, input));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing counts as user activity
                touchEventHandler.resetTimer();
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // do nothing
            }
        });

        negativeButton.setOnClickListener(new ActionClickListener(4, this));

    }

    /**
     * Empty marker type for callbacks; show expects the concrete MainPasswordCallback when it
     * needs a context.
     */
    public interface PasswordCallback {
    }

}
