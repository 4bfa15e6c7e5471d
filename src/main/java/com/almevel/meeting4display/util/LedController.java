/*
 * Sets a display's status lights to red, green or off by choosing one hardware path from the
 * device's build properties. Each public setter takes the first branch whose check matches, in
 * this order: isProDVXScreen, isIAdeaScreen, isQbicScreen, then a fallback. The isProDVXScreen
 * branch writes sysfs LED files and then sends a command over serial port ttyS1. The middle two
 * branches delegate to per-context singletons. The fallback runs every remaining route in turn:
 * Meeting4DisplayApp.setLedState, an SICP byte frame sent in the background over TCP, and the
 * static currentILedable, which the constructor sets.
 */
package com.almevel.meeting4display.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.util.led.AopenLedHelper;
import com.almevel.meeting4display.util.led.ILedable;
import com.almevel.meeting4display.util.prodvx.LampsUtil;
import com.almevel.meeting4display.util.prodvx.SerialPort;
import com.almevel.meeting4display.util.prodvx.UartSend;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;

public class LedController {
    private static final String TAG = "LedController";

    /**
     * Static, so it is shared by every LedController. Only the constructor assigns it, and only
     * when AopenLedHelper.Companion.isAopenScreen() is true. Nothing resets it to null, so once
     * set it stays set for later instances.
     */
    private static ILedable currentILedable = null;

    // ProDVX
    private static final String PRODVX_TURN_ON_EGPIO = "echo 1 > ";
    /**
     * These prefixes are used only below Lollipop, where runRootCommand runs them in a su shell.
     * For example, "echo 1 > " + PRODVX_LED_RED_EGPIO becomes "echo 1 >
     * /sys/class/leds/egpio_o1/brightness".
     */
    private static final String PRODVX_TURN_OFF_EGPIO = "echo 0 > ";

    /**
     * The side LED nodes take 255 for on and 0 for off; the egpio nodes take 1 and 0.
     */
    private static final String PRODVX_TURN_ON = "echo 255 > ";
    private static final String PRODVX_TURN_OFF = "echo 0 > ";

    /**
     * Each setter writes every one of these nodes. On Lollipop and later, writeBrightness logs a
     * warning and skips any node that does not exist, so only the nodes present on the device
     * change.
     */
    private static final String PRODVX_LED_RED_SYS   = "/sys/class/leds/sys-led-red/brightness";
    private static final String PRODVX_LED_GREEN_SYS   = "/sys/class/leds/sys-led-green/brightness";
    private static final String PRODVX_LED_RED_FRONT   = "/sys/class/leds/led-front-red/brightness";
    private static final String PRODVX_LED_GREEN_FRONT   = "/sys/class/leds/led-front-green/brightness";
    private static final String PRODVX_LED_BLUE = "/sys/class/leds/sys_state/brightness";

    private static final String PRODVX_LED_RED_EGPIO = "/sys/class/leds/egpio_o1/brightness";
    private static final String PRODVX_LED_GREEN_EGPIO     = "/sys/class/leds/egpio_o2/brightness";

    private static final String PRODVX_LED_RED = "/sys/class/leds/led-red/brightness";
    private static final String PRODVX_LED_GREEN = "/sys/class/leds/led-green/brightness";

    // for Philips (Sicp)
    private static final byte[] PHILIPS_TURN_RED = new byte[] { 0x09, 0x01, 0x00, (byte) 0xf3, 0x01, (byte) 0xff, 0x00, 0x00, 0x05 };
    /**
     * SICP frames are sent byte for byte by philipsSendSICP; nothing here builds or checks them.
     */
    private static final byte[] PHILIPS_TURN_GREEN = new byte[] { 0x09, 0x01, 0x00, (byte) 0xf3, 0x01, 0x00, (byte) 0xff, 0x00, 0x05 };
    private static final byte[] PHILIPS_TURN_OFF = new byte[] { 0x09, 0x01, 0x00, (byte) 0xF3, 0x00, 0x00, 0x00, 0x00, (byte) 0xFB };
    /**
     * TCP port that philipsSendSICP connects to, on the address returned by getIPAddress.
     */
    private static final int PHILIPS_SICP_ETHERNET_PORT = 5000;

    /**
     * Constructor. Only aopen used
     */
    public LedController(){
        // When the check is false, currentILedable keeps whatever value it already had, which is
        // null if no earlier instance set it.
        if(AopenLedHelper.Companion.isAopenScreen()){
            LedController.currentILedable = new AopenLedHelper();
        }

    }

