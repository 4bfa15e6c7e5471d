/*
 * Runnable that, when run, takes the scheduler from the timer host's service context and checks
 * that it was initialized. It then schedules a PauseCheckTask that wraps this runnable, so the
 * task can read the timer and both times.
 */
package unnamed;

/**
 * Hands a pause check over to the scheduler.
 */
public final class PauseCheckRunnable implements Runnable {
    public final PauseTimer target;
    public final long startTime;
    public final long pausedAt;

    public PauseCheckRunnable(PauseTimer target, long startTime, long pausedAt) {
        this.target = target;
        this.startTime = startTime;
        this.pausedAt = pausedAt;
    }

    @Override
    public final void run() {
        // The timer's host must be a PauseHost, or the cast throws ClassCastException.
        TaskExecutor scheduler = ((PauseHost) this.target.host).context.scheduler;
        ServiceContext.checkInitialized(scheduler);
        scheduler.schedule(new PauseCheckTask(this));
    }
}
