package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Checks whether the device has a connected network, publishes it to the handler's online state,
 * and runs again after CHECK_INTERVAL_MS until it is removed from the handler.
 */
public final class ConnectionCheckTask implements Runnable {
    public static final long CHECK_INTERVAL_MS = 10000;

    public final Context context;
    public final NetworkStateHandler networkStateHandler;
    public boolean published = false;

    public ConnectionCheckTask(Context context, NetworkStateHandler networkStateHandler) {
        this.context = context;
        this.networkStateHandler = networkStateHandler;
    }

    @Override
    public final void run() {
        boolean connected = NetworkHelper.isNetworkConnected(context);
        // A new task (one per resume of the fragment) publishes its first result; after that
        // only a change is published, so observers do not redraw every interval.
        if (!published || !Boolean.valueOf(connected).equals(networkStateHandler.online.getValue())) {
            Log.d("NetworkStateHandler", "[setOnline] " + connected);
            networkStateHandler.online.setValue(connected);
            published = true;
        }
        networkStateHandler.handler.postDelayed(this, CHECK_INTERVAL_MS);
    }
}
