/*
 * Event loop base that makes subclasses expose their worker thread and hands delayed tasks to the
 * shared default event loop.
 */
package unnamed;

public abstract class ScheduledTaskBase extends EventLoopBase
{
  public abstract Thread getWorkerThread();

  public void scheduleTask(long time, DelayedEventLoop.DelayedTask task)
  {
    DefaultEventLoop.INSTANCE.schedule(time, task);
  }
}
