package com.almevel.meeting4display.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import backend.Store;

import com.almevel.meeting4display.ui.MainActivity;
import com.google.android.material.snackbar.Snackbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.PreferencesHelper;

/** The replacement backend on a free port of this machine, and the settings that point the app at it. */
public final class TestBackend {
    public static final String ROOM = "everest@example.com";
    public final BackendServer server;

    static {
        // Retrofit delivers its callbacks on the main thread only on an Android VM, which it
        // recognises by this name; Robolectric runs on a plain JVM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public TestBackend() throws IOException {
        Path data = Files.createTempFile("backend", ".json");
        Files.copy(Paths.get("stubs/backend/sample-data.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = new BackendServer(data);
        server.start(0);
    }

    /** Leaves the room with just these meetings: {subject, minutes from now to start, to end}. */
    public void meetingsFromNow(Object[]... meetings) {
        for (Store.Meeting meeting : server.meetings(ROOM)) {
            server.removeMeeting(meeting.id);
        }
        Instant now = Instant.now();
        for (Object[] m : meetings) {
            server.addMeeting(ROOM, (String) m[0], now.plusSeconds(60L * (Integer) m[1]), now.plusSeconds(60L * (Integer) m[2]));
        }
    }

    /** The settings a finished setup leaves: server, company, connection password ("secret") and room. */
    public void configure(Context context) {
        // The framework reads Robolectric's clock, which starts in 1970; the app reads the real
        // one, and the backend's meetings are set from it.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // The settings file's path is fixed for the process at the first test's storage folder:
        // an earlier test's settings must not come back from it.
        new File(PreferencesHelper.configFilePath).delete();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("webServicesUrl", server.baseUrl())
                .putString("companyIdentifier", "ACME")
                .putString("connectionPassword", "ErIhdUzu4R1XNvZva73jGQ==")
                .putString("roomAddress", ROOM)
                .commit();
    }

    /** Starts the room display as the launcher does, then the services that it starts. */
    public ActivityController<MainActivity> startRoomDisplay() {
        Application app = RuntimeEnvironment.getApplication();
        configure(app);
        ActivityController<MainActivity> display = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        runStartedServices();
        return display;
    }

    /** Robolectric records started (and bound) services without running them: this runs each of the app's own. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) continue;
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of one of the activity's text views. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The messages of the snackbars shown over the activity, outermost first. */
    public static List<String> snackbarTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectSnackbarTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectSnackbarTexts(View view, List<String> texts) {
        if (view instanceof Snackbar.SnackbarLayout) {
            texts.add(((TextView) view.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnackbarTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets the network calls in flight answer and the main looper run what they post. */
    public static void idle() {
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
