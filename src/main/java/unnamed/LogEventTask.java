/*
 * Deferred task that logs one event through the owner's analytics service. It forwards origin,
 * name and params, with both validateParams and internalCall set to true.
 */
package unnamed;

import android.os.Bundle;

public final class LogEventTask extends AnalyticsBaseTask {
    public final boolean validateParams;

    public LogEventTask(AnalyticsOwner owner, String origin, String name, Bundle params) {
        super(owner, true);
        this.owner = owner;
        this.timestamp = null;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.validateParams = true;
        this.internalCall = true;
    }

    @Override
    public final void run() {
        Long timestamp = this.timestamp;
        // The constructor always sets timestamp to null, so the event time falls back to the base
        // task's timestampMillis.
        long eventTime = timestamp == null ? timestampMillis : timestamp.longValue();
        AnalyticsService service = owner.service;
        Preconditions.checkNotNull(service);
        service.logEvent(origin, name, params, validateParams, internalCall, eventTime);
    }

    public final AnalyticsOwner owner;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean internalCall;
    public final Long timestamp;
}
