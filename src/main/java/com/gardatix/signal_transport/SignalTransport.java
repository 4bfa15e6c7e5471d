/*
 * Routes named signals between application listeners and three backends: an Iplink join client, a
 * CresStore client and a secure storage client. init reads a JSON mapping into a name-keyed table
 * and into per-type tables keyed by signalId, then registers this object with the Iplink and
 * CresStore clients and requests current DeviceInterface values. Incoming callbacks are resolved
 * through the per-type tables, cached by signal name and passed to listeners in mListenerMap,
 * while sendSignal and the getters resolve names the other way. DeviceInterface requests share a
 * counter guarded by mDeviceInterfaceCacheLock, and listeners get handleTransportCacheState false
 * when a DeviceInterface set starts and true when its results come back.
 */
package com.gardatix.signal_transport;

import android.util.Log;

import com.gardatix.cip.IplinkClientInterface;
import com.gardatix.cip.IplinkHandlerInterface;
import com.gardatix.cresstore.CresStoreClientInterface;
import com.gardatix.cresstore.CresStoreHandlerInterface;
import com.gardatix.cresstore.CresStoreInterfaceType;
import com.gardatix.cresstoreredis.CresStoreException;
import com.gardatix.secure_storage.SecureStorageClientInterface;
import com.gardatix.secure_storage.SecureStorageException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.c60;
import unnamed.Pair2;
import unnamed.g60;
import unnamed.StringUtils;
import unnamed.o50;
import unnamed.pz;
import unnamed.w50;
import unnamed.z50;

/**
 * Serves both as the handler that the Iplink and CresStore clients call back into and as the
 * client-facing facade. The raw join, raw byte, update-request and handler-registration methods
 * pass straight to mIplinkClient without touching the mapping or the caches.
 */
