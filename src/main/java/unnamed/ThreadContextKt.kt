/*
 * Applies and later undoes the thread-state elements of a coroutine context. updateThreadContext
 * returns a sentinel for none, the single element's described state for one, or a buffer of every
 * element's state for several. restoreThreadContext reads that shape back.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@JvmField
internal val NO_THREAD_ELEMENTS = Sentinel(10, "NO_THREAD_ELEMENTS")

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val countOrElement = oldState ?: context.fold(0, countAll)!!

    // Zero elements, several elements (a count), or the single element itself
    return when {
        countOrElement === 0 -> NO_THREAD_ELEMENTS
        countOrElement is Int -> context.fold(ArgumentBuffer(context, countOrElement), appendState)
        else -> (countOrElement as ThreadStateElement<*>).describe(context)
    }
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ArgumentBuffer) {
        // Restores in reverse order of application.
        for (i in oldState.converters.size - 1 downTo 0) {
            oldState.converters[i]!!.onEvent(oldState.values[i])
        }
    } else {
        val element = context.fold(null, findOne) as ThreadStateElement<Any?>
        element.onEvent(oldState)
    }
}