    /**
     * Turn up red light
     */
    public void setRedLight(final Context context) {
        android.util.Log.d(TAG, "LedController::setRedLight MANUFACTURER ="+android.os.Build.MANUFACTURER);
        android.util.Log.d(TAG, "LedController::setRedLight BRAND ="+android.os.Build.BRAND);
        android.util.Log.d(TAG, "LedController::setRedLight DEVICE ="+android.os.Build.DEVICE);
        android.util.Log.d(TAG, "LedController::setRedLight DISPLAY ="+android.os.Build.DISPLAY);
        android.util.Log.d(TAG, "LedController::setRedLight HARDWARE ="+android.os.Build.HARDWARE);
        // Only the first matching check runs. A device whose DISPLAY matches the first check never
        // reaches the MANUFACTURER checks below.
        if (isProDVXScreen()) {
            try {
		        // Green nodes are cleared before red is lit. The helpers catch their own I/O
		        // errors, so this catch sees only unchecked exceptions, and one of those skips
		        // every remaining step.
		        prodvxSideLedTurnOff(PRODVX_LED_GREEN);
                prodvxSideLedTurnOff(PRODVX_LED_GREEN_SYS);
                prodvxSideLedTurnOff(PRODVX_LED_GREEN_FRONT);
                prodvxEgpioTurnOff(PRODVX_LED_GREEN_EGPIO);
                prodvxSideLedTurnOn(PRODVX_LED_RED);
                prodvxSideLedTurnOn(PRODVX_LED_RED_FRONT);
                prodvxSideLedTurnOn(PRODVX_LED_RED_SYS);
                prodvxEgpioTurnOn(PRODVX_LED_RED_EGPIO);
                // This runs on the calling thread, after all sysfs writes are done.
                prodvxFullLedRed();
            } catch (Exception e) {
                android.util.Log.d(TAG, "LedController::setRedLight ERROR ProDVX="+e.getMessage());
                e.printStackTrace();
            }
        } else if(isIAdeaScreen()){
            android.util.Log.d(TAG, "LedController::setRedLight IAdeaScreen");
            IAdea.Companion.getInstance(context).setRedLight();
		} else if(isQbicScreen()){
            android.util.Log.d(TAG, "LedController::setRedLight isQbicScreen");
            Qbic.Companion.getInstance(context).setRedLight();
		} else {
            // setLedState failures are caught on their own here, so the SICP send and
            // currentILedable below still run.
            try {
                Meeting4DisplayApp.setLedState(0, 0);
                Meeting4DisplayApp.setLedState(1, 0);
            } catch (Exception e) {
                android.util.Log.d(TAG, "LedController::setRedLight ERROR GLORY ="+e.getMessage());
            }

            // A new task is created on every call because an AsyncTask instance can be executed
            // only once. The socket work runs off the caller's thread, so this method returns
            // before the frame is sent.
            new PhilipsAsyncSendCommand(PHILIPS_TURN_RED).execute();

            // Null unless the constructor matched, in which case the fallback branch uses the SICP
            // send only.
            if(LedController.currentILedable != null){
                LedController.currentILedable.setRedLight(context);
            }
        }
    }

    /**
     * Turn up green light
     */
    public void setGreenLight(final Context context) {
        android.util.Log.d(TAG, "LedController::setGreenLight band ="+android.os.Build.MANUFACTURER);
        if (isProDVXScreen()) {
            try {
                // This mirrors setRedLight with the colours swapped: red is cleared first, then
                // green is lit, then the serial command runs.
                prodvxSideLedTurnOff(PRODVX_LED_RED);
                prodvxSideLedTurnOff(PRODVX_LED_RED_FRONT);
                prodvxSideLedTurnOff(PRODVX_LED_RED_SYS);
                prodvxEgpioTurnOff(PRODVX_LED_RED_EGPIO);
                prodvxSideLedTurnOn(PRODVX_LED_GREEN);
                prodvxSideLedTurnOn(PRODVX_LED_GREEN_FRONT);
                prodvxSideLedTurnOn(PRODVX_LED_GREEN_SYS);
                prodvxEgpioTurnOn(PRODVX_LED_GREEN_EGPIO);
                prodvxFullLedGreen();
            } catch (Exception e) {
                android.util.Log.d(TAG, "LedController::setGreenLight ERROR ProDVX="+e.getMessage());
                e.printStackTrace();
            }
        } else if(isIAdeaScreen()){
            android.util.Log.d(TAG, "LedController::setGreenLight IAdeaScreen");
            IAdea.Companion.getInstance(context).setGreenLight();
		} else if(isQbicScreen()){
            android.util.Log.d(TAG, "LedController::setGreenLight isQbicScreen");
            Qbic.Companion.getInstance(context).setGreenLight();
		} else {
            try {
                // These calls use the same keys as setRedLight but with the value 1 instead of 0.
                Meeting4DisplayApp.setLedState(1, 1);
                Meeting4DisplayApp.setLedState(0, 1);
            } catch (Exception e) {
                android.util.Log.d(TAG, "LedController::setGreenLight ERROR GLORY ="+e.getMessage());
            }

            new PhilipsAsyncSendCommand(PHILIPS_TURN_GREEN).execute();

            if(LedController.currentILedable != null){
                LedController.currentILedable.setGreenLight(context);
            }
        }
    }

