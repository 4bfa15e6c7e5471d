/*
 * Fold step storing the value each ThreadStateElement's describe returns, plus the element itself,
 * at the buffer's next slot, then advancing its size.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal val appendState = { buffer: ArgumentBuffer, element: CoroutineContext.Element ->
    when {
        element is ThreadStateElement<*> -> {
            val state = element.describe(buffer.context)
            buffer.values[buffer.size] = state
            buffer.converters[buffer.size++] = element as ThreadStateElement<Any?>
        }
    }

    buffer
}
