/*
 * Keeps the given listener as its launcher, then registers a binding that wraps this object with
 * the given registry.
 */
package unnamed;

public final class ActivityResultBinder {
    public final ResultCallbacks.Listener launcher;

    public ActivityResultBinder(CallbackRegistry registry, ResultListener listener) {
        this.launcher = listener;
        registry.register(new BinderRegistration(this));
    }
}
