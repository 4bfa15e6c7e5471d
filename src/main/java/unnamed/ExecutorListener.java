/*
 * Completion listener for tasks that neither succeeded nor were cancelled. For such a task it
 * hands a DispatchTask, built with code 6, to the executor. It does nothing when no callback is
 * set.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class ExecutorListener implements CompletionListener {

    public final Executor executor;

    public final Object mLock = new Object();

    @GuardedBy("mLock")
    @Nullable
    public final TaskCallback listener;

    /**
     * Stores the CallbackExecutor through its Executor type, so only execute is used from it.
     */
    public ExecutorListener(CallbackExecutor executor, TaskCallback listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onTaskDone(ResultFuture task) {
        // A successful task and a cancelled task are both ignored, so only failures are
        // dispatched.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (mLock) {
                // The callback is read under mLock, as its GuardedBy annotation requires.
                if (listener == null) return;
            }
            // The lock is released before dispatching.
            executor.execute(new DispatchTask(this, task, 6));
        }
    }
}
