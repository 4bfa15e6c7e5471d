package com.gardatix.cresstoreredis;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is a Java Native Interface implementation to communicate the CresStore over JNI
 * */
public class CresStoreWrapper {
    /**
     * Caps how many live clients the static list may hold. createInstance throws once this many
     * are registered, and dispose frees a slot.
     */
    public static final int MAX_INSTANCE_AMOUNT = 4;
    private static final String TAG = CresStoreWrapper.class.getSimpleName();
    /**
     * Created lazily by the first createInstance call. It holds every wrapper that has not yet
     * been disposed.
     */
    private static ArrayList<CresStoreWrapper> cresStores = null;
    /**
     * Native client handle. Null means the client was never created or has been destroyed, and
     * every public call checks for null before using it.
     */
    private Long cresStorePointer = null;
    private boolean ignoreOwnSets = false;

    static {
        // Runs on first use of the class. If the library is missing, class initialization fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("cresstore_jsonJNI");
    }

    /**
     * Wraps one native client handle. createInstance treats a handle of 0 as a failed create.
     */
    private CresStoreWrapper() throws CresStoreException {
        cresStorePointer = cresstoreCreate();
        if (cresStorePointer == null) {
            Log.e(TAG, "FAILED TO CREATE CRESSTORE CLIENT! VERY BAD");
            throw new CresStoreException("Failed to create cresstore client");
        }
    }

    /**
     * This function will create an instance of class {@code CresStoreWrapper}
     *
     * <p>
     * In order to fetch data from the cresstore you need an instance of cresstore,
     * and can create it by calling this API
     *
     * @return {@link CresStoreWrapper} instance this new instance of cresstore wrapper
     * @throws CresStoreException When the maximum number of instances is reached or the client cannot be created
     *
     * <pre>
     *     private CresStoreWrapper cresStoreWrapper = CresStoreWrapper.createInstance();
     * </pre>
     * */
    public static CresStoreWrapper createInstance() throws CresStoreException{
        if (cresStores == null){
            cresStores = new ArrayList<>(MAX_INSTANCE_AMOUNT);
        }

        if (cresStores.size() >= MAX_INSTANCE_AMOUNT){
            throw new CresStoreException("Can not create new client. Please dispose instance, max limit of clients reached");
        }

        // Counts creation attempts. The loop makes at most 20 attempts before throwing.
        int timeout = 0;
        CresStoreWrapper cresStoreWrapper = null;
        while (cresStoreWrapper == null) {
            try {
                cresStoreWrapper = new CresStoreWrapper();

            } catch (CresStoreException e) {
                Log.e(TAG, "Failed to create cresstore pointer, tried: " + (timeout + 1), e);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
            }

            // A handle of 0 counts as a failed create, so the loop tries again.
            if (cresStoreWrapper.cresStorePointer == 0L){
                cresStoreWrapper = null;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                }
            }

            timeout++;
            if (cresStoreWrapper == null && timeout >= 20){
                throw new CresStoreException("Failed to connect to server, Please check server");
            }
        }

        // contains uses equals, which compares native handles, so a handle that is already
        // registered is rejected rather than added twice.
        if (cresStoreWrapper.cresStorePointer == 0L || cresStores.contains(cresStoreWrapper)){
            throw new CresStoreException("Failed to connect to server, Please wait and try again");
        }

        cresStores.add(cresStoreWrapper);

