/*
 * Hands a loader result to its listener on the handler's thread: status 0 posts a runnable
 * carrying the value, and any other status posts one carrying that status code. The listener is
 * never called directly.
 */
package unnamed;

import android.os.Handler;

public final class ResultDispatcher {
    public final ResultListener listener;
    public final Handler handler;

    public final void dispatch(AsyncLoader.Result aVar) {
        int status = aVar.status;
        boolean isSuccess = status == 0;
        Handler handler = this.handler;
        ResultListener resultListener = this.listener;
        if (isSuccess) {
            handler.post(new ResultRunnable(resultListener, aVar.value));
        } else {
            handler.post(new IndexedRunnable(resultListener, status));
        }
    }

    public ResultDispatcher(ResourceLoader.Callback aVar, Handler handler) {
        this.listener = aVar;
        this.handler = handler;
    }
}
