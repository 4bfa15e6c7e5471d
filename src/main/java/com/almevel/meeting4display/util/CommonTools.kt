/*
 * Static helpers for starting a service in a way that suits the API level, for null-rejecting
 * equality checks and for reading whether the screen is on.
 */
package com.almevel.meeting4display.util

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.view.Display

import java.util.Date

class CommonTools {

    companion object {
        const val TAG = "CommonTools"

        fun startServiceForIntent(context: Context, intent: Intent) {
            // From Android O on, a service started this way must call startForeground soon after
            // it starts, as the platform requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * Unlike ==, a null on either side gives false, so equals(null, null) is false; the Date
         * overload below follows the same rule.
         */
        fun equals(str1: String?, str2: String?) : Boolean {
            return if (str1 == null || str2 == null) false else str1 == str2
        }

        fun equals(date1: Date?, date2: Date?) : Boolean {
            return if (date1 == null || date2 == null) false else date1 == date2
        }

        fun isScreenOn(context: Context): Boolean {
            val screenOn : Boolean
            // From API 20 on, only Display.STATE_ON counts, so doze and off states both give
            // false, as does a missing DisplayManager.
            if (Build.VERSION.SDK_INT >= 20) {
                // API 20
                val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
                Log.d("CommonTools", "CommonTools::isScreenOn API 20 = " + if (dm != null && dm.getDisplay(Display.DEFAULT_DISPLAY).state == Display.STATE_ON) true else false)
                screenOn = dm != null && dm.getDisplay(Display.DEFAULT_DISPLAY).state == Display.STATE_ON
            } else {
                // Below API 20 it falls back to the deprecated PowerManager.isScreenOn.
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                @Suppress("DEPRECATION")
                Log.d("CommonTools", "CommonTools::isScreenOn API < 20 = " + pm.isScreenOn)
                @Suppress("DEPRECATION")
                screenOn = pm.isScreenOn
            }

            return screenOn
        }
    }
}
