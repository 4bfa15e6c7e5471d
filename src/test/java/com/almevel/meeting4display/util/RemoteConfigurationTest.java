/*
 * Drives a room display against TestBackend's local server and checks what happens to a
 * configuration linked from the token answer. The configuration must be applied once, written to
 * the shared preferences and to the file at PreferencesHelper.configFilePath, and reflected in the
 * armed screen alarms. Each test gets a fresh backend in start, and stop stops its server. The
 * second test changes a setting on the device and renews the token twice through the
 * ACTION_REFRESH_TOKEN broadcast. It checks that only a new configuration id on the server
 * overwrites the local value, and that the earlier settings file is kept as configuration_old.xml.
 */
package com.almevel.meeting4display.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.PreferencesHelper;

/**
 * The token answer's applyConfiguration link, sent while the server's configuration is not yet
 * applied: it reaches the settings and the display once.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigurationTest {
    /**
     * Built fresh for each test; its server's appliedConfigurationIds is the list of configuration
     * ids the display has reported.
     */
    private TestBackend backend;
    private Application app;
    /**
     * Default shared preferences, where the applied options land and where renewToken removes the
     * token.
     */
    private SharedPreferences preferences;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void stop() {
        // Each test starts its own backend in start, so this one's server is stopped here.
        backend.server.stop();
    }

    /** Hours of the armed screen alarms, by screenStateRequest (1 on, 2 off). */
    private List<String> screenAlarmTimes() {
        // Only alarms whose PendingIntent holds a saved intent with the screenStateRequest extra
        // are kept.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sorting by the extra (a missing one counts as 0) puts the on alarm (1) before the off
        // alarm (2), so the result reads on time, then off time.
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && shadowOf(a.operation).getSavedIntent().hasExtra("screenStateRequest"))
                .sorted((a, b) -> shadowOf(a.operation).getSavedIntent().getIntExtra("screenStateRequest", 0)
                        - shadowOf(b.operation).getSavedIntent().getIntExtra("screenStateRequest", 0))
                .map(a -> {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(a.triggerAtTime);
                    // Trigger time in the default time zone as zero-padded hours and minutes, e.g.
                    // 7 h 30 min gives 07:30, the same form as screenOn and screenOff.
                    return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                })
                .collect(Collectors.toList());
    }

    @Test
    public void theConfigurationLinkedFromTheTokenIsAppliedSavedAndReported() throws Exception {
        // idleUntil waits for the first applied id, then idle lets the work that follows it settle
        // before anything is checked.
        backend.startRoomDisplay();
        TestBackend.idleUntil(() -> !backend.server.appliedConfigurationIds().isEmpty());
        TestBackend.idle();

        // Exactly one id, so the link was followed once and not again by later calls of the same
        // start.
        assertEquals(List.of("3"), backend.server.appliedConfigurationIds());
        assertTrue(preferences.getBoolean("powerSaving", false));
        assertEquals("07:30", preferences.getString("screenOn", ""));
        assertEquals("19:00", preferences.getString("screenOff", ""));
        assertTrue(preferences.getBoolean("displayQrCode", false));
        assertEquals(15, preferences.getInt("displayIntermediateColorBeforeMeeting", 0));
        // The settings file has to hold the new times too, not only the in-memory preferences; the
        // assertion message prints the file on failure.
        String saved = new String(Files.readAllBytes(new File(PreferencesHelper.configFilePath).toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("07:30") && saved.contains("19:00"));
        // The display follows (ACTION_REFRESH_CONFIG): the screen schedule is armed at the new times.
        assertEquals(List.of("07:30", "19:00"), screenAlarmTimes());
    }

    /** Asks for a new token as the display does when the settings close, and lets its answer apply. */
    private void renewToken(MainActivity display) {
        // With no token and a last renewal time of 0, the broadcast has to fetch a new token;
        // commit writes synchronously, so the receiver sees both changes.
        preferences.edit().remove("token").putLong("lastTokenRenewTime", 0).commit();
        display.sendBroadcast(new Intent("com.almevel.meeting4display.MainActivity.ACTION_REFRESH_TOKEN"));
        // Waits until the new token is stored, then lets the work started by its answer finish.
        TestBackend.idleUntil(() -> preferences.contains("token"));
        TestBackend.idle();
    }

    @Test
    public void settingsMadeOnTheDeviceStayUntilTheServerHasANewConfiguration() throws Exception {
        // get() returns the created MainActivity, which renewToken uses to send the broadcast.
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> backend.server.appliedConfigurationIds().size() == 1);
        // The calls that the first configuration starts end first, or their 401s renew the token too.
        TestBackend.idle();
        // A change made on the device, saved to the settings file the way the settings screen
        // saves it.
        preferences.edit().putString("screenOff", "18:00").commit();
        Meeting4DisplayApp.getComponentGraph().preferencesHelperProvider.get().savePreferences();

        // The server still offers configuration 3, so this renewal must keep 18:00 and report
        // nothing new.
        renewToken(display);
        assertEquals("18:00", preferences.getString("screenOff", ""));
        assertEquals(List.of("3"), backend.server.appliedConfigurationIds());

        // Copies the configuration from sample-data.json, raises its id to 4 and sets screenOnEnd
        // to 20:00, which the display is expected to store as screenOff.
        JsonObject changed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/sample-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("configuration");
        changed.addProperty("id", 4);
        changed.getAsJsonObject("options").addProperty("screenOnEnd", "20:00");
        backend.server.setConfiguration(changed);
        renewToken(display);
        // Waits for the second report, which can come after renewToken's own idle has returned.
        TestBackend.idleUntil(() -> backend.server.appliedConfigurationIds().size() == 2);
        TestBackend.idle();

        assertEquals(List.of("3", "4"), backend.server.appliedConfigurationIds());
        assertEquals("20:00", preferences.getString("screenOff", ""));
        // configuration_old.xml sits in the same folder as the settings file and still holds the
        // device's 18:00.
        File old = new File(new File(PreferencesHelper.configFilePath).getParent(), "configuration_old.xml");
        String previous = new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8);
        assertTrue(previous, previous.contains("18:00"));
    }
}
