/*
 * Mutable holder pairing a slot number with an action code as two public int fields.
 */
package com.almevel.meeting4display.nfc.glorystar.util;

public class PowerParams {

    public int slotNum;
    public int action;

}
