/*
 * Runnable that appends one formatted trace line to a pair of size-limited log files when the
 * "trace" preference is on. run locks the shared TraceConfig so that writers using it take turns
 * at writing and rotating. Lines go to the first path until that file reaches 1000000 bytes, then
 * to the second. Once the second file reaches that size, both files are deleted, with
 * TraceConfig.resetLogs called between the two deletions.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TraceLogWriter implements Runnable {
    public final TraceConfig logger;
    public final String tag;
    public final String level;
    public final String message;

    @Override
    public final void run() {
        String content;
        File file1;
        TraceConfig logger = this.logger;
        String tag = this.tag;
        String level = this.level;
        String message = this.message;
        // All writers given the same TraceConfig serialise on it, so size checks and deletions
        // cannot interleave with another write.
        synchronized (logger) {
            boolean isWritable2;
            SharedPreferences preferences = logger.preferences;
            if (preferences != null) {
                // Without preferences, tracing is treated as off and nothing is written.
                isWritable2 = preferences.getBoolean("trace", false);
            } else {
                Log.e("Trace", "javaLogEnabled sharedPreferences null");
                isWritable2 = false;
            }
            if (isWritable2) {
                File file2 = new File(TraceConfig.firstLogPath);
                File file3 = new File(TraceConfig.secondLogPath);
                // Switch to the second log once the first one reaches the size limit
                if (file2.length() >= 1000000) {
                    file1 = new File(TraceConfig.secondLogPath);
                } else {
                    file1 = new File(TraceConfig.firstLogPath);
                }
                try {
                    file1.getParentFile().mkdirs();
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file1, true));
                    try {
                        // "%.1s" keeps only the level's first letter and "%-41.41s" pads or cuts
                        // the tag to 41 characters; level "DEBUG" with tag "Net" gives " D Net"
                        // plus 38 spaces, then the message and the platform line separator.
                        content = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()) + ' ' + "[" + Thread.currentThread().getId() + "] " + String.format(" %.1s %-41.41s %s%n", level, tag, message);
                        bufferedWriter.write(content);
                    } finally {
                        bufferedWriter.close();
                    }
                } catch (IOException e2) {
                    // Write failures are printed only, and the rotation check below still runs.
                    e2.printStackTrace();
                }
                // Unlike the switch to the second file, reaching the limit here clears both files,
                // so the log restarts empty.
                if (file3.length() >= 1000000) {
                    new File(TraceConfig.firstLogPath).delete();
                    TraceConfig.resetLogs();
                    new File(TraceConfig.secondLogPath).delete();
                }
            }
        }
    }

    public TraceLogWriter(TraceConfig traceConfig, String tag, String level, String message) {
        this.logger = traceConfig;
        this.tag = tag;
        this.level = level;
        this.message = message;
    }
}
