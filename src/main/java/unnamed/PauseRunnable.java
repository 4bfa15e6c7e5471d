/*
 * Deferred pause work, selected by mode. Mode 0 writes the timestamp into the service store of a
 * ServiceConnector and clears its pending reference. Any other mode logs the pause, arms a 2000 ms
 * pause check on the host's handler, and runs the activity tracker callback when the config is
 * enabled.
 */
package unnamed;

public final class PauseRunnable implements Runnable {
    /**
     * Only 0 is special; every other value runs the pause path, which needs target to be a
     * PauseHost.
     */
    public final int mode;
    public final InitializableComponent target;
    public final long timestamp;

    public PauseRunnable(InitializableComponent target, long timestamp, int mode) {
        this.mode = mode;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        InitializableComponent target = this.target;
        long timestamp = this.timestamp;
        switch (mode) {
            case 0:
                // In mode 0 the target must be a ServiceConnector, or the cast throws
                // ClassCastException.
                ServiceConnector serviceConnector = (ServiceConnector) target;
                ServiceContext context = serviceConnector.context;
                context.getStore().setTime(timestamp);
                // Clearing pending after the store write ends the connector's reference to this
                // work.
                serviceConnector.pending = null;
                return;
            default:
                PauseHost pauseHost = (PauseHost) target;
                // Thread and initialization checks run before any state is read.
                pauseHost.verifyThread();
                pauseHost.verifyInitialized();
                ServiceContext component = pauseHost.context;
                EventLogger logger = component.logger;
                ServiceContext.checkInitialized(logger);
                logger.verbose.log("Activity paused, time", timestamp);
                PauseTimer pauseTimer = pauseHost.pauseTimer;
                PauseHost owner = (PauseHost) pauseTimer.host;
                // getClass throws NullPointerException when the clock is null, so this acts only
                // as a null check.
                owner.context.clock.getClass();
                // Wall-clock time of this run, stored as the check's start time; timestamp, the
                // time the pause was reported, becomes pausedAt.
                long currentTimeMillis = System.currentTimeMillis();
                // Schedule a pause check to run after 2000 ms.
                PauseCheckRunnable pauseCheckRunnable = new PauseCheckRunnable(pauseTimer, currentTimeMillis, timestamp);
                // The check is kept on the timer, so the pending check can be reached through it.
                pauseTimer.pendingCheck = pauseCheckRunnable;
                owner.handler.postDelayed(pauseCheckRunnable, 2000L);
                if (component.config.isEnabled()) {
                    pauseHost.activityTracker.callback.invoke();
                }
                return;
        }
    }
}
