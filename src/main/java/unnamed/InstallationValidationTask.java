/*
 * Checks a stored installation entry and refreshes it when needed. The entry is read under the
 * store's class-wide lock while a WakeLockGuard is held. Outside the lock, the entry is either
 * registered anew or given a fresh auth token. The result is persisted, the cached ID is updated,
 * and the outcome is reported to the store. A ServerRejectedException thrown during the network
 * step is reported through notifyException, and nothing is persisted.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class InstallationValidationTask implements Runnable {
    public final InstallationStore store;
    public final boolean forceRefresh;

    public InstallationValidationTask(InstallationStore store) {
        this.store = store;
        // forceRefresh is always false here, so the expiry check below decides whether a token
        // fetch happens.
        this.forceRefresh = false;
    }

    @Override
    public final void run() {
        InstallationStore installationStore;
        InstallationEntry entry;
        InstallationEntry updated;
        Exception e;
        boolean forceRefresh;
        installationStore = this.store;
        forceRefresh = this.forceRefresh;
        synchronized (InstallationStore.lock) {
            AppHandle app = installationStore.app;
            app.ensureActive();
            WakeLockGuard lock = WakeLockGuard.acquire(app.context);
            try {
                entry = installationStore.persistence.readEntry();
            } finally {
                if (lock != null) {
                    // acquire may return null, so release is called only on a guard that exists.
                    lock.release();
                }
            }
        }
        try {
            // States 5 and 3 go to registration; every other state is considered for a token
            // refresh.
            if (entry.getState() != 5 && entry.getState() != 3) {
                if (!forceRefresh) {
                    boolean expired;
                    // A missing or empty token always counts as expired.
                    if (TextUtils.isEmpty(entry.authToken)) {
                        expired = true;
                    }
                    else {
                        // Times are in seconds. Example: a token created at 1000 with expiresIn
                        // 3600 expires at 4600, and it counts as expired once now plus
                        // EXPIRY_MARGIN exceeds 4600.
                        long expiresAt = entry.expiresIn + entry.tokenCreationTime;
                        expired = expiresAt < TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + TokenExpiryChecker.EXPIRY_MARGIN;
                    }
                    if (!expired) {
                        return;
                    }
                }
                updated = installationStore.fetchAuthToken(entry);
            }
            else {
                updated = installationStore.registerInstallation(entry);
            }
        }
        catch (ServerRejectedException rejected) {
            installationStore.notifyException(rejected);
            return;
        }
        installationStore.persistEntry(updated);
        // Receives both the old and the new entry.
        installationStore.updateCachedId(entry, updated);
        // State 4 passes the new ID to updateIdListener before the outcome is reported.
        if (updated.getState() == 4) {
            installationStore.updateIdListener(updated.id);
        }
        // A result in state 5 is reported as ServerRejectedException, registration status 1 or 2
        // as an IOException, and anything else as a reached state.
        if (updated.getState() == 5) {
            e = new ServerRejectedException();
        }
        else {
            int status = updated.registrationStatus;
            if (status != 2 && status != 1) {
                installationStore.notifyStateReached(updated);
                return;
            }
            e = new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
        }
        installationStore.notifyException(e);
    }
}
