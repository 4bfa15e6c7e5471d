/*
 * Stand-in for LedUtils of android_serialport_api (the Sharp panel's LED SDK, not on Maven
 * Central): the real one drives the LED over the panel's serial port. Here each call is logged
 * and the last command is kept in STATE ("red", "green" or "off").
 */
package android_serialport_api;

import android.util.Log;

public class LedUtils {
    public static volatile String STATE = "";

    public void turnRed() {
        set("red");
    }

    public void turnGreen() {
        set("green");
    }

    public void turnLedOff() {
        set("off");
    }

    private static void set(String state) {
        Log.i("LedUtils", "LED " + state);
        STATE = state;
    }
}
