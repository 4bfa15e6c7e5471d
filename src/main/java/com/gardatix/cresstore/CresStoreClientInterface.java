package com.gardatix.cresstore;

import com.gardatix.cresstoreredis.CresStoreException;

/**
 * used to interface with the cresstore library
 */

public interface CresStoreClientInterface
{
    //Enables or disables logging
    void enableLogging(boolean bEnable);
    //Sends a cresstore json message and returns a cresstore value string
    String get(String cresstoreJsonFormat, boolean fromCloud) throws CresStoreException;
    //Gets a signal from the device interface endpoint
    void getDeviceInterfaceSignal(String signalName) throws CresStoreException;
    //Gets a signal from a signal name
    String getSignal(String signalName, boolean fromCloud) throws CresStoreException;
    //Initializes the cresstore client
    void init() throws CresStoreLibraryNotFoundException;
    //Used to send a string signal though CresStore
    void sendSignal(String signalName, String value, CresStoreInterfaceType interfaceType) throws CresStoreException;
    //Used to send an integer signal though CresStore
    void sendSignal(String signalName, int value, CresStoreInterfaceType interfaceType) throws CresStoreException;
    //Used to send a boolean signal though CresStore
    void sendSignal(String signalName, boolean value, CresStoreInterfaceType interfaceType) throws CresStoreException;
    //used to set a string json blob though CresStore
    void set(String cresstoreJsonFormat) throws CresStoreException;
    //Used to set the class to received cresstore callbacks
    void setCresStoreHandler(CresStoreHandlerInterface cresStoreHandler);
    //Used to subscribe for specific cresstore filters
    void subscribe(String s) throws CresStoreException;
    //Used to unsubscribe for specific cresstore filters
    void unsubscribe(String cresstoreFilter);

}