    /**
     * Turn off lighting
     */
    public void setLightOff(final Context context) {
        android.util.Log.d(TAG, "LedController::setLightOff  [ACTIVITY_LIFE] brand ="+android.os.Build.MANUFACTURER);
        if (isProDVXScreen()) {
            try {
                prodvxSideLedTurnOff(PRODVX_LED_RED);
                prodvxSideLedTurnOff(PRODVX_LED_RED_FRONT);
                prodvxSideLedTurnOff(PRODVX_LED_RED_SYS);
                prodvxSideLedTurnOff(PRODVX_LED_GREEN);
                prodvxSideLedTurnOff(PRODVX_LED_GREEN_FRONT);
                prodvxSideLedTurnOff(PRODVX_LED_GREEN_SYS);
                // Turning off clears all eight nodes, egpio included, before the serial all-off
                // command.
                prodvxEgpioTurnOff(PRODVX_LED_GREEN_EGPIO);
                prodvxEgpioTurnOff(PRODVX_LED_RED_EGPIO);
                prodvxFullLedTurnOff();
            } catch (Exception e) {
                android.util.Log.d(TAG, "LedController::setLightOff [ACTIVITY_LIFE] ProDVX="+e.getMessage());
                e.printStackTrace();
            }
        } else if(isIAdeaScreen()){
            android.util.Log.d(TAG, "LedController::setLightOff IAdeaScreen");
            IAdea.Companion.getInstance(context).setLightOff();
		} else if(isQbicScreen()){
            android.util.Log.d(TAG, "LedController::setLightOff isQbicScreen");
            Qbic.Companion.getInstance(context).setLightOff();
		} else {
            try {
                // This is a different pair from both setters: key 1 gets 1 and key 0 gets 0.
                Meeting4DisplayApp.setLedState(1, 1);
                Meeting4DisplayApp.setLedState(0, 0);
            } catch (Exception e) {
                android.util.Log.d(TAG, "LedController::setLightOff [ACTIVITY_LIFE] ERROR GLORY ="+e.getMessage());
            }

            new PhilipsAsyncSendCommand(PHILIPS_TURN_OFF).execute();

            if(LedController.currentILedable != null){
                LedController.currentILedable.setLightOff(context);
            }
        }
    }

    /**
     * This is a case-insensitive substring test on Build.DISPLAY, so any display string containing
     * "prodvx" in any case matches.
     */
    private static boolean isProDVXScreen() {
        return android.os.Build.DISPLAY.toUpperCase().contains("PRODVX");
    }

    /**
     * Tests Build.DISPLAY for "10SLB" on its own, without requiring isProDVXScreen to match.
     */
    public static boolean isProDVXScreenFullLed() {
        return android.os.Build.DISPLAY.toUpperCase().contains("10SLB");
    }

    /**
     * Like isQbicScreen, this tests Build.MANUFACTURER, not DISPLAY, ignoring case.
     */
    public static boolean isIAdeaScreen() {
        return android.os.Build.MANUFACTURER.toUpperCase().contains("IADEA");
    }

    public static boolean isQbicScreen() {
        return android.os.Build.MANUFACTURER.toUpperCase().contains("QBIC");
    }

