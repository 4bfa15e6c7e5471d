/*
 * Breadcrumb listener whose registration does nothing but log, at debug level and only when the
 * tag allows it, that no handler was registered.
 */
package unnamed;

import android.util.Log;

public final class CrashlyticsBreadcrumbRegistrar implements BreadcrumbListener {
    @Override
    public final void register(Breadcrumb breadcrumb) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics",
                    "Could not register handler for breadcrumbs events.", null);
        }
    }
}
