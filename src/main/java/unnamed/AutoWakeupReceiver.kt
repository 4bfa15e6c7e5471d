/*
 * Keeps a single exact wake-up alarm pending that broadcasts the WAKE_UP action to this app's own
 * package, calendarCallFrequency seconds from now. Each onReceive call runs setAlarm, which
 * cancels the pending alarm with the same PendingIntent before setting the new one, so at most one
 * such alarm is pending.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import com.almevel.meeting4display.Meeting4DisplayApp
import java.util.Calendar

abstract class AutoWakeupReceiver : BroadcastReceiver() {

    lateinit var sharedPreferences: SharedPreferences

    /**
     * Filled at construction, so the app's component graph must already be available when the
     * system instantiates a subclass of this receiver.
     */
    init {
        sharedPreferences = Meeting4DisplayApp.getComponentGraph().sharedPreferencesProvider.get()
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun setAlarm(context: Context?) {
        if (context != null) {
            try {
                Log.d(TAG,"setAlarm ACTION_WAKEUP from class : ${this::class.java.name}")
                val alarmIntent = Intent()
                alarmIntent.action = "com.almevel.meeting4display.receiver.WAKE_UP"
                alarmIntent.setPackage(context.packageName)
                // Request code 0 with the same action and package gives an equal PendingIntent on
                // every call, which is what lets cancel below remove the previous alarm; from API
                // 31 a mutability flag is required, hence FLAG_IMMUTABLE there.
                val pendingIntent: PendingIntent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
                val calendar : Calendar = Calendar.getInstance()
                // Interval in seconds with a default of 60: called at 10:00:00 with the default,
                // the alarm fires at 10:01:00.
                val interval: Int = sharedPreferences.getInt("calendarCallFrequency", 60)
                Log.d(TAG, "getAlarmInterval refresh time value = $interval")
                calendar.add(Calendar.SECOND, interval)
                Log.d(TAG, "setAlarm calendar = ${calendar.time}")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
                } else {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pendingIntent
                    )
                }
            } catch ( e: Exception) {
                // Any exception is only logged; if it is thrown after cancel, no wake-up alarm
                // stays pending until setAlarm runs again.
                e.printStackTrace()
                Log.d(TAG, "setAlarm exception ${e.message}")
            }
        } else {
            Log.d(TAG, "setAlarm context is null")
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG,"onReceive from class : ${this::class.java.name}")
        setAlarm(context)
    }

    companion object {
        private const val TAG : String = "AutoWakeupReceiver"
    }

}
