/*
 * Modal PIN-entry dialog with an on-screen keypad that checks the typed code against a BCrypt hash
 * stored in the session's preferences. show opens the dialog only when the session is not logged
 * in and a hash is stored; otherwise it reports acceptance to the callback at once. Pressing OK
 * sets the session's login state. On success the dialog notifies the callback and closes; on
 * failure it clears the field and shows an error. While the dialog is shown it is registered with
 * a tracker, which is told of every keypad click.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;

import org.mindrot.jbcrypt.BCrypt;

public final class PinDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set before show or any OK press; it is cast to the session's PIN callback, so any
     * other implementation throws ClassCastException.
     */
    public PinDialogListener callback;
    public TextInputLayout passwordLayout;
    public TextInputEditText passwordEditText;
    /**
     * Supplies the stored pin_hash and the login state that an OK press writes.
     */
    public Session session;
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Registers the dialog when it is shown and unregisters it on both close paths; it is also
     * notified of each keypad click.
     */
    public TouchEventHandler dialogTracker;

    /**
     * Fetches its collaborators from the app's component graph, then posts the security view
     * model's preferences again.
     */
    public PinDialog(AppCompatActivity activityReference) {
        super(activityReference);
        AppComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        this.dialogTracker = appComponent.touchEventHandlerProvider.get();
        this.session = appComponent.sessionProvider.get();
        this.viewModelFactory = appComponent.viewModelFactoryProvider.get();
        SecurityViewModel viewModel = ViewModelProviders.of(activityReference, viewModelFactory).get(SecurityViewModel.class);
        Log.d("SecurityViewModel", "[PIN_CODE] SecurityViewModel::refreshPinCodeHash");
        MutableLiveData<SharedPreferences> preferences = viewModel.preferences;
        // Setting the LiveData to its own current value notifies observers again without changing
        // the value.
        preferences.setValue(preferences.getValue());
    }

    @Override 
    public final void dismiss() {
        super.dismiss();
        this.dialogTracker.unregisterDialog(this);
        // The callback must be the session's PIN callback, because its outer request holds the
        // view to restore.
        Session.LoginRequest request = ((Session.LoginRequest.PinCallback) this.callback).outer;
        Log.d("Session", "loginFor onDismissPin failed");
        View view = request.view;
        if (view != null) {
            view.setEnabled(true);
        }
    }

    @Override 
    @SuppressLint({"NonConstantResourceId"})
    public final void onClick(View view) {
        this.dialogTracker.onUserInteraction();
        // Digit buttons carry the number_button tag and append their own label text; untagged
        // views fall through to the id checks.
        if (view.getTag() != null) {
            if ("number_button".equals(view.getTag())) {
                this.passwordEditText.append(((TextView) view).getText());
                return;
            }
        }
        int id = view.getId();
        if (id == R.id.buttonKeyDelete) {
            Editable text = this.passwordEditText.getText();
            // Delete removes the last character; on an empty or null field it does nothing.
            int length = text != null ? text.length() : 0;
            if (length > 0) {
                text.delete(length - 1, length);
            }
        } else if (id != R.id.buttonKeyOk) {
            dismiss();
        } else {
            // Null text counts as an empty code.
            String code = this.passwordEditText.getText() != null ? this.passwordEditText.getText().toString() : "";
            Log.d("PinDialog", "[PIN_CODE] PinDialog::onTextChanged code[***]");
            Boolean bool = Boolean.TRUE;
            Session session = this.session;
            Log.d("Session", "login password = ***");
            String string = session.preferences.getString("pin_hash", "");
            boolean z = false;
            // If the stored hash is malformed, checkpw throws; the error is logged and the code
            // counts as wrong.
            try {
                z = BCrypt.checkpw(code, string);
            } catch (Exception e) {
                Log.e("Session", "login exception during password check by BCrypt : " + e.getMessage());
            }
            MutableLiveData<Boolean> loginState = session.loginState;
            // An empty stored hash counts as success for any code; with no pin_hash set, pressing
            // OK with nothing typed sets the login state to true.
            if (string.isEmpty() || z) {
                z = true;
            }
            loginState.setValue(Boolean.valueOf(z));
            // Success is read back from the LiveData just written, so it matches the value set
            // above.
            if (bool.equals(this.session.loginState.getValue())) {
                Log.d("PinDialog", "[PIN_CODE] PinDialog::onTextChanged success code =***");
                ((Session.LoginRequest.PinCallback) this.callback).onPinAccepted();
                // Calling super.dismiss skips this class's dismiss, so on success the login
                // request's view is not re-enabled and the failure message is not logged.
                super.dismiss();
                this.dialogTracker.unregisterDialog(this);
                return;
            }
            // On a wrong code the field is cleared for another try and the dialog stays open.
            this.passwordEditText.setText("");
            this.passwordLayout.setError(getContext().getString(R.string.dialog_pin_wrong_pin_code));
        }
    }

    @Override 
    @SuppressLint({"InflateParams"})
    public final void onCreate(Bundle bundle) {
        // Views are bound here, so passwordEditText and passwordLayout stay null until the dialog
        // is first created, and onClick depends on them.
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_pin, null));
        getWindow().setSoftInputMode(3);
        this.passwordLayout = (TextInputLayout) findViewById(R.id.textInputLayoutPassword);
        TextInputEditText textInputEditText = (TextInputEditText) findViewById(R.id.textInputEditTextPassword);
        this.passwordEditText = textInputEditText;
        // Masks every character; the watcher added next sees each change, including appends from
        // the keypad.
        textInputEditText.setTransformationMethod(new PasswordMaskTransformation());
        this.passwordEditText.addTextChangedListener(new PinTextWatcher(this));
        // All thirteen keys share this listener; onClick tells them apart by tag or id.
        findViewById(R.id.buttonKeyZero).setOnClickListener(this);
        findViewById(R.id.buttonKeyOne).setOnClickListener(this);
        findViewById(R.id.buttonKeyTwo).setOnClickListener(this);
        findViewById(R.id.buttonKeyThree).setOnClickListener(this);
        findViewById(R.id.buttonKeyFour).setOnClickListener(this);
        findViewById(R.id.buttonKeyFive).setOnClickListener(this);
        findViewById(R.id.buttonKeySix).setOnClickListener(this);
        findViewById(R.id.buttonKeySeven).setOnClickListener(this);
        findViewById(R.id.buttonKeyEight).setOnClickListener(this);
        findViewById(R.id.buttonKeyNine).setOnClickListener(this);
        findViewById(R.id.buttonKeyOk).setOnClickListener(this);
        findViewById(R.id.buttonKeyCancel).setOnClickListener(this);
        findViewById(R.id.buttonKeyDelete).setOnClickListener(this);
    }

    @Override 
    public final void show() {
        // Opens only when the session is not logged in and a hash is stored; a null isLoggedIn
        // counts as not logged in. Otherwise acceptance is reported without showing the dialog.
        if (!Boolean.TRUE.equals(this.session.isLoggedIn()) && !this.session.preferences.getString("pin_hash", "").isEmpty()) {
            this.dialogTracker.registerDialog(this);
            super.show();
            return;
        }
        ((Session.LoginRequest.PinCallback) this.callback).onPinAccepted();
    }

    public interface PinDialogListener {
    }

    public static final class PasswordMaskTransformation extends PasswordTransformationMethod {
        @Override 
        public final CharSequence getTransformation(CharSequence charSequence, View view) {
            return new MaskedCharSequence(charSequence);
        }

        /**
         * Read-only view that keeps the original length but returns the same fixed character at
         * every index, so the field draws a mask while the text itself is unchanged.
         */
        public static final class MaskedCharSequence implements CharSequence {
            public final CharSequence original;

            public MaskedCharSequence(CharSequence charSequence) {
                this.original = charSequence;
            }

            @Override 
            public final char charAt(int i) {
                return (char) 8226;
            }

            @Override 
            public final int length() {
                return this.original.length();
            }

            @Override 
            public final CharSequence subSequence(int i, int i2) {
                // subSequence returns the unmasked slice of the original, so only charAt hides
                // characters.
                return this.original.subSequence(i, i2);
            }
        }
    }
}
