package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Holds a failure cause together with a flag telling whether it has been handled.
 */
public class CompletedExceptionally {

    /**
     * Kept as a volatile int holding 0 or 1 so handledUpdater can change it atomically.
     * AtomicIntegerFieldUpdater requires a volatile int.
     */
    private volatile int _handled = 0;

    /**
     * The field name must match "_handled" exactly, or creating the updater fails when the class
     * is loaded.
     */
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");

    public final Throwable cause;

    public CompletedExceptionally(final Throwable cause, final boolean handled) {
        this.cause = cause;
        this._handled = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + String.valueOf(cause) + ']';
    }

}
