/*
 * Runs as a foreground service that switches the display on or off when it is started with a
 * screenStateRequest extra, and it holds a partial wake lock while it lives. onCreate registers
 * the inner WAKE_UP receiver, arms its alarm, builds the notification and enters the foreground.
 * onStartCommand then handles each request: 1 unlocks the screen, opens two activities, starts
 * UpdateService and lights the LED, while 2 locks the device through the admin component, stops
 * UpdateService and turns the LED off. onDestroy undoes the receiver registration and releases the
 * wake lock.
 */
package com.almevel.meeting4display.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.almevel.meeting4display.R
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin
import com.almevel.meeting4display.ui.MainActivity
import com.almevel.meeting4display.ui.UnlockScreenActivity
import java.io.File
import unnamed.AutoWakeupReceiver
import unnamed.KioskUtil
import unnamed.LedScreenHelper
import com.almevel.meeting4display.util.Trace

/**
 * Foreground service handling the screen on/off alarm requests
 */
class AlarmService : Service() {

    /**
     * Built in onCreate from the default shared preferences; every later method and the inner
     * receiver log through it.
     */
    private lateinit var trace: Trace
    /**
     * Created in onCreate, but the LED code in onStartCommand goes through the static
     * LedScreenHelper.ledController and LedScreenHelper.turnLightOff rather than this field.
     */
    private lateinit var ledController: LedScreenHelper

    /**
     * Built once in onCreate and handed to startForeground; tapping it opens MainActivity through
     * the content intent.
     */
    private lateinit var notification: Notification

    /**
     * An inner receiver, created with the service, so its onReceive can log through this service's
     * trace.
     */
    private val screenReceiver = ServiceAutoWakeupReceiver()

