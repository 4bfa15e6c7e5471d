/*
 * Robolectric tests that start the room display through TestBackend and check the kiosk from
 * outside. They look at which activities the app starts, which views it adds to the WindowManager
 * and the enabled state of a component. Each test gets a fresh backend server in start(), which
 * stop() shuts down. startedActivities drains the application's record of started intents, so each
 * call sees only the starts made since the last one, and starts searches such a list by component
 * class name.
 */
package com.almevel.meeting4display.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.FakeLauncherActivity;
import com.almevel.meeting4display.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.KioskUtil;

/** The kiosk: the room display keeps itself in front, covers the status bar and checks the launcher. */
@RunWith(RobolectricTestRunner.class)
public class KioskTest {
    private TestBackend backend;
    private Application app;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // @After runs even when the test fails, so the server's port is released between tests.
        backend.server.stop();
    }

    private List<Intent> startedActivities() {
        List<Intent> started = new java.util.ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so the loop ends on null and
        // leaves the record empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        return started;
    }

    private static boolean starts(List<Intent> started, String className) {
        // Intents built from an action only, such as the home chooser, have no component; the null
        // check skips them instead of throwing.
        return started.stream().anyMatch(i -> i.getComponent() != null && i.getComponent().getClassName().equals(className));
    }

    @Test
    public void theDisplayComesBackWhenAnotherAppIsInFront() {
        ActivityController<MainActivity> display = backend.startRoomDisplay();
        // Discards the starts made during startup, so the check below sees only what the pause
        // triggers.
        startedActivities();
        // The shadow ActivityManager is given a process list in which only a process of another
        // package is in the foreground.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.other", 1234, null);
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));

        display.pause();
        // Runs the work posted to the main looper during the pause before the record is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects the pause, with that foreground process, to lead to a new start of
        // MainActivity.
        assertTrue(starts(startedActivities(), MainActivity.class.getName()));
        display.resume();
    }

    @Test
    public void theStatusBarIsCoveredByAnOverlayThatTakesEveryTouch() {
        // each resume covers the status bar again, with the one overlay
        backend.startRoomDisplay().pause().resume();

        List<View> overlays = windowViews().stream()
                .filter(v -> v instanceof KioskUtil.InterceptingViewGroup).collect(Collectors.toList());

        // setup() resumes once and pause().resume() resumes again, so exactly one overlay means
        // the second resume did not add a duplicate.
        assertEquals(1, overlays.size());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlays.get(0).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // An ACTION_DOWN at (5, 5); a true result from onInterceptTouchEvent means the overlay
        // keeps the touch instead of passing it to its children.
        MotionEvent touch = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        assertTrue(((KioskUtil.InterceptingViewGroup) overlays.get(0)).onInterceptTouchEvent(touch));
    }

    private List<View> windowViews() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow of the window manager lists the views added through addView.
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void anotherDefaultLauncherOpensTheChooserAndTheDeviceAdminActivation() {
        // A home intent resolving to an activity of another package makes the package manager
        // report a launcher other than this app.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);

        backend.startRoomDisplay();

        List<Intent> started = startedActivities();
        // The device admin activation must name this app's Meeting4DisplayAdmin component.
        assertTrue(started.stream().anyMatch(i -> DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN.equals(i.getAction())
                && new ComponentName(app, Meeting4DisplayAdmin.class).equals(i.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN))));
        assertTrue(started.stream().anyMatch(i -> Intent.ACTION_MAIN.equals(i.getAction()) && i.hasCategory(Intent.CATEGORY_HOME)));
        // The fake home entry, enabled for the chooser, is back to its default (disabled) state.
        ComponentName fake = new ComponentName(app, FakeLauncherActivity.class);
        // The fake launcher is enabled only while the chooser is open, so this checks it was reset
        // afterwards.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.getPackageManager().getComponentEnabledSetting(fake));
        // In this case no status bar overlay is added.
        assertFalse(windowViews().stream().anyMatch(v -> v instanceof KioskUtil.InterceptingViewGroup));
    }
}
