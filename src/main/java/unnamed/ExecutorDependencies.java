/*
 * Immutable holder bundling an Executor, Store, Scheduler and Callback into one object. Each field
 * is set once in the constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDependencies {
    public final Executor executor;
    public final Store store;
    public final Scheduler scheduler;
    public final Callback callback;

    public ExecutorDependencies(Executor executor, Store store, Scheduler scheduler, Callback callback) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.callback = callback;
    }
}