    /**
     * Null until the first onStartCommand, then held until onDestroy releases it.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        super.onCreate()

        ledController = LedScreenHelper()

        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        trace = Trace(preferences)

        // register screenReceiver to receive WAKE_UP intent
        val intentFilter = IntentFilter()
        // Only broadcasts carrying exactly this action reach screenReceiver.
        intentFilter.addAction("com.almevel.meeting4display.receiver.WAKE_UP")
        // Not exported: WAKE_UP comes from this app, directly or through its alarm.
        ContextCompat.registerReceiver(this, screenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        screenReceiver.setAlarm(applicationContext)

        trace.d("AlarmService", "initNotification starts")

        // Notification channels exist only from API 26, and the id AlarmService created here must
        // equal the id given to Notification.Builder below, otherwise the notification has no
        // channel to post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                "AlarmService",
                applicationContext.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.description = applicationContext.getString(R.string.app_name)
            trace.d(
                "AlarmService",
                "initNotification creating notification channel for android >= 8.0.0"
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notificationIntent = Intent(this, MainActivity::class.java)
        // From API 31 every PendingIntent needs an explicit mutability flag, so that branch passes
        // FLAG_MUTABLE and older versions pass no flags.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                this, 0,
                notificationIntent, PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(this, 0, notificationIntent, 0)
        }
        val notificationBuilder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                trace.d(
                    "AlarmService",
                    "initNotification init notification for android >= 8.0.0"
                )
                Notification.Builder(this, "AlarmService")
            } else {
                trace.d(
                    "AlarmService",
                    "initNotification init notification for android < 8.0.0"
                )
                Notification.Builder(this)
            }
        // PRIORITY_HIGH only matters below API 26; from then on the channel's IMPORTANCE_HIGH
        // decides.
        notification =
            notificationBuilder.setContentTitle(applicationContext.getString(R.string.app_name)
                    + " AlarmService")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_HIGH)
                .build()
        trace.d("AlarmService", "initNotification ends, notification created")
        trace.d("AlarmService", "onCreate starting by startForeground")
        // Runs at the end of onCreate, which always precedes onStartCommand, so the service is
        // already foreground when requests arrive; 2 is the notification id.
        startForeground(2, notification)
    }

    /**
     * Handles at most one screen request per start, then makes sure the wake lock is held. A
     * request needs the extra and a true isDefaultLauncher. When the system restarts the sticky
     * service, intent is null, intent?.hasExtra yields null, the comparison with true fails, and
     * only the wake-lock step runs. A value other than 1 or 2 passes through the when with no
     * effect.
     */
    @SuppressLint("WakelockTimeout")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        super.onStartCommand(intent, flags, startId)
        trace.d("AlarmService", "onStartCommand starting")
        // Screen requests are honoured only while isDefaultLauncher returns true.
        if (intent?.hasExtra("screenStateRequest") == true && KioskUtil.isDefaultLauncher(
                applicationContext
            )
        ) {
            // The default 1 is never used, because hasExtra was checked above.
            when (intent.getIntExtra(
                "screenStateRequest",
                1
            )) {
                1 -> {

                    trace.d("AlarmService", "screenOn Screen on alarm requested")

                    // launch unlock screen activity, then main activity
                    val unlockScreenIntent = Intent(this, UnlockScreenActivity::class.java)
                    // NEW_TASK is required to start an activity from a Service context.
                    unlockScreenIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(unlockScreenIntent)
                    val mainIntent = Intent(this, MainActivity::class.java)
                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(mainIntent)

                    // start updateService if not already started
                    trace.d("AlarmService", "screenOn starting UpdateService")
                    val updateServiceIntent = Intent(applicationContext, UpdateService::class.java)
                    // From API 26, a service started while the app may be in the background has to
                    // go through startForegroundService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        applicationContext.startForegroundService(updateServiceIntent)
                    } else {
                        applicationContext.startService(updateServiceIntent)
                    }

                    // turn the LED of the screen on (Aopen screens only)
                    if (LedScreenHelper.ledController != null) {
                        // Both conditions must hold: a non-null static ledController and an
                        // existing sysfs path. The path check is logged whatever its result.
                        val isAopenScreen =
                            File("./sys/devices/platform/led_con_h/zigbee_reset").exists()
                        Log.i("AopenLedHelper", "AopenLedHelper::isAopenScreen result = $isAopenScreen")
                        if (isAopenScreen) {
                            LedScreenHelper.logDeviceInfo("setLightOn")
                            LedScreenHelper.ledController?.setLightOn()
                        }
                    }

                }
                2 -> {

                    trace.d("AlarmService", "screenOff Screen off alarm requested")
                    val devicePolicyManager =
                        this.getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
                    val adminComponent = ComponentName(this, Meeting4DisplayAdmin::class.java)
                    // lockNow needs an active device admin. Without one the whole branch is
                    // skipped, so UpdateService keeps running and the LED stays as it was.
                    if (devicePolicyManager.isAdminActive(adminComponent)) {

                        // lock screen
                        trace.d(
                            "AlarmService",
                            "screenOff locking screen as admin and stopping UpdateService"
                        )
                        devicePolicyManager.lockNow()

                        // stop updateService and turn the screen LED off
                        stopService(Intent(applicationContext, UpdateService::class.java))
                        LedScreenHelper.turnLightOff()

                    }
                }
            }
        }
        // A new lock is made only when none exists or the old one is no longer held, so repeated
        // starts do not stack locks. Acquiring without a timeout keeps the CPU awake until
        // onDestroy releases the lock.
        if (wakeLock == null || !wakeLock!!.isHeld) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "AlarmService::lock"
            )
            wakeLock!!.acquire()
            trace.d("AlarmService", "onStartCommand wakelock acquired by AlarmService")
        }
        trace.d("AlarmService", "onStartCommand return START_STICKY")
        // START_STICKY asks the system to recreate the service after it is killed and to deliver a
        // null intent, which the check above treats as no request.
        return START_STICKY
    }

    /**
     * The service is only started, never bound; returning null refuses every bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        trace.d("AlarmService", "onBind binding return null (as intended)")
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        trace.d("AlarmService", "onDestroy starting")
        // Pairs with the registerReceiver call in onCreate. It sits before the try, so an
        // exception here is not caught below.
        unregisterReceiver(screenReceiver)
        // Any exception from the release, stopForeground or stopSelf calls is logged instead of
        // propagated.
        try {
            if (wakeLock != null && wakeLock!!.isHeld) {
                wakeLock!!.release()
                trace.d(
                    "AlarmService",
                    "onDestroy wakelock released by AlarmService"
                )
            }
            stopForeground(true)
            stopSelf()
            trace.d("AlarmService", "onDestroy stop service")
        } catch (e: Exception) {
            trace.e(
                "AlarmService",
                "onDestroy Service stopped without being started: " + e.message
            )
        }
    }

    /**
     * Adds only a log line, written after the inherited AutoWakeupReceiver.onReceive has run.
     */
    inner class ServiceAutoWakeupReceiver : AutoWakeupReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            super.onReceive(context, intent)
            trace.d(
                "AutoWakeupReceiver",
                "ServiceAutoWakeupReceiver onReceive wake up AlarmService"
            )
        }
    }
}
