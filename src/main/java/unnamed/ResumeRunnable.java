/*
 * A Runnable that delivers a timestamp to one of two targets, chosen by i. For 0 it records the
 * time on a TimeRecorder. For any other value it handles an activity resume on a SessionManager.
 * That path logs the time, may restart the engagement tracker at that time, cancels any pending
 * delayed task, clears the persisted resume flag and reports a resume when the service is enabled.
 */
package unnamed;

public final class ResumeRunnable implements Runnable {
    /**
     * Must agree with the runtime type of target. 0 needs a TimeRecorder, and anything else needs
     * a SessionManager.
     */
    public final int i;
    public final MeasurementComponent target;
    public final long time;

    public ResumeRunnable(MeasurementComponent component, long time, int i) {
        this.i = i;
        this.target = component;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.i;
        long time = this.time;
        MeasurementComponent target = this.target;
        switch (i) {
            case 0:
                ((TimeRecorder) target).recordTime(time);
                return;
            default:
                SessionManager session = (SessionManager) target;
                // The resume path must run on the worker thread after the session is initialized.
                session.checkOnWorkerThread();
                session.checkInitialized();
                MeasurementService service = session.service;
                Logger logger = service.logger;
                MeasurementService.checkLogger(logger);
                logger.verbose.log("Activity resumed, time", Long.valueOf(time));
                // The engagement reset happens when the config feature is enabled, or, when it is
                // not, when the persisted resume flag is set.
                boolean resetEngagement = service.config.isFeatureEnabled();
                if (!resetEngagement) {
                    PersistedState state = service.state;
                    MeasurementService.checkState(state);
                    resetEngagement = state.resumeFlag.get();
                }
                if (resetEngagement) {
                    EngagementTracker tracker = session.engagementTracker;
                    tracker.owner.checkOnWorkerThread();
                    // Cancels the running timer and sets both timestamps to the resume time, so
                    // engagement is measured from this point.
                    tracker.timer.cancel();
                    tracker.startTime = time;
                    tracker.lastTime = time;
                }
                Holder holder = session.holder;
                SessionManager holderSession = (SessionManager) holder.first;
                holderSession.checkOnWorkerThread();
                DelayedTask task = (DelayedTask) holder.second;
                if (task != null) {
                    // Removes the pending delayed task from the handler so it cannot run after the
                    // resume.
                    holderSession.handler.removeCallbacks(task);
                }
                PersistedState holderState = holderSession.service.state;
                MeasurementService.checkState(holderState);
                // Clearing the flag here means that, with the feature disabled, a later resume
                // resets engagement only if something sets the flag again.
                holderState.resumeFlag.set(false);
                ResumeReporter reporter = session.reporter;
                reporter.owner.checkOnWorkerThread();
                ServiceComponent owner = reporter.owner;
                if (owner.service.isEnabled()) {
                    owner.service.clock.getClass();
                    // The report uses the current wall-clock time, not the time carried by this
                    // runnable.
                    reporter.report(System.currentTimeMillis(), false);
                    return;
                }
                return;
        }
    }
}
