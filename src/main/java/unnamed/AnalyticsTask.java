/*
 * Runs one of three deferred calls on the owner's analytics service, with the integer kind
 * choosing the call and an untyped payload cast to the argument that call needs. Kind 0 passes a
 * Bundle with the base task's timestampMillis, kind 1 a String with elapsedRealtimeMillis, and any
 * other kind an EventIdCallback. On cancel, only kind 2 does anything: it answers its callback
 * with null.
 */
package unnamed;

import android.os.Bundle;

public final class AnalyticsTask extends AnalyticsBaseTask {
    public final AnalyticsOwner owner;
    public final Object payload;
    /**
     * Selects the branch in run and cancel; the payload must match the type that branch casts to,
     * or a ClassCastException follows.
     */
    public final int kind;

    public AnalyticsTask(AnalyticsOwner owner, Object payload, int kind) {
        super(owner, true);
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AnalyticsService service = owner.service;
                Preconditions.checkNotNull(service);
                service.setConditionalUserProperty((Bundle) payload, timestampMillis);
                return;
            case 1:
                AnalyticsService exposureService = owner.service;
                Preconditions.checkNotNull(exposureService);
                exposureService.endAdUnitExposure((String) payload, elapsedRealtimeMillis);
                return;
            default:
                AnalyticsService eventService = owner.service;
                Preconditions.checkNotNull(eventService);
                eventService.generateEventId((EventIdCallback) payload);
                return;
        }
    }

    @Override
    public final void cancel() {
        switch (kind) {
            // Only the callback kind has a result to settle, so the other kinds ignore
            // cancellation.
            case 2:
                ((EventIdCallback) payload).setResult(null);
                return;
            default:
                return;
        }
    }
}
