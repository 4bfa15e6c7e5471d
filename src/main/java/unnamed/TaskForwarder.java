/*
 * Passes one task's outcome on to a result task. Success, failure and cancellation are copied
 * straight onto resultTask. Completion is instead posted to the executor as a ContinuationRunnable
 * that carries this forwarder and the finished task.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskForwarder<TResult, TContinuationResult> implements TaskSuccessListener<TContinuationResult>, TaskFailureListener, TaskCanceledListener, TaskCompletionListener {
    public final Executor executor;
    public final TaskContinuation continuation;
    public final CompletableTask resultTask;

    public TaskForwarder(Executor executor, TaskContinuation continuation, CompletableTask resultTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.resultTask = resultTask;
    }

    @Override
    public final void onComplete(ResultFuture task) {
        // Completion work runs on the supplied executor, not on the thread that reported
        // completion.
        this.executor.execute(new ContinuationRunnable(this, 5, task));
    }

    @Override
    public final void onCanceled() {
        this.resultTask.setCanceled();
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.resultTask.setResult(result);
    }

    @Override
    public final void onFailure(Exception exc) {
        this.resultTask.setException(exc);
    }
}
