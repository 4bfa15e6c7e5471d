package unnamed;

/** Forwards messages to the session controller's log, stamped with the time since the session started. */
public final class EventForwarder implements Breadcrumb {
  public final SessionTracker tracker;

  public EventForwarder(SessionTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public final void log(String message) {
    SessionTracker tracker = this.tracker;
    // Wall-clock difference, so a clock change during the session can shift it or make it
    // negative.
    long elapsed = System.currentTimeMillis() - tracker.startTime;
    SessionController controller = tracker.controller;
    WriteLogTask task = new WriteLogTask(controller, elapsed, message);
    controller.backgroundWorker.submit(task);
  }
}
