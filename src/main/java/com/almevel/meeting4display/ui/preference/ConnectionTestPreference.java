/*
 * Adds a connection test button to the preference screen and restores that button when a message
 * arrives. A single static handler outlives the preference instances and holds only a weak
 * reference to the one whose view was bound most recently. Code that posts message 1 to the
 * handler ends the button's progress animation and puts back its round background.
 */
package com.almevel.meeting4display.ui.preference;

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

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.DispatchingClickListener;

public class ConnectionTestPreference extends Preference {
    public CircularProgressButton progressButton;
    /**
     * Shared by all instances; it is created on the thread of the first getView and handles its
     * messages on that thread's looper.
     */
    public static ConnectionTestHandler handler;

    public ConnectionTestPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TouchEventHandler touchEventHandler = Meeting4DisplayApp.getComponentGraph().touchEventHandlerProvider.get();

        setSummary(R.string.pref_general_connection_test_summary);
    }

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view = super.getView(convertView, parent);

        this.progressButton = view.findViewById(R.id.progressBarButtonTest);

        progressButton.setOnClickListener(new DispatchingClickListener(7, this));

        // The shared handler is created once and then pointed at the current preference
        if (handler == null) {
            handler = new ConnectionTestHandler(this);
        } else {
            // The old reference is cleared first, so a message arriving later cannot reach a
            // preference whose view is no longer shown.
            handler.preferenceRef.clear();
            handler.preferenceRef = new WeakReference<>(this);
        }
        return view;
    }

    public static final class ConnectionTestHandler extends Handler {
        public WeakReference<ConnectionTestPreference> preferenceRef;

        /**
         * A callback that does nothing, handed to revertAnimation, which takes a function to run
         * when the animation ends.
         */
        public final Function0<Unit> stateHolder = () -> Unit.INSTANCE;

        public ConnectionTestHandler(ConnectionTestPreference preference) {
            preferenceRef = new WeakReference<>(preference);
        }

        @Override
        public final void handleMessage(Message message) {
            // May be null once the preference has been collected; the resulting exception inside
            // the try is caught and only printed.
            ConnectionTestPreference preference = preferenceRef.get();
            // Only message code 1 is handled; any other code is ignored.
            if (message.what == 1) {
                try {
                    preference.progressButton.revertAnimation(stateHolder);
                    preference.progressButton.setBackground(ContextCompat.getDrawable(preference.getContext(), R.drawable.button_circular_progress));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public static final int $stable = 0;
    }
}
