/*
 * Holds the display's login state and runs the login flow. The login flag, user name, an
 * NFC-granted flag and a duration value sit in LiveData fields that screens observe. login checks
 * a PIN against a bcrypt hash kept in the preferences. requestLogin picks an immediate callback, a
 * PIN dialog or an NFC dialog from the repository's answer, and keeps the NFC dialog so
 * dismissNfcDialog can close it.
 */
package com.almevel.meeting4display.util;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.ui.component.NfcDialog;
import com.almevel.meeting4display.ui.component.PinDialog;

import org.mindrot.jbcrypt.BCrypt;

public class Session {
    private static final String TAG = "Session";
    private final SharedPreferences sharedPreferences;
    /**
     * Set to false in the constructor, so the unboxing in requestLogin sees false rather than null
     * before any login.
     */
    public MutableLiveData<Boolean> loginState;
    /**
     * Created lazily by whichever NFC accessor runs first, so setter and observers share one
     * instance.
     */
    private MutableLiveData<Boolean> mIsLoginNfcGranted;
    /**
     * Last NFC dialog opened by requestLogin; it is not cleared after dismissal.
     */
    public NfcDialog nfcDialog;
    private String mName;
    public MutableLiveData<Long> progress;

    public Session(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        Log.d(TAG, "Session::Constructor");
        loginState = new MutableLiveData<>();
        loginState.setValue(false);

        progress = new MutableLiveData<>();
        progress.setValue(0L);
    }

    public void setLogin(String name){
        mName=name;
        if(loginState==null) loginState = new MutableLiveData<>();
        Log.d(TAG, "Session::setLogin name TEST_NFC ="+name);
        // setValue is the main-thread LiveData call, so setLogin has to run on the main thread;
        // observers see true at once.
        loginState.setValue(true);

    }
    public MutableLiveData<Boolean> getLogin(){
        if(loginState==null) loginState = new MutableLiveData<>();
        return loginState;
    }

    public Boolean isLogin(){
        Log.d(TAG, "Session::isLogin");
        return loginState.getValue();
    }


    public void setDuration(Long duration){
        if(progress==null) progress = new MutableLiveData<>();
        // postValue lets any thread update the duration; observers get it later on the main
        // thread, and of several posts made before that dispatch only the last is delivered.
        progress.postValue(duration);
    }

    public MutableLiveData<Long> getDuration(){
        if(progress==null) progress = new MutableLiveData<>();
        return progress;
    }

    public String getName(){
        return mName;
    }

    /**
     * The result is also written to loginState, so a wrong PIN ends an existing session instead of
     * only returning false.
     */
    public Boolean login(String pin){
        Log.d(TAG, "Session::login");
        String password_mHashed = sharedPreferences.getString("pin_hash", "");
        // no stored hash means no PIN is required
        loginState.setValue(password_mHashed.isEmpty() ||
                BCrypt.checkpw(pin, password_mHashed));

        return loginState.getValue();
    }


    public void logout(){
        Log.d(TAG, "Session::logout");
        loginState.setValue(false);
        mName="";
    }

    public void setLoginNfcGranted(boolean isGranted){
        if(mIsLoginNfcGranted==null) mIsLoginNfcGranted = new MutableLiveData<>();
        Log.d(TAG, "Session::setLoginNfcGranted");
        mIsLoginNfcGranted.setValue(isGranted);

    }
    public MutableLiveData<Boolean> getLoginNfcGranted(){
        if(mIsLoginNfcGranted==null) mIsLoginNfcGranted = new MutableLiveData<>();
        return mIsLoginNfcGranted;
    }


    /**
     * Uses the same empty-hash rule as login: true only when a hash is stored, which is the only
     * case where login checks the PIN.
     */
    public boolean isPinCodeActivated() {
        return !sharedPreferences.getString("pin_hash", "").isEmpty();

    }


    /**
     * Runs callback.onLogin once a session exists, asking for a PIN or NFC only when none does.
     * The view is disabled first so it cannot start a second flow. Each path that ends without a
     * login re-enables it, while on success it stays disabled. When already logged in, the
     * callback runs before this method returns.
     */
    public void requestLogin(final FragmentActivity activity, Meeting4DisplayRepository repository,
                         final View view, final OnLoginForListener callback) {
        if (view != null)
            view.setEnabled(false);
        if (isLogin()) {
            callback.onLogin();
        } else {
            Log.d(TAG, "Session::loginFor no session");
            // A deactivated answer leads to a PIN dialog, an activated one to an NFC dialog, and
            // an error only re-enables the view.
            repository.signInActivated(new Meeting4DisplayRepository.OnSignInActivatedResponse() {
                @Override
                public void onDeactivated() {
                    new PinDialog(activity).setOnPinDialogResponseListener(new PinDialog.OnPinDialogResponseListener() {
                        @Override
                        public void onSuccessPin() {
                            Log.d(TAG, "Session::loginFor onSuccessPin good pin");
                            callback.onLogin();
                        }

                        @Override
                        public void onDismissPin() {
                            Log.d(TAG, "Session::loginFor onDismissPin failed");
                            if (view != null)
                                view.setEnabled(true);
                        }
                    }).show();
                }

                @Override
                public void onActivated() {
                    Log.d(TAG, "Session::loginFor onActivated NFC needed");
                    nfcDialog = new NfcDialog(activity, new NfcDialog.OnNfcLoginListener() {
                        @Override
                        public void onNfcLogin() {
                            // The NFC event carries no result, so the session state is read again;
                            // without a login this ends like a dismissal.
                            if (Session.this.isLogin()) callback.onLogin();
                            else if (view != null) view.setEnabled(true);
                        }

                        @Override
                        public void onDismiss() {
                            if (view != null) view.setEnabled(true);
                        }
                    });
                    nfcDialog.show();
                }

                @Override
                public void onError() {
                    Log.d(TAG, "Session::loginFor onError NFC error");
                    if (view != null)
                        view.setEnabled(true);
                }
            });
        }
    }

    public interface OnLoginForListener {
        void onLogin();
    }

    /**
     * Does nothing until requestLogin has opened an NFC dialog; after that each call dismisses
     * that same dialog again.
     */
    public void dismissNfcDialog(){
        if (nfcDialog != null) {
            Log.d(TAG, "::Session::dismissNfcDialog");
            nfcDialog.dismiss();
        }
    }

}
