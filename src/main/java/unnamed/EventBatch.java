/*
 * Collects events into one batch with a parallel list of timestamps at matching indices. An event
 * is accepted only while its w() falls in the same bucket as the first event's, and the running
 * sum of e() stays under the MAX_BATCH_SIZE flag.
 */
package unnamed;

import java.util.ArrayList;

public final class EventBatch {

    public EventBatch(EventLogger eventLogger) {
        this.logger = eventLogger;
    }

    public final EventLogger logger;
    public ArrayList events;
    public com.google.android.gms.internal.measurement.t config;
    public ArrayList timestamps;
    public long totalSize;

    public final boolean addEvent(long timestamp, com.google.android.gms.internal.measurement.o event) {
        if (this.events == null) {
            this.events = new ArrayList();
        }
        if (this.timestamps == null) {
            this.timestamps = new ArrayList();
        }
        // Integer division by 1000, 60 and 60 buckets w() by 3,600,000; for example, 7,200,000 and
        // 7,199,999 give buckets 2 and 1, so the event is refused.
        if (!this.events.isEmpty() && ((com.google.android.gms.internal.measurement.o) this.events.get(0)).w() / 1000 / 60 / 60 != event.w() / 1000 / 60 / 60) {
            return false;
        }
        long totalSize2 = this.totalSize + (long) event.e();
        EventLogger logger2 = this.logger;
        logger2.ensureInitialized();
        if (totalSize2 >= Math.max(0, ((Integer) Flags.MAX_BATCH_SIZE.get(null)).intValue())) {
            return false;
        }
        this.totalSize = totalSize2;
        this.events.add(event);
        this.timestamps.add(Long.valueOf(timestamp));
        int size = this.events.size();
        logger2.ensureInitialized();
        // A false here means the event was stored but the batch reached MAX_EVENT_COUNT (floored
        // at 1); with a limit of 3, the third call stores and returns false, whereas the earlier
        // false returns store nothing.
        return size < Math.max(1, ((Integer) Flags.MAX_EVENT_COUNT.get(null)).intValue());
    }
}
