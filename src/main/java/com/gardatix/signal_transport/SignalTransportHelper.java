/*
 * Converts between signal names of the form "join.value" and pairs of integers, where a join of 0
 * means the name is just the value. For example, "12.34" gives (12,34) and "7" gives (0,7). Names
 * with three or more parts give (0,0), and non-numeric parts throw NumberFormatException.
 */
package com.gardatix.signal_transport;

import java.util.Locale;

import unnamed.Pair2;

public class SignalTransportHelper {

    public static Pair2<Integer,Integer> joinFromSignal (String signal){
        String[] tmpString = signal.split("\\.");
        int join = 0;
        int signalValue = 0;
        if (tmpString.length == 1) {
            signalValue = Integer.parseInt(tmpString[0]);
        } else if (tmpString.length == 2) {
            join = Integer.parseInt(tmpString[0]);
            signalValue = Integer.parseInt(tmpString[1]);
        }
        return new Pair2<>(join, signalValue);
    }

    /**
     * This is the reverse of joinFromSignal. (0,7) gives "7", so "0.7" parsed and formatted back
     * comes out as "7".
     */
    public static String signalFromJoin (int join, int signalValue){
        String signalName;
        if (join != 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            signalName = String.format(Locale.ENGLISH, "%d.%d", join, signalValue);
        } else {
            signalName = String.format(Locale.ENGLISH, "%d", signalValue);
        }
        return signalName;
    }
}
