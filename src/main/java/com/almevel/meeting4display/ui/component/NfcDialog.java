/*
 * Shows the NFC prompt and ties it to the shared inactivity timer: show() registers the dialog so
 * the timeout can close it, and touches restart the countdown. The session is checked on the main
 * looper until it reports a login. The dismiss listener unregisters the dialog, tells the caller,
 * and stops the checks, whatever closed the dialog: a login, the OK button or the timeout.
 */
package com.almevel.meeting4display.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.Session;

import javax.inject.Inject;

/**
 * A dialog that waits for an NFC login and closes itself
 * once the session is logged in.
 */
public class NfcDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * onDismiss fires on every dismissal; onNfcLogin fires only from a detected login.
     */
    public interface OnNfcLoginListener {
        void onDismiss();
        void onNfcLogin();
    }
   @Inject
   TouchEventHandler touchEventHandler;
   @Inject
    Session session;
    private static final String TAG = "NfcDialog";
    /**
     * Created with the looper of the thread that builds the dialog, so the polling runnable runs
     * on that thread.
     */
    final Handler handler = new Handler();
    OnNfcLoginListener mCallback;
    // Polls the session every 200 ms until a login is detected
    private Runnable runnableCode = new Runnable() {

        @Override
        public void run() {
            if(session.isLogin()) {
                Log.d(TAG, "NfcDialog::TimerTask::run() isLogin");
                // dismiss() also brings the dismiss listener, so the caller gets onDismiss as well
                // as onNfcLogin.
                dismiss();
                mCallback.onNfcLogin();
            }
            else {
                // Re-posting itself keeps the check going until a login or stopTimerTask removes
                // it.
                handler.postDelayed(this, 200);
            }
        }
    };

    public NfcDialog(FragmentActivity fragmentActivity, OnNfcLoginListener callBack) {
        super(fragmentActivity);
        // touchEventHandler and session stay null until this injection, so it must come before any
        // listener can use them.
        Meeting4DisplayApp.getComponentGraph().inject(this);

        mCallback = callBack;

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater factory = (LayoutInflater) fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutDialog = factory.inflate(R.layout.dialog_nfc, null);
        setView(layoutDialog);





        TextView message = (TextView) layoutDialog.findViewById(R.id.text_view_dialog_nfc_message);
        message.setText(fragmentActivity.getString(R.string.dialog_nfc_description).toString());

        setTitle(fragmentActivity.getString(R.string.dialog_nfc_title));
        setButton(DialogInterface.BUTTON_POSITIVE, fragmentActivity.getText(R.string.dialog_nfc_ok), this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d(TAG, "NfcDialog::onDismiss disableTimer");
                // Without this, the expired timeout would later try to dismiss a dialog that is
                // already closed.
                touchEventHandler.disableTimer(NfcDialog.this);
                callBack.onDismiss();
                // Removes any pending check, so a login after closing cannot dismiss the dialog
                // again or call onNfcLogin.
                stopTimerTask();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "NfcDialog::onTouchEvent resetTimer ");
        touchEventHandler.resetTimer();
        return super.onTouchEvent(event);
    }

    public void onClick(DialogInterface dialog, int which) {
       // OK only closes the dialog; onNfcLogin comes only from the login check.
       dialog.dismiss();
    }

    @Override
    public void show() {
        Log.d(TAG, "NfcDialog::show enableTimer");
        // The dialog is recorded only if initTimeout has already built a timer.
        touchEventHandler.enableTimer(this);
        startTimer();
        super.show();
    }

    private void startTimer(){
        Log.d(TAG, "NfcDialog::TimerTask startTimer");

        // post() queues the first check for the next pass of the looper rather than running it
        // inline.
        handler.post(runnableCode);
    }

    private void stopTimerTask() {
        Log.d(TAG, "NfcDialog::TimerTask stopTimerTask");
        handler.removeCallbacks(runnableCode);
    }

}
