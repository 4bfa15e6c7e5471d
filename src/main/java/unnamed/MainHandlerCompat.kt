/*
 * At first use, wraps a main-looper Handler in AsyncHandler, where createHandler picks the most
 * asynchronous Handler the running platform allows.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor

object MainHandlerCompat {

	@Volatile
	private var choreographer: Choreographer? = null

	init {
		var result: Any?
		try {
			result = AsyncHandler(
				createHandler(
					Looper.getMainLooper()
				)
			)
		} catch (t: Throwable) {
			result = g40.i(t)
		}
		val handler = (if (result is pn0.a) null else result) as HandlerWrapper?
	}

	fun createHandler(looper: Looper): Handler {
		// From API 28 Handler.createAsync exists, so it is looked up by name and invoked
		// statically with a null receiver.
		if (Build.VERSION.SDK_INT >= 28) {
			return Handler::class.java
				.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
		}
		try {
			val constructor: Constructor<Handler> =
				Handler::class.java.getDeclaredConstructor(
					Looper::class.java,
					Handler.Callback::class.java,
					Boolean::class.javaPrimitiveType
				)
			// The true flag marks posted messages asynchronous; a missing constructor falls
			// through to a plain Handler.
			return constructor.newInstance(looper, null, true)
		} catch (ignored: NoSuchMethodException) {
		}
		return Handler(looper)
	}

}
