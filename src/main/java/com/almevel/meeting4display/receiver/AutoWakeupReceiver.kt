/*
 * Keeps a self-renewing wake-up chain going. Each broadcast a subclass receives goes through
 * onReceive to setAlarm, which books one exact alarm. That alarm later broadcasts ACTION_WAKEUP,
 * which reaches the receiver again and books the next one. computeRate sets the gap, so ticks come
 * at least every 20 seconds.
 */
package com.almevel.meeting4display.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import java.util.Calendar

abstract class AutoWakeupReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "AutoWakeupReceiver::onReceive class=" + this.javaClass.name)
        // Rebooking here is what keeps the chain alive, so a subclass that overrides onReceive
        // must call super or the alarms stop.
        setAlarm(context)
    }

    fun setAlarm(context: Context?) {
        if (context != null) {
            try {
                Log.d(TAG, "AutoWakeupReceiver::setAlarm ACTION_WAKEUP class=" + this.javaClass.name)
                val intent = Intent()
                intent.action = ACTION_WAKEUP
                // Request code 0 and the same action give a matching PendingIntent on every call,
                // so the cancel below removes the alarm already booked and only one stays pending.
                val pi = PendingIntent.getBroadcast(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                am.cancel(pi)
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.MILLISECOND, computeRate())
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    am.setExact(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pi
                    )
                } else {
                    // From M on, this variant also fires while the device is idle in Doze.
                    am.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        calendar.timeInMillis,
                        pi
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "AutoWakeupReceiver::setAlarm ERROR Exception")
            }
        } else {
            Log.d(TAG, "AutoWakeupReceiver::setAlarm context is null")
        }
    }

    // Delay until the next full minute, at most 20 seconds
    private fun computeRate(): Int {
        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        val rate = 60 * 1000L
        val lastSeconds = Math.min(rate - now % rate, 20 * 1000L)
        Log.d(TAG, "AutoWakeupReceiver::computeRate lastSeconds=$lastSeconds")
        return lastSeconds.toInt()
    }

    companion object {
        const val TAG = "AutoWakeupReceiver"
        const val ACTION_WAKEUP = "com.almevel.meeting4display.receiver.WAKE_UP"
    }
}
