/*
 * Captures the arguments for one EventRecorder.recordEvent call so the call can run later on
 * whichever thread executes this Runnable.
 */
package unnamed;

import android.os.Bundle;

public final class BundledCallRunnable implements Runnable {
    public final EventRecorder owner;
    public final String key;
    public final String value;
    public final long id;
    public final Bundle extras;
    public final boolean flagC;
    public final boolean flagB;
    public final boolean flagA;
    public final String extra;

    public BundledCallRunnable(EventRecorder owner, String key, String value, long id, Bundle extras, boolean flagA, boolean flagB, boolean flagC) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.id = id;
        this.extras = extras;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        // No constructor sets this field, so recordEvent always receives null as its last
        // argument.
        this.extra = null;
    }

    @Override
    public final void run() {
        // The flags go out as flagA, flagB, flagC, the same order as the constructor's parameters.
        this.owner.recordEvent(this.key, this.value, this.id, this.extras, this.flagA, this.flagB, this.flagC, extra);
    }
}
