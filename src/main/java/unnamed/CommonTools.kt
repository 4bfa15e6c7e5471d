/*
 * Small helpers used across the app: the path of the folder where downloads are stored, a
 * screen-on check that works on both old and new API levels, and a service start that picks the
 * right call for the running Android version. Each is exposed as a static method for Java callers.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.util.Log
import android.view.Display
import java.io.File

/**
 * Helper class for external specific devices tweaks
 */
object CommonTools {
	private const val TAG = "CommonTools"
	
	@JvmStatic
	val meetingFolder: String
		get() = try {
			Log.d(
					TAG, "getMeetingFolder returns : " + Environment.getExternalStorageDirectory()
				.toString() + File.separator + "Meeting4Display"
			)
			Environment.getExternalStorageDirectory()
				.toString() + File.separator + "Meeting4Display"
		} catch (e: Exception) { // Fall back to the hardcoded sdcard path
			Log.e(
					TAG,
					"getMeetingFolder exception, cannot access Environment.getExternalStorageDirectory() on this display. Using hardcoded sdcard path instead : " + File.separator + "sdcard" + File.separator + "Meeting4Display"
			)
			File.separator + "sdcard" + File.separator + "Meeting4Display"
		}
	
	@JvmStatic
	fun isScreenOn2(context: Context): Boolean {
		val isScreenOn: Boolean
		// Display.getState exists from API 20 onward. Without a DisplayManager the screen counts
		// as off.
		if (Build.VERSION.SDK_INT >= 20) { // API 20+
			val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
			isScreenOn = dm != null && dm.getDisplay(Display.DEFAULT_DISPLAY).state == Display.STATE_ON
			Log.d(TAG, "isScreenOn (API >= 20) returns $isScreenOn")
		} else { // API <20
			val pm: PowerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
			isScreenOn = pm.isScreenOn
			Log.d(TAG, "isScreenOn (API < 20) returns $isScreenOn")
		}
		return isScreenOn
	}
	
	@JvmStatic
	fun startServiceCompat(context: Context, intent: Intent?) {
		// From Android O, a service started this way must call startForeground promptly, or the
		// system ends it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent)
		} else {
			context.startService(intent)
		}
	}
}
