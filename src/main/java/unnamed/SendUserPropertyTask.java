/*
 * When no service is connected, logs an error and drops the property. Otherwise it sends the
 * property, then calls afterSend.
 */
package unnamed;

/**
 * Sends a conditional user property to the service, if one is connected.
 */
public final class SendUserPropertyTask implements Runnable {
    public final UserPropertyHandler owner;
    public final Item userProperty;
    public final boolean useDefault;
    public final UserPropertyFallback fallback;

    public SendUserPropertyTask(UserPropertyHandler owner, Item userProperty, boolean useDefault, UserPropertyFallback fallback) {
        this.owner = owner;
        this.userProperty = userProperty;
        this.useDefault = useDefault;
        this.fallback = fallback;
    }

    @Override
    public final void run() {
        UserPropertyHandler owner = this.owner;
        // The service is read once, so the null check and the send use the same reference.
        MeasurementServiceContract service = owner.service;
        if (service == null) {
            EventLogger logger = owner.context.logger;
            ServiceContext.checkInitialized(logger);
            logger.error.log("Discarding data. Failed to send conditional user property to service");
            return;
        }
        Item property = this.userProperty;
        // The property must be non-null before it is sent.
        Checks.checkNotNull(property);
        boolean useDefault = this.useDefault;
        // When useDefault is true, null is passed in place of the fallback.
        owner.sendProperty(service, useDefault ? null : this.fallback, property);
        owner.afterSend();
    }
}
