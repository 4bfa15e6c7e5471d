/*
 * Drives a status light through four states (green, red, orange and off) for the LedHelper
 * interface. Each state method first checks the device's display build string. On a matching
 * device it only sends an app-wide broadcast carrying a color value. Otherwise it writes
 * brightness values to a fixed set of sysfs LED and GPIO files, then starts a thread that sends a
 * command over the /dev/ttyS1 serial port. Sysfs writes go straight to the file on API 21 and
 * newer and through an su shell on older releases. Failures on the hardware path are logged or
 * printed rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.util.prodvx.SerialPort;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import kotlin.text.Charsets;

public final class LedController implements LedHelper {

    @Override
    public final void setGreenLight() {
        Log.d("ProdvxLedHelper", "setGreenLight");
        // A matching device is driven by the broadcast alone; no sysfs or serial access happens on
        // that branch.
        if (DisplayChecker.matches())
            sendLedColorBroadcast(0x7F00FF00);
        else {
            try {
                // Red outputs are switched off before the green ones are switched on, so the two
                // colors are not left lit together. Several path variants are written, and on API
                // 21+ any path missing on this device is skipped with a log line.
                setLedOff("/sys/class/leds/led-red/brightness");
                setLedOff("/sys/class/leds/led-front-red/brightness");
                setLedOff("/sys/class/leds/sys-led-red/brightness");
                setGpioOff("/sys/class/leds/egpio_o1/brightness");
                setLedFull("/sys/class/leds/led-green/brightness");
                setLedFull("/sys/class/leds/led-front-green/brightness");
                setLedFull("/sys/class/leds/sys-led-green/brightness");
                setGpioOn("/sys/class/leds/egpio_o2/brightness");
                try {
                    // Opening the port can throw IOException or SecurityException; these are
                    // printed here so the LED writes above still stand, and the command is sent on
                    // a new thread rather than the caller's.
                    SerialPort serialPort = new SerialPort(new File("/dev/ttyS1"));
                    new Thread(new UartSendTask(serialPort, 1)).start();
                } catch (SecurityException | IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("ProdvxLedHelper", "setGreenLight error : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void setRedLight() {
        Log.d("ProdvxLedHelper", "setRedLight");
        if (DisplayChecker.matches())
            sendLedColorBroadcast(0x7FFF0000);
        else {
            try {
                // This mirrors setGreenLight: the green outputs go off first, then the red outputs
                // go on, and a different serial command follows.
                setLedOff("/sys/class/leds/led-green/brightness");
                setLedOff("/sys/class/leds/sys-led-green/brightness");
                setLedOff("/sys/class/leds/led-front-green/brightness");
                setGpioOff("/sys/class/leds/egpio_o2/brightness");
                setLedFull("/sys/class/leds/led-red/brightness");
                setLedFull("/sys/class/leds/led-front-red/brightness");
                setLedFull("/sys/class/leds/sys-led-red/brightness");
                setGpioOn("/sys/class/leds/egpio_o1/brightness");
                try {
                    SerialPort serialPort = new SerialPort(new File("/dev/ttyS1"));
                    new Thread(new CommandTask(15, serialPort)).start();
                } catch (SecurityException | IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("ProdvxLedHelper", "setRedLight error : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * No setup is needed, because each state method opens its own serial port.
     */
    @Override
    public final void initialize() {
    }

    @Override
    public final void setOrangeLight() {
        Log.d("ProdvxLedHelper", "setOrangeLight");
        if (DisplayChecker.matches())
            sendLedColorBroadcast(0x7FFF8000);
        else {
            try {
                // Unlike the other states, orange writes no sysfs files and relies only on the
                // serial command.
                try {
                    SerialPort serialPort = new SerialPort(new File("/dev/ttyS1"));
                    new Thread(new UartSendTask(serialPort, 0)).start();
                } catch (SecurityException | IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("ProdvxLedHelper", "setOrangeLight error : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void setLightOff() {
        Log.d("ProdvxLedHelper", "setLightOff");
        if (DisplayChecker.matches())
            sendLedColorBroadcast(0);
        else {
            try {
                // Every LED and GPIO output touched by the green and red states is switched off.
                setLedOff("/sys/class/leds/led-red/brightness");
                setLedOff("/sys/class/leds/led-front-red/brightness");
                setLedOff("/sys/class/leds/sys-led-red/brightness");
                setLedOff("/sys/class/leds/led-green/brightness");
                setLedOff("/sys/class/leds/led-front-green/brightness");
                setLedOff("/sys/class/leds/sys-led-green/brightness");
                setGpioOff("/sys/class/leds/egpio_o2/brightness");
                setGpioOff("/sys/class/leds/egpio_o1/brightness");
                try {
                    SerialPort serialPort = new SerialPort(new File("/dev/ttyS1"));
                    new Thread(new CommandTask(12, serialPort)).start();
                } catch (SecurityException | IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("ProdvxLedHelper", "setLightOff error : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Build.DISPLAY is upper-cased with Locale.ROOT, so the substring test ignores case and does
     * not depend on the device locale.
     */
    public static final class DisplayChecker {
        public static boolean matches() {
            Locale locale = Locale.ROOT;
            String toUpperCase = Build.DISPLAY.toUpperCase(locale);
            return toUpperCase.contains("10SLBE");
        }
    }

    /**
     * GPIO outputs take 0 or 1 and LED outputs take 0 or 255; off is 0 for both.
     */
    public static void setGpioOff(String path) {

        // On API 21+ the file is written directly; older releases fall back to an echo run through
        // su.
        if (Build.VERSION.SDK_INT >= 21) {
            writeBrightness(path, "0");
        } else {
            runSuCommand("echo 0 > " + path);
        }

    }

    public static void setLedOff(String path) {

        if (Build.VERSION.SDK_INT >= 21) {
            writeBrightness(path, "0");
        } else {
            runSuCommand("echo 0 > " + path);
        }

    }

    /**
     * Starts an su process, feeds it the command and then exit on stdin, and waits for it to
     * finish. Any failure, including a device without su, is only printed.
     */
    public static void runSuCommand(String command) {
        DataOutputStream os = null;
        Process su = null;
        try {
            su = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(su.getOutputStream());
            // The trailing exit line ends the shell so that waitFor can return.
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            su.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (os != null) {
                    os.close();
                }
                // exitValue is called only for its exception: it throws while the process is still
                // alive, which leads to destroy below.
                if (su != null) {
                    su.exitValue();
                }
            } catch (IllegalThreadStateException stillRunning) {
                // The process has not exited yet.
                su.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public static void setGpioOn(String path) {

        if (Build.VERSION.SDK_INT >= 21) {
            writeBrightness(path, "1");
        } else {
            runSuCommand("echo 1 > " + path);
        }

    }

    /**
     * LED outputs receive 255 here, while setGpioOn writes 1 to GPIO outputs.
     */
    public static void setLedFull(String path) {

        if (Build.VERSION.SDK_INT >= 21) {
            writeBrightness(path, "255");
        } else {
            runSuCommand("echo 255 > " + path);
        }

    }

    /**
     * Uses the application context; if no context is available yet, the broadcast is silently
     * dropped.
     */
    public static void sendLedColorBroadcast(int color) {
        Intent intent = new Intent("action.CHANGE_LED_COLOR");
        intent.putExtra("color", color);
        Context appContext = Meeting4DisplayApp.getAppContext();
        if (appContext != null) {
            appContext.sendBroadcast(intent);
        }

    }

    /**
     * Overwrites the file (append is false) with the value's UTF-8 bytes. A missing path is logged
     * at debug level and skipped, and write errors are logged, not thrown, so callers cannot tell
     * whether the value landed.
     */
    public static void writeBrightness(String path, String value) {

        if (!(new File(path)).exists()){
            Log.d("ProdvxLedHelper", "writeBrightness no file found on this path : " + path);
            return;
        }

        try (FileOutputStream file = new FileOutputStream(path, false)) {
            byte[] data = value.getBytes(Charsets.UTF_8);
            file.write(data);
            file.flush();
            file.close();
        } catch (Exception e) {
            Log.e("ProdvxLedHelper", "writeBrightness error when reading : " + e.getMessage());
        }

    }
}
