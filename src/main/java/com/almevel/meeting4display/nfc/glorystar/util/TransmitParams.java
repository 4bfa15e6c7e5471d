package com.almevel.meeting4display.nfc.glorystar.util;

/**
 * Mutable argument holder; the int fields stay 0 and commandString null until assigned.
 */
public class TransmitParams {

    public int slotNum;
    public int controlCode;
    public String commandString;

}
