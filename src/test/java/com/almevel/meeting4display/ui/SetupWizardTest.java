/*
 * Robolectric tests of the setup wizard, StepperActivity, started through its launcher entry on a
 * device with no settings, no configuration file and no granted rights. Steps 0 to 3 each open a
 * system screen that grants one right. The test grants it through Robolectric's shadows, then
 * simulates coming back with a pause and resume before pressing Next. Step 4 checks the connection
 * and shows the result in a text view, step 5 picks the room, and step 6 sets kiosk mode. Complete
 * then starts MainActivity and finishes the wizard. The second test grants every right before
 * starting the wizard and checks that bad input is refused.
 */
package com.almevel.meeting4display.ui;

import static com.almevel.meeting4display.support.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;
import com.almevel.meeting4display.support.TestBackend;
import com.google.android.material.textfield.TextInputLayout;
import com.stepstone.stepper.StepperLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import unnamed.PreferencesHelper;

/** The setup wizard, opened from its launcher entry, configures a new device against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    private TestBackend backend;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        // Sets the device clock to the real time, so code reading the current time does not get
        // Robolectric's fixed starting time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // A new device: no settings and no configuration file.
        new File(PreferencesHelper.configFilePath).delete();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Robolectric's device has no shared storage unless given one.
        ShadowEnvironment.addExternalDir("sdcard");
        // Robolectric allows every app operation unless told otherwise; a new device grants none.
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // MODE_DEFAULT here, not MODE_ALLOWED, so both operations start ungranted until a step
        // grants them.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    @After
    public void stopBackend() {
        backend.server.stop();
    }

    /** Starts the activity of the launcher entry that is not the room display. */
    private ActivityController<StepperActivity> startFromLauncher() {
        // A launcher query limited to this package; the entry for StepperActivity gets an intent
        // with the launcher's action and category, as the launcher would send it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        Intent intent = null;
        for (ResolveInfo entry : entries) {
            if (entry.activityInfo.name.equals(StepperActivity.class.getName())) {
                intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            }
        }
        // Fails if the manifest gives the wizard no launcher entry.
        assertNotNull("no launcher entry for the wizard", intent);
        ActivityController<StepperActivity> controller = Robolectric.buildActivity(StepperActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Button navigationButton(StepperActivity wizard, String text) {
        StepperLayout stepper = wizard.findViewById(R.id.stepperLayout);
        // The last child of the StepperLayout is taken as the navigation bar, and the button is
        // found by its shown text.
        ViewGroup navigation = (ViewGroup) stepper.getChildAt(stepper.getChildCount() - 1);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            View child = navigation.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) {
                return (Button) child;
            }
        }
        throw new AssertionError("no " + text + " button");
    }

    private static int step(StepperActivity wizard) {
        // The step position is 0-based: 4 is the connection step, 5 the room step and 6 the kiosk
        // step.
        return ((StepperLayout) wizard.findViewById(R.id.stepperLayout)).getCurrentStepPosition();
    }

    /** Back from the system screen: the wizard resumes, and Next is pressed. */
    private static void comeBackAndGoOn(ActivityController<StepperActivity> controller, int expectedStep) {
        // A pause and resume stand for the return from the system screen, after which Next must be
        // enabled.
        controller.pause().resume();
        Button next = navigationButton(controller.get(), "Next");
        assertTrue("Next disabled on step " + step(controller.get()), next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedStep, step(controller.get()));
    }

    /** Presses the step's button, which opens the system screen that grants what the step needs. */
    private static Intent ask(StepperActivity wizard, int id) {
        click(wizard, id);
        // Next must be disabled until the right is granted; the started intent is returned so the
        // caller can check which system screen was asked for.
        assertFalse("Next enabled before the grant on step " + step(wizard), navigationButton(wizard, "Next").isEnabled());
        return shadowOf(wizard).getNextStartedActivity();
    }

    private static void click(StepperActivity wizard, int id) {
        wizard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(StepperActivity wizard, int id, String text) {
        ((EditText) wizard.findViewById(id)).setText(text);
    }

    private void fillConnection(StepperActivity wizard, String url, String password) {
        type(wizard, R.id.textInputStepperAddress, url);
        type(wizard, R.id.textInputStepperCompanyIdentifier, "ACME");
        // The company identifier is always ACME; only the URL and the password vary.
        type(wizard, R.id.textInputStepperConnectionPassword, password);
    }

    /** Takes a new wizard through the four permission steps to the connection step. */
    private ActivityController<StepperActivity> wizardAtConnectionStep() {
        ActivityController<StepperActivity> controller = startFromLauncher();
        StepperActivity wizard = controller.get();
        assertEquals(0, step(wizard));

        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask(wizard, R.id.button_admin).getAction());
        ShadowDevicePolicyManager policy = shadowOf(app.getSystemService(DevicePolicyManager.class));
        // Making the app's admin receiver the active admin grants what the first step asked for.
        policy.setActiveAdmin(new ComponentName(app, Meeting4DisplayAdmin.class));
        comeBackAndGoOn(controller, 1);

        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask(wizard, R.id.button_runtime_permission).getAction());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        comeBackAndGoOn(controller, 2);

        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, ask(wizard, R.id.button_stats).getAction());
        ShadowAppOpsManager appOps = shadowOf(app.getSystemService(AppOpsManager.class));
        // Usage access is granted by switching the operation to MODE_ALLOWED.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        comeBackAndGoOn(controller, 3);

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask(wizard, R.id.button_manage_overlay).getAction());
        ShadowSettings.setCanDrawOverlays(true);
        comeBackAndGoOn(controller, 4);
        return controller;
    }

    @Test
    public void setsUpANewDeviceFromTheLauncherToTheRoomDisplay() throws Exception {
        ActivityController<StepperActivity> controller = wizardAtConnectionStep();
        StepperActivity wizard = controller.get();

        fillConnection(wizard, backend.server.baseUrl(), "secret");
        // Clicks the test button and waits until the result text shows the success message.
        expectTestResult(wizard, R.string.text_view_stepper_label_success_connection);
        click(wizard, R.id.button_connection_next);
        assertEquals(5, step(wizard));
        // The URL is stored when the connection step is left.
        assertEquals(backend.server.baseUrl(), PreferenceManager.getDefaultSharedPreferences(app).getString("webServicesUrl", ""));

        // The search icon of the room field lists the rooms of the server.
        EditText room = wizard.findViewById(R.id.textInputStepperRoomAddress);
        // The field is laid out 400 wide, so an up event at x 390 lands near its right edge, on
        // the search icon.
        room.layout(0, 0, 400, 60);
        // The touch is inside the condition, so a new up event with the current uptime is sent on
        // each check until a dialog exists.
        TestBackend.idleUntil(() -> {
            long now = SystemClock.uptimeMillis();
            room.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 390, 30, 0));
            return ShadowAlertDialog.getLatestDialog() != null;
        });
        AlertDialog rooms = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int everest = -1;
        // Everest's index is found by name; it stays -1 if the server does not list it.
        for (int i = 0; i < rooms.getListView().getCount(); i++) {
            if (rooms.getListView().getItemAtPosition(i).equals("Everest")) everest = i;
        }
        assertTrue("the server's rooms are listed", everest >= 0);
        shadowOf(rooms).clickOnItem(everest);
        // Choosing Everest fills the field with TestBackend.ROOM, its address.
        assertEquals(TestBackend.ROOM, room.getText().toString());
        click(wizard, R.id.button_room_next);
        assertEquals(6, step(wizard));
        // The configuration file holds the room once the room step is left.
        assertTrue(new String(Files.readAllBytes(Paths.get(PreferencesHelper.configFilePath))).contains(TestBackend.ROOM));

        // The kiosk button starts an intent with the home category.
        click(wizard, R.id.button_kiosk);
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        controller.pause().resume();
        Button complete = navigationButton(wizard, "Complete");
        assertTrue(complete.isEnabled());
        complete.performClick();

        // Complete starts the room display and finishes the wizard.
        Intent display = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), display.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        // The display is built from the wizard's own intent and must show the configured room once
        // it has loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, display).setup().get();
        TestBackend.runStartedServices();
        TestBackend.idleUntil(() -> text(main, R.id.textViewHeaderRoomName).equals("Everest"));
    }

    @Test
    public void refusesABadUrlAnUnansweringServerAWrongPasswordAndARoomThatIsNoAddress() throws Exception {
        // Rights granted before the wizard starts count at once.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, Meeting4DisplayAdmin.class));
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<StepperActivity> controller = startFromLauncher();
        StepperActivity wizard = controller.get();
        // With every right already granted, each of steps 0 to 3 lets Next go on without its
        // button being pressed.
        for (int i = 1; i <= 4; i++) {
            comeBackAndGoOn(controller, i);
        }

        fillConnection(wizard, "not a url", "secret");
        click(wizard, R.id.button_test);
        TextInputLayout address = wizard.findViewById(R.id.textInputStepperAddressLayout);
        // A URL that cannot be parsed is refused with the format error on the address field.
        assertEquals(wizard.getString(R.string.text_view_stepper_label_error_address_format), String.valueOf(address.getError()));

        int closedPort;
        // try-with-resources closes the socket, so nothing listens on the port when the test
        // connects to it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        fillConnection(wizard, "http://127.0.0.1:" + closedPort, "secret");
        expectTestResult(wizard, R.string.text_view_stepper_label_error_webservices);

        fillConnection(wizard, backend.server.baseUrl(), "wrong");
        expectTestResult(wizard, R.string.text_view_stepper_label_error_authentication_failed);
        // The failure message is drawn in red.
        assertEquals(Color.RED, ((TextView) wizard.findViewById(R.id.textViewStepperTestResult)).getCurrentTextColor());

        // The room step refuses an address that is no e-mail and stays.
        fillConnection(wizard, backend.server.baseUrl(), "secret");
        expectTestResult(wizard, R.string.text_view_stepper_label_success_connection);
        click(wizard, R.id.button_connection_next);
        type(wizard, R.id.textInputStepperRoomAddress, "everest");
        // An address that is not an e-mail sets the error, and the wizard stays on step 5.
        click(wizard, R.id.button_room_next);
        TextInputLayout room = wizard.findViewById(R.id.textInputStepperRoomAddressLayout);
        assertEquals(wizard.getString(R.string.pref_error_email), String.valueOf(room.getError()));
        assertEquals(5, step(wizard));
    }

    private static void expectTestResult(StepperActivity wizard, int messageId) {
        click(wizard, R.id.button_test);
        String expected = wizard.getString(messageId);
        TestBackend.idleUntil(() -> text(wizard, R.id.textViewStepperTestResult).equals(expected));
    }
}
