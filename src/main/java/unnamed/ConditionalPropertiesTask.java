/*
 * Fetches conditional properties from the owner's measurement service and hands the list to
 * another thread through a shared AtomicReference, which also serves as the monitor. When
 * connected, the holder gets the service's answer. When the service is absent or a RemoteException
 * occurs, it gets an empty list. The holder is notified in a finally block, so a thread blocked in
 * wait on the same reference wakes whichever path run takes.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesTask implements Runnable {

    public ConditionalPropertiesTask(ServiceOwner serviceOwner, AtomicReference atomicReference, String str, String str2, Item filter2) {
        this.owner = serviceOwner;
        this.resultHolder = atomicReference;
        this.appId = str;
        this.origin = str2;
        this.filter = filter2;
    }

    public final ServiceOwner owner;
    public final AtomicReference resultHolder;
    public final String appId;
    public final String origin;
    public final Item filter;

    @Override
    public final void run() {
        // Holding the holder's monitor is required for the notify in the finally block; without
        // it, notify would throw IllegalMonitorStateException.
        synchronized (this.resultHolder) {
            try {
                MeasurementServiceContract service = this.owner.service;
                if (service == null) {
                    ServiceOwner serviceOwner = this.owner;
                    TelemetryHolder telemetry = serviceOwner.host.telemetry;
                    ComponentChecks.checkInitialized(telemetry);
                    telemetry.logger.log("(legacy) Failed to get conditional properties; not connected to service", null, appId, origin);
                    // An empty list rather than null lets the waiting side read a result without a
                    // null check.
                    this.resultHolder.set(Collections.emptyList());
                } else {
                    if (TextUtils.isEmpty(null)) {
                        Validators.checkNotNull(this.filter);
                        this.resultHolder.set(service.queryProperties( this.appId, this.origin, this.filter));
                    } else {
                        this.resultHolder.set(service.queryPropertiesLegacy(null, this.appId, this.origin));
                    }
                    // Listeners are notified only after a successful query; both failure paths
                    // skip this.
                    this.owner.notifyListeners();
                }
            } catch (RemoteException e) {
                ServiceOwner serviceOwner2 = this.owner;
                TelemetryHolder telemetry2 = serviceOwner2.host.telemetry;
                ComponentChecks.checkInitialized(telemetry2);
                telemetry2.logger.log("(legacy) Failed to get conditional properties; remote exception", null, appId, e);
                this.resultHolder.set(Collections.emptyList());
            } finally {
                this.resultHolder.notify();
            }
        }
    }
}
