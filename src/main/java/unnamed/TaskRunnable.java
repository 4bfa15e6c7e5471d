/*
 * Runs one of three deferred jobs, chosen by kind, reading the three Object fields as
 * kind-specific types. Kind 0 forwards a runnable, wrapped with a listener, to a serial executor's
 * inner executor. Kind 1 calls a callable and attaches a result callback to the returned future on
 * the given executor. Any other kind delivers an HTTP response, or a cancellation failure, to a
 * callback.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object value;

    /**
     * Note the parameter order: kind comes last, after the three payload objects.
     */
    public TaskRunnable(Object target, Object callback, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object value = this.value;
        Object callbackObject = this.callback;
        Object target = this.target;
        switch (kind) {
            case 0:
                SerialExecutor serialExecutor = (SerialExecutor) target;
                Runnable runnable = (Runnable) callbackObject;
                ExecutionTracker.Listener listener = (ExecutionTracker.Listener) value;
                // Throws NullPointerException here if the target is null, before anything is
                // queued.
                serialExecutor.getClass();
                serialExecutor.executor.execute(new RunnableWrapper(runnable, listener));
                return;
            case 1:
                Callable callable = (Callable) target;
                Executor executor = (Executor) callbackObject;
                CompletionHandle handle = (CompletionHandle) value;
                ExecutorService executorService = BackgroundExecutors.service;
                try {
                    ((ResultFuture) callable.call()).addCallback(executor, new ResultCallback(4, handle));
                } catch (Exception e) {
                    // A failure from call, including a result that is not a ResultFuture, is
                    // recorded on the handle's task instead of thrown.
                    handle.task.setException(e);
                }
                return;
            default:
                HttpCall.RealCall.AsyncCallTask asyncCallTask = (HttpCall.RealCall.AsyncCallTask) target;
                Callback callback = (Callback) callbackObject;
                RetrofitResponse retrofitResponse = (RetrofitResponse) value;
                HttpCall.RealCall realCall = asyncCallTask.realCall;
                // Cancellation is checked when this task runs, so a call cancelled before delivery
                // reports IOException "Canceled" instead of the response.
                if (realCall.delegate.isCanceled()) {
                    callback.onFailure(realCall, new IOException("Canceled"));
                    return;
                } else {
                    callback.onResponse(realCall, retrofitResponse);
                    return;
                }
        }
    }
}