public class SignalTransport implements
  IplinkHandlerInterface, CresStoreHandlerInterface, SignalTransportInterface, IplinkClientInterface {

    private static final String TAG = "SignalTransport";

    /**
     * These are the only signalType values a mapping entry may have; validateSignalMappingObject
     * rejects any other string. loadJoinMappingsFromJson picks the lookup table from this value:
     * interlock shares the digital table and securestore gets no table at all.
     */
    public static final String HARDKEY_SIGNAL_TYPE = "hardkey";
    public static final String DIGITAL_SIGNAL_TYPE = "digital";
    public static final String ANALOG_SIGNAL_TYPE = "analog";
    public static final String SERIAL_SIGNAL_TYPE = "serial";
    public static final String CRESSTORE_SIGNAL_TYPE = "cresstore";
    public static final String INTERLOCK_SIGNAL_TYPE = "interlock";
    public static final String SECURE_STORE_SIGNAL_TYPE = "securestore";
    public static final String SMART_OBJECT_DIGITAL_SIGNAL_TYPE = "so_digital";
    public static final String SMART_OBJECT_ANALOG_SIGNAL_TYPE = "so_analog";
    public static final String SMART_OBJECT_SERIAL_SIGNAL_TYPE = "so_serial";
    /**
     * These are the only accepted mapping directions. Only to_platform changes behavior here: it
     * skips the initial DeviceInterface read in init and the cache-state notice in
     * beginDeviceInterfaceSignal.
     */
    private static final String JOIN_DIRECTION_BIDIRECTIONAL = "bidirectional";
    private static final String JOIN_DIRECTION_FROM_PLATFORM = "from_platform";
    private static final String JOIN_DIRECTION_TO_PLATFORM = "to_platform";
    /**
     * Listener keys under which wildcard observers receive every join or hardkey change. The id
     * they receive is built from the raw numbers, such as BOOL_1.5, rather than a mapped signal
     * name.
     */
    private static final String SPECIAL_SIGNAL_JOIN_ALL = "JOIN_ALL";
    private static final String SPECIAL_SIGNAL_HARDKEY_ALL = "HARDKEY_ALL";

    /**
     * CresStore signal id whose updates carry an array of DeviceInterface responses.
     * handleCresStoreUpdate parses these to fill the value cache, close pending set requests and
     * report per-signal errors.
     */
    private static final String DEVICE_INTERFACE_RESPONSE_SIGNAL_ID = "DeviceInterfaceResponse/GardatixSignalTransport/Responses";

    /**
     * A mapping file whose version field exceeds this value is rejected by
     * loadJoinMappingsFromJson; a lower or equal version loads normally.
     */
    private static final int HIGHEST_JSON_FILE_VERSION_NUMBER = 1;

    // all of the signal mapping objects that are created when the mapping json file is loaded
    private final Map<String, SignalMappingValueObject> mSignalMapping = new HashMap<>();

    // Map of DeviceInterface commands pending responses, keyed by the tracking RequestID, with the signal name as value
    private final Map<String, String> mDeviceInterfacePendingRequests =  new HashMap<>();


    // Map of signal name to the listeners registered for that signal
    private final Map<String, Map<SignalListenerInterface, Integer>> mListenerMap = new ConcurrentHashMap<>();

    // join numbers or CresStore names as keys, Signal Mapping objects as value
    private final Map<String, SignalMappingValueObject> mDigitalJoinMap = new HashMap<>();
    /**
     * Like the other per-type tables below, this one is keyed by the mapping entry's signalId
     * text. The incoming callbacks look it up with SignalTransportHelper.signalFromJoin of the
     * received slot and join, so the mapping id must match that output exactly.
     */
    private final Map<String, SignalMappingValueObject> mAnalogJoinMap = new HashMap<>();
    private final Map<String, SignalMappingValueObject> mSerialJoinMap = new HashMap<>();
    private final Map<String, SignalMappingValueObject> mHardkeyJoinMap = new HashMap<>();
    private final Map<String, SignalMappingValueObject> mSmartObjectDigitalJoinMap = new HashMap<>();
    private final Map<String, SignalMappingValueObject> mSmartObjectAnalogJoinMap = new HashMap<>();
    private final Map<String, SignalMappingValueObject> mSmartObjectSerialJoinMap = new HashMap<>();
    /**
     * CresStore entries keyed by their CresStore path (signalId). handleCresStoreUpdate looks
     * entries up here, and so does the DeviceInterface response walk in updateDeviceStoreEntry.
     */
    private final Map<String, SignalMappingValueObject> mCresstoreJoinMap = new HashMap<>();

    // Cache for digital, analog and serial values
    // keyed by logical signal name
    private final Map<String, Boolean> mDigitalJoinCache = new ConcurrentHashMap<>();
    /**
     * Written both by incoming analog and smart-object analog changes and by sendSignal(int).
     * getIntegerSignal therefore returns the last value in either direction.
     */
    private final Map<String, Integer> mAnalogJoinCache = new ConcurrentHashMap<>();
    /**
     * Shared by serial and smart-object serial changes and by sendSignal(String) for serial
     * signals, keyed by signal name.
     */
    private final Map<String, String> mSerialJoinCache = new ConcurrentHashMap<>();


    /**
     * Last known CresStore text, keyed by signal name. It is filled from DeviceInterface response
     * payloads and from delivered CresStore notifications, and getCresStoreSignal reads it for
     * DeviceInterface signals.
     */
    private final Map<String, String> mDeviceInterfaceValueCache = new ConcurrentHashMap<>();
    /**
     * Counts DeviceInterface requests issued: the initial reads in init plus each tracked set. A
     * response whose RequestId plus one equals this value is treated as answering the newest
     * request. It is only read or changed inside mDeviceInterfaceCacheLock.
     */
    private int expectedNextCommand = 0;
    /**
     * Holds the value of expectedNextCommand captured after the most recent set whose signal the
     * platform can write back. Only the SetPartial response whose RequestId plus one equals it may
     * record mLastSetObject.
     */
    private int expectedNextReturnCommand = 0;
    /**
     * Guards both counters, mLastSetObject and mDeviceInterfacePendingRequests. That map is a
     * plain HashMap and is only accessed inside this lock.
     */
    private final Object mDeviceInterfaceCacheLock = new Object();
    /**
     * TargetObject of the latest set awaiting a return. beginDeviceInterfaceSignal clears it when
     * a new DeviceInterface set starts. When a later delivered CresStore signal's path contains
     * it, every listener gets cache state true.
     */
    private String mLastSetObject = null;


    private final SignalMappingProviderInterface mMappingProvider;
    private final IplinkClientInterface mIplinkClient;
    private final SecureStorageClientInterface mSecureStorageClient;
    private final CresStoreClientInterface mCresStoreClient;

    /**
     * Within this class the flag only gates the dump of the raw mapping JSON in init;
     * enableLogging also forwards it to both clients.
     */
    private boolean mLoggingEnabled;

    /**
     * Target type for each element of a DeviceInterface response array. handleCresStoreUpdate
     * parses RequestId as an integer, matches Operation against GetPartial and SetPartial, and
     * reads or walks Payload.
     */
    public class DeviceInterfaceResponseObjects {
        String RequestId;
        String Operation;
        z50 Payload;

        private DeviceInterfaceResponseObjects() {}
    }


    /**
     * Only stores the collaborators. No mapping is loaded and no handler is registered until init
     * runs.
     */
    public SignalTransport(SignalMappingProviderInterface mappingProvider,
                           IplinkClientInterface iplinkClient,
                           CresStoreClientInterface cresstoreClient,
                           SecureStorageClientInterface secureStorageClient){

        mMappingProvider = mappingProvider;
        mIplinkClient = iplinkClient;
        mCresStoreClient = cresstoreClient;
        mSecureStorageClient = secureStorageClient;
    }


    /**
     * Starts tracking one outgoing CresStore set and does nothing unless the signal uses the
     * DeviceInterface interface. The current counter value becomes the pending key for the signal
     * name, then the counter advances; for example, with expectedNextCommand at 3 the pending key
     * is "3" and the counter becomes 4. mLastSetObject is dropped so an older target cannot flip
     * the cache state back to true. Each sendSignal overload calls this before its CresStore send.
     */
    private void beginDeviceInterfaceSignal(SignalMappingValueObject signalObject) {
        if (signalObject.cresStoreInterface.equals(CresStoreInterfaceType.DeviceInterface)) {
            synchronized(mDeviceInterfaceCacheLock) {
                mLastSetObject = null;
                mDeviceInterfacePendingRequests.put(String.valueOf(expectedNextCommand), signalObject.name);
                expectedNextCommand++;
            }
            // For signals the platform can write back, every listener gets cache state false.
            // expectedNextReturnCommand then takes the advanced counter, so only this set's
            // SetPartial response can record mLastSetObject.
            if (!signalObject.direction.equals(JOIN_DIRECTION_TO_PLATFORM)) {
                for (SignalListenerInterface observer : getSignalListeners()) {
                    observer.handleTransportCacheState(SignalTransport.CRESSTORE_SIGNAL_TYPE, false);
                }
                synchronized(mDeviceInterfaceCacheLock) {
                    expectedNextReturnCommand = expectedNextCommand;
                }
            }
        }
    }
    /**
     * Builds a fresh union of listeners across every signal key. Because it is a set, an observer
     * registered for many signals gets each cache-state notice once.
     */
    private Set<SignalListenerInterface> getSignalListeners() {
        Set<SignalListenerInterface> signalListeners = new HashSet<>();
        Collection<Map<SignalListenerInterface, Integer>> joinObservers = mListenerMap.values();
        for (Map<SignalListenerInterface, Integer> obs : joinObservers) {
            signalListeners.addAll(obs.keySet());
        }
        return signalListeners;
    }


    /**
     * Decides which of two notifications for the same change gets delivered. DeviceInterface
     * signals react only to device updates, and CPH and Direct signals only to non-device updates.
     * Any other interface type yields false, so nothing is delivered for it.
     */
    private boolean isCorrectUpdateType(CresStoreInterfaceType interfaceType, boolean isDeviceUpdate) {
        // we should only notify for a DeviceInterface update during a DeviceUpdate and ONLY notify for CresStore or Direct
        // when it is NOT a DeviceUpdate.  This way we only deal with 1 notification for one update.
        boolean correctUpdateType = false;
        switch (interfaceType) {
            case DeviceInterface:
                correctUpdateType = isDeviceUpdate;
                break;
            case CPH:
            case Direct:
                correctUpdateType = !isDeviceUpdate;
                break;
        }
        return correctUpdateType;
    }

    /**
     * True for the three so_ types. These take validateSmartObjectJoinNumber instead of the
     * slot-range-checked join validation.
     */
    private Boolean isSmartObjectJoin(String signalType) {
        return signalType.equals(SMART_OBJECT_DIGITAL_SIGNAL_TYPE) ||
                signalType.equals(SMART_OBJECT_ANALOG_SIGNAL_TYPE) ||
                signalType.equals(SMART_OBJECT_SERIAL_SIGNAL_TYPE);
    }


    /**
     * Builds a SignalMappingRootObject from the JSON text via pz, rejects versions above
     * HIGHEST_JSON_FILE_VERSION_NUMBER, then validates and indexes each entry. It throws
     * IllegalArgumentException on the first invalid entry, duplicate name or duplicate signalId
     * within one type table. Entries handled before the failure stay in the maps. Because the
     * duplicate checks run against the existing maps, loading the same mapping a second time fails
     * on its first name.
     */
    private void loadJoinMappingsFromJson(String json) {

        SignalMappingRootObject mappings = (SignalMappingRootObject) new pz().c(SignalMappingRootObject.class, json);

        // Logs the entry count unconditionally, unlike the JSON dump in init, which is gated by
        // mLoggingEnabled.
        Log.d(TAG, String.valueOf(mappings.signalMapping.length));

        if (mappings.version > HIGHEST_JSON_FILE_VERSION_NUMBER) {
            throw new IllegalArgumentException("Json file version is higher than the expected version: " + HIGHEST_JSON_FILE_VERSION_NUMBER);
        }

        // iterate thru the array mappings loaded from json and build the appropriate maps to be used
        // for indexing
        for (SignalMappingValueObject signalObject : mappings.signalMapping) {

            // Validation runs before any put, so an invalid entry never reaches any map.
            validateSignalMappingObject(signalObject);

            // store the entire parsed json map object directly by its signalname field
            SignalMappingValueObject previousValue = mSignalMapping.put(signalObject.name, signalObject);
            // The name check runs before the type-table check. A repeated name therefore fails
            // even when the two entries have different signalIds or types.
            if (previousValue != null) {
                throw new IllegalArgumentException("Duplicate signalname in mapping file: " + signalObject.name);
            }


            // store the entire parsed json map object directly by its appropriate joinId field
            Map<String, SignalMappingValueObject> map = null;
            if (signalObject.signalType.equals(DIGITAL_SIGNAL_TYPE)) {
                map = mDigitalJoinMap;
            } else if (signalObject.signalType.equals(ANALOG_SIGNAL_TYPE)) {
                map = mAnalogJoinMap;
            } else if (signalObject.signalType.equals(SERIAL_SIGNAL_TYPE)) {
                map = mSerialJoinMap;
            } else if (signalObject.signalType.equals(HARDKEY_SIGNAL_TYPE)) {
                map = mHardkeyJoinMap;
            } else if (signalObject.signalType.equals(CRESSTORE_SIGNAL_TYPE)) {
                map = mCresstoreJoinMap;
            } else if (signalObject.signalType.equals(INTERLOCK_SIGNAL_TYPE)) {
                // Interlock entries share the digital table. As a result, handleDigitalChanged on
                // an interlock's own join caches the value under the interlock's name, and a
                // digital entry and an interlock entry with the same signalId count as duplicates.
                map = mDigitalJoinMap;
            } else if (signalObject.signalType.equals(SMART_OBJECT_DIGITAL_SIGNAL_TYPE)) {
                map = mSmartObjectDigitalJoinMap;
            } else if (signalObject.signalType.equals(SMART_OBJECT_ANALOG_SIGNAL_TYPE)) {
                map = mSmartObjectAnalogJoinMap;
            } else if (signalObject.signalType.equals(SMART_OBJECT_SERIAL_SIGNAL_TYPE)) {
                map = mSmartObjectSerialJoinMap;
            }
            // Securestore entries match no branch, so they live only in mSignalMapping and can be
            // reached by name alone.
            if (map != null) {
                SignalMappingValueObject previousSignalValue = map.put(signalObject.signalId, signalObject);
                if (previousSignalValue != null) {
                    throw new IllegalArgumentException("Duplicate joinID in mapping file: " + signalObject.signalId);
                }
            }
        }
    }

    /**
     * Runs for every digital change, mapped or not. mListenerMap is only filled by
     * registerSignalListener, which accepts only mapped names, so these listeners exist only if
     * some mapping entry is named JOIN_ALL. The id comes from the raw numbers: slot 2 and join 14
     * give BOOL_2.14.
     */
    private void notifyAllBooleanObservers(int slotNumber, int joinNumber, boolean value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(SPECIAL_SIGNAL_JOIN_ALL);
        if (signalObservers != null) {
            String normalizedSignalId = String.format(Locale.ENGLISH,"BOOL_%d.%d", slotNumber, joinNumber);
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleBooleanSignalChange(normalizedSignalId, value);
            }
        }
    }

    /**
     * Uses the same wildcard scheme for hardkeys under HARDKEY_ALL. The id is built from the key
     * number alone, so key 7 gives HARDKEY_7.
     */
    private void notifyAllHardkeyObservers(int key, int value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(SPECIAL_SIGNAL_HARDKEY_ALL);
        if (signalObservers != null) {
            String normalizedSignalId = String.format(Locale.ENGLISH,"HARDKEY_%d", key);
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleHardkeySignalChange(normalizedSignalId, value);
            }
        }
    }

    /**
     * Integer form of the JOIN_ALL notice; slot 0 and join 3 give INT_0.3.
     */
    private void notifyAllIntegerObservers(int slotNumber, int joinNumber, int value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(SPECIAL_SIGNAL_JOIN_ALL);
        if (signalObservers != null) {
            String normalizedSignalId = String.format(Locale.ENGLISH,"INT_%d.%d", slotNumber, joinNumber);
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleIntegerSignalChange(normalizedSignalId, value);
            }
        }
    }

    /**
     * String form of the JOIN_ALL notice; slot 1 and join 20 give STRING_1.20.
     */
    private void notifyAllStringObservers(int slotNumber, int joinNumber, String value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(SPECIAL_SIGNAL_JOIN_ALL);
        if (signalObservers != null) {
            String normalizedSignalId = String.format(Locale.ENGLISH,"STRING_%d.%d", slotNumber, joinNumber);
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleStringSignalChange(normalizedSignalId, value);
            }
        }
    }

    /**
     * Here signalId is the mapping name, not the join id. Only listeners registered under that
     * name are called, and they receive the name.
     */
    private void notifyBooleanObservers(String signalId, boolean value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(signalId);
        if (signalObservers != null) {
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleBooleanSignalChange(signalId, value);
            }
        }
    }

    /**
     * Notify the listeners of a CresStore signal when the update matches the signal's interface type
     */
    private void notifyCresStoreObservers(SignalMappingValueObject signalObject, String value, boolean isDeviceUpdate) {
        // Nothing is cached or delivered when no listener is registered for the name. A
        // DeviceInterface value then reaches mDeviceInterfaceValueCache only through
        // updateDeviceStoreEntry.
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(signalObject.name);
        if (signalObservers != null) {
            if (isCorrectUpdateType(signalObject.cresStoreInterface, isDeviceUpdate)) {
                // the last notified value for a CresStore signal is always cached
                mDeviceInterfaceValueCache.put(signalObject.name, value);
                for (SignalListenerInterface observer : signalObservers.keySet()) {
                    observer.handleCresstoreSignalChange(signalObject.name, value);
                }

                // Runs after the value is delivered. If this signal's CresStore path contains the
                // target of the last set awaiting a return, every listener gets cache state true.
                // The check is a substring match: a target of Audio matches a path such as
                // Device/Audio/Volume.
                synchronized (mDeviceInterfaceCacheLock) {
                    if (mLastSetObject != null && signalObject.signalId.contains(mLastSetObject)) {
                        for (SignalListenerInterface observer : getSignalListeners()) {
                            observer.handleTransportCacheState(SignalTransport.CRESSTORE_SIGNAL_TYPE, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Listeners keyed by the mapping name receive the raw value passed to handleHardkeyEvent.
     * Hardkey values are never cached.
     */
    private void notifyHardkeyObservers(String signalId, int value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(signalId);
        if (signalObservers != null) {
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleHardkeySignalChange(signalId, value);
            }
        }
    }

    /**
     * Called with the mapping name for both analog and smart-object analog joins.
     */
    private void notifyIntegerObservers(String signalId, int value) {
        Map<SignalListenerInterface, Integer > signalObservers = mListenerMap.get(signalId);
        if (signalObservers != null) {
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleIntegerSignalChange(signalId, value);
            }
        }
    }

    /**
     * Called with the mapping name for both serial and smart-object serial joins.
     */
    private void notifyStringObservers(String signalId, String value) {
        Map<SignalListenerInterface, Integer> signalObservers = mListenerMap.get(signalId);
        if (signalObservers != null) {
            for (SignalListenerInterface observer : signalObservers.keySet()) {
                observer.handleStringSignalChange(signalId, value);
            }
        }
    }

    /**
     * Maintain cached values for DeviceInterface signal values while they are getting returned thru
     * the iterative DeviceInterfaceResponses
     * @param jsonKeyPath The full path provided by the devinterface message - notifications with this path as the signalId will be stored in the cache
     * @param value Cached value
     */
    private void updateDeviceStoreEntry(String jsonKeyPath, String value) {
        // Caches only DeviceInterface-type CresStore entries. Paths with no mapping entry, or
        // whose entry uses another interface, are ignored. No listener is notified here.
        SignalMappingValueObject signalObject = mCresstoreJoinMap.get(jsonKeyPath);
        if (signalObject != null) {
            if (signalObject.cresStoreInterface.equals(CresStoreInterfaceType.DeviceInterface)) {
                mDeviceInterfaceValueCache.put(signalObject.name, value);
            }
        }
    }


    /**
     * crawl over the mapping object returned from a get partial and manage the cache and notifications
     */
    private void updateDeviceStore(z50 parentNode, String prefix) {
        // Walks the payload depth first. Each key is appended to the prefix to form a
        // slash-separated path, so key Volume under prefix Audio/ becomes Audio/Volume. A z50
        // child is cached with its toString text and then walked with its path plus a slash as the
        // new prefix.
        for (Map.Entry<String, w50> topLevelEntry : parentNode.o.entrySet()) {

            String fullName =  prefix + topLevelEntry.getKey();
            w50 value = topLevelEntry.getValue();

            if (value instanceof z50) {
                updateDeviceStoreEntry(fullName, value.toString());
                String suffix = fullName + "/";
                updateDeviceStore(value.g(), suffix);
            }
            else {
                // For a leaf, a c60 value contributes its h() text and every other value its
                // toString text; either is stored under the full path.
                String className = value instanceof c60 ? value.h() : value.toString();
                updateDeviceStoreEntry(fullName, className);
            }
        }
    }

    /**
     * Accepts either "join" or "slot.join". The slot must be in 0..65535 and the join in 1..65535,
     * except that with allowSpecialInputs a join of 0 or -1 also passes. For example, "3.17"
     * passes, "65536" fails the join range, and "1.2.3" fails as too deep. Non-numeric parts make
     * parseInt throw NumberFormatException, which is itself an IllegalArgumentException.
     */
    private void validateJoinNumber(String joinId, boolean allowSpecialInputs) {
        String[] splitJoinID = joinId.split("\\.");

        // String.split drops trailing empty strings, so an id made only of dots, such as ".",
        // yields an empty array.
        if (splitJoinID.length == 0) {
            throw new IllegalArgumentException("Invalid Join ID in mapping file: " + joinId);
        }

        if (splitJoinID.length > 2) {
            throw new IllegalArgumentException("Join subslot more than 1 level deep (unsupported): " + joinId);
        }

        int subslotNumber = 0;
        int joinNumber = 0;

        if (splitJoinID.length == 2) {
            subslotNumber = Integer.parseInt(splitJoinID[0]);
            joinNumber = Integer.parseInt(splitJoinID[1]);
            if (subslotNumber < 0 || subslotNumber > 0xFFFF) {
                throw new IllegalArgumentException("Slot number is out of range: " + joinId);
            }
        }
        if (splitJoinID.length == 1) {
            joinNumber = Integer.parseInt(splitJoinID[0]);
        }

        // join number 0 and -1 are allowed only where special inputs are allowed (hardkeys)
        if ( (joinNumber < 1 || joinNumber > 0xFFFF) &&
              !(allowSpecialInputs && (joinNumber == 0 || joinNumber == -1)) ) {
            throw new IllegalArgumentException("Join number is out of range: " + joinId);
        }
    }

    /**
     * Has the same shape as validateJoinNumber with two differences: the first part is only
     * parsed, not range checked, and no special join numbers are allowed. For example, "70000.5"
     * passes here but "1.0" fails.
     */
    private void validateSmartObjectJoinNumber(String joinId) {
        String[] splitJoinID = joinId.split("\\.");

        if (splitJoinID.length == 0) {
            throw new IllegalArgumentException("Invalid Join ID in mapping file: " + joinId);
        }

        if (splitJoinID.length > 2) {
            throw new IllegalArgumentException("Join smart object more than 1 level deep (unsupported): " + joinId);
        }

        int subslotNumber = 0;
        int joinNumber = 0;

        if (splitJoinID.length == 2) {
            subslotNumber = Integer.parseInt(splitJoinID[0]);
            joinNumber = Integer.parseInt(splitJoinID[1]);
        }
        if (splitJoinID.length == 1) {
            joinNumber = Integer.parseInt(splitJoinID[0]);
        }

        if ((joinNumber < 1 || joinNumber > 0xFFFF)) {
            throw new IllegalArgumentException("Join number is out of range: " + joinId);
        }
    }

    /**
     * Checks direction and type against the constants, then checks the id. Cresstore and
     * securestore ids need only be non-empty, so_ types use the smart-object check, and hardkeys
     * allow join 0 or -1. Every other type gets the plain join check. Interlocks must also set
     * interlockedSignalId, which is validated as a plain join.
     */
    private void validateSignalMappingObject(SignalMappingValueObject signalObject) {
        if (!signalObject.direction.equals(SignalTransport.JOIN_DIRECTION_BIDIRECTIONAL)
                && !signalObject.direction.equals(SignalTransport.JOIN_DIRECTION_FROM_PLATFORM)
                && !signalObject.direction.equals(SignalTransport.JOIN_DIRECTION_TO_PLATFORM)) {
            throw new IllegalArgumentException("Unknown direction in mapping file: " + signalObject.direction);
        }

        if (!signalObject.signalType.equals(SignalTransport.DIGITAL_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.ANALOG_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.SERIAL_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.SMART_OBJECT_DIGITAL_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.SMART_OBJECT_ANALOG_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.SMART_OBJECT_SERIAL_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.HARDKEY_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.CRESSTORE_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.SECURE_STORE_SIGNAL_TYPE)
                && !signalObject.signalType.equals(SignalTransport.INTERLOCK_SIGNAL_TYPE)) {
            throw new IllegalArgumentException("Unknown join Type in mapping file: " + signalObject.signalType);
        }

        if (signalObject.signalType.equals(SignalTransport.CRESSTORE_SIGNAL_TYPE)
                || signalObject.signalType.equals(SignalTransport.SECURE_STORE_SIGNAL_TYPE)) {
            if (signalObject.signalId == null || signalObject.signalId.isEmpty()) {
                throw new IllegalArgumentException("Invalid signal ID in mapping file: " + signalObject.signalId);
            }
        } else {
            if (isSmartObjectJoin(signalObject.signalType)) {
                validateSmartObjectJoinNumber(signalObject.signalId);
            }
            else {
                boolean allowSpecialNumber = signalObject.signalType.equals(HARDKEY_SIGNAL_TYPE);
                validateJoinNumber(signalObject.signalId, allowSpecialNumber);
            }
            if (signalObject.signalType.equals(INTERLOCK_SIGNAL_TYPE)) {
                if (signalObject.interlockedSignalId == null ) {
                    throw new IllegalArgumentException("Interlock join value not set for signal: " + signalObject.name);
                }
                validateJoinNumber(signalObject.interlockedSignalId, false);
            }
        }
    }

    /**
     * Stores the flag and forwards it to the Iplink and CresStore clients; the secure storage
     * client is not told.
     */
    @Override
    public void enableLogging(boolean value) {
        mLoggingEnabled = value;
        mIplinkClient.enableLogging(value);
        mCresStoreClient.enableLogging(value);
    }

    @Override
    public void generateLogs() {
        Log.w(TAG, "Method not yet implemented");
    }

    @Override
    public boolean getBooleanSignal(String signalId) throws UnsetPropertyException {
        // Runs the lookup first, but its null result for an unknown name is never dereferenced
        // because the containsKey test short-circuits. Unknown names, and types other than digital
        // or interlock, throw IllegalArgumentException. A known name with nothing yet received or
        // sent throws UnsetPropertyException.
        SignalMappingValueObject mappingValue = getSignalInfo(signalId);

        if (!mSignalMapping.containsKey(signalId)
                || (!mappingValue.signalType.equals(SignalTransport.DIGITAL_SIGNAL_TYPE)
                    && !mappingValue.signalType.equals(SignalTransport.INTERLOCK_SIGNAL_TYPE))) {
            throw new IllegalArgumentException("Unknown Boolean Signal Name");
        }

        Boolean cachedValue = mDigitalJoinCache.get(signalId);
        if (cachedValue == null) {
            throw new UnsetPropertyException(StringUtils.concat(signalId, " has not been set yet"));
        }
        return cachedValue;
    }

    @Override
    public int getIntegerSignal(String signalId) throws UnsetPropertyException {
        // Only analog names pass. Smart-object analog values share mAnalogJoinCache, but their
        // so_analog type fails this check, so reading them throws.
        if (!mSignalMapping.containsKey(signalId)
                || !getSignalInfo(signalId).signalType.equals(SignalTransport.ANALOG_SIGNAL_TYPE)) {
            throw new IllegalArgumentException("Unknown Integer Signal Name");
        }

        Integer cachedValue = mAnalogJoinCache.get(signalId);
        if (cachedValue == null) {
            throw new UnsetPropertyException(StringUtils.concat(signalId, " has not been set yet"));
        }
        return cachedValue;
    }

    @Override
    public String getStringSignal(String signalId) throws UnsetPropertyException {
        // Only serial names pass. so_serial values share mSerialJoinCache but fail this type
        // check.
        if (!mSignalMapping.containsKey(signalId)
                || !getSignalInfo(signalId).signalType.equals(SignalTransport.SERIAL_SIGNAL_TYPE)) {
            throw new IllegalArgumentException("Unknown String Signal Name");
        }

        String cachedValue = mSerialJoinCache.get(signalId);
        if (cachedValue == null) {
            throw new UnsetPropertyException(StringUtils.concat(signalId, " has not been set yet"));
        }
        return cachedValue;
    }

    @Override
    public String getCresStoreSignal(String signalId) throws CresStoreException {
        // Unknown names and non-CresStore types throw CresStoreException. Direct and CPH read live
        // from the CresStore client and unwrap the JSON text. DeviceInterface returns the cached
        // text keyed by name, which is null if nothing has arrived yet.
        String cresStoreValue = "";

        SignalMappingValueObject mappingValue = getSignalInfo(signalId);

        if (mappingValue == null || !mappingValue.signalType.equals(SignalTransport.CRESSTORE_SIGNAL_TYPE)) {
            throw new CresStoreException("Unknown CresStore Signal");
        }

        switch (mappingValue.cresStoreInterface){
            case Direct:
            case CPH:
                try {
                    String cresStoreJson = mCresStoreClient.getSignal(mappingValue.signalId, true);
                    cresStoreValue = convertJsonStringIntoJavaString(cresStoreJson);
                }
                catch (CresStoreException cpe) {
                    // just pass the exception back down
                    throw cpe;
                }
                break;

            case DeviceInterface:
                cresStoreValue =  mDeviceInterfaceValueCache.get(signalId);
                break;
            default:
                throw new CresStoreException("Unknown CresStore Interface type: "+ mappingValue.cresStoreInterface);
        }
        return cresStoreValue;
    }

    @Override
    public String getCresstoreFromSignalPath(String path) throws CresStoreException {
        // Bypasses the mapping, so any CresStore path can be read; the result is unwrapped like a
        // mapped read.
        String cresStoreJson = mCresStoreClient.get(path, true);
        return convertJsonStringIntoJavaString(cresStoreJson);
    }

    @Override
    public String getSecureStoreSignal(String signalId) {
        // Returns an empty string rather than throwing for unknown names and non-securestore
        // types. Otherwise the text comes from the secure storage client, keyed by the entry's
        // signalId.
        String secureValue = "";

        SignalMappingValueObject mappingValue = getSignalInfo(signalId);

        if (mappingValue != null && mappingValue.signalType.equals(SignalTransport.SECURE_STORE_SIGNAL_TYPE)) {
            secureValue = mSecureStorageClient.read(mappingValue.signalId);
        }

        return secureValue;
    }

    @Override
    public SignalMappingValueObject getSignalInfo(String signalId) {
        return mSignalMapping.get(signalId);
    }

    @Override
    public String getSignalTransportVersion(){
        return  "1.21";
    }

    @Override
    public void handleAnalogChanged(int slotNumber, int joinNumber, int value) {
        // let any signal listeners know that there was an update for integer signals
        String logical_signal_id = SignalTransportHelper.signalFromJoin(slotNumber, joinNumber);
        // A mapped join updates the cache and the name listeners first. The wildcard notice at the
        // end fires for every change, mapped or not.
        SignalMappingValueObject signalObject = mAnalogJoinMap.get(logical_signal_id);
        if (signalObject != null) {
            mAnalogJoinCache.put(signalObject.name, value);
            notifyIntegerObservers(signalObject.name, value);
        }
        notifyAllIntegerObservers(slotNumber, joinNumber, value);
    }

    @Override
    public void handleDigitalChanged(int slotNumber, int joinNumber, boolean value) {
        // The digital table also holds interlock entries, so their joins are cached and delivered
        // here under the interlock name.
        String logical_signal_id = SignalTransportHelper.signalFromJoin(slotNumber, joinNumber);
        SignalMappingValueObject signalObject = mDigitalJoinMap.get(logical_signal_id);

        if (signalObject != null) {
            mDigitalJoinCache.put(signalObject.name, value);
            notifyBooleanObservers(signalObject.name, value);
        }
        notifyAllBooleanObservers(slotNumber, joinNumber, value);
    }

    @Override
    public void handleHardkeyEvent(int key, int value) {
        // logical ids for hardkeys are only dependent on the key number - this is a universal number that can be in one of our mapping files or not
        String logical_signal_id = SignalTransportHelper.signalFromJoin(0, key);
        // Hardkeys are looked up as slot 0, so a hardkey mapping id must equal signalFromJoin(0,
        // key). Unlike joins, the value is not cached.
        SignalMappingValueObject signalObject = mHardkeyJoinMap.get(logical_signal_id);
        if (signalObject != null) {
            notifyHardkeyObservers(signalObject.name, value);
        }
        notifyAllHardkeyObservers(key, value);
    }

    @Override
    public void handleSerialChanged(int slotNumber, int joinNumber, String value) {
        // let any signal listeners know that there was an update for string signals
        String logical_signal_id = SignalTransportHelper.signalFromJoin(slotNumber, joinNumber);
        SignalMappingValueObject signalObject = mSerialJoinMap.get(logical_signal_id);
        if (signalObject != null) {
            mSerialJoinCache.put(signalObject.name, value);
            notifyStringObservers(signalObject.name, value);
        }
        notifyAllStringObservers(slotNumber, joinNumber, value);
    }

    @Override
    public void handleSmartObjectAnalogChanged(int slotNumber, int joinNumber, int value) {
        // let any signal listeners know that there was an update for integer signals
        String logical_signal_id = SignalTransportHelper.signalFromJoin(slotNumber, joinNumber);
        // Smart-object joins have their own lookup table but share the plain caches and the name
        // and wildcard notices.
        SignalMappingValueObject signalObject = mSmartObjectAnalogJoinMap.get(logical_signal_id);
        if (signalObject != null) {
            mAnalogJoinCache.put(signalObject.name, value);
            notifyIntegerObservers(signalObject.name, value);
        }
        notifyAllIntegerObservers(slotNumber, joinNumber, value);
    }

    @Override
    public void handleSmartObjectDigitalChanged(int slotNumber, int joinNumber, boolean value) {
        // let any signal listeners know that there was an update for boolean signals
        String logical_signal_id = SignalTransportHelper.signalFromJoin(slotNumber, joinNumber);
        // Cached in mDigitalJoinCache, but getBooleanSignal rejects the so_digital type.
        SignalMappingValueObject signalObject = mSmartObjectDigitalJoinMap.get(logical_signal_id);
        if (signalObject != null) {
            mDigitalJoinCache.put(signalObject.name, value);
            notifyBooleanObservers(signalObject.name, value);
        }
        notifyAllBooleanObservers(slotNumber, joinNumber, value);
    }

    @Override
    public void handleSmartObjectSerialChanged(int slotNumber, int joinNumber, String value) {
        // let any signal listeners know that there was an update for string signals
        String logical_signal_id = SignalTransportHelper.signalFromJoin(slotNumber, joinNumber);
        SignalMappingValueObject signalObject = mSmartObjectSerialJoinMap.get(logical_signal_id);
        if (signalObject != null) {
            mSerialJoinCache.put(signalObject.name, value);
            notifyStringObservers(signalObject.name, value);
        }
        notifyAllStringObservers(slotNumber, joinNumber, value);
    }

    /**
     * The mapping is loaded before this object is handed to either client as handler. The tables
     * are therefore filled first, and a bad mapping throws before any registration happens. A null
     * mapping string leaves all tables empty but still registers.
     */
    public void init() throws IOException {
        // call the mappingProvider to obtain the mapping json file
        String json = mMappingProvider.getMappingJsonString();

        if (mLoggingEnabled) {
            Log.d(TAG, json);
        }

        // break up the mapping json file into appropriate elements
        if (json != null) {
            loadJoinMappingsFromJson(json);
        }

        mIplinkClient.registerIplinkHandler(this);

        mCresStoreClient.setCresStoreHandler(this);

        // request the current values of DeviceInterface signals that come from the platform
        for (SignalMappingValueObject signalObject : mCresstoreJoinMap.values()) {
            // Each DeviceInterface entry not marked to_platform gets a read request. The counter
            // advances only when that call returns without throwing. For example, three such
            // entries with no failures leave expectedNextCommand at 3, and a GetPartial with
            // RequestId 2 then sends cache state true. These reads are not added to
            // mDeviceInterfacePendingRequests.
            try {
                if (signalObject.cresStoreInterface.equals(CresStoreInterfaceType.DeviceInterface)) {
                    if (!signalObject.direction.equals(JOIN_DIRECTION_TO_PLATFORM)) {
                        mCresStoreClient.getDeviceInterfaceSignal(signalObject.signalId);
                        synchronized(mDeviceInterfaceCacheLock) {
                            expectedNextCommand++;
                        }
                    }
                }
            } catch (CresStoreException pe) {
                Log.e(TAG, "Unable to Update Signal Value: " + signalObject.name);
            }
        }

    }

    @Override
    public boolean publishCresStore(String json) {
        boolean success;
        try {
            mCresStoreClient.set(json);
            success = true;
        } catch (CresStoreException e) {
            Log.e(TAG,"Error in Set Directly to CresStore", e);
            success = false;
        }
        return  success;
    }

    @Override
    public void pulseSignal(String signalId){
        // Only plain digital signals pulse. The mapped signalId is split back into slot and join
        // by SignalTransportHelper and toggled with true; interlock and so_digital signals take
        // the warning branch.
        SignalMappingValueObject signalObject = mSignalMapping.get(signalId);
        if (signalObject != null && signalObject.signalType.equals(SignalTransport.DIGITAL_SIGNAL_TYPE)) {
            Pair2 rawLines = SignalTransportHelper.joinFromSignal(signalObject.signalId);
            mIplinkClient.toggleDigitalJoin((Integer) rawLines.first, (Integer) rawLines.second, true);
        } else {
            Log.w(TAG, "Tried to send a pulse, but signal type was not digital: " + signalId);
        }
    }

    @Override
    public void registerIplinkHandler(IplinkHandlerInterface handler) {
        mIplinkClient.registerIplinkHandler(handler);
    }

    /**
     * Allow Signal Observers to register for a set of signals.
     *
     * @param signalObserver  Object deriving from the SignalListenerInterface to be notified on signal triggers
     * @param signalList      List of signal names
     */
    @Override
    public void registerSignalListener(List<String> signalList, SignalListenerInterface signalObserver) {
        // Every registration stores priority 0. Unmapped names are logged and skipped, and
        // registering the same observer again for a name only overwrites its entry.
        int priority = 0;
        for (String signalId : signalList) {
            if (mSignalMapping.containsKey(signalId)) {
                Map<SignalListenerInterface, Integer> observersForSignal = mListenerMap.get(signalId);
                // The inner map is a ConcurrentHashMap, whose iteration in the notify methods does
                // not throw ConcurrentModificationException if listeners are added or removed
                // meanwhile.
                if (observersForSignal == null) {
                    observersForSignal = new ConcurrentHashMap<>();
                }
                observersForSignal.put(signalObserver, priority);
                mListenerMap.put(signalId, observersForSignal);
            } else {
                Log.w(TAG, "Attempt to register an unknown signal: " + signalId);
            }
        }
    }

    @Override
    public void registerSignalListenerToAllSignals(SignalListenerInterface signalObserver) {
        // Copies the mapped names at call time and registers the observer for each of them.
        ArrayList <String> keyList = new ArrayList<>();
        keyList.addAll(mSignalMapping.keySet());
        registerSignalListener(keyList, signalObserver);
    }

    @Override
    public void sendAnalogJoin(int slotNumber, int joinNumber, int value) {
        mIplinkClient.sendAnalogJoin(slotNumber, joinNumber, value);
    }

    @Override
    public void sendDigitalJoin(int slotNumber, int joinNumber, boolean value) {
        mIplinkClient.sendDigitalJoin(slotNumber, joinNumber, value);
    }

    @Override
    public void sendRawBytesAsArray(byte[] sendBuffer) {
        mIplinkClient.sendRawBytesAsArray(sendBuffer);
    }

    @Override
    public void sendRawBytesDirect(ByteBuffer sendByteBuffer) {
        mIplinkClient.sendRawBytesDirect(sendByteBuffer);
    }

    @Override
    public void sendSerialJoin(int slotNumber, int joinNumber, String value) {
        mIplinkClient.sendSerialJoin(slotNumber, joinNumber, value);
    }

    @Override
    public boolean sendSignal(String signalId, int value) {
        // Analog signals go to Iplink and are cached at once under the name. CresStore signals
        // start DeviceInterface tracking and get their cached value only from later notifications.
        // Every other type, including so_analog, logs a warning and returns false.
        boolean success;
        SignalMappingValueObject signalObject = mSignalMapping.get(signalId);

        if (signalObject != null && signalObject.signalType.equals(SignalTransport.ANALOG_SIGNAL_TYPE)) {
            Pair2 rawLines = SignalTransportHelper.joinFromSignal(signalObject.signalId);
            mIplinkClient.sendAnalogJoin((Integer) rawLines.first, (Integer) rawLines.second, value);
            mAnalogJoinCache.put(signalId, value);
            success = true;
        }
        else if (signalObject != null && signalObject.signalType.equals(SignalTransport.CRESSTORE_SIGNAL_TYPE)) {
            try {
                // Tracking runs before the send, so a request number is used up even when
                // sendSignal then throws and false is returned.
                beginDeviceInterfaceSignal(signalObject);
                mCresStoreClient.sendSignal(signalObject.signalId, value, signalObject.cresStoreInterface);
                success = true;
            } catch (CresStoreException e) {
                Log.e(TAG,"Error in Set for Integer Value", e);
                success = false;
            }
        }
        else {
            Log.w(TAG,  "Tried to send an integer value, but signal type was not analog: " + signalId);
            success = false;
        }
        return success;
    }

    @Override
    public boolean sendSignal(String signalId, String value) {
        boolean success;
        SignalMappingValueObject signalObject = mSignalMapping.get(signalId);

        // Serial signals go to Iplink and are cached at once under the name.
        if (signalObject != null && signalObject.signalType.equals(SignalTransport.SERIAL_SIGNAL_TYPE)) {
            Pair2 rawLines = SignalTransportHelper.joinFromSignal(signalObject.signalId);
            mIplinkClient.sendSerialJoin((Integer) rawLines.first, (Integer) rawLines.second, value);
            mSerialJoinCache.put(signalId, value);
            success = true;
        }
        else if (signalObject != null && signalObject.signalType.equals(SignalTransport.CRESSTORE_SIGNAL_TYPE)) {
            try {
                beginDeviceInterfaceSignal(signalObject);
                mCresStoreClient.sendSignal(signalObject.signalId, value, signalObject.cresStoreInterface);
                success = true;
            } catch (CresStoreException e) {
                Log.e(TAG,"Error in Set for String Value", e);
                success = false;
            }
        }
        else if (signalObject != null && signalObject.signalType.equals(SignalTransport.SECURE_STORE_SIGNAL_TYPE)) {
            try{
                // A null value deletes the secure entry instead of writing it. Only
                // SecureStorageException is caught and turned into false.
                if (value != null) {
                    mSecureStorageClient.write(signalObject.signalId, value);
                }
                else {
                    mSecureStorageClient.delete(signalObject.signalId);
                }
                success = true;
            } catch (SecureStorageException e) {
                Log.e(TAG,"Error in Secure Store Save", e);
                success = false;
            }
        }
        else {
            Log.w(TAG,  "Tried to send a string value, but signal type was not serial: " + signalId);
            success = false;
        }
        return success;
    }

    @Override
    public boolean sendSignal(String signalId, boolean value) {
        // The digital and interlock branches fall through to cache the requested value under the
        // name and return true. The CresStore branch returns early without caching.
        SignalMappingValueObject signalObject = mSignalMapping.get(signalId);

        if (signalObject != null && signalObject.signalType.equals(SignalTransport.DIGITAL_SIGNAL_TYPE)) {
            Pair2 rawLines = SignalTransportHelper.joinFromSignal(signalObject.signalId);
            mIplinkClient.sendDigitalJoin((Integer) rawLines.first, (Integer) rawLines.second, value);
        } else if (signalObject != null && signalObject.signalType.equals(SignalTransport.CRESSTORE_SIGNAL_TYPE)) {
            try {
                beginDeviceInterfaceSignal(signalObject);
                mCresStoreClient.sendSignal(signalObject.signalId, value, signalObject.cresStoreInterface);
                return true;
            } catch (CresStoreException e) {
                Log.e(TAG, "Error in Set for Boolean Value", e);
                return false;
            }

        } else if (signalObject != null && signalObject.signalType.equals(SignalTransport.INTERLOCK_SIGNAL_TYPE)) {
            Pair2 rawLines;
            // An interlock always sends true, to one of two joins. value true drives its own
            // signalId join, and false drives the interlockedSignalId join. The cache still
            // records the requested boolean.
            if (value) {
                rawLines = SignalTransportHelper.joinFromSignal(signalObject.signalId);
            }
            else {
                rawLines = SignalTransportHelper.joinFromSignal(signalObject.interlockedSignalId);
            }
            mIplinkClient.sendDigitalJoin((Integer) rawLines.first, (Integer) rawLines.second, true);
        } else {
            Log.w(TAG, "Tried to send a boolean value, but signal type was not digital: " + signalId);
            return false;
        }
        mDigitalJoinCache.put(signalId, value);
        return true;
    }

    @Override
    public void sendUpdateRequest(int slotNumber) {
        mIplinkClient.sendUpdateRequest(slotNumber);
    }

    @Override
    public void toggleDigitalJoin(int slotNumber, int joinNumber, boolean value) {
        mIplinkClient.toggleDigitalJoin(slotNumber, joinNumber, value);
    }

    @Override
    public void unregisterIplinkHandler(IplinkHandlerInterface handler) {
        mIplinkClient.unregisterIplinkHandler(handler);
    }

    @Override
    public void unregisterSignalListener(List<String> signalList, SignalListenerInterface signalListener) {
        // Unknown names are ignored. A signal key with no observers left is removed, so the notify
        // methods and getSignalListeners skip it.
        for (String signalId : signalList) {
            Map<SignalListenerInterface, Integer> observersForSignal = mListenerMap.get(signalId);
            if (observersForSignal != null) {
                observersForSignal.remove(signalListener);
                if (observersForSignal.isEmpty()) {
                    mListenerMap.remove(signalId);
                }
            }
        }
    }

    @Override
    public void handleCresStoreUpdate(String signalId, String value, boolean isDeviceUpdate) {
        // Any mapped CresStore path is delivered through notifyCresStoreObservers. Response
        // parsing below is separate and keyed only by the fixed response id.
        SignalMappingValueObject joinInfo = mCresstoreJoinMap.get(signalId);

        // if any signal listeners are registered for this, let them know
        if (joinInfo != null) {
            notifyCresStoreObservers(joinInfo, value, isDeviceUpdate);
        }

        //All DeviceInterface Updates for signals generally come thru this path
        if (signalId.equals(DEVICE_INTERFACE_RESPONSE_SIGNAL_ID)) {
            try {
                // Entries are handled in array order. Null entries are skipped, and operations
                // other than GetPartial or SetPartial are ignored. A NullPointerException, g60 or
                // ClassCastException is logged and stops processing of the remaining entries.
                pz gsonHandler = new pz();
                DeviceInterfaceResponseObjects[] deviceInterfaceCommands = (DeviceInterfaceResponseObjects[]) gsonHandler.c(DeviceInterfaceResponseObjects[].class, value);
                for (DeviceInterfaceResponseObjects entry : deviceInterfaceCommands) {
                    if (entry != null && entry.Operation.contains("GetPartial")) {
                        // For GetPartial, the payload is walked first so the cache holds the new
                        // values before listeners hear cache state true. Only the response to the
                        // newest request sends that notice; for example, RequestId 4 with the
                        // counter at 5.
                        updateDeviceStore(entry.Payload, "");
                        int lastSuccessfulRequestID = Integer.valueOf(entry.RequestId);
                        boolean isNewestRequest;
                        synchronized(mDeviceInterfaceCacheLock) {
                            isNewestRequest = (lastSuccessfulRequestID + 1) == expectedNextCommand;
                        }
                        if (isNewestRequest) {
                            for (SignalListenerInterface listener : getSignalListeners()) {
                                listener.handleTransportCacheState(SignalTransport.CRESSTORE_SIGNAL_TYPE, true);
                            }
                        }
                    } else if (entry != null && entry.Operation.contains("SetPartial")) {
                        // For SetPartial, any RequestId below the counter is accepted; for
                        // example, RequestId 2 with the counter at 5. Only the first action's
                        // Results array is examined.
                        int lastSuccessfulRequestID = Integer.valueOf(entry.RequestId);
                        boolean isKnownRequest;
                        synchronized(mDeviceInterfaceCacheLock) {
                            isKnownRequest = (lastSuccessfulRequestID + 1) <= expectedNextCommand;
                        }
                        if (isKnownRequest && entry.Payload.o.containsKey("Actions")) {
                            o50 actions = (o50) entry.Payload.o.get("Actions");
                            w50 cresStoreJsonReturnStatuses = ((w50) actions.o.get(0)).g().k("Results");
                            o50 cresStoreReturnStatuses;
                            if (cresStoreJsonReturnStatuses instanceof o50) {
                                cresStoreReturnStatuses = (o50) cresStoreJsonReturnStatuses;
                            } else {
                                throw new IllegalStateException("Not a JSON Array: " + cresStoreJsonReturnStatuses);
                            }
                            String signalName;
                            synchronized(mDeviceInterfaceCacheLock) {
                                // Only the response to the set recorded in
                                // expectedNextReturnCommand sets mLastSetObject, which
                                // notifyCresStoreObservers later matches against incoming paths.
                                // The pending entry is removed under the same lock whether or not
                                // this response is the newest.
                                if ((lastSuccessfulRequestID + 1) == expectedNextReturnCommand) {
                                    mLastSetObject = ((w50) actions.o.get(0)).g().k("TargetObject").h();
                                }
                                signalName = mDeviceInterfacePendingRequests.remove(entry.RequestId);
                            }
                            //All DeviceInterface Update Errors occur through this path
                            for (w50 el : cresStoreReturnStatuses) {
                                // A negative StatusId counts as an error. Listeners of the signal
                                // named by the pending entry receive its StatusInfo; if the
                                // RequestId had no pending name, nothing is reported.
                                int statusId = el.g().k("StatusId").d();
                                if (statusId < 0) {
                                    String statusInfo = el.g().k("StatusInfo").h();
                                    Map<SignalListenerInterface, Integer> signalObservers =
                                            signalName != null ? mListenerMap.get(signalName) : null;
                                    if (signalObservers != null) {
                                        for (SignalListenerInterface observer : signalObservers.keySet()) {
                                            observer.handleDeviceInterfaceError(signalName, statusInfo);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Logged for SetPartial entries whose RequestId is not below the
                            // counter, or whose payload has no Actions key.
                            Log.w(TAG, "Unexpected Command: " + gsonHandler.g(entry));
                        }
                    }
                }
            } catch( NullPointerException | g60 | ClassCastException e){
                Log.e(TAG, "Object structure not as expected", e);
            }
        }
    }

    /**
     * When the parsed value is a c60, its h() text is returned. Any other parsed result returns
     * the original JSON text unchanged.
     */
    private String convertJsonStringIntoJavaString(String value) {
        String javaStringToReturn;
        pz gson = new pz();
        w50 tempVar = (w50) gson.c(w50.class, value);
        if(tempVar instanceof c60) {
            javaStringToReturn = tempVar.h();
        }
        else {
            javaStringToReturn = value;
        }
        return javaStringToReturn;
    }
}
