/*
 * Settings screen that hosts GeneralPreferenceFragment, keeps the display on and routes NFC
 * intents and key events to the NfcTagReader, whose id stream it observes. A static
 * ActivityHandler, re-pointed at the newest instance on each onCreate, turns messages into
 * snackbars over the settings content. onResume and onPause pair enabling and disabling the touch
 * timer with opening and closing the NFC reader, and onPause also saves preferences. onStop clears
 * the token and broadcasts a refresh action to MainActivity. bindPreferenceSummaryToValue attaches
 * one shared listener and fires it once with the stored value.
 */
package com.almevel.meeting4display.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.preference.ConfirmMeetingPreference;
import com.almevel.meeting4display.ui.preference.IntermediateColorPreference;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;
import com.almevel.meeting4display.util.Trace;

import java.lang.ref.WeakReference;

import unnamed.MultiClickListener;
import unnamed.NfcActivityObserver;
import unnamed.NfcIdObserver;
import unnamed.NfcTagReader;
import unnamed.PreferencesHelper;
import unnamed.SnackbarHelper;
import unnamed.SummaryPreferenceChangeListener;

public class SettingsActivity extends AppCompatActivity {

    public TokenManager tokenManager;
    /**
     * Static so it outlives any single activity instance; it holds the activity only through a
     * weak reference, so a finished activity can still be collected.
     */
    public static ActivityHandler activityHandler;

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    public static final SummaryPreferenceChangeListener preferenceChangeListener
            = new SummaryPreferenceChangeListener();
    /**
     * Its savePreferences is called from onPause, each time the screen leaves the foreground.
     */
    public PreferencesHelper displayController;
    public TouchEventHandler touchEventHandler;
    public NfcTagReader nfcHandler;
    public Trace logger;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        SharedPreferences sharedPreferences = appComponent.sharedPreferencesProvider.get();
        logger = appComponent.traceConfigProvider.get();
        displayController = appComponent.preferencesHelperProvider.get();
        touchEventHandler = appComponent.touchEventHandlerProvider.get();
        nfcHandler = appComponent.nfcTagReaderProvider.get();
        tokenManager = appComponent.tokenManagerProvider.get();

        setContentView(R.layout.activity_settings);
        logger.d("SettingsActivity", "onCreate starts");

