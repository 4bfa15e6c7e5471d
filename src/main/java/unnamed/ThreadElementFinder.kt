/*
 * Fold step keeping the first ThreadStateElement met, or null if none.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal val findOne = { element: ThreadStateElement<*>?, context: CoroutineContext.Element -> element ?: context as? ThreadStateElement<*> }
