/*
 * Fold step starting from 0: the first ThreadStateElement yields itself, a second yields 2, and
 * each later one adds one.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal val countAll = { count: Any?, element: CoroutineContext.Element ->
    when {
        element is ThreadStateElement<*> -> {
            val c = if (count is Int) count else 1
            if (c == 0) element else c + 1
        }
        else -> count
    }
}
