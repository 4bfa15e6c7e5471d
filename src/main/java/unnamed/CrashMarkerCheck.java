/*
 * Callable that reports whether the previous run ended in a crash. If the marker file exists under
 * its store's root directory, it is deleted and the result is TRUE. Otherwise the newest session
 * directory name is chosen, and the native component decides whether that session holds crash
 * data. With no sessions the result is FALSE.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public final class CrashMarkerCheck implements Callable {
    public final CrashReporterCore controller;

    @Override 
    public final Object call() {
        String latestSession = null;
        CrashReporterController crashController = this.controller.crashController;
        CrashMarkerFile marker = crashController.crashMarker;
        CrashFileStore markerStore = (CrashFileStore) marker.fileStore;
        String markerName = (String) marker.markerName;
        if (!new File(markerStore.rootDir, markerName).exists()) {
            ReportPersistence persistence = crashController.reportingCoordinator.reportPersistence;
            // Session names are sorted and then walked in descending order, so the first entry is
            // the greatest name, which is taken as the latest session.
            NavigableSet sessions = new TreeSet(CrashFileStore.safeArrayToList(persistence.fileStore.sessionsDir.list())).descendingSet();
            if (!sessions.isEmpty()) {
                latestSession = (String) sessions.first();
            }
            if (latestSession == null) {
                return Boolean.FALSE;
            }
            if (crashController.nativeComponent.hasCrashDataForSession(latestSession)) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        // Logs only when the tag's logging level allows it.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
        }
        CrashFileStore store = (CrashFileStore) marker.fileStore;
        String name = (String) marker.markerName;
        // Deleting the marker consumes it, so a later call without a new marker falls through to
        // the session check.
        new File(store.rootDir, name).delete();
        return Boolean.TRUE;
    }

    public CrashMarkerCheck(CrashReporterCore core) {
        this.controller = core;
    }
}
