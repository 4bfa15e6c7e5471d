/*
 * Robolectric tests that start the room display against a fresh TestBackend for each test. Each
 * test seeds the backend's meetings and launches MainActivity. Most tests then poll the main
 * looper with idleUntil until the expected texts appear, because the display's data comes through
 * loads that finish later. The scenarios are a busy room, a free room, a refresh from the
 * scheduled wake-up alarm, a meeting of tomorrow that the server drops, a held token answer,
 * binding a vendor add-on, a room call refused after a bad password, and an unreachable server.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;

import com.almevel.addon.IRemoteServiceSamsung;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.support.TestBackend;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AddonManager;

/** The app's start: the launcher opens the room display, which shows the room's meetings from the backend. */
@RunWith(RobolectricTestRunner.class)
public class RoomDisplayTest {
    /**
     * Created new before every test; its server is stopped after every test.
     */
    private TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void stopBackend() {
        // Runs after every test, including the unreachable-server test, which has already stopped
        // this server itself.
        backend.server.stop();
    }

    @Test
    public void showsTheRoomItsCurrentAndNextMeeting() {
        // The tests read each array as a title, then start and end in minutes from now. So -10 to
        // 50 is a meeting already under way, and 120 to 180 is the next one.
        backend.meetingsFromNow(new Object[]{"Quarterly review", -10, 50}, new Object[]{"Design sync", 120, 180});
        // startRoomDisplay returns the activity's controller, which other tests keep; get() hands
        // over the MainActivity it set up.
        MainActivity display = backend.startRoomDisplay().get();
        // The current and the next meeting come through two loads: wait for both.
        TestBackend.idleUntil(() -> text(display, R.id.textViewStatusName).equals("Quarterly review")
                && text(display, R.id.textViewHeaderRoomName).equals("Everest")
                && text(display, R.id.textViewNextLineFirst).contains("Design sync"));

        // The first argument is the field's actual text, so a failing check prints what the line
        // held.
        assertTrue(text(display, R.id.textViewNextLineFirst), text(display, R.id.textViewNextLineFirst).contains("Design sync"));
        // The extend button shows while a meeting is under way; the free-room test below expects
        // GONE for the same view.
        assertEquals(View.VISIBLE, display.findViewById(R.id.floatingActionButtonExtend).getVisibility());
    }

    @Test
    public void aFreeRoomSaysWhenItsNextMeetingStarts() {
        // Only a future meeting, so nothing is current and the status line should read as free.
        backend.meetingsFromNow(new Object[]{"Design sync", 120, 180});
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> text(display, R.id.textViewNextLineFirst).contains("Design sync"));

