/*
 * Runnable that sends one user property item through the measurement service client. If the client
 * has no service connection, it logs an error and drops the data. Otherwise it sends the item,
 * along with the parcel or null, and then tells the client the service call is done.
 */
package unnamed;

public final class UserPropertyTask implements Runnable {
    public final MeasurementServiceClient measurementService;
    public final UserPropertyParcel listener;
    public final boolean nullifyValue;
    public final Item event;

    @Override 
    public final void run() {
        MeasurementServiceClient client = this.measurementService;
        MeasurementServiceContract measurementServiceContract = client.service;
        if (measurementServiceContract == null) {
            MeasurementLogger logger = client.host.logger;
            // The host checks the logger before it is used.
            MeasurementHost.checkInitialized(logger);
            logger.errorChannel.log("Discarding data. Failed to set user property");
            return;
        }
        Item item = this.event;
        Checks.checkNotNull(item);
        // When nullifyValue is true, null is sent in place of the parcel.
        client.sendUserProperty(measurementServiceContract, this.nullifyValue ? null : this.listener, item);
        client.onServiceCallDone();
    }

    /**
     * The argument order differs from the field order: the item comes second and the parcel last.
     */
    public UserPropertyTask(MeasurementServiceClient client, Item item, boolean z, UserPropertyParcel parcel) {
        this.measurementService = client;
        this.event = item;
        this.nullifyValue = z;
        this.listener = parcel;
    }
}
