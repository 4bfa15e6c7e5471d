/*
 * Robolectric tests of the settings screen behind the admin password. openSettings starts the
 * display and waits until an admin hash is stored. It clears the intents started so far, taps the
 * header and enters the password. It then builds SettingsActivity from the intent that was
 * started, pausing and stopping the display around it as a real switch of activities would. It
 * also sets the settings, display and displayController fields that the row, tap and leave helpers
 * read, so tests that use those helpers call it first. The helpers find a preference's row by its
 * title in the fragment's ListView. clickOk presses the positive button of either dialog class and
 * then idles.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.support.TestBackend;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The settings screen behind the admin password, opened from the room display's header. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stopBackend() {
        backend.server.stop();
    }

    /**
     * Reads the application's default preferences directly, so tests can check what the screens
     * stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A tap on the display's header: the finger lifted. */
    private static void tapHeader(MainActivity display) {
        // A single ACTION_UP at (10, 10) with zero times; no down event comes before it.
        display.findViewById(R.id.constraintLayoutHeader)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static Intent nextStarted(Class<?> type) {
        // Takes started intents off the application's queue until one names the given class, and
        // discards every other intent along the way. With Void.class nothing matches, so the call
        // empties the queue and returns null; this clears intents started during startup before
        // the header is tapped.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no explicit component can never match and are dropped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }


    /** Starts the display and opens settings from its header with the admin password. */
    private SettingsActivity openSettings() {
        displayController = backend.startRoomDisplay();
        MainActivity display = displayController.get();
        // Once the admin hash is stored, the header asks for the password instead of opening
        // settings directly.
        TestBackend.idleUntil(() -> !prefs().getString("admin_hash", "").isEmpty());
        nextStarted(Void.class);
        tapHeader(display);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInputPassword)).setText("admin");
        dialog.findViewById(R.id.btn_save).performClick();
        // Robolectric does not launch started activities itself, so the intent is taken from the
        // queue and built by hand.
        Intent intent = nextStarted(SettingsActivity.class);
        // Pause the display, create the settings screen, then stop the display: the lifecycle
        // order of a real switch to a new activity.
        displayController.pause();
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        displayController.stop();
        // Kept for tests that return to the display after leaving settings.
        this.display = display;
        return settings.get();
    }

    /**
     * These three fields are set only by openSettings and stay null in tests that do not call it.
     */
    private ActivityController<SettingsActivity> settings;
    private MainActivity display;
    private ActivityController<MainActivity> displayController;

    private ListView list() {
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.content_frame_settings);
        // A PreferenceFragment shows its preferences in the list with the platform id
        // android.R.id.list.
        return fragment.getView().findViewById(android.R.id.list);
    }

    /**
     * A linear search over the adapter's items by title. A title that no row has throws an
     * AssertionError naming it. String.valueOf turns a null title into "null" instead of failing
     * on it.
     */
    private int position(String title) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Preference preference = (Preference) list.getAdapter().getItem(i);
            if (title.equals(String.valueOf(preference.getTitle()))) return i;
        }
        throw new AssertionError("no preference " + title);
    }

    /** The row the list shows for the preference with this title. */
    private View row(int titleId) {
        // getView with a null convertView builds a new row view, not one the list is showing;
        // clicks on its children still run that row's listeners.
        return list().getAdapter().getView(position(settings.get().getString(titleId)), null, list());
    }

    /** A tap on the preference's row in the list; returns the dialog it opened. */
    private Dialog tapRow(int titleId) {
        ListView list = list();
        int at = position(settings.get().getString(titleId));
        // An item click with the row's view, position and id takes the same path as a user's tap,
        // which opens the preference's dialog.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        // The idle lets the dialog show before the newest dialog is fetched.
        TestBackend.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Settings dialogs can be either the AppCompat or the platform AlertDialog, and both get their
     * buttons by the DialogInterface constant. Any other dialog class fails the cast.
     */
    private static void clickOk(Dialog dialog) {
        (dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE)).performClick();
        // Lets the click's checks and stores run before the caller asserts on them.
        TestBackend.idle();
    }

    /** Leaves settings as the back key does: the display comes back to the front. */
    private void leaveSettings() {
        // Order of a back press: settings pauses, the display restarts and resumes, then settings
        // stops and is destroyed.
        settings.pause();
        displayController.restart().resume();
        settings.stop().destroy();
        TestBackend.idle();
    }

    /** The text of the snackbar shown over the settings. */
    private String snackbar() {
        // The first snackbar text or null, so waiting for a non-null value waits for any snackbar.
        List<String> texts = TestBackend.snackbarTexts(settings.get());
        return texts.isEmpty() ? null : texts.get(0);
    }

    @Test
    public void theHeaderAsksForTheAdminPasswordAndOnlyTheRightOneOpensSettings() {
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> !prefs().getString("admin_hash", "").isEmpty());
        // Clears startup intents, so the null checks below concern only what the password dialog
        // starts.
        nextStarted(Void.class);

        tapHeader(display);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PasswordDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.textInputPassword)).setText("wrong");
        dialog.findViewById(R.id.btn_save).performClick();
        // A wrong password sets the layout's error, leaves the dialog open and starts nothing.
        assertEquals(display.getString(R.string.dialog_password_error),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.textInputPasswordLayout)).getError()));
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(SettingsActivity.class));

        ((EditText) dialog.findViewById(R.id.textInputPassword)).setText("admin");
        dialog.findViewById(R.id.btn_save).performClick();
        // The right password closes the dialog and starts SettingsActivity.
        assertFalse(dialog.isShowing());
        assertNotNull(nextStarted(SettingsActivity.class));

        // Cancel closes the prompt without opening anything.
        tapHeader(display);
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog object for the second tap, not the first one shown again.
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(nextStarted(SettingsActivity.class));
    }

    @Test
    public void withoutAnAdminPasswordTheHeaderOpensSettingsDirectly() {
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> !prefs().getString("admin_hash", "").isEmpty());
        // The stored hash is emptied after startup wrote it; with no hash, the header tap starts
        // settings with no dialog.
        prefs().edit().putString("admin_hash", "").commit();
        nextStarted(Void.class);

        tapHeader(display);
        assertNotNull(nextStarted(SettingsActivity.class));
    }

    @Test
    public void theServerUrlIsCheckedThenStored() {
        openSettings();
        Dialog dialog = tapRow(R.string.pref_title_url);
        EditText url = dialog.findViewById(R.id.textInputEditTextUrl);
        // The dialog opens showing the stored server URL.
        assertEquals(backend.server.baseUrl(), url.getText().toString());

        // A non-HTTP scheme is rejected with the HTTP error, and the dialog stays open.
        url.setText("ftp://example");
        clickOk(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(settings.get().getString(R.string.pref_general_url_error_http),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.textInputLayoutUrl)).getError()));

        // A token is stored first, so the check below shows that a URL change removes it.
        prefs().edit().putString("token", "t").commit();
        url.setText(backend.server.baseUrl() + "/other");
        clickOk(dialog);
        assertFalse(dialog.isShowing());
        assertEquals(backend.server.baseUrl() + "/other", prefs().getString("webServicesUrl", ""));
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void aNewCompanyIdentifierIsStoredAndDropsTheRoom() {
        openSettings();
        Dialog dialog = tapRow(R.string.pref_title_company_identifier);
        EditText company = dialog.findViewById(R.id.textInputEditTextCompanyIdentifier);
        // The dialog shows the identifier already stored, ACME here.
        assertEquals("ACME", company.getText().toString());
        company.setText("OTHER");
        clickOk(dialog);

        assertFalse(dialog.isShowing());
        assertEquals("OTHER", prefs().getString("companyIdentifier", ""));
        // The default is null, so getting "" proves the address was set to an empty string, not
        // removed.
        assertEquals("", prefs().getString("roomAddress", null));
    }

    @Test
    public void theConnectionPasswordIsShownPlainAndStoredEncrypted() throws Exception {
        openSettings();
        Dialog dialog = tapRow(R.string.pref_title_connection_password);
        EditText password = dialog.findViewById(R.id.textInputEditTextConnectionPassword);
        // The stored password is shown as plain text in the field.
        assertEquals("secret", password.getText().toString());
        password.setText("n3w");
        clickOk(dialog);

        String stored = prefs().getString("connectionPassword", "");
        assertFalse(dialog.isShowing());
        // The stored value differs from the plain text, and decrypting it gives the new password
        // back.
        assertFalse(stored.equals("n3w"));
        assertEquals("n3w", com.almevel.meeting4display.util.EncryptionHelper.DecryptStringFromBase64(stored));
    }

    @Test
    public void theConnectionTestReportsSuccessWithTheStoredPassword() throws Exception {
        openSettings();
        // The test button is looked up inside a new row view, and clicking it runs that row's
        // listener.
        View button = row(R.string.pref_title_connection_test).findViewById(R.id.progressBarButtonTest);
        button.performClick();
        TestBackend.idleUntil(() -> snackbar() != null);
        assertEquals(settings.get().getString(R.string.text_view_stepper_label_success_connection), snackbar());
    }

    @Test
    public void theRoomIsPickedFromTheServersListAndItsAddressChecked() {
        openSettings();
        Dialog dialog = tapRow(R.string.pref_title_room);
        EditText address = dialog.findViewById(R.id.textInputEditText);
        // The field opens on the stored room address.
        assertEquals(TestBackend.ROOM, address.getText().toString());

        address.setText("not an address");
        clickOk(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(settings.get().getString(R.string.pref_error_email),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.textInputLayout)).getError()));

        // A touch on the field's right icon lists the server's rooms.
        address.layout(0, 0, 600, 60);
        address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 599, 30, 0));
        android.app.AlertDialog rooms = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rooms != dialog && rooms.isShowing());
        android.widget.ListAdapter names = rooms.getListView().getAdapter();
        // The server lists three rooms.
        assertEquals(3, names.getCount());
        int montBlanc = -1;
        // The index is found by name instead of assumed; it stays -1 if Mont Blanc is absent.
        for (int i = 0; i < names.getCount(); i++) if ("Mont Blanc".equals(names.getItem(i))) montBlanc = i;
        shadowOf(rooms).clickOnItem(montBlanc);
        // Choosing a name fills the field with that room's address.
        assertEquals("montblanc@example.com", address.getText().toString());

        clickOk(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("montblanc@example.com", prefs().getString("roomAddress", ""));
        // The room's name from the list is stored along with its address.
        assertEquals("Mont Blanc", prefs().getString("roomName", ""));
    }

    @Test
    public void theCustomRoomNameIsStoredAndShownOnTheDisplay() {
        openSettings();
        Dialog dialog = tapRow(R.string.pref_title_custom_room_name);
        ((EditText) dialog.findViewById(R.id.textInputEditTextCustomRoomName)).setText("Board room");
        clickOk(dialog);
        assertEquals("Board room", prefs().getString("customRoomName", ""));

        leaveSettings();
        // Back on the display, the header shows the custom name in place of the room's name.
        TestBackend.idleUntil(() -> text(display, R.id.textViewHeaderRoomName).equals("Board room"));
    }

    private static final class ScreenOnPreferenceTimes {
        /**
         * Reads the stored screen-off time through the preference's static helper; the schedule
         * test uses it as the value to clash with.
         */
        static org.joda.time.LocalTime end() {
            return com.almevel.meeting4display.ui.preference.ScreenOnPreference.getScreenOffTime(prefs());
        }
    }

    /** Picks a number in the picker that the field opens and confirms it. */
    private static void pick(View field, int number) {
        // The field's click opens a NumberPickerDialog. The value is set on its picker and
        // confirmed through clickOk, which expects an AlertDialog.
        field.performClick();
        unnamed.NumberPickerDialog picker = (unnamed.NumberPickerDialog) ShadowDialog.getLatestDialog();
        picker.numberPicker.setValue(number);
        clickOk(picker);
    }

    @Test
    public void theConnectionTestReportsAWrongPasswordThenAnUnreachableServer() throws Exception {
        openSettings();
        View button = row(R.string.pref_title_connection_test).findViewById(R.id.progressBarButtonTest);
        // The encrypted wrong password is written straight into the preferences, without the
        // dialog. The test then reports an authentication failure, so it reads the stored value.
        prefs().edit().putString("connectionPassword", com.almevel.meeting4display.util.EncryptionHelper.EncryptStringToBase64("wrong")).commit();
        button.performClick();
        TestBackend.idleUntil(() -> snackbar() != null);
        assertEquals(settings.get().getString(R.string.text_view_stepper_label_error_authentication_failed), snackbar());

        // Binding port 0 on loopback and closing the socket at once gives a port with nothing
        // listening, so a connection to it is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        prefs().edit().putString("webServicesUrl", "http://127.0.0.1:" + closed.getLocalPort()).commit();
        // Advances the main looper's clock five seconds and runs what falls due within them before
        // the second run of the test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        button.performClick();
        String expected = settings.get().getString(R.string.text_view_stepper_label_error_webservices);
        // The check needs the exact message, not just any snackbar, since the first run's snackbar
        // was shown before this one.
        TestBackend.idleUntil(() -> expected.equals(snackbar()));
    }

    @Test
    public void theScreenScheduleIsSwitchedOnAndRefusesAnEqualBeginAndEnd() {
        openSettings();
        View row = row(R.string.pref_title_power_saving);
        // The current value is read first, since clicking the layout flips it whatever it was.
        boolean before = prefs().getBoolean("powerSaving", false);
        row.findViewById(R.id.powerSavingLayout).performClick();
        assertEquals(!before, prefs().getBoolean("powerSaving", false));

        row.findViewById(R.id.timeBeginScreenOn).performClick();
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // The start time is set equal to the stored end time, which the screen refuses with a
        // toast.
        picker.updateTime(ScreenOnPreferenceTimes.end().getHourOfDay(), ScreenOnPreferenceTimes.end().getMinuteOfHour());
        clickOk(picker);
        assertEquals(settings.get().getString(R.string.pref_error_invalid_time_range), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String begin = prefs().getString("screenOn", "08:00");
        // The refused value is not stored: the start time still differs from the end time in HH:mm
        // form.
        assertFalse(begin.equals(ScreenOnPreferenceTimes.end().toString("HH:mm")));

        row.findViewById(R.id.timeBeginScreenOn).performClick();
        picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        clickOk(picker);
        // 6:45 is accepted and stored zero-padded as "06:45".
        assertEquals("06:45", prefs().getString("screenOn", ""));
    }

    @Test
    public void meetingConfirmationIsSwitchedOnWithItsTwoDelays() {
        openSettings();
        View row = row(R.string.pref_title_confirm_meeting);
        boolean before = prefs().getBoolean("confirmMeeting", false);
        row.findViewById(R.id.confirmMeetingLayout).performClick();
        // Two separate pickers set the two delays: 5 and 3.
        pick(row.findViewById(R.id.text_view_confirm_value), 5);
        pick(row.findViewById(R.id.text_view_confirm_value_before), 3);

        assertEquals(!before, prefs().getBoolean("confirmMeeting", false));
        assertEquals(5, prefs().getInt("confirmMeetingDelay", 0));
        assertEquals(3, prefs().getInt("confirmMeetingDelayBefore", 0));
        // The row's text shows the picked value.
        assertTrue(((TextView) row.findViewById(R.id.text_view_confirm_value)).getText().toString().contains("5"));
    }

    @Test
    public void theIntermediateColourIsSwitchedOnWithItsDelay() {
        openSettings();
        View row = row(R.string.pref_title_intermediate_color);
        boolean before = prefs().getBoolean("displayIntermediateColor", false);
        row.findViewById(R.id.intermediateColorLayout).performClick();
        pick(row.findViewById(R.id.text_view_intermediate_color_value_before), 20);

        assertEquals(!before, prefs().getBoolean("displayIntermediateColor", false));
        // The picked delay is stored as an int under its own key.
        assertEquals(20, prefs().getInt("displayIntermediateColorBeforeMeeting", 0));
    }

    @Test
    public void theCalendarCallFrequencyIsPicked() {
        openSettings();
        View row = row(R.string.pref_calendar_call_frequency_title);
        pick(row.findViewById(R.id.text_view_frequency_value), 120);

        assertEquals(120, prefs().getInt("calendarCallFrequency", 0));
        // The row's text shows the picked frequency.
        assertTrue(((TextView) row.findViewById(R.id.text_view_frequency_value)).getText().toString().contains("120"));
    }

    @Test
    public void leavingSettingsSavesTheConfigurationFileAndDropsTheToken() throws Exception {
        openSettings();
        // A token is stored just before leaving settings.
        prefs().edit().putString("token", "t").commit();
        leaveSettings();

        // Passes if the token is gone or holds any value other than "t".
        assertFalse(prefs().contains("token") && prefs().getString("token", "").equals("t"));
        // The configuration file at PreferencesHelper.configFilePath is read and must hold the
        // server URL and the room address.
        String saved = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(unnamed.PreferencesHelper.configFilePath)));
        assertTrue(saved, saved.contains(backend.server.baseUrl()) && saved.contains(TestBackend.ROOM));
    }
}