        // Only the "Free" prefix is checked; the rest of the status text is left open.
        assertTrue(text(display, R.id.textViewStatusName), text(display, R.id.textViewStatusName).startsWith("Free"));
        assertEquals(View.GONE, display.findViewById(R.id.floatingActionButtonExtend).getVisibility());
    }

    @Test
    public void followsTheServerWhenTheRefreshAlarmFires() throws Exception {
        backend.meetingsFromNow(new Object[]{"Design sync", 120, 180});
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> text(display, R.id.textViewNextLineFirst).contains("Design sync"));

        // The server's list now holds only a walk-in meeting under way; the display sees it only
        // after it fetches again.
        backend.meetingsFromNow(new Object[]{"Walk-in", -5, 40});
        // Rather than advance the clock, the test fires the display's alarms by hand. Only alarms
        // whose PendingIntent carries the WAKE_UP action are sent, and any other scheduled alarm
        // is left alone.
        ShadowAlarmManager alarms = shadowOf(display.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.almevel.meeting4display.receiver.WAKE_UP".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        // The walk-in showing as the current meeting proves that firing the alarm led to a new
        // fetch.
        TestBackend.idleUntil(() -> text(display, R.id.textViewStatusName).equals("Walk-in"));
    }

    @Test
    public void dropsANextMeetingOfTomorrowThatTheServerNoLongerHolds() {
        // Tomorrow at 10:00 in the device's zone, so the meeting lies past today whatever the time
        // of the run.
        Instant tomorrow = LocalDate.now().plusDays(1).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant();
        // The offset in whole minutes, truncated by toMinutes. For example, at 15:00 today the
        // offset is 19 hours, which is 1140 minutes, and the meeting then runs from 1140 to 1170.
        int minutes = (int) Duration.between(Instant.now(), tomorrow).toMinutes();
        backend.meetingsFromNow(new Object[]{"Late review", minutes, minutes + 30});
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> text(display, R.id.textViewNextLineFirst).contains("Late review"));

        // With no arguments the server's list becomes empty.
        backend.meetingsFromNow();
        // Here an update is requested directly instead of through the alarm.
        UpdateService.Companion.sendAnUpdate(display);
        // Both the null-booking label and its visibility are required, since the text alone could
        // be set on a hidden view.
        TestBackend.idleUntil(() -> text(display, R.id.textViewNoPlanning).equals(display.getString(R.string.text_view_next_booked_by_label_null))
                && display.findViewById(R.id.textViewNoPlanning).getVisibility() == View.VISIBLE);
        // The next-meeting line is cleared to an empty string, not left showing the dropped
        // meeting.
        assertEquals("", text(display, R.id.textViewNextLineFirst));
    }

    @Test
    public void signsInWhenItsFirstCallsWaitForASlowTokenAnswer() {
        backend.meetingsFromNow(new Object[]{"Design sync", 30, 60});
        // The returned latch holds back the server's token answers until it is counted down.
        CountDownLatch tokenAnswer = backend.server.holdTokenAnswers();
        MainActivity display = backend.startRoomDisplay().get();
        // The latch is released only after the display has started, so its first calls are already
        // waiting on the token.
        tokenAnswer.countDown();
        TestBackend.idleUntil(() -> text(display, R.id.textViewNextLineFirst).contains("Design sync"));
        // One more idle after the condition lets the work still queued run, so the assertions
        // below see the settled state.
        TestBackend.idle();

        assertTrue(text(display, R.id.textViewNextLineFirst), text(display, R.id.textViewNextLineFirst).contains("Design sync"));
        // The next meeting's cancel icon is shown once the meeting has loaded after the late
        // sign-in.
        assertEquals(View.VISIBLE, display.findViewById(R.id.image_view_next_cancel).getVisibility());
    }

    @Test
    public void bindsTheInstalledVendorAddOnAndSendsItsEnabledState() throws Exception {
        // The add-on manager is one per process; an earlier test's holds that test's application.
        Field instance = AddonManager.class.getDeclaredField("instance");
        // The private static field is cleared by reflection before the display starts, so the
        // display builds a new manager for this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Registering the service with an intent filter for ADDON_ACTION lets a package query for
        // that action find it, as an installed add-on app would be found.
        ComponentName addOn = new ComponentName("com.almevel.addon.samsung", "com.almevel.addon.samsung.RemoteServiceSamsung");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(addOn);
        shadowOf(app.getPackageManager()).addIntentFilterForService(addOn, new IntentFilter(AddonManager.ADDON_ACTION));
        RecordingAddOn recording = new RecordingAddOn();
        // Any bind to this component gets the recording stub as its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(addOn, recording);

        // No idle call follows; the assertion is made right after the start.
        backend.startRoomDisplay();

        // Exactly one call with true is expected: no call and no extra call would both fail.
        assertEquals(Collections.singletonList(true), recording.enabledStates);
    }

    /** The vendor add-on's service as the device's add-on app would answer, recording what it receives. */
    private static final class RecordingAddOn extends IRemoteServiceSamsung.Stub {
        /**
         * Each value passed to setEnabled, in the order the calls came.
         */
        final List<Boolean> enabledStates = new ArrayList<>();

        @Override
        public String getName() {
            return "Recording add-on";
        }

        @Override
        public void setEnabled(boolean enabled) {
            enabledStates.add(enabled);
        }

        @Override
        public boolean installApplication(String apkUri) {
            // Only setEnabled is recorded; the other calls return fixed answers or do nothing.
            return false;
        }

        @Override
        public void launchCommand(String command) {
        }
    }

    @Test
    public void keepsTheStoredRoomNameWhileTheRoomCallIsRefused() {
        MainActivity display = backend.startRoomDisplay().get();
        TestBackend.idleUntil(() -> text(display, R.id.textViewHeaderRoomName).equals("Everest"));

        // A wrong connection password saved in the settings: no token, every call refused.
        PreferenceManager.getDefaultSharedPreferences(display).edit().putString("connectionPassword", "wrong")
                .remove("token").remove("lastTokenRenewTime").commit();
        UpdateService.Companion.sendAnUpdate(display);
        // A single idle without a condition, since the expected result is that the header does not
        // change.
        TestBackend.idle();

        // The room name loaded before the refusal stays in the header.
        assertEquals("Everest", text(display, R.id.textViewHeaderRoomName));
    }

    @Test
    public void anUnreachableServerShowsItsSnackbar() throws Exception {
        // The server is stopped before the display starts, so its first calls cannot connect.
        backend.server.stop();
        MainActivity display = backend.startRoomDisplay().get();
        CharSequence error = display.getText(R.string.snack_bar_error_url);
        // The check uses the resource's text, so it holds in any language the test runs in.
        TestBackend.idleUntil(() -> TestBackend.snackbarTexts(display).contains(error.toString()));
    }
}
