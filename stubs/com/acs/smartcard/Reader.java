/*
 * Stand-in for com.acs.smartcard.Reader of the ACS smart-card reader SDK (acssmc jar, not on
 * Maven Central), the USB badge reader of the GloryStar panels. No USB device is talked to: every
 * command is logged and kept in SENT as "<slot> <command in hex>"; a card is handed to the reader
 * with presentCard(uid) and taken away with removeCard(). With a card present, power answers an
 * ATR, the "get UID" APDU (FF CA 00 00 00) answers the card id followed by 90 00 and any other
 * command answers 90 00; without a card, power and transmit fail with ReaderException.
 */
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Reader {
    public static final int CARD_WARM_RESET = 2;
    public static final int PROTOCOL_T0 = 1;

    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private static final byte[] GET_UID = {(byte) 0xFF, (byte) 0xCA, 0x00, 0x00, 0x00};
    private static final byte[] ATR = {0x3B, (byte) 0x80, (byte) 0x80, 0x01, 0x01};
    private static volatile byte[] cardUid;

    private final UsbManager manager;
    private UsbDevice device;

    public Reader(UsbManager manager) {
        this.manager = manager;
    }

    public static void presentCard(byte[] uid) {
        cardUid = uid.clone();
    }

    public static void removeCard() {
        cardUid = null;
    }

    public void open(UsbDevice device) {
        if (device == null) {
            throw new IllegalArgumentException("The device is null");
        }
        this.device = device;
    }

    public void close() {
        this.device = null;
    }

    public byte[] power(int slotNum, int action) throws ReaderException {
        record(slotNum, "POWER " + action);
        if (cardUid == null) {
            throw new ReaderException("The card is not present");
        }
        return ATR.clone();
    }

    public int setProtocol(int slotNum, int preferredProtocols) throws ReaderException {
        record(slotNum, "PROTOCOL " + preferredProtocols);
        return preferredProtocols;
    }

    public int transmit(int slotNum, byte[] sendBuffer, int sendBufferLength, byte[] recvBuffer,
                        int recvBufferLength) throws ReaderException {
        byte[] command = Arrays.copyOf(sendBuffer, sendBufferLength);
        record(slotNum, hex(command));
        byte[] uid = cardUid;
        if (uid == null) {
            throw new ReaderException("The card is not present");
        }
        byte[] data = Arrays.equals(command, GET_UID) ? uid : new byte[0];
        if (data.length + 2 > recvBufferLength) {
            throw new ReaderException("The buffer is too small");
        }
        System.arraycopy(data, 0, recvBuffer, 0, data.length);
        recvBuffer[data.length] = (byte) 0x90;
        recvBuffer[data.length + 1] = 0x00;
        return data.length + 2;
    }

    public int control(int slotNum, int controlCode, byte[] inBuffer, int inBufferLength,
                       byte[] outBuffer, int outBufferLength) throws ReaderException {
        record(slotNum, "CONTROL " + controlCode + " " + hex(Arrays.copyOf(inBuffer, inBufferLength)));
        return 0;
    }

    private static void record(int slotNum, String command) {
        Log.i("AcsReader", "slot " + slotNum + " <- " + command);
        SENT.add(slotNum + " " + command);
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
