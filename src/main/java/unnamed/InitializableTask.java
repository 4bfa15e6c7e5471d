package unnamed;

/**
 * Component that must be initialized exactly once before use.
 */
public abstract class InitializableTask extends ServiceComponent {
    public boolean initialized;

    public InitializableTask(ServiceHost target) {
        super(target);
        // createdCount grows at construction and initializedCount only in initialize.
        host.createdCount++;
    }

    /**
     * Throws if {@link #initialize()} has not run yet.
     */
    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * Runs {@link #onInitialize()} once and counts it on the host.
     */
    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            // initialized is set only after onInitialize returns. If onInitialize throws, the flag
            // stays false, the count is not raised, and initialize may be called again.
            this.onInitialize();
            host.initializedCount++;
            this.initialized = true;
        }
    }

    public abstract void onInitialize();
}
