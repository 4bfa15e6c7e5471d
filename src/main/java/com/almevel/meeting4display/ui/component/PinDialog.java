/*
 * Shows a numeric keypad dialog that puts an action behind a PIN. show() either opens the dialog
 * or, when no PIN is needed, reports success at once. Key presses build a masked code, and OK
 * checks it through Session.login. A TouchEventHandler timer is enabled when the dialog appears,
 * reset on each key press and disabled on close. The listener gets onSuccessPin after a correct
 * code and onDismissPin from dismiss(), but not after success, because that path closes through
 * close() and never calls dismiss().
 */
package com.almevel.meeting4display.ui.component;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.viewmodel.SecurityViewModel;
import com.almevel.meeting4display.util.Session;

import javax.inject.Inject;

public class PinDialog extends Dialog implements View.OnClickListener {

    public interface OnPinDialogResponseListener {
        void onSuccessPin();

        void onDismissPin();
    }

    private static final String TAG = "PinDialog";
    private TextInputEditText mPasswordField;
    private TextInputLayout mPasswordLayout;

    @Inject
    Session session;
    @Inject
    TouchEventHandler touchEventHandler;

    @Inject
    public ViewModelProvider.Factory mViewModelFactory;

    /**
     * Must be set before show() or any key press, since show(), OK and dismiss() call it without a
     * null check.
     */
    private OnPinDialogResponseListener mOnPinDialogResponseListener;

    public PinDialog(FragmentActivity activity) {
        super(activity);

        // Injection must come first because the next line reads mViewModelFactory.
        Meeting4DisplayApp.getComponentGraph().inject(this);

        // The SecurityViewModel is scoped to the activity, so this refresh runs on the activity's
        // shared instance each time a dialog is built, before any show().
        ViewModelProviders.of(activity, mViewModelFactory).get(SecurityViewModel.class).refreshPinCodeHash();
    }

    public PinDialog setOnPinDialogResponseListener(OnPinDialogResponseListener pinDialogResponseListener) {
        mOnPinDialogResponseListener = pinDialogResponseListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = getLayoutInflater().inflate(R.layout.dialog_pin, null);
        setContentView(view);

        Window window = getWindow();
        // Keeps the system keyboard hidden, so input comes only from the keypad buttons below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initViews();
    }

    private void initViews() {
        mPasswordLayout = findView(R.id.textInputLayoutPassword);

        mPasswordField = findView(R.id.textInputEditTextPassword);
        mPasswordField.setTransformationMethod(new PasswordTransformation());
        mPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText("") after a wrong PIN, so onClick
                // must set the error after clearing the field or the message would be wiped.
                mPasswordLayout.setError("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findView(R.id.buttonKeyZero).setOnClickListener(this);
        findView(R.id.buttonKeyOne).setOnClickListener(this);
        findView(R.id.buttonKeyTwo).setOnClickListener(this);
        findView(R.id.buttonKeyThree).setOnClickListener(this);
        findView(R.id.buttonKeyFour).setOnClickListener(this);
        findView(R.id.buttonKeyFive).setOnClickListener(this);
        findView(R.id.buttonKeySix).setOnClickListener(this);
        findView(R.id.buttonKeySeven).setOnClickListener(this);
        findView(R.id.buttonKeyEight).setOnClickListener(this);
        findView(R.id.buttonKeyNine).setOnClickListener(this);
        findView(R.id.buttonKeyOk).setOnClickListener(this);
        findView(R.id.buttonKeyCancel).setOnClickListener(this);
        findView(R.id.buttonKeyDelete).setOnClickListener(this);
    }

    /**
     * Closes without onDismissPin, so a successful entry reports only onSuccessPin.
     */
    private void close() {
        super.dismiss();
        touchEventHandler.disableTimer(this);
    }

    /**
     * Cancel and any other dismissal go through here, so the timer is stopped and the listener is
     * told the PIN was not given.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        touchEventHandler.disableTimer(this);
        mOnPinDialogResponseListener.onDismissPin();
    }

    @Override
    public void show() {
        // The dialog appears only when the session is not logged in and PIN protection is on; in
        // every other case the caller gets success without any prompt.
        if (!session.isLogin() && session.isPinCodeActivated()) {
            touchEventHandler.enableTimer(this);
            super.show();
        } else {
            mOnPinDialogResponseListener.onSuccessPin();
        }
    }

    @Override
    public void onClick(View v) {
        // Every button, digits included, restarts the timer before the press is handled.
        touchEventHandler.resetTimer();
        // Digit keys are recognized by their tag rather than their id, and their label text is
        // what gets appended.
        if (v.getTag() != null && "number_button".equals(v.getTag())) {
            TextView textView = (TextView) v;
            mPasswordField.append(textView.getText());
            return;
        }

        switch (v.getId()) {
            case R.id.buttonKeyOk: {
                final String code = mPasswordField.getText().toString();
                Log.d(TAG, "[PIN_CODE] PinDialog::onTextChanged  code entered");
                // On success the listener is notified before close() hides the dialog and stops
                // the timer.
                if (this.session.login(code)) {
                    Log.d(TAG, "[PIN_CODE] PinDialog::onTextChanged  success");
                    mOnPinDialogResponseListener.onSuccessPin();
                    close();
                } else {
                    // A wrong code clears the field first; its text watcher clears the error, then
                    // the message is set.
                    mPasswordField.setText("");
                    mPasswordLayout.setError(getContext().getString(R.string.dialog_pin_wrong_pin_code));
                }
                break;
            }
            case R.id.buttonKeyCancel:
                this.dismiss();
                break;
            case R.id.buttonKeyDelete:
                // Removes the last character, e.g. "123" with len 3 becomes delete(2, 3) giving
                // "12"; an empty field is left unchanged.
                Editable editable = mPasswordField.getText();
                int len = editable.length();
                if (len > 0) {
                    editable.delete(len - 1, len);
                }
                break;
        }
    }

    /**
     * Valid only after onCreate has run, since mPasswordField is set in initViews.
     */
    public String getInputText() {
        return mPasswordField.getText().toString();
    }

    /**
     * The return type is inferred from the assignment target, so a wrong target type fails with
     * ClassCastException at the call site.
     */
    private <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public class PasswordTransformation extends PasswordTransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Wraps the source on each call, so the displayed text follows the editable's current
            // length.
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;
            private static final char BULLET = '\u2022';

            public PasswordCharSequence(CharSequence source) {
                mSource = source;
            }

            /**
             * Every position is shown as a bullet, whatever the underlying digit.
             */
            @Override
            public char charAt(int index) {
                if (index == mSource.length() - 1) {
                    return BULLET;
                } else {
                    return BULLET;
                }
            }

            @Override
            public int length() {
                return mSource.length();
            }

            /**
             * Returns the unmasked source characters, not bullets.
             */
            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end);
            }
        }
    }
}
