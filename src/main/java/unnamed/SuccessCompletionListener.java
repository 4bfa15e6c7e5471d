/*
 * Completion listener that acts only on successful results. When the task succeeded and a delegate
 * is set, it posts a ListenerRunnable built from this listener to the executor. The delegate check
 * is made under the lock object, and the executor is called after the lock is released.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class SuccessCompletionListener implements CompletionListener {
    @Nullable
    @GuardedBy("mLock")
    public final ResultListener delegate;
    public final Executor executor;
    public final Object lock;

    public SuccessCompletionListener(final TaskExecutor executor, final ResultListener delegate) {
        this.lock = new Object();
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(final ResultFuture task) {
        if (!task.isSuccessful()) {
            return;
        }
        synchronized (this.lock) {
            if (this.delegate == null) {
                return;
            }
        }
        this.executor.execute(new ListenerRunnable(2, this));
    }

}