        return cresStoreWrapper;
    }

    /**
     * Number of registered, undisposed instances. Returns 0 before the first createInstance call.
     */
    public static int getSize(){
        if (cresStores != null){
            return cresStores.size();
        }
        return 0;
    }

    private native long cresstoreCreate();

    private native int cresstoreDestroy(long pointer);

    private native int subscribeCall(long pointer, String topic, CresStoreClientCallback callback);

    private native int unsubscribeCall(long pointer, String topic);

    private native int ignoreOwnSetsCall(long pointer, boolean flag);

    private native int setCall(long pointer, String json, boolean asJson);

    /**
     * Fetches the entry that matches the key from the native layer
     *
     * @param pointer This pointer is for the native layer, if it is lost or falsely redirected, the native layer will crash the system
     * @param asJson passed through to the native layer
     * @param key This is what identifies the entry
     */
    private native String getCall(long pointer, boolean asJson, String key);

    /**
     * This function returns the entry that matches the key from the DB
     *
     * @throws CresStoreException if this object is disposed or no result was returned
     *
     * @param toJson passed through to the native get call
     * @param key id of the item to fetch
     *
     * <pre>
     *     private CresStoreWrapper cresStoreWrapper;
     *
     *      try {
     *          String item = cresStoreWrapper.get(true, "key_you_are_looking_for");
     *
     *      } catch (CresStoreException e){
     *          e.printStackTrace();
     *      }
     * </pre>
     */
    public String get(boolean toJson, String key) throws CresStoreException {
        if (cresStorePointer == null) {
            Log.e(TAG, "current object is disposed or failed to be created, please recreate new object. Returning null.");
            throw new CresStoreException("Failed to get results");
        }

        // A null result from the native get becomes an exception, so this method never returns
        // null.
        String ret = getCall(cresStorePointer, toJson, key);
        if (ret == null){
            throw new CresStoreException("Failed to get results");
        }

        return ret;
    }

    /**
     * This function writes the given json into the DB
     *
     * @param json the data to set
     * @param asJson passed through to the native set call
     */
    public CresStoreResult set(String json, boolean asJson) {
        if (cresStorePointer == null) {
            Log.e(TAG, "current object is disposed or failed to be created, please recreate new object");
            return CresStoreResult.CRESSTORE_FAILURE_NULL_OBJECT;
        }

        int res = setCall(cresStorePointer, json, asJson);

        // Unrecognised native codes come back as CRESSTORE_FAILURE_UNSPECIFIED.
        CresStoreResult result = CresStoreResult.getEnum(res);

        return result;
    }

    /**
     * This function sets whether this client ignores its own sets
     *
     * @param flag the new setting, stored only when the native call succeeds
     */
    public CresStoreResult setIgnoreOwnSets(boolean flag) {
        if (cresStorePointer == null) {
            Log.e(TAG, "current object is disposed or failed to be created, please recreate new object");
            return CresStoreResult.CRESSTORE_FAILURE_NULL_OBJECT;
        }

        int res = ignoreOwnSetsCall(cresStorePointer, flag);

        CresStoreResult result = CresStoreResult.getEnum(res);

        // The cached flag changes only when the native call succeeds, so getIgnoreOwnSets reports
        // the last setting the native layer accepted.
        if (result == CresStoreResult.CRESSTORE_SUCCESS) {
            ignoreOwnSets = flag;
        }

        return result;
    }

    /**
     * This function returns whether this client ignores its own sets
     */
    public boolean getIgnoreOwnSets() {
        // Returns the cached value without asking the native layer. It is false until
        // setIgnoreOwnSets succeeds.
        return ignoreOwnSets;
    }

    /**
     * This function registers a callback for the given topic
     *
     * @param topic the key/regex string
     * @param callback the callback to invoke
     */
    public CresStoreResult subscribeCallback(String topic, CresStoreClientCallback callback) {
        if (cresStorePointer == null) {
            Log.e(TAG, "current object is disposed or failed to be created, please recreate new object");
            return CresStoreResult.CRESSTORE_FAILURE_NULL_OBJECT;
        }

        // The callback object is handed to the native layer along with the topic.
        int res = subscribeCall(cresStorePointer, topic, callback);

        CresStoreResult result = CresStoreResult.getEnum(res);

        return result;
    }

    /**
     * This function will remove a subscriber
     *
     * <p>
     * When needing to stop listening for a {@code regex} you can end the service here
     *
     * @param topic the key/regex string
     * @return the result of the unsubscribe call
     * */
    public CresStoreResult unsubscribe(String topic) {
        if (cresStorePointer == null) {
            Log.e(TAG, "current object is disposed or failed to be created, please recreate new object");
            return CresStoreResult.CRESSTORE_FAILURE_NULL_OBJECT;
        }

        CresStoreResult result = CresStoreResult.getEnum(unsubscribeCall(cresStorePointer, topic));

        return result;
    }

    /**
     * Removes this wrapper from the registry first and then destroys the native client. The handle
     * is cleared only when destroy succeeds. After a failed destroy the wrapper keeps working and
     * a later dispose retries the destroy, but its registry slot is already free. Once the handle
     * is null, dispose does nothing.
     */
    public void dispose() {
        if (cresStorePointer != null) {
            if (cresStores != null) {
                for (Iterator<CresStoreWrapper> it = cresStores.iterator(); it.hasNext(); ) {
                    CresStoreWrapper obj = it.next();
                    if (obj.cresStorePointer == cresStorePointer){
                        Log.d(TAG, "successfully removed object");
                        it.remove();
                        break;
                    }
                }
            }

            int status = cresstoreDestroy(cresStorePointer);
            if (status == CresStoreResult.CRESSTORE_SUCCESS.getValue()) {
                cresStorePointer = null;
            } else {
                Log.e(TAG, "cresstore_destroy failed with error code: " + status);
            }
        }
    }

    /**
     * Runs dispose when the object is collected, so a client that was never disposed still has its
     * native handle destroyed. After a successful dispose this does nothing.
     */
    @Override
    public void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    @Override
    public boolean equals(Object obj){
        if (!(obj instanceof CresStoreWrapper)){
            return false;
        }

        // Two wrappers are equal when they hold the same native handle, which is what the registry
        // lookups depend on.
        Long other = ((CresStoreWrapper) obj).cresStorePointer;
        return cresStorePointer != null ? cresStorePointer.equals(other) : other == null;
    }
}
