package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a handler bound to the main looper.
 */
public final class MainThreadHandler {

    /**
     * Created at class load; work posted here runs on the main thread.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
}
