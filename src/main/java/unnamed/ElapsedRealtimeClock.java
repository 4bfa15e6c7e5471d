package unnamed;

import android.os.SystemClock;

/**
 * Clock reporting the milliseconds elapsed since boot.
 */
public final class ElapsedRealtimeClock implements Clock {

    @Override
    public final long now() {

        // Counts time spent in deep sleep too and ignores wall-clock changes.
        return SystemClock.elapsedRealtime();
    }
}
