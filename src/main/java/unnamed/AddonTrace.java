/*
 * Sends a message to Android logcat at a level chosen from its type string. When tracing is
 * switched on and a directory is set, it also appends a timestamped line to a pair of text files
 * kept near 10000 lines each. trace writes to the first file until countLines reports 10000 lines,
 * then writes to the second. Once the second file reaches 10000 lines, it is copied over the first
 * and deleted. traceEnabled and traceDir are static state shared by every caller, and nothing here
 * locks around the file work.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AddonTrace {

    /**
     * Switch for file output only; logcat output happens on every call regardless of this flag.
     */
    public static Boolean traceEnabled = Boolean.FALSE;
    /**
     * Directory holding both trace files; null or empty turns file output off even when
     * traceEnabled is true.
     */
    public static String traceDir = null;

    public static void trace(String from, String from_fct, String type, String msg) {
        // Matching ignores case, so "error" and "Error" both go to Log.e; an unrecognised type
        // such as "TRACE" falls through to the debug branch.
        if (type.equalsIgnoreCase("ERROR")) {
            Log.e("addonmanager", "Util::trace " + type + " from[" + from + "] fct[" + from_fct + "] msg=" + msg);
        } else if (type.equalsIgnoreCase("WARNING")) {
            Log.w("addonmanager", "Util::trace " + type + " from[" + from + "] fct[" + from_fct + "] msg=" + msg);
        } else if (type.equalsIgnoreCase("INFO")) {
            Log.i("addonmanager", "Util::trace " + type + " from[" + from + "] fct[" + from_fct + "] msg=" + msg);
        } else if (type.equalsIgnoreCase("DEBUG")) {
            Log.d("addonmanager", "Util::trace " + type + " from[" + from + "] fct[" + from_fct + "] msg=" + msg);
        } else if (type.equalsIgnoreCase("VERBOSE")) {
            Log.v("addonmanager", "Util::trace " + type + " from[" + from + "] fct[" + from_fct + "] msg=" + msg);
        } else {
            Log.d("addonmanager", "Util::trace " + type + " from[" + from + "] fct[" + from_fct + "] msg=" + msg);
        }
        if (traceEnabled && traceDir != null && !traceDir.isEmpty()) {
            String toFile1 = new StringBuilder().append(traceDir).append("/java_addonmanager_1.txt").toString();
            String toFile2 = new StringBuilder().append(traceDir).append("/java_addonmanager_2.txt").toString();

            // A missing first file counts as 0 lines, so it is created on first use; with 9999
            // lines the entry still goes to the first file, and with 10000 it goes to the second.
            int num = AddonTrace.countLines(toFile1);
            String toFile;
            if (num<10000)
                toFile=toFile1;
            else
                toFile=toFile2;

            File file = new File(toFile);
            FileOutputStream outputStream = null;
            try {
                // Append mode keeps earlier entries instead of truncating the file.
                outputStream = new FileOutputStream (file, true);

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                Date date            = new Date();
                String pre = dateFormat.format(date);

                // Produces lines such as "2000-01-01 12:00:00.000 INFO Caller::method text",
                // unlike the logcat form, which adds brackets.
                String msg2log = pre+" "+type+" "+from+"::"+from_fct+" "+msg+"\n";

                // getBytes uses the platform default charset.
                outputStream.write(msg2log.getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Once the second file is full, it replaces the first one
            num = AddonTrace.countLines(toFile2);
            // Checked after every write, not only when the second file was chosen; after the copy
            // the first file holds 10000 lines, so later entries go to the second file again.
            if (num>=10000)
            {
                File delFile = new File(toFile1);
                delFile.delete();
                File fromFile = new File(toFile2);
                File copyTarget = new File(toFile1);
                try {
                    // Copying a file onto itself would truncate it before reading, so identical
                    // resolved paths skip the copy.
                    if (fromFile.getCanonicalPath().equals(copyTarget.getCanonicalPath())) {
                        Log.w("IOUtils", "copyFile: same source and destination");
                    } else {
                        copyTarget.delete();
                        // Recreates the trace directory if it has gone missing.
                        copyTarget.getParentFile().mkdirs();
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = new FileInputStream(fromFile);
                            out = new FileOutputStream(copyTarget);

                            byte[] buf = new byte[1024];
                            int len;
                            // Copies in 1024-byte chunks until read reports end of stream.
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            in.close();
                            out.close();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                }
                            }
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException ex) {
                    Log.e("IOUtils", "[APPS] Util::copyFile " + ex.getMessage());
                } catch (IOException e) {
                    Log.e("IOUtils", "[APPS] Util::copyFile " + e.getMessage());
                }
                // Runs whether or not the copy succeeded.
                delFile = new File(toFile2);
                delFile.delete();
            }
        }
    }

    /**
     * Counts '\n' bytes in 1024-byte reads, so a last line without a newline is not counted; a
     * file that cannot be opened gives 0, and a read error returns the count reached so far.
     */
    public static int countLines(String filename)
    {
        InputStream is = null;
        int count = 0;
        try {
            is = new BufferedInputStream(new FileInputStream(filename));
            byte[] c = new byte[1024];
            int readChars = 0;
            while ((readChars = is.read(c)) != -1) {
                for (int i = 0; i < readChars; ++i) {
                    if (c[i] == '\n')
                        ++count;
                }
            }
            is.close();
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return count;
    }
}
