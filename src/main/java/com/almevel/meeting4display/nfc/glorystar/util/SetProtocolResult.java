/*
 * Mutable holder returning an activeProtocol int alongside an Exception field in one object.
 */
package com.almevel.meeting4display.nfc.glorystar.util;

public class SetProtocolResult {

    public int activeProtocol;
    public Exception e;

}
