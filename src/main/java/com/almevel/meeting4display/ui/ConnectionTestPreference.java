/*
 * Shows a button that runs a connection test on a background thread and animates while it waits.
 * Each result is posted twice. A message with what 1 on success or 2 on error, carrying the
 * response code in arg1, goes to SettingsActivity's handler, and a what 1 message goes to this
 * class's static MessageHandler, which stops the animation. The static handler reaches its
 * preference through a weak reference, and getView points it at the latest instance, so the
 * animation reverts on whichever preference last built its view.
 */
package com.almevel.meeting4display.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.NetworkHelper;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ConnectionTestPreference extends Preference {

    @Inject
    TouchEventHandler touchEventHandler;

    CircularProgressButton mCircularProgressButton;

    public ConnectionTestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        Meeting4DisplayApp.component().inject(this);

        setSummary(R.string.pref_general_connection_test_summary);
    }

    @Override
    public View getView(View convertView, ViewGroup container) {
        View view = super.getView(convertView, container);

        mCircularProgressButton = view.findViewById(R.id.progressBarButtonTest);
        mCircularProgressButton.setOnClickListener(view1 -> {
            testConnection();
        });

        // Must exist before any test finishes, because the callbacks post to mMessageHandler; the
        // handler is created once and later only retargeted.
        if (mMessageHandler == null) {
            mMessageHandler = new MessageHandler(ConnectionTestPreference.this);
        } else {
            mMessageHandler.setTarget(ConnectionTestPreference.this);
        }

        return view;
    }

    private void testConnection() {
        mCircularProgressButton.startAnimation();

        // The network call runs off the calling thread, and results come back through Handler
        // messages that run on the looper of the thread that created the handler, here the one
        // calling getView.
        new Thread() {
            @Override
            public void run() {

                NetworkHelper networkHelpers = new NetworkHelper();
                networkHelpers.testConnectionInformation(getContext(), new NetworkHelper.OnTestConnectionResponse() {
                    @Override
                    public void onSuccess(int responseCode) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = responseCode;
                        SettingsActivity.mMessageHandler.sendMessage(msg);

                        Message msgHandler = new Message();
                        msgHandler.what = 1;
                        mMessageHandler.sendMessage(msgHandler);
                    }

                    @Override
                    public void onError(int responseCode) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = responseCode;
                        SettingsActivity.mMessageHandler.sendMessage(msg);

                        Message msgHandler = new Message();
                        msgHandler.what = 1;
                        mMessageHandler.sendMessage(msgHandler);
                    }
                });
            }
        }.start();
    }

    public static class MessageHandler extends Handler {
        private WeakReference<ConnectionTestPreference> mTarget;
        static final int WHAT_RESUME = 1;

        /**
         * A no-op callback that satisfies revertAnimation's Kotlin function type; returning null
         * stands for Unit.
         */
        Function0<Unit> revertCallback = () -> {
            return null;
        };

        MessageHandler(ConnectionTestPreference target) {
            mTarget = new WeakReference<>(target);
        }

        public void setTarget(ConnectionTestPreference target) {
            // The old reference is cleared before the new target replaces it.
            mTarget.clear();
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {

            // Null if the preference has been collected; the resulting exception is caught below
            // and only printed.
            ConnectionTestPreference target = mTarget.get();

            switch (msg.what) {

                case WHAT_RESUME:
                    try {
                        target.mCircularProgressButton.revertAnimation(revertCallback);
                        target.mCircularProgressButton.setBackground(ContextCompat.getDrawable(target.getContext(), R.drawable.button_circular_progress));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }

    /**
     * Static, so one handler is shared across preference instances and can be reached from the
     * worker thread's callbacks.
     */
    public static MessageHandler mMessageHandler = null;
}
