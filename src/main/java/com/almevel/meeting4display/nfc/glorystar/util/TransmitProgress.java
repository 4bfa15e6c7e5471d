package com.almevel.meeting4display.nfc.glorystar.util;

/**
 * Progress holder of one command: the command and the response on success, or e on failure.
 */
public class TransmitProgress {

    public int controlCode;
    public byte[] command;
    public int commandLength;
    public byte[] response;
    public int responseLength;
    public Exception e;

}
