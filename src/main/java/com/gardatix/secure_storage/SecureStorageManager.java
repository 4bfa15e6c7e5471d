/*
 * Adapts the static SecureStorageWrapper calls to SecureStorageClientInterface by supplying the
 * Context given at construction to each read, write and delete. Non-success statuses are turned
 * into SecureStorageException carrying the status name.
 */
package com.gardatix.secure_storage;

import android.content.Context;

import com.gardatix.securestorage.SecureStorageStatus;
import com.gardatix.securestorage.SecureStorageWrapper;

public class SecureStorageManager implements SecureStorageClientInterface {
    private Context mContext;

    public SecureStorageManager(Context context) {
        mContext = context;
    }

    @Override
    public void init() throws SecureStorageLibraryNotFoundException {

        try {
            // Probe read whose result is ignored. "Test" passes the file-name check, so the native
            // call is reached and a missing library surfaces here as UnsatisfiedLinkError.
            read("Test");
        } catch (UnsatisfiedLinkError e) {
            throw new SecureStorageLibraryNotFoundException("SecureStore Library not found on device");
        }
    }

    @Override
    public String read(String file) {
        return SecureStorageWrapper.read(mContext, file);
    }

    @Override
    public void write(String file, String value) throws SecureStorageException {
        SecureStorageStatus ret = SecureStorageWrapper.write(mContext, file, value);

        // For example, a name containing "/" makes the wrapper return SS_WRITEERROR, which becomes
        // the exception message.
        if (ret != SecureStorageStatus.SS_SUCCESS) {
            throw new SecureStorageException(ret.name());
        }
    }

    @Override
    public void delete(String file) throws SecureStorageException {
        // Unlike read and write, the wrapper's delete does no file-name check before the native
        // call.
        SecureStorageStatus ret = SecureStorageWrapper.delete(mContext, file);

        if (ret != SecureStorageStatus.SS_SUCCESS) {
            throw new SecureStorageException(ret.name());
        }
    }
}
