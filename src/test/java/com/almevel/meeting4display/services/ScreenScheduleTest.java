/*
 * Tests of the power-saving screen schedule. Before each test, the display is started and the test
 * waits until the server's configuration is applied. Power saving is then switched on with the on
 * time an hour ago and the off time two minutes ahead, the settings are saved, and the display is
 * paused and resumed so its alarms are armed. The services this starts are run. Screen alarms are
 * recognised by the screenStateRequest extra of their PendingIntent's saved intent, 1 for on and 2
 * for off. fire() sends an alarm's PendingIntent and runs the AlarmService it starts. The tests
 * then read the keyguard state and the records of started and stopped services.
 */
package com.almevel.meeting4display.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.UnlockScreenActivity;

import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;
import java.util.stream.Collectors;

/** The screen on/off schedule (power saving): MainActivity's two alarms start AlarmService. */
@RunWith(RobolectricTestRunner.class)
public class ScreenScheduleTest {
    private TestBackend backend;
    private Application app;
    private ActivityController<MainActivity> display;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        display = backend.startRoomDisplay();
        // The server's configuration comes with the token; then the schedule is set around now and
        // saved to the settings file, as the settings screen does.
        TestBackend.idleUntil(() -> !backend.server.appliedConfigurationIds().isEmpty());
        // The times are written as HH:mm; at 10:30 the on time is "09:30", already past today, and
        // the off time is "10:32".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("powerSaving", true)
                .putString("screenOn", LocalTime.now().minusHours(1).toString("HH:mm"))
                .putString("screenOff", LocalTime.now().plusMinutes(2).toString("HH:mm"))
                .commit();
        Meeting4DisplayApp.getComponentGraph().preferencesHelperProvider.get().savePreferences();
        // Pausing and resuming makes the display arm its alarms again from the saved schedule.
        display.pause().resume();
        // Runs the services started by the resume, which Robolectric only records.
        TestBackend.runStartedServices();
    }

    @After
    public void stop() {
        backend.server.stop();
    }

    private List<ScheduledAlarm> screenAlarms() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Alarms without a PendingIntent, or whose intent lacks the extra, are not screen alarms.
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && shadowOf(a.operation).getSavedIntent().hasExtra("screenStateRequest"))
                .collect(Collectors.toList());
    }

    /**
     * getIntExtra defaults to 0, which matches neither request; a missing alarm throws
     * AssertionError, so the test fails at the lookup.
     */
    private ScheduledAlarm alarm(int request) {
        return screenAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("screenStateRequest", 0) == request)
                .findFirst().orElseThrow(AssertionError::new);
    }

    /** Fires the alarm as AlarmManager would and runs the service it starts. */
    private void fire(int request) throws Exception {
        // Sending the PendingIntent only records the service start; the next lines take that
        // intent and run AlarmService with it.
        alarm(request).operation.send();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        // Start flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
    }

    private void clearStarted() {
        // The loops have empty bodies; each call consumes one record, so later reads see only what
        // the alarm causes.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        while (shadowOf(app).getNextStartedService() != null) { }
        while (shadowOf(app).getNextStoppedService() != null) { }
    }

    private boolean locked() {
        return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    @Test
    public void theOffAlarmLocksTheScreenAndStopsTheRefresh() throws Exception {
        ComponentName admin = new ComponentName(app, Meeting4DisplayAdmin.class);
        // Registering the admin as active is what lets the off alarm lock the screen; the test
        // without this step expects no change.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        ScheduledAlarm off = alarm(2);
        long inTwoMinutes = System.currentTimeMillis() + 2 * 60_000;
        // HH:mm drops the seconds; at 10:30:40 the off time "10:32" triggers at 10:32:00, 80
        // seconds ahead, inside the two-minute bound.
        assertTrue(off.triggerAtTime > System.currentTimeMillis() && off.triggerAtTime <= inTwoMinutes);
        clearStarted();

        fire(2);

        assertTrue(locked());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(UpdateService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void theOnAlarmUnlocksAndBringsTheDisplayAndRefreshBack() throws Exception {
        // The on time has passed today: the alarm is for tomorrow.
        assertTrue(alarm(1).triggerAtTime > System.currentTimeMillis() + 22 * 3600_000L);
        // The on time was an hour ago, so the next trigger is about 23 hours away, above the
        // 22-hour bound. The records are then drained so only fire(1)'s starts remain.
        clearStarted();

        fire(1);

        // Newest first: the unlock screen, then the display.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UnlockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The refresh service is started again after the screen comes back.
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutDeviceAdminTheOffAlarmChangesNothing() throws Exception {
        // No admin is made active here, unlike the off-alarm test above.
        clearStarted();

        fire(2);

        assertFalse(locked());
        // A null here means UpdateService kept running.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void pausedWithTheScreenOffInsideTheOnHoursAsksForTheScreen() {
        clearStarted();
        // Reports the default display as off, so the pause happens with the screen dark between
        // the on and off times.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_OFF);

        display.pause();

        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), request.getComponent().getClassName());
        // Request 1 asks AlarmService to turn the screen on.
        assertEquals(1, request.getIntExtra("screenStateRequest", 0));
    }

    @Test
    public void theWakeUpAlarmRearmsItselfAtTheRefreshInterval() throws Exception {
        ScheduledAlarm wakeUp = wakeUpAlarm();
        // The wake-up alarm is expected about one minute ahead, with 10 seconds of tolerance.
        assertTrue(Math.abs(wakeUp.triggerAtTime - System.currentTimeMillis() - 60_000) < 10_000);
        // Lets the clock move on, so the rearmed trigger, taken from the current time, is strictly
        // later than the old one.
        Thread.sleep(20);

        wakeUp.operation.send();
        // Runs the receiver that the broadcast reaches, which arms the next wake-up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wakeUpAlarm().triggerAtTime > wakeUp.triggerAtTime);
    }

    private ScheduledAlarm wakeUpAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(a -> a.operation != null && "com.almevel.meeting4display.receiver.WAKE_UP".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void powerSavingOffArmsNoScreenAlarm() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("powerSaving", false).commit();
        Meeting4DisplayApp.getComponentGraph().preferencesHelperProvider.get().savePreferences();
        display.pause().resume();

        // An empty list means the screen alarms armed during setup were cancelled as well.
        assertTrue(screenAlarms().isEmpty());
    }
}
