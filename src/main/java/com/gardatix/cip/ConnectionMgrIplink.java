/*
 * Connects Java listeners to a native control client. The static block loads four native
 * libraries. Outbound work runs in the native methods: sending and toggling joins, raw bytes,
 * update requests, init, connect and disconnect. Inbound change callbacks are logged and then
 * passed to every registered handler. Handlers are stored as the keys of a map. The reserved
 * digital, analog and serial callbacks go through the same path as the ordinary ones.
 */
package com.gardatix.cip;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class ConnectionMgrIplink implements IplinkClientInterface {

    public final static int DEFAULT_IPLINK_PORT = 42872;
    private static final String TAG = "ConnectionMgrIplink";
    /**
     * Used as a set: only the keys matter and each value is 0, so registering the same handler
     * twice still delivers each event once. Dispatch follows HashMap iteration order, which is
     * unspecified.
     */
    private HashMap<IplinkHandlerInterface, Integer> mHandlerMap = new HashMap<IplinkHandlerInterface, Integer>();

    static {
        // Runs once, when the class is initialized, so the native methods can be resolved before
        // any instance uses them. If a library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and class loading fails.
        System.loadLibrary("cryptoandros");
        System.loadLibrary("sslandros");
        System.loadLibrary("iconvandros");
        System.loadLibrary("bcipclient");
    }

    //This is one callback
    public void handleDigitalChanged(int iJoin, int iPort, boolean bBool) {
        // The log line shows only the port and the value. The join is passed to handlers but not
        // logged.
        Log.d(TAG, "handleDigitalChanged: " + String.valueOf(iPort) + " / " + String.valueOf(bBool));
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            // Handlers are called while the key set is being iterated, so a handler must not
            // register or unregister handlers from inside a callback, or the map changes during
            // iteration.
            handler.handleDigitalChanged(iJoin, iPort, bBool);
        }
    }

    //Handle Analog changed
    public void handleAnalogChanged(int iJoin, int iPort, int Analog) {
        Log.d(TAG, "handleAnalogChanged: " + String.valueOf(iPort) + " / " + String.valueOf(Analog));
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            handler.handleAnalogChanged(iJoin, iPort, Analog);
        }
    }

    //Handle Serial Changed
    public void handleSerialChanged(int iJoin, int iPort, String jstring) {
        Log.d(TAG, "handleSerialChanged: " + String.valueOf(iPort) + " / " + jstring);
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            handler.handleSerialChanged(iJoin, iPort, jstring);
        }
    }

    // Handle SmartObject Digital Changed
    public void handleSmartObjectDigitalChanged(int iObjId, int iJoin, boolean bBool) {
        // Smart-object callbacks log the object id and join joined by a dot, for example "3.17 /
        // true".
        Log.d(TAG, "handleSmartObjectDigitalChanged: " + String.valueOf(iObjId) + "." + String.valueOf(iJoin) + " / " + String.valueOf(bBool));
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            handler.handleSmartObjectDigitalChanged(iObjId, iJoin, bBool);
        }
    }

    // Handle SmartObject Analog Changed
    public void handleSmartObjectAnalogChanged(int iObjId, int iJoin, int Analog) {
        Log.d(TAG, "handleSmartObjectAnalogChanged: " + String.valueOf(iObjId) + "." + String.valueOf(iJoin) + " / " + String.valueOf(Analog));
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            handler.handleSmartObjectAnalogChanged(iObjId, iJoin, Analog);
        }
    }

    // Handle SmartObject Serial Changed
    public void handleSmartObjectSerialChanged(int iObjId, int iJoin, String jstring) {
        Log.d(TAG, "handleSmartObjectSerialChanged: " + String.valueOf(iObjId) + "." + String.valueOf(iJoin) + " / " + jstring);
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            handler.handleSmartObjectSerialChanged(iObjId, iJoin, jstring);
        }
    }

    public void handleHardkeyEvent(int keyId, int status) {
        // The key id and status are logged and passed to handlers unchanged.
        Log.d(TAG, "handleHardkeyEvent: " + String.valueOf(keyId) + " / " + String.valueOf(status));
        // Send notification to all handlers
        for (IplinkHandlerInterface handler : mHandlerMap.keySet()) {
            handler.handleHardkeyEvent(keyId, status);
        }
    }

    public void handleReservedDigitalChanged(int iNum, int iNum2, boolean bValue) {
        Log.d(TAG, "handleReservedDigitalChanged: " + String.valueOf(iNum2) + " / " + String.valueOf(bValue));
        // A reserved digital event goes through the ordinary digital path, so it is logged twice
        // and handlers cannot tell it apart from a normal digital change.
        handleDigitalChanged(iNum, iNum2, bValue);
    }

    public void handleReservedAnalogChanged(int iNum, int iNum2, int iValue) {
        Log.d(TAG, "handleReservedAnalogChanged: " + String.valueOf(iNum2) + " / " + String.valueOf(iValue));
        // Reuses the analog path for the same reason, passing the first two arguments through
        // unchanged as join and port.
        handleAnalogChanged(iNum, iNum2, iValue);

    }

    public void handleReservedSerialChanged(int iNum, int iNum2, String sValue) {
        Log.d(TAG, "handleReservedSerialChanged: " + String.valueOf(iNum2) + " / " + sValue);
        // Reuses the serial path, so handlers receive reserved serial values through
        // handleSerialChanged.
        handleSerialChanged(iNum, iNum2, sValue);

    }

    @Override
    public void registerIplinkHandler(IplinkHandlerInterface handler) {
        // Adding a handler that is already registered just overwrites its entry.
        mHandlerMap.put(handler, 0);
    }

    @Override
    public void unregisterIplinkHandler(IplinkHandlerInterface handler) {
        // Removing a handler that was never registered leaves the map unchanged.
        mHandlerMap.remove(handler);
    }

    // Implemented in the native bcipclient library
    @Override
    public native void enableLogging(boolean enable);
    @Override
    public native void sendDigitalJoin(int index, int join, boolean value);
    @Override
    public native void sendSerialJoin(int index, int join, String value);
    @Override
    public native void sendAnalogJoin(int index, int join, int value);
    @Override
    public native void toggleDigitalJoin(int index, int join, boolean value);
    @Override
    public native void sendRawBytesDirect(ByteBuffer buffer);
    @Override
    public native void sendRawBytesAsArray(byte[] buffer);
    @Override
    public native void sendUpdateRequest(int mrequestId);
    public native void init(boolean hardkeys);
    public native void connect(String ipAdress, int port);
    public native void disconnect();

}
