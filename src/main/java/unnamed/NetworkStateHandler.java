package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Online state of the device as ActionButtonsFragment shows it. The pending ConnectionCheckTask
 * runs on the main looper through handler and updates online.
 */
public final class NetworkStateHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MutableLiveData<Boolean> online = new MutableLiveData<>();
    public ConnectionCheckTask connectionCheckTask;
}
