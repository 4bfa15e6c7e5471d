/*
 * Stand-in for the ProDVX LampsUtil (vendor SDK): constructing it initialises the LED bar of a
 * ProDVX panel. Here it only logs and counts the initialisations in INIT_COUNT.
 */
package com.almevel.meeting4display.util.prodvx;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class LampsUtil {
    public static final AtomicInteger INIT_COUNT = new AtomicInteger();

    public LampsUtil() {
        Log.i("LampsUtil", "LED bar initialised");
        INIT_COUNT.incrementAndGet();
    }
}
