/*
 * Guards one-time setup of a component: subclasses supply onInitialize, callers run initialize
 * once, and later use is checked with checkInitialized.
 */
package unnamed;

/** A component that must be initialized before use */
public abstract class InitializableComponent extends ManagedComponent {

    public boolean initialized;

    public InitializableComponent(final ComponentContext context) {
        super(context);
        this.context.componentCount++;
    }

    public abstract boolean onInitialize();

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // Only a false hook result counts as success; true leaves the component uninitialized, so
        // initialize can be called again.
        if (!onInitialize()) {
            context.onComponentInitialized();
            initialized = true;
        }
    }

}
