/*
 * Dispatches each ResultFuture by handing a TaskRunnable, built from this dispatcher and the
 * future, to the given Executor, which decides the thread it runs on.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements ResultDispatcher
{
  public final Executor executor;
  public final CallbackHandler callback;
  public final CompletionListener listener;

  public ExecutorDispatcher(Executor executor, CallbackHandler callback, CompletionListener listener)
  {
    this.executor = executor;
    this.callback = callback;
    this.listener = listener;
  }

  @Override
  public final void dispatch(ResultFuture resultFuture)
  {
    executor.execute(new TaskRunnable(this, 10, resultFuture));
  }
}
