/*
 * Mutable holder returning an atr byte array alongside an Exception field in one object.
 */
package com.almevel.meeting4display.nfc.glorystar.util;

public class PowerResult {

    public byte[] atr;
    public Exception e;

}