        //noinspection ConstantConditions
        if (activityHandler == null)
            activityHandler = new ActivityHandler(this);
        else {
            activityHandler.activityRef.clear();
            activityHandler.activityRef = new WeakReference<>(this);
        }

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar_settings);
        getDelegate().setSupportActionBar(toolbar);

        ActionBar actionBar = getDelegate().getSupportActionBar();

        // Show the Up button in the action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
            // The toolbar button gets a MultiClickListener built with 3 and this activity.
            findViewById(R.id.button_toolbar_settings).setOnClickListener(new MultiClickListener(3, this));

        }

        // Keep screen on to avoid being locked
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame_settings, new GeneralPreferenceFragment())
                .commit();

        // The observer is tied to this activity's lifecycle, so it stops receiving ids once the
        // activity is destroyed.
        nfcHandler.getNfcIdStream().observe(this, new NfcActivityObserver(this));

        logger.d("SettingsActivity", "onCreate ends");
    }

    /**
     * Posts snackbars for messages sent from elsewhere; messages are handled on the thread whose
     * looper this handler was bound to when constructed.
     */
    public static final class ActivityHandler extends Handler {
        public WeakReference<SettingsActivity> activityRef;

        public ActivityHandler(SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // what 1 maps to type 1, what 2 to type 3 and any other value to type 2; arg1 is
            // passed along as the resource to show, for example what 2 with arg1 R gives
            // showResource(view, 3, R).
            View view = activityRef.get().findViewById(R.id.content_frame_settings);
            // Map the message type to an alert type
            int what = msg.what;
            int type = 1;
            if (what != 1) {
                type = 2;
                if (what == 2) {
                    type = 3;
                }
            }

            SnackbarHelper.SnackbarDisplay.INSTANCE.showResource(view, type, msg.arg1);

        }

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("SettingsActivity", "GeneralPreferenceFragment onNewIntent : " + intent.getAction());

        // Each new intent is handed to the NFC reader, which is how tag scans reach it while this
        // activity is already running.
        nfcHandler.handleIntent(intent);
    }

    /**
     * Dispatches incoming touch events and resets the touch event handler on each press.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Same pattern as the other screens: dispatch normally, reset the timer on press-down,
        // return false.
        super.dispatchTouchEvent(event);
        Log.d("SettingsActivity", "GeneralPreferenceFragment dispatchTouchEvent");

        if (event.getAction() == MotionEvent.ACTION_DOWN)
            touchEventHandler.resetTimer();

        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("SettingsActivity", "GeneralPreferenceFragment onKeyDown");

        // Every key-down goes to the NFC reader and true is returned without calling super, so
        // default key handling in super.onKeyDown is skipped for all keys.
        nfcHandler.onKeyDown(event);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        logger.d("SettingsActivity", "onOptionsItemSelected");
        // The Up button closes settings rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            logger.d("SettingsActivity", "onOptionsItemSelected item = home");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("SettingsActivity", "GeneralPreferenceFragment onPause");

        // Timer off, preferences saved and NFC reader closed on every pause, undoing what onResume
        // set up.
        touchEventHandler.disableTimer(this);
        displayController.savePreferences();
        nfcHandler.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("SettingsActivity", "GeneralPreferenceFragment onResume");

        touchEventHandler.enableTimer(this);
        // The reader is reinitialised with this activity on each resume, matching close() in
        // onPause.
        nfcHandler.init(this);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // The token is cleared when settings leave view, and MainActivity is told to refresh it,
        // so changed connection settings take effect on the next request.
        tokenManager.clearToken();
        MainActivity.actionBroadcast(-1, this, "com.almevel.meeting4display.MainActivity.ACTION_REFRESH_TOKEN");

        Log.d("SettingsActivity", "GeneralPreferenceFragment onStop");
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #preferenceChangeListener
     */
    public static void bindPreferenceSummaryToValue(Preference preference) {
        // findPreference returns null for keys missing from the XML, so absent preferences are
        // skipped silently.
        if (preference == null)
            return;

        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(preferenceChangeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        String value;

        // Boolean-backed preferences are read with getBoolean (default false) and passed as "1" or
        // "0", e.g. a SwitchPreference stored as true sends "1"; other preferences are read with
        // getString (default ""). The stored type must match, or SharedPreferences throws
        // ClassCastException.
        if ((preference instanceof SwitchPreference) || (preference instanceof ScreenOnPreference) || (preference instanceof ConfirmMeetingPreference) || (preference instanceof IntermediateColorPreference)) {
            Log.d("SettingsActivity", "bindPreferenceSummaryToValue boolean = " + PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(preference.getKey(), false));
            value = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getBoolean(preference.getKey(), false) ? "1" : "0";
        } else {
            Log.d("SettingsActivity", "bindPreferenceSummaryToValue string for " + preference.getKey());
            value = PreferenceManager
                    .getDefaultSharedPreferences(preference.getContext())
                    .getString(preference.getKey(), "");
        }

        // Calling the listener directly fills the summary now, without waiting for a user change.
        preferenceChangeListener.onPreferenceChange(preference, value);
    }

    /**
     * This fragment shows general preferences only.
     */
    public static final class GeneralPreferenceFragment extends PreferenceFragment {

        /**
         * Both repository fields come from the same provider; nfcRepository is the one
         * NfcAccessCallback reads nfcName from.
         */
        public NfcTagReader nfcHandler;
        public Meeting4DisplayRepository nfcRepository;
        public Meeting4DisplayRepository repository;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
            nfcHandler = appComponent.nfcTagReaderProvider.get();
            nfcRepository = appComponent.repositoryProvider.get();
            repository = appComponent.repositoryProvider.get();

            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);

            // Bind the summaries of the preferences to their values. When
            // their values change, their summaries are updated to reflect
            // the new value.
            bindPreferenceSummaryToValue(findPreference("webServicesUrl"));
            bindPreferenceSummaryToValue(findPreference("roomAddress"));
            bindPreferenceSummaryToValue(findPreference("companyIdentifier"));
            bindPreferenceSummaryToValue(findPreference("connectionPassword"));
            bindPreferenceSummaryToValue(findPreference("customRoomName"));
            bindPreferenceSummaryToValue(findPreference("trace"));
            bindPreferenceSummaryToValue(findPreference("daydream"));
            bindPreferenceSummaryToValue(findPreference("displayQrCode"));
            bindPreferenceSummaryToValue(findPreference("subjectHidden"));
            bindPreferenceSummaryToValue(findPreference("organizerHidden"));
            bindPreferenceSummaryToValue(findPreference("versionNumber"));
            bindPreferenceSummaryToValue(findPreference("serialNumber"));
            bindPreferenceSummaryToValue(findPreference("nfcId"));

            try {
                // The NFC id preference is kept only when the device has an NFC adapter that is
                // enabled; otherwise it is removed. Any exception is printed and ignored so
                // fragment creation continues.
                final Preference preferenceNfcId = findPreference("nfcId");
                final PreferenceCategory generalCategory = (PreferenceCategory) findPreference(getString(R.string.pref_general_key));
                final NfcAdapter nfcManager = NfcAdapter.getDefaultAdapter(getActivity());
                final boolean isNfcOk = nfcManager != null && nfcManager.isEnabled();

                if (isNfcOk)
                    nfcHandler.getNfcIdStream().observe((AppCompatActivity) getActivity(), new NfcIdObserver(this, preferenceNfcId));
                else
                    generalCategory.removePreference(preferenceNfcId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d("SettingsActivity", "GeneralPreferenceFragment onCreate release");
                // serialNumber is removed every time, after its summary was bound above; a failure
                // is printed and ignored.
                final Preference serialNumber = findPreference("serialNumber");
                final PreferenceCategory generalCategory = (PreferenceCategory) findPreference(getString(R.string.pref_general_key));
                generalCategory.removePreference(serialNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            Log.d("SettingsActivity", "GeneralPreferenceFragment onOptionsItemSelected");
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Handles Up inside the fragment by starting SettingsActivity again.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

    }

}
