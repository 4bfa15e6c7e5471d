/*
 * Lazily builds one shared SignalTransport held in a static field. The first call creates an IP
 * link connection manager, a store client, a secure storage manager and a resource-based signal
 * mapping. It wires these into SignalTransport, initializes it, connects to the local host on the
 * given port and subscribes to the device filter. Secure storage is initialized only if requested.
 * Later calls return the same instance and ignore their arguments. The shorter overloads default
 * to port 42872, logging off, secure storage off and IP link init on.
 */
package com.gardatix.signal_transport;

import android.content.Context;
import android.util.Log;

import com.gardatix.cip.ConnectionMgrIplink;
import com.gardatix.cresstore.CresStoreClientInterface;
import com.gardatix.cresstore.CresStoreLibraryNotFoundException;
import com.gardatix.cresstore.CresStoreManager;
import com.gardatix.cresstoreredis.CresStoreException;
import com.gardatix.secure_storage.SecureStorageClientInterface;
import com.gardatix.secure_storage.SecureStorageLibraryNotFoundException;
import com.gardatix.secure_storage.SecureStorageManager;

import java.io.IOException;

public class SignalTransportFactory {
    private static final String TAG = SignalTransportFactory.class.getCanonicalName();
    /**
     * This is null until the first full call reaches its assignment.
     */
    private static SignalTransport mSignalTransport;
    private SignalTransportFactory(){

    }

    public static SignalTransportInterface createSignalTransport(Context context)
            throws CresStoreLibraryNotFoundException {
        return createSignalTransport(context, 42872, false);
    }
    public static SignalTransportInterface createSignalTransport(Context context, int port, boolean logging)
            throws CresStoreLibraryNotFoundException {
        try {
            // If SecureStorageLibraryNotFoundException escapes, the static field is returned. It
            // is null when the failure happened before that field was assigned during creation,
            // and it is the new instance when the failure came later.
            return createSignalTransport(context, port, logging, false, true);
        } catch (SecureStorageLibraryNotFoundException e) {
            Log.e(TAG, "SecureStorage Library Not Found", e);
            return mSignalTransport;
        }
    }

    public static SignalTransportInterface createSignalTransport(Context context, int port, boolean logging,
                                                                 boolean initSecureStorage, boolean iplinkInit)
            throws CresStoreLibraryNotFoundException, SecureStorageLibraryNotFoundException {
        // The port, logging and init flags matter only on the first call. A later call with
        // another port still gets the existing instance.
        if (mSignalTransport == null) {
            ConnectionMgrIplink client = new ConnectionMgrIplink();
            client.init(iplinkInit);
            CresStoreClientInterface csci = new CresStoreManager();
            csci.init();
            SecureStorageClientInterface ssci = new SecureStorageManager(context);
            SignalMappingProviderFromResource signalMappingProvider = new SignalMappingProviderFromResource(context);
            mSignalTransport = new SignalTransport(signalMappingProvider, client, csci, ssci);
            mSignalTransport.enableLogging(logging);
            // An IOException from init is only logged, and the connect and subscribe steps below
            // still run.
            try {
                mSignalTransport.init();
            } catch (IOException e) {
                Log.e(TAG, "Signal Transport init error", e);
            }
            client.connect("127.0.0.1", port);
            try {
                // A failed subscription is logged rather than thrown, so creation still returns
                // the transport.
                csci.subscribe("{\"Device\":{}}");
            } catch (CresStoreException e) {
                Log.e(TAG, "Subscribing to default filter failed", e);
            }
            if (initSecureStorage) {
                ssci.init();
            }
        }
        return mSignalTransport;
    }
}
