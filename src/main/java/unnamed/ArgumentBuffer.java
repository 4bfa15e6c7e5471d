/*
 * Holds a coroutine context and two parallel arrays of the same length set at construction, values
 * and converters; index starts at zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ArgumentBuffer {
    public final CoroutineContext context;
    public final Object[] values;
    public final ObserverCallback3<Object>[] converters;
    public int index;

    public ArgumentBuffer(CoroutineContext cb, int i) {
        this.context = cb;
        values = new Object[i];
        this.converters = new ObserverCallback3[i];
    }
}
