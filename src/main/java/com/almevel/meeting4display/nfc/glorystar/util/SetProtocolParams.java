/*
 * Mutable holder pairing a slot number with a preferredProtocols int as public fields.
 */
package com.almevel.meeting4display.nfc.glorystar.util;

public class SetProtocolParams {

    public int slotNum;
    public int preferredProtocols;

}
