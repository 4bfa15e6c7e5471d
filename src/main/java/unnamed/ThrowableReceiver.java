/*
 * Coroutine context element that receives throwables raised within a context;
 * ThrowableReceiverFactory is the key it is stored under, and instance is its shared copy.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;

/** Receives throwables raised within a context. */
public interface ThrowableReceiver extends CoroutineContext.Element {
    /**
     * Implementations may throw the reflective IllegalAccessException and
     * InvocationTargetException.
     */
    void onError(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException;

    final class ThrowableReceiverFactory implements CoroutineContext.Key<ThrowableReceiver> {
        public static final ThrowableReceiver.ThrowableReceiverFactory instance = new ThrowableReceiver.ThrowableReceiverFactory();
    }
}