    private void prodvxSideLedTurnOn(String led) {
        // From API 21 the file is written directly; below that, the write goes through a su shell
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            writeBrightness(led, "255");
        } else {
            runRootCommand(PRODVX_TURN_ON + led);
        }
    }

    private void prodvxSideLedTurnOff(String led) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            writeBrightness(led, "0");
        } else {
            runRootCommand(PRODVX_TURN_OFF + led);
        }
    }

    /**
     * egpio nodes are switched with "1", not "255".
     */
    private void prodvxEgpioTurnOn(String program) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            writeBrightness(program, "1");
        } else {
            runRootCommand(PRODVX_TURN_ON_EGPIO + program);
        }
    }

    private void prodvxEgpioTurnOff(String program) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            writeBrightness(program, "0");
        } else {
            runRootCommand(PRODVX_TURN_OFF + program);
        }
    }

    /**
     * Creates a LampsUtil only for its constructor's effects and discards the result. It does
     * nothing unless isProDVXScreen matches, and construction errors are only printed.
     */
    public static void prodvxFullLedInit() {
        if (isProDVXScreen()) {
            try {
                new LampsUtil();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void prodvxFullLedTurnOff() {
        try {
            // Opens /dev/ttyS1 at 115200 baud with flags 0, builds the all-off sender and runs it
            // synchronously. SecurityException and IOException are printed, not rethrown.
            UartSend.UartAllOff(new SerialPort(new File("/dev/ttyS1"), 115200, 0), "ttyS1").run();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void prodvxFullLedGreen() {
        try {
            UartSend.UartAllG(new SerialPort(new File("/dev/ttyS1"), 115200, 0), "ttyS1").run();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void prodvxFullLedRed() {
        try {
            UartSend.UartAllR(new SerialPort(new File("/dev/ttyS1"), 115200, 0), "ttyS1").run();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts su, pipes the command followed by exit, and waits for the shell to end. It returns
     * true once waitFor returns, and false if exec, a write or the wait throws.
     */
    private static boolean runRootCommand(String command) {
        boolean retval = false;
        Process suProcess;
        DataOutputStream os = null;

        try {
            suProcess = Runtime.getRuntime().exec("su");
            try {
                os = new DataOutputStream(suProcess.getOutputStream());

                os.writeBytes(command + "\n");
                os.writeBytes("exit\n");
                os.flush();

                // Blocks the calling thread until the shell exits.
                suProcess.waitFor();

                retval = true;
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (suProcess != null) {
                        // exitValue throws IllegalThreadStateException while the process is still
                        // alive, for example when waitFor was interrupted. The catch below then
                        // destroys it. The exit code itself is never checked, so retval does not
                        // reflect the command's success.
                        suProcess.exitValue();
                    }
                } catch (IllegalThreadStateException e) {
                    // process still running
                    suProcess.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Overwrites the node with the ASCII text of value, for example "255". A missing file is
     * logged and skipped, and write errors are logged, not thrown.
     */
    private void writeBrightness(String filePath, String value) {
        File file = new File(filePath);
        if (!file.exists()) {
            android.util.Log.w(TAG, "LedController::writeBrightness ERROR no file ="+filePath);
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(filePath, false);
            fos.write(value.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            android.util.Log.w(TAG, "LedController::writeBrightness ERROR when reading ="+e.getMessage());
        }
    }

    /*
        without root
    */
    private int catBrightness(String filePath) {
        // Returns the integer on the file's first line. Because the exception is caught, 0 is
        // returned for a missing file, an empty file (readLine gives null, so parsing throws) or
        // non-numeric text.
        int retval = 0;

        try {
            FileInputStream fis;
            fis = new FileInputStream(filePath);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));

            retval = Integer.valueOf(br.readLine()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Connects to the device's own first non-loopback IPv4 address on PHILIPS_SICP_ETHERNET_PORT,
     * writes the frame and closes the socket in finally. An empty address sends nothing.
     * UnknownHostException is swallowed, and other IOExceptions reach the caller.
     */
    private static void philipsSendSICP(byte[] command) throws IOException {
        Socket clientSocket = null;

        try {
            final String address = getIPAddress();
            android.util.Log.d(TAG, "[LIGHT] philipsSendSICP  address="+address);
            if (address != null && !address.isEmpty()) {
                clientSocket = new Socket(address, PHILIPS_SICP_ETHERNET_PORT);
                android.util.Log.d(TAG, "[LIGHT] philipsSendSICP  socket="+clientSocket.toString());
                clientSocket.getOutputStream().write(command);
            }
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            return;
        } finally {
            if (clientSocket != null) {
                clientSocket.close();
            }
        }
    }

    private static String getIPAddress() {
        String addr;

        try {
            final java.util.List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (final NetworkInterface intf : interfaces) {
                final java.util.List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (final InetAddress add : addrs) {
                    if (add.isLoopbackAddress()) {
                        // skip this address
                    } else {
                        final String ip = add.getHostAddress();
                        final boolean isIpv4 = ip.indexOf(':') < 0;

                        if (isIpv4) {
                            return ip;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        addr = "";
        return addr;
    }

    /**
     * Being a static nested class, it holds no reference to a LedController. It stores the given
     * array reference without copying it.
     */
    static class PhilipsAsyncSendCommand extends AsyncTask<Void, Void, Void> {
        private byte[] mCommand;

        PhilipsAsyncSendCommand(byte[] command) {
            mCommand = command;
        }

        @Override
        protected Void doInBackground(Void... params) {
            android.util.Log.d(TAG, "[LIGHT] PhilipsAsyncSendCommand::doInBackground ");

            try {
                if (mCommand != null) {
                    philipsSendSICP(mCommand);
                }
            } catch (Exception e) {
                // Every failure, including connection refusal and timeouts, ends here. The task
                // then finishes with a null result and the caller is not notified.
                android.util.Log.e(TAG, "[LIGHT] PhilipsAsyncSendCommand::doInBackground ERROR " + e.getMessage());
                e.printStackTrace();
            }

            return null;
        }
    }
}
