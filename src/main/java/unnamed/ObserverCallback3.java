package unnamed;

/**
 * Context element that receives state events and describes itself for a context.
 */
public interface ObserverCallback3<S> extends CoroutineContext.ContextElement {
    void onEvent(Object state);

    String describe(CoroutineContext context);
}
