/*
 * Tests that a badge signs in through the server from each input the display accepts: an NFC
 * intent, key events from a keyboard-style reader, the ProDVX module's broadcast and the GloryStar
 * USB reader. The settings screen's summary of the last badge is checked too. The server has
 * sign-in activated before each test, and the Reader's card is removed before and after each one
 * so it does not carry over. assertSignedIn waits for the "Badge accepted" snackbar and then
 * checks the session and the logged-in view. tagIntent builds the intent for a tag, using bytes to
 * turn a hex id into the tag's id bytes.
 */
package com.almevel.meeting4display.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.View;

import com.acs.smartcard.Reader;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.nfc.glorystar.NfcGloryStar;
import com.almevel.meeting4display.support.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * J21: a badge read by NFC, by a keyboard-style reader, by the ProDVX module's broadcast or by
 * the GloryStar USB reader signs in through the server; the settings screen shows the last badge.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeSignInTest {
    /**
     * The tests expect the server to accept this id and to refuse the one below.
     */
    private static final String GRANTED = "04A1B2C3D4E5F6";
    private static final String REFUSED = "04112233445566";

    private TestBackend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        // Sign-in is on by default here; one test turns it off before starting the display.
        backend.server.setSignInActivated(true);
        Reader.removeCard();
    }

    @After
    public void tearDown() {
        backend.server.stop();
        Reader.removeCard();
    }

    @Test
    public void anNfcTagOnTheDisplayOpensTheSession() {
        ActivityController<MainActivity> display = backend.startRoomDisplay();
        // newIntent delivers the tag intent to the running display, as NFC foreground dispatch
        // does.
        display.newIntent(tagIntent(GRANTED));

        assertSignedIn(display.get());
    }

    @Test
    public void aRefusedBadgeFromAKeyboardReaderShowsItsSnackbar() {
        MainActivity display = backend.startRoomDisplay().get();
        for (char c : REFUSED.toCharArray()) {
            // KEYCODE_0 + (c - '0') maps only digits, for example '4' to KEYCODE_4; REFUSED has
            // only digits, while GRANTED's letters would not map to their keys this way.
            display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (c - '0')));
        }
        // Enter ends the typed badge id.
        display.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        TestBackend.idleUntil(() -> TestBackend.snackbarTexts(display).contains("Badge refused"));
        // isLogin returns a Boolean; Boolean.TRUE.equals counts null as not signed in.
        assertFalse(Boolean.TRUE.equals(Meeting4DisplayApp.getComponentGraph().sessionProvider.get().isLogin()));
        assertNotEquals(View.VISIBLE, display.findViewById(R.id.viewStatusLogged).getVisibility());
    }

    @Test
    public void theProdvxModuleBroadcastOpensTheSession() {
        MainActivity display = backend.startRoomDisplay().get();
        // The module's broadcast carries the badge id in the UID extra.
        app.sendBroadcast(new Intent("action.TAG_DISCOVERED").putExtra("UID", GRANTED));

        assertSignedIn(display);
    }

    @Test
    public void theGloryStarUsbReaderOpensTheSession() {
        MainActivity display = backend.startRoomDisplay().get();
        Reader.presentCard(bytes(GRANTED));
        // The card is presented first, so the read finds the GRANTED bytes on the reader.
        new NfcGloryStar(new Reader(app.getSystemService(UsbManager.class)), app).ReadMCard();

        assertSignedIn(display);
        // The failure message shows every command recorded in Reader.SENT.
        assertTrue(Reader.SENT.toString(), Reader.SENT.contains("0 FFCA000000"));
    }

    @Test
    public void withSignInDeactivatedABadgeDoesNotSignIn() {
        // Turned off before the display starts, so the configuration the display receives already
        // has it off.
        backend.server.setSignInActivated(false);
        MainActivity display = backend.startRoomDisplay().get();
        app.sendBroadcast(new Intent("action.TAG_DISCOVERED").putExtra("UID", GRANTED));
        // Nothing is expected to happen, so the test waits the fixed 1.5 seconds instead of
        // waiting for a condition.
        TestBackend.idle();

        // No snackbar at all, neither accepted nor refused.
        assertEquals(List.of(), TestBackend.snackbarTexts(display));
        assertFalse(Boolean.TRUE.equals(Meeting4DisplayApp.getComponentGraph().sessionProvider.get().isLogin()));
    }

    @Test
    public void theSettingsScreenShowsTheLastBadge() {
        // The device must report NFC and an enabled adapter for the settings screen to take tag
        // intents.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Only the settings are written; the room display is not started in this test.
        backend.configure(app);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Preference badge = ((PreferenceFragment) settings.get().getFragmentManager()
                .findFragmentById(R.id.content_frame_settings)).findPreference("nfcId");

        settings.newIntent(tagIntent(REFUSED));
        // String.valueOf turns a null summary into "null", so the wait cannot throw before the
        // first badge arrives.
        TestBackend.idleUntil(() -> String.valueOf(badge.getSummary()).contains(REFUSED));
        assertEquals("Badge ID : [ " + REFUSED + " ], Access denied", badge.getSummary().toString());

        settings.newIntent(tagIntent(GRANTED));
        TestBackend.idleUntil(() -> String.valueOf(badge.getSummary()).contains(GRANTED));
        // The granted summary adds the holder's name from the server's reply.
        assertEquals("Badge ID : [ " + GRANTED + " ], Name : [ Jane Doe ], Access granted", badge.getSummary().toString());
    }

    // ---------------------------------------------------------------------------------------- //

    private static void assertSignedIn(MainActivity display) {
        TestBackend.idleUntil(() -> TestBackend.snackbarTexts(display).contains("Badge accepted"));
        assertTrue(Meeting4DisplayApp.getComponentGraph().sessionProvider.get().isLogin());
        assertEquals(View.VISIBLE, display.findViewById(R.id.viewStatusLogged).getVisibility());
    }

    /** What Android's NFC foreground dispatch delivers for a tag with this id. */
    private static Intent tagIntent(String id) {
        // createMockTag is a hidden static method, reached by reflection with the id bytes, one
        // technology, one empty extras bundle and a service handle of 0.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, bytes(id)),
                ClassParameter.from(int[].class, new int[]{1 /* NfcA */}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        // The tag travels in EXTRA_TAG of a tech-discovered intent.
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    private static byte[] bytes(String hex) {
        // Two hex characters make one byte; with an odd length the last character is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // For example "A1" parses to 161, and the cast keeps the low 8 bits, giving the byte
            // -95.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
