/*
 * Forwards an activity-created lifecycle event to the host's ActivityCallbacks when execute runs.
 * From the saved state it passes on only the screen service entry, copied into a new bundle. If
 * there was no saved state, it passes null instead. The callback also gets the activity wrapped in
 * an ActivityHolder and the phase inherited from LifecycleEvent.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedEvent extends LifecycleEvent {
    public final Activity activity;
    public final ActivityOwner owner;
    public final Bundle savedState;

    @Override
    public final void execute() {
        Bundle bundle2 = null;
        if (this.savedState != null) {
            // Only the screen service bundle is forwarded
            bundle2 = new Bundle();
            if (this.savedState.containsKey("com.google.app_measurement.screen_service")) {
                Object obj = this.savedState.get("com.google.app_measurement.screen_service");
                // A value under the key that is not a Bundle is dropped, so the callback then
                // receives an empty bundle rather than null.
                if (obj instanceof Bundle) {
                    bundle2.putBundle("com.google.app_measurement.screen_service", (Bundle) obj);
                }
            }
        }
        ActivityCallbacks activityCallback = this.owner.host.activityCallbacks;
        Checks.checkNotNull(activityCallback);
        Activity activity = this.activity;
        activityCallback.onActivityCreated(new ActivityHolder<>(activity), bundle2, this.phase);
    }

    public ActivityCreatedEvent(ActivityOwner activityOwner, Bundle bundle, Activity activity2) {
        super(activityOwner.host, true);
        this.owner = activityOwner;
        this.savedState = bundle;
        this.activity = activity2;
    }
}
