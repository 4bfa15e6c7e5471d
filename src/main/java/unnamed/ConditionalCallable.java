/*
 * When the enabled flag is set, call builds a WorkerTask from the worker and settings. It wraps
 * that task in an ExecutorForwardRunnable with a new CompletionSource and hands it to the worker's
 * own executor. It then returns null at once, without waiting for that work.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ConditionalCallable implements Callable {

    public final boolean enabled;
    public final BackgroundWorker worker;
    public final SettingsSource settings;

    @Override
    public final Object call() {
        // With enabled false nothing is scheduled, and call still returns null.
        if (this.enabled) {
            BackgroundWorker backgroundWorker = this.worker;
            SettingsSource settingsSource = this.settings;
            WorkerTask runnable = new WorkerTask(backgroundWorker, settingsSource);
            ExecutorService executorService = ExecutorHolder.defaultExecutor;
            CompletionSource completionSource = new CompletionSource();
            Executor executor = backgroundWorker.executor;
            executor.execute(new ExecutorForwardRunnable(runnable, executor, completionSource, 1));
        }
        return null;
    }

    /**
     * The fields are fixed when the object is built, so one instance always makes the same choice.
     */
    public ConditionalCallable(boolean z, BackgroundWorker backgroundWorker, SettingsSource settingsSource) {
        this.enabled = z;
        this.worker = backgroundWorker;
        this.settings = settingsSource;
    }
}
