/*
 * Coroutine context element that receives state events and returns a text description for a given
 * context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ObserverCallback3<S> extends CoroutineContext.Element {
    void onEvent(Object state);

    String describe(CoroutineContext context);
}
