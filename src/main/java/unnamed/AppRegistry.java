/*
 * Keeps a process-wide AppComponent2, created once from a Context, and hands out the AppRegistry
 * that component provides. initialize must run before getInstance, which otherwise throws
 * IllegalStateException. Building an AppRegistry stores two Clock values, a clock source and a
 * settings store, then hands a TaskRunnable2 to the initializer's executor.
 */
package unnamed;

import android.content.Context;

public final class AppRegistry implements RegistryInterface {
    public final Clock backgroundExecutor;
    public final Clock blockingExecutor;
    public final ClockSource clock;
    public final SettingsStore settings;
    /**
     * volatile so that the double-checked locking in initialize publishes a fully built component
     * to other threads.
     */
    public static volatile AppComponent2 instance;

    public AppRegistry(final Clock backgroundExecutor, final Clock blockingExecutor, final ClockSource clock, final SettingsStore settings, final ExecutorDependencies initializer) {
        this.backgroundExecutor = backgroundExecutor;
        this.blockingExecutor = blockingExecutor;
        this.clock = clock;
        this.settings = settings;
        final ExecutorDependencies transportFactory = initializer;
        final TaskRunnable2 eventInitializer = new TaskRunnable2(6, transportFactory);
        final ExecutorDependencies transportInitializer = initializer;
        // Whether the task runs on this thread or later depends on the executor supplied in the
        // initializer.
        transportInitializer.executor.execute(eventInitializer);
    }

    public static AppRegistry getInstance() {
        final AppComponent2 component = AppRegistry.instance;
        if (component == null) {
            throw new IllegalStateException("Not initialized!");
        }
        // The instance comes from the component's provider; this method never constructs one
        // itself.
        return (AppRegistry) component.registryProvider.get();
    }

    public static void initialize(final Context context) {
        if (AppRegistry.instance == null) {
            synchronized (AppRegistry.class) {
                if (AppRegistry.instance == null) {
                    // Fails with NullPointerException on a null context before any component is
                    // stored.
                    context.getClass();
                    AppRegistry.instance = new AppComponent2(context);
                }
            }
        }
    }
}
