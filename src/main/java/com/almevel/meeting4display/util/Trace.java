/*
 * Appends timestamped log lines to text files on external storage, but only while the trace
 * preference is true. Each level method hands its message to a new thread, which waits on the
 * instance lock in synchronized_trace. File writes therefore never interleave, though lines may
 * land out of call order. Output goes to java_1 until it reaches MAX_FILE_SIZE, then to java_2,
 * which is copied back over java_1 once it fills.
 */
package com.almevel.meeting4display.util;

import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Trace {
    private final SharedPreferences sharedPreferences;
    private static final String TAG = "Trace";
    private static final String DEFAULT_LOG_FOLDER = Environment.getExternalStorageDirectory()
            + "/Meeting4Display/tmp";
    /**
     * Rotation threshold in bytes, compared with File.length.
     */
    private static final int MAX_FILE_SIZE = 1000000;

    public Trace(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        Log.d(TAG, "Trace Constructor");

    }

    /**
     * The five level methods differ only in the level word, and a written line keeps just its
     * first letter.
     */
    public void e(String tag, String message) {
        trace(tag, "ERROR", message);
    }

    public void w(String tag, String message) {
        trace(tag, "WARNING", message);
    }

    public void i(String tag, String message) {
        trace(tag, "INFO", message);
    }

    public void d(String tag, String message) {
        trace(tag, "DEBUG", message);
    }

    public void v(String tag, String message) {
        trace(tag, "VERBOSE", message);
    }

    /**
     * Traces with a level given by name, such as "INFO" or "WARNING".
     */
    public void log(String tag, String level, String message) {
        // The format keeps one character of the level, so a custom level such as NOTICE appears as
        // N.
        trace(tag, level, message);
    }

    private void trace(String tag, String level, String message) {
        // The caller returns at once; the thread id printed in the line belongs to this worker
        // thread, not the caller.
        new Thread(() -> synchronized_trace(tag, level, message)).start();
    }

    private synchronized void synchronized_trace(String tag, String level, String message) {
        // The preference is read for every message, so switching trace on or off takes effect from
        // the next call.
        if (javaLogEnabled()) {
            // le fichier contenant les traces Java le plus vieux et le plus récent
            String javaTrace_1_FullPath = DEFAULT_LOG_FOLDER + "/java_1.log.txt";
            String javaTrace_2_FullPath = DEFAULT_LOG_FOLDER + "/java_2.log.txt";

            File file1 = new File(javaTrace_1_FullPath);
            File file2 = new File(javaTrace_2_FullPath);

            // Example: with java_1 at 999,999 bytes the line goes there and may pass the limit;
            // from 1,000,000 bytes on, every line goes to java_2.
            File logFile = new File((file1.length() < MAX_FILE_SIZE) ?
                            javaTrace_1_FullPath : javaTrace_2_FullPath);

            try {
                logFile.getParentFile().mkdirs();
                try (Writer logStream = new BufferedWriter(new FileWriter(logFile, true))) {
                    // %.1s keeps the first letter of the level, and %-41.41s pads or cuts the tag
                    // to exactly 41 characters.
                    logStream.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()) + " [" + Thread.currentThread().getId() + "] " + String.format(" %.1s %-41.41s %s\n", level, tag, message));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // when the second file is full it becomes the first one and a new second file is started
            if (file2.length() >= MAX_FILE_SIZE) {
                new File(javaTrace_1_FullPath).delete();
                copyFile(javaTrace_2_FullPath, javaTrace_1_FullPath);
                // java_2 is deleted only when the copy has the same length. After a partial copy,
                // java_2 stays at or above the limit, and the next message tries the rotation
                // again.
                if (file1.length() == file2.length()) {
                    new File(javaTrace_2_FullPath).delete();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks and overwrites dst. An IOException is only logged, so callers cannot
     * tell whether the copy completed.
     */
    private static void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.e("Trace", "Util::copyFile " + e.getMessage());
        }
    }

    private static void copyFile(String s_src, String s_dst) {
        File src = new File(s_src);
        File dst = new File(s_dst);
        copyFile(src, dst);
    }

    /**
     * Copies to a sibling named after path plus a dot and a suffix of date, hour (kk, 1 to 24),
     * minutes, seconds and milliseconds; the source file is left in place.
     */
    static void copyFileWithDate(String path) {
        File file = new File(path);
        String strDate = new SimpleDateFormat("yyyy-MM-dd kkmmssSSS", Locale.ENGLISH).format(new Date());
        File dst = new File(path + "." + strDate);
        copyFile(file, dst);
    }

    /**
     * False when no preferences object was given or the trace key was never stored.
     */
    private boolean javaLogEnabled() {
        boolean ret = false;
        if (sharedPreferences != null) {
            ret = sharedPreferences.getBoolean("trace", false);
        } else {
            Log.d(TAG, "javaLogEnabled NULL");

        }
        return ret;
    }
}
