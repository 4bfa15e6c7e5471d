/*
 * Checks the trace log with a running display. With the trace setting on, log lines reach
 * java_1.log.txt, and with it off that file stops growing. When the first file is already at
 * 1,000,000 bytes, new lines go to java_2.log.txt instead. start reads Trace's private static
 * DEFAULT_LOG_FOLDER by reflection and deletes both files, so each test starts from empty files.
 */
package com.almevel.meeting4display.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

/** The trace log: with the "trace" setting on, the display's log lines go to the two rotating files. */
@RunWith(RobolectricTestRunner.class)
public class TraceTest {
    private TestBackend backend;
    private ActivityController<MainActivity> display;
    private File first;
    private File second;

    @Before
    public void start() throws Exception {
        backend = new TestBackend();
        display = backend.startRoomDisplay();
        // The folder is fixed when Trace is first loaded in this class's sandbox.
        Field folder = Trace.class.getDeclaredField("DEFAULT_LOG_FOLDER");
        folder.setAccessible(true);
        first = new File(folder.get(null) + "/java_1.log.txt");
        second = new File(folder.get(null) + "/java_2.log.txt");
        // After the delete, both lengths start at 0, as length() of a missing file is 0.
        first.delete();
        second.delete();
    }

    @After
    public void stop() {
        backend.server.stop();
    }

    /** Sets "trace" as the settings screen does (saved to the settings file), then pauses and resumes the display. */
    private void traceAndResume(boolean on) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("trace", on).commit();
        // Writes the setting to the settings file before the pause and resume.
        Meeting4DisplayApp.getComponentGraph().preferencesHelperProvider.get().savePreferences();
        display.pause().resume();
    }

    @Test
    public void withTraceOnTheLogGrowsAndWithItOffItDoesNot() {
        traceAndResume(true);
        TestBackend.idleUntil(() -> first.length() > 0);
        // Lets queued lines land so that the size read after trace goes off is final.
        TestBackend.idle();

        traceAndResume(false);
        // Size taken once trace is off; any later write would change it.
        long size = first.length();
        TestBackend.idle();

        assertEquals(size, first.length());
        // Nothing spilled over into the second file.
        assertEquals(0, second.length());
    }

    @Test
    public void aFullFirstFileSendsTheLinesToTheSecond() throws Exception {
        first.getParentFile().mkdirs();
        try (RandomAccessFile full = new RandomAccessFile(first, "rw")) {
            // The first file is exactly 1,000,000 bytes before any line is traced, so the first
            // write already has to go elsewhere.
            full.setLength(1_000_000);
        }

        traceAndResume(true);
        TestBackend.idleUntil(() -> second.length() > 0);

        // The first file is untouched, and the second holds only the new lines.
        assertEquals(1_000_000, first.length());
        assertTrue(second.length() < 1_000_000);
    }
}
