package com.gardatix.cresstore;

import android.util.Log;

import com.gardatix.cresstoreredis.CresStoreClientCallback;
import com.gardatix.cresstoreredis.CresStoreException;
import com.gardatix.cresstoreredis.CresStoreResult;
import com.gardatix.cresstoreredis.CresStoreWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Gson;
import unnamed.JsonArray;
import unnamed.JsonElement;
import unnamed.JsonNull;
import unnamed.JsonObject;
import unnamed.JsonPrimitive;
import unnamed.JsonSyntaxException;
import unnamed.JsonTreeReader;

/**
 * Manages the interactions with the CresStore library
 */
public class CresStoreManager implements CresStoreClientInterface
{
    private CresStoreHandlerInterface mCresStoreHandler;
    /**
     * Becomes the RequestId of each device interface request. It is incremented after each build,
     * so ids run "0", "1", "2" and so on. Nothing guards it against concurrent callers.
     */
    private int requestCount = 0;
    private CresStoreWrapper mCresStoreWrapper = null;
    private boolean mLoggingEnabled = false;
    private final static String TAG = CresStoreManager.class.getCanonicalName();
    public final static String CRESTORE_DEFAULT_FILTER = "{\"Device\":{}}";
    /**
     * Its top-level key is the "DeviceTelemetry" key that update() branches on.
     */
    public final static String DEVICE_INTERFACE_UPDATE_FILTER = "{\"DeviceTelemetry\":{}}";
    private final CresStoreClientCallback mCresStoreClientCallback = new CresStoreClientCallback()
    {
        /**
         * helper function that is called recursively to go through the json and find subscription matches
         *
         * @param JsonElement the base json object for that layer of the subscription update
         * @param prefix  is the prefix that contains the information for the previous level of object
         */
        private void checkForSignalMatches(JsonObject JsonElement, String prefix, boolean isDeviceTelemetry)
        {
            // The handler is called at every level, not only at leaves. An object node is reported
            // as its JSON text, and then its children are walked with prefix + key + "/". For
            // example, {"Device":{"A":{"B":1}}} yields "Device" -> {"A":{"B":1}}, then "Device/A"
            // -> {"B":1}, then "Device/A/B" -> "1". Arrays and nulls are reported as JSON text
            // ("[...]", "null") and are not walked into.
            Set<Map.Entry<String, JsonElement>> jsonElementSet = JsonElement.members.entrySet();
            //iterate through the keys in that layer of json data
            for (Map.Entry<String, JsonElement> stringJsonElementEntry : jsonElementSet)
            {
                //concatenate the current key with all previous keys in the object to get the full json path
                String currentSignalName = prefix.concat(stringJsonElementEntry.getKey());
                //if no handler is set yet then don't execute the handler
                if(mCresStoreHandler == null)
                {
                    Log.e(TAG, "CresStoreHandler not yet registered");
                    // break leaves the loop for this level, so without a handler the rest of the
                    // update is dropped rather than queued.
                    break;
                }
                //if the element is an object then it is not the final object and should recurse
                else if (stringJsonElementEntry.getValue() instanceof JsonObject)
                {
                    mCresStoreHandler.handleCresStoreUpdate(currentSignalName, stringJsonElementEntry.getValue().toString(), isDeviceTelemetry);
                    checkForSignalMatches(stringJsonElementEntry.getValue().getAsJsonObject(), currentSignalName.concat("/"), isDeviceTelemetry);
                }//else if the element is primitive then output the current signal name and the last primitive value
                else if(stringJsonElementEntry.getValue() instanceof JsonPrimitive)
                {
                    mCresStoreHandler.handleCresStoreUpdate(currentSignalName, stringJsonElementEntry.getValue().getAsString(), isDeviceTelemetry);
                    Log.v(TAG, "Element is a primative value: " + stringJsonElementEntry.getValue().toString());
                }//else output that it is an array or null value
                else
                {
                    mCresStoreHandler.handleCresStoreUpdate(currentSignalName, stringJsonElementEntry.getValue().toString(), isDeviceTelemetry);
                    Log.v(TAG, "Element is an array or null value: " +stringJsonElementEntry.getValue().toString());
                }
            }
        }

        /**
         * used to handle cloud messages
         *
         * @param s
         */
        @Override
        public void update(String s)
        {
            if (mLoggingEnabled)
                Log.v(TAG, "Entire Update String: " + s);
            //Make sure to convert into a json object tree
            Gson gson = new Gson();
            JsonObject updateJsonTree = (JsonObject) gson.c(JsonObject.class, s);
            //The update could be a device interface object
            if(updateJsonTree.members.containsKey("DeviceTelemetry"))
            {
                if(mLoggingEnabled)
                    Log.v(TAG, "DeviceTelemetry Object Received");

                JsonElement telemelemtry = updateJsonTree.get("DeviceTelemetry").getAsJsonObject().get("Telemetry");
                TelemetryUpdate[] mappedArray = null;
                if (telemelemtry != null) {
                    mappedArray = (TelemetryUpdate[]) gson.fromJson(new JsonTreeReader(telemelemtry), TelemetryUpdate[].class);
                }
                if (mappedArray != null) {
                    for (TelemetryUpdate aMappedArray : mappedArray) {
                        // Each Payload is walked from an empty prefix, so telemetry paths are relative
                        // to the payload and TargetObject never appears in them.
                        checkForSignalMatches(aMappedArray.Payload, "", true);
                    }
                }
            }
            else
            {
                checkForSignalMatches(updateJsonTree, "", false);
            }
        }

        @Override
        public void onError()
        {
            // Recovery retries createCresStoreWrapper on this timer's own thread, first after 1000
            // ms and then every 1000 ms. Each attempt disposes the current wrapper first.
            final Timer tim = new Timer("DelayedStartTimer");
            Log.e(TAG, "CresStore database error received, attempting to recover");
            int RESTART_REDIS_TIMER_INTERVAL = 1000;
            tim.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    //noinspection ConstantConditions
                    try{
                        createCresStoreWrapper();
                    } catch (CresStoreLibraryNotFoundException e)
                    {
                        Log.w(TAG, "Recovery failed, attempting to recover again");
                    }

                    // Both failure paths in createCresStoreWrapper leave mCresStoreWrapper null,
                    // so the timer keeps firing until a creation succeeds.
                    if(mCresStoreWrapper != null)
                        tim.cancel();
                }
            }, RESTART_REDIS_TIMER_INTERVAL, RESTART_REDIS_TIMER_INTERVAL);
        }
    };
    /**
     * Holds the filters whose subscribe succeeded; the value is always 0. createCresStoreWrapper
     * replays them, so a recreated wrapper, whether from init or from error recovery, gets the
     * same subscriptions.
     */
    private final HashMap<String, Integer> mSubscriptionMap = new HashMap<>();

    /**
     * Function used to create a device Interface object to match the expected format for system get and set
     * requests
     *
     * @param operation
     * @param json
     * @return
     */
    private String constructCresNextRequest(String operation, String json)
    {
        //Create an object that defines the format of the operation that will be returned
        DeviceInterfaceObject requestObject = new DeviceInterfaceObject(requestCount,
                operation, json);
        //Construct an array list of device interface objects. Right now only one element deep but can later
        //be updated to have multiple at once. Return as a string
        JsonArray requests = new JsonArray();
        JsonElement tempJson = requestObject.getAsJsonObject();
        // A null request is stored as JsonNull, so the array still serialises, as [null].
        if (tempJson == null) {
            tempJson = JsonNull.INSTANCE;
        }
        requests.elements.add(tempJson);
        //Update the layers of the json to accommodate the setpartial operation
        JsonObject transportObject = new JsonObject();
        transportObject.add("Requests", requests);

        JsonObject gardatixSignalTransport = new JsonObject();
        gardatixSignalTransport.add("GardatixSignalTransport", transportObject);
        gardatixSignalTransport.add("Version", new JsonPrimitive("2.0"));

        JsonObject deviceInterface = new JsonObject();
        deviceInterface.add("DeviceInterfaceRequest", gardatixSignalTransport);

        String constructedRequest = deviceInterface.toString();
        requestCount++;
        return constructedRequest;
    }

    /**
     * Called to startup the internal instance of CresStore and subscribe as necessary
     */
    private synchronized void createCresStoreWrapper() throws CresStoreLibraryNotFoundException {
        // Dispose the old wrapper before replacing it, so recreation from init or onError does not
        // leave two instances alive.
        if (mCresStoreWrapper != null) {
            mCresStoreWrapper.dispose();
        }
        try {
            mCresStoreWrapper = CresStoreWrapper.createInstance();
        }
        catch (CresStoreException e)
        {
            mCresStoreWrapper = null;
            Log.e(TAG, "failed to create cresstore", e);
            return;
        }
        catch (UnsatisfiedLinkError e)
        {
            mCresStoreWrapper = null;
            Log.e(TAG, "CresStore Library not found on device");
            throw new CresStoreLibraryNotFoundException("CresStore Library not found on device");
        }
        //Always ignore own sets so cresstore doesn't trigger itself
        CresStoreResult  ignoreSetResult = mCresStoreWrapper.setIgnoreOwnSets(true);
        // A failure here is only logged; creation and subscription replay still go ahead.
        if(ignoreSetResult != CresStoreResult.CRESSTORE_SUCCESS)
            Log.e(TAG, "Ignore own sets failed with result: " + ignoreSetResult.name());
        //Iterate through the subscription map to get all the subscriptions and create them
        for (String filter : mSubscriptionMap.keySet())
        {
            // A failed replay is only logged, and the filter stays in mSubscriptionMap for the
            // next recreation.
            CresStoreResult result = mCresStoreWrapper.subscribeCallback(filter, mCresStoreClientCallback);
            if(result != CresStoreResult.CRESSTORE_SUCCESS)
                Log.e(TAG, "CresStore subscription for filter: " + filter +" failed with result: " + result.name());
        }
    }

    /**
     * used to construct a device interface compatible set string to be sent to cresstore based on
     * the desired signal name and the value to be applied to the signal
     *
     * @param signalName the fully qualified json path of the signal value to be set
     * @param value      the value to be applied to the json object
     * @return a fully qualified json object String
     */
    private String constructJson(String signalName, JsonElement value) throws CresStoreException {
        // Builds nested objects from a "/"-separated path, starting with the innermost. For
        // example, "Device/Net/Ip" with value "x" gives {"Device":{"Net":{"Ip":"x"}}}. split drops
        // trailing empty parts, so "A/B/" equals "A/B", but a leading "/" produces an outer ""
        // key.
        if (signalName == null || signalName.isEmpty()) {
            Log.e(TAG, "Signal Name is invalid");
            throw new CresStoreException("Signal Name Invalid In Construction");
        }
        String[] signalChunks = signalName.split("/");
        //The size of the signal chunk will also determine the JsonString size
        int length = signalChunks.length;
        String lastElement = signalChunks[length - 1];
        //start the string with the last layer of json so that we don't have to recurse all the way to the node and back
        JsonObject jsonElement = new JsonObject();
        jsonElement.add(lastElement, value);
        // i runs from 2 to length, wrapping the chunks from second-last to first; a one-chunk name
        // skips the loop.
        for (int i = 2; i <= length; i++) {
            String nextElement = signalChunks[length - i];
            JsonObject newJson = new JsonObject();
            newJson.add(nextElement, jsonElement);
            jsonElement = newJson;
        }
        return jsonElement.toString();
    }

    /**
     * method that is used to get the correct set method based on the interfaceType
     *
     * @param json
     * @param interfaceType
     * @throws CresStoreException
     */
    private void sendSignalToInterface(String json, CresStoreInterfaceType interfaceType) throws CresStoreException
    {
        // Direct sets the JSON as it is. DeviceInterface wraps it in a SetPartial request and then
        // sets it. CPH nests it under "Pending" and returns without reaching set. A null
        // interfaceType throws NullPointerException at the switch.
        switch (interfaceType)
        {
            case Direct:
                //this is the default behavior
                if (mLoggingEnabled)
                    Log.d(TAG, "Setting Directly to CresStore");
                break;
            case DeviceInterface:
                if (mLoggingEnabled)
                    Log.d(TAG, "Sending Device Interface Signal");
                //to set through the device interface we need to create the device interface json string
                json = constructCresNextRequest("SetPartial", json);
                break;
            case CPH:
                if (mLoggingEnabled)
                    Log.d(TAG, "Sending Pending Signal");
                setThroughCPH(json);
                return;
            default:
                if (mLoggingEnabled)
                    Log.w(TAG, String.format("Trying to send unknown CresStoreInterfaceType %s with value %s", interfaceType.name(), json));
                return;
        }
        set(json);
    }

    /**
     * used to send data in such a way that cpH can get updates to the data
     *
     * @param currentJson the json that is used to send the value to cresstore for the CPH to receive
     * @throws CresStoreException
     */
    private synchronized void setThroughCPH(String currentJson) throws CresStoreException
    {
        if(mCresStoreWrapper == null)
        {
            Log.e(TAG, "CresStoreWrapper is not initialized");
            throw new CresStoreException("CresStoreWrapper is not initialized");
        }
        Gson gson = new Gson();
        JsonElement newJsonTree = (JsonElement) gson.c(JsonElement.class, currentJson);

        // For example, {"Device":{"A":1}} becomes {"Pending":{"Device":{"A":1}}}. "Pending" has no
        // "/", so it is a single level.
        String setString =  constructJson("Pending", newJsonTree);

        CresStoreResult setResult = mCresStoreWrapper.set(setString, false);
        // A failed set is only logged, never thrown.
        if(setResult != CresStoreResult.CRESSTORE_SUCCESS)
            Log.e(TAG, "Set failed with result: " + setResult.name());
    }

    /**
     * Enables logging from the CresStoreClient
     */
    @Override
    public void enableLogging(boolean bEnable)
    {
        mLoggingEnabled = bEnable;
    }

    /**
     * get function that takes is used to send a cresstore json message and returns a cresstore value string
     *
     * @param cresstoreJsonFormat the fully qualified cresstore json path and the value to be set
     * @param fromCloud           whether to get from the cloud or from the locally cached database
     * @throws CresStoreException
     * @return a json string that was retrieved from cresstore
     */
    @Override
    public synchronized String get(String cresstoreJsonFormat, boolean fromCloud) throws CresStoreException {
        if(mCresStoreWrapper == null)
        {
            Log.e(TAG, "CresStoreWrapper is not initialized");
            throw new CresStoreException("CresStoreWrapper is not initialized");
        }
        return mCresStoreWrapper.get(fromCloud, cresstoreJsonFormat);
    }

    /**
     * used to get a message from the device interface and set it to the signalName
     */
    @Override
    public synchronized void getDeviceInterfaceSignal(String signalName) throws CresStoreException {
        if(mCresStoreWrapper == null)
        {
            Log.e(TAG, "CresStoreWrapper is not initialized");
            throw new CresStoreException("CresStoreWrapper is not initialized");
        }
        //construct json based on the signal name
        String currentJson = constructJson(signalName, new JsonObject());
        //construct a getPartial
        String getMessage = constructCresNextRequest("GetPartial", currentJson);
        //get from the cresstore database based on the signal name passed in by the client
        set(getMessage);
    }

    /**
     * used to get a string value for a specific signalName from cresstore
     *
     * @param signalName the fully qualified cresstore json path value to be got
     * @param fromCloud  whether to send the result from the cloud or from the local database
     * @return the raw json string of the cresstore data associated with the signalName passed in
     * @throws CresStoreException
     */
    @Override
    public synchronized String getSignal(String signalName, boolean fromCloud) throws CresStoreException {
        if(mCresStoreWrapper == null)
        {
            Log.e(TAG, "CresStoreWrapper is not initialized");
            throw new CresStoreException("CresStoreWrapper is not initialized");
        }
        //construct json based on the signal name
        String currentJson = constructJson(signalName, new JsonObject());
        //get from the cresstore database based on the signal name passed in by the client
        return mCresStoreWrapper.get(fromCloud, currentJson);
    }

    @Override
    public void init() throws CresStoreLibraryNotFoundException {
        // Can be called again to recreate the wrapper; it disposes the old one and replays
        // subscriptions.
        createCresStoreWrapper();
    }

    /**
     * helper function that is used to construct a valid cresstore formatted json string and then send it
     * through the proper channel to get to the cloud
     *
     * @param fullSignalName  the path to the signal to be sent
     * @param signalValue     the base value that is the signal content if it is an array or value is not valid json
     * @param interfaceType   the interface type that is used to connect to the cloud (can be CPH, device interface, or direct)
     * @throws CresStoreException
     */
    @Override
    public void sendSignal(String fullSignalName, String signalValue, CresStoreInterfaceType interfaceType) throws CresStoreException
    {
        //Make sure to convert into a json object tree
        Gson gson = new Gson();
        JsonElement valueJsonTree;
        try
        {
            // Text that parses keeps its JSON type, so "5", "true" and "{...}" are not sent as
            // strings. Text that fails to parse is sent as a JSON string, and a null that reaches
            // the catch becomes an empty object.
            valueJsonTree = (JsonElement) gson.c(JsonElement.class, signalValue);
            if (valueJsonTree == null)
                valueJsonTree = (signalValue == null) ? new JsonObject() : new JsonPrimitive(signalValue);
            if(mLoggingEnabled)
               Log.v(TAG, "Json is an object value: " + valueJsonTree.toString());
        }
        catch (JsonSyntaxException e)
        {
            if(signalValue == null){
                if(mLoggingEnabled)
                    Log.v(TAG, "Json is a null value");
                valueJsonTree = new JsonObject();
            }
            else{
                if(mLoggingEnabled)
                    Log.v(TAG, "Json is base value: " + signalValue);
                valueJsonTree = new JsonPrimitive(signalValue);
            }
        }
        //this is necessary because cresstore doesn't support sending only a single value and instead
        //relies on json where each key is the name of the value and the value is the child
        //constructJson accounts for that and constructs a cresstore-friendly json String
        String currentJson = constructJson(fullSignalName, valueJsonTree);
        //send the signal through the proper interfacetype
        sendSignalToInterface(currentJson, interfaceType);
    }

    /**
     * helper function that is used to construct a valid cresstore formatted json string and then send it
     * through the proper channel to get to the cloud
     *
     * @param fullSignalName the path to the signal to be sent
     * @param signalValue    the base value that is the signal content
     * @param interfaceType  the interface type that is used to connect to the cloud (can be CPH, device interface, or direct)
     * @throws CresStoreException
     */
    @Override
    public void sendSignal(String fullSignalName, int signalValue, CresStoreInterfaceType interfaceType) throws CresStoreException
    {
        //this is necessary because cresstore doesn't support sending only a single value and instead
        //relies on json where each key is the name of the value and the value is the child
        //constructJson accounts for that and constructs a cresstore friendly json String
        String currentJson = constructJson(fullSignalName, new JsonPrimitive(signalValue));
        //send the signal through the proper interfacetype
        sendSignalToInterface(currentJson, interfaceType);
    }

    /**
     * helper function that is used to construct a valid cresstore formatted json string and then send it
     * through the proper channel to get to the cloud
     *
     * @param fullSignalName the path to the signal to be sent
     * @param signalValue    the base value that is the signal content
     * @param interfaceType  the interface type that is used to connect to the cloud (can be CPH, device interface, or direct)
     * @throws CresStoreException
     */
    @Override
    public void sendSignal(String fullSignalName, boolean signalValue, CresStoreInterfaceType interfaceType) throws CresStoreException
    {
        //this is necessary because cresstore doesn't support sending only a single value and instead
        //relies on json where each key is the name of the value and the value is the child
        //constructJson accounts for that and constructs a cresstore friendly json String
        String currentJson = constructJson(fullSignalName, new JsonPrimitive(signalValue));
        //send the signal through the proper interfacetype
        sendSignalToInterface(currentJson, interfaceType);
    }

    /**
     * used to send message directly to cresstore
     *
     * @param cresstoreJsonFormat the formatted json string to be set
     * @throws CresStoreException
     */
    @Override
    public synchronized void set(String cresstoreJsonFormat) throws CresStoreException {
        if(mCresStoreWrapper == null)
        {
            Log.e(TAG, "CresStoreWrapper is not initialized");
            throw new CresStoreException("CresStoreWrapper is not initialized");
        }
        // Only an uninitialised wrapper throws; any other failure result is logged, and the caller
        // does not learn of it.
        CresStoreResult setResult = mCresStoreWrapper.set(cresstoreJsonFormat, false);
        if(setResult != CresStoreResult.CRESSTORE_SUCCESS)
            Log.e(TAG, "Set failed with result: " + setResult.name());
    }

    @Override
    public void setCresStoreHandler(CresStoreHandlerInterface cresStoreHandler) {
        mCresStoreHandler = cresStoreHandler;
    }

    @Override
    public synchronized void subscribe(String s) throws CresStoreException
    {
        if(mCresStoreWrapper == null)
        {
            Log.e(TAG, "CresStoreWrapper is not initialized");
            throw new CresStoreException("CresStoreWrapper is not initialized");
        }
        CresStoreResult result = mCresStoreWrapper.subscribeCallback(s, mCresStoreClientCallback);
        if(result != CresStoreResult.CRESSTORE_SUCCESS)
        {
            Log.e(TAG, "Subscribe failed with result: " + result.name());
        }
        else
        {
            // Only successful filters are recorded for replay. Subscribing an existing filter
            // again registers the callback again but keeps one map entry.
            mSubscriptionMap.put(s, 0);
        }
    }

    @Override
    public void unsubscribe(String s) {
        // Always throws, so subscriptions only accumulate for the lifetime of this manager.
        throw new UnsupportedOperationException("Unsubscribe is not currently enabled");
    }

    /**
     * Field names match the telemetry entry keys "TargetObject" and "Payload", which Gson maps by
     * field name.
     */
    public class TelemetryUpdate {
        private String TargetObject;
        private JsonObject Payload;

        private TelemetryUpdate() {}
    }
}
