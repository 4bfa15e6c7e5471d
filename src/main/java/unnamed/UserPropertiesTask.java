/*
 * Background task that calls getUserProperties on the owner's measurement service with the stored
 * name, value, visible flag and callback, after checking that service is not null. Its onFinished
 * step calls the same callback with a null result.
 */
package unnamed;

public final class UserPropertiesTask extends BackgroundTask {
    public final ServiceConnector owner;
    public final String name;
    public final String value;
    public final boolean visible;
    public final ResultCallback callback;

    public UserPropertiesTask(ServiceConnector serviceConnector, String str, String str2, boolean z, ResultCallback resultCallback) {
        super(serviceConnector, true);
        this.owner = serviceConnector;
        this.name = str;
        this.value = str2;
        this.visible = z;
        this.callback = resultCallback;
    }

    @Override
    public final void onFinished() {
        this.callback.onResult(null);
    }

    @Override
    public final void runInBackground() {
        MeasurementService s = this.owner.service;
        NotNullChecks.checkNotNull(s);
        s.getUserProperties(this.name, this.value, this.visible, this.callback);
    }
}
