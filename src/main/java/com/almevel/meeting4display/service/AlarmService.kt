/*
 * Runs as a foreground Android service that turns the display on or off when it is started with an
 * integer "screenStateRequest" extra, but only while the kiosk check reports active. onCreate
 * creates the logger, registers the wake-up receiver, builds the notification and calls
 * startForeground. Each onStartCommand handles any screen request and then makes sure a partial
 * wake lock is held. A request of 1 opens the unlock and main activities, starts UpdateService and
 * lights the LED device. A request of 2 turns LEDs off, then locks the screen and stops
 * UpdateService if the device admin is active. onDestroy unregisters the receiver and releases the
 * lock.
 */
package com.almevel.meeting4display.service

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
import com.almevel.meeting4display.R
import com.almevel.meeting4display.kiosk.KioskUtil
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin
import com.almevel.meeting4display.ui.MainActivity
import com.almevel.meeting4display.ui.UnlockScreenActivity
import unnamed.BaseReceiver
import unnamed.LedController
import unnamed.Logger
import unnamed.ServiceStarter

class AlarmService : Service() {
    private val mKioskUtil: KioskUtil by lazy { KioskUtil() }
    /**
     * Registered twice in onCreate, through registerReceiver and through its own register call,
     * but onDestroy undoes only the registerReceiver registration.
     */
    private val autoWakeupReceiver = AutoWakeupReceiver()
    /**
     * Assigned first thing in onCreate, which Android runs before onStartCommand, onBind or
     * onDestroy, so every later log call can use it.
     */
    private lateinit var trace: Logger
    private lateinit var notification: Notification
    /**
     * Stays null until the first onStartCommand and is replaced only when it is missing or no
     * longer held.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate() {
        super.onCreate()
        this.trace =
            Logger(PreferenceManager.getDefaultSharedPreferences(applicationContext))
        val filter = IntentFilter()
        // A broadcast reaches autoWakeupReceiver through this filter only if its action matches
        // this string exactly.
        filter.addAction("com.almevel.meeting4display.receiver.WAKE_UP")
        registerReceiver(autoWakeupReceiver, filter)
        autoWakeupReceiver.register(applicationContext)

        this.trace.log(TAG, "DEBUG", "initNotification starts")
        // Notification channels exist only from API 26; the channel id is TAG, the same id given
        // to the Builder below.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                TAG,
                applicationContext.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.description = applicationContext.getString(R.string.app_name)
            this.trace.log(
                TAG, "DEBUG", "initNotification creating notification channel for android >= 8.0.0"
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationIntent = Intent(this, MainActivity::class.java)
        // Tapping the notification opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0)
        val builder: Notification.Builder
        // The two-argument Builder with a channel id needs API 26. Older versions use the
        // single-argument form, where setPriority sets how prominent the notification is.
        if (Build.VERSION.SDK_INT >= 26) {
            this.trace.log(TAG, "DEBUG", "initNotification init notification for android >= 8.0.0")
            builder = Notification.Builder(this, TAG)
        } else {
            this.trace.log(TAG, "DEBUG", "initNotification init notification for android < 8.0.0")
            builder = Notification.Builder(this)
        }
        this.notification = builder
            .setContentTitle(applicationContext.getString(R.string.app_name) + " " + TAG)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setPriority(Notification.PRIORITY_HIGH)
            .build()
        this.trace.log(TAG, "DEBUG", "initNotification ends, notification created")
        this.trace.log(
            TAG, "DEBUG", "onCreate starting by startForeground"
        )
        // Makes the service foreground with notification id 2, and the notification stays shown
        // while it runs.
        startForeground(
            2,
            this.notification
        )
    }

    @SuppressLint("WakelockTimeout")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        this.trace.log(TAG, "DEBUG", "onStartCommand starting")
        // A null intent, as a sticky restart delivers, or one without the extra skips straight to
        // the wake-lock step.
        if (intent != null && intent.hasExtra("screenStateRequest")) {
            if (this.mKioskUtil.isActive(applicationContext)) {
                // Example: an extra of 2 takes the screen-off branch. Any value other than 1 or 2
                // matches no branch, so nothing happens.
                when (intent.getIntExtra(
                    "screenStateRequest",
                    1
                )) {
                    1 -> {
                        this.trace.log(TAG, "DEBUG", "screenOn Screen on alarm requested")
                        // onScreenOn
                        var activity = Intent(this, UnlockScreenActivity::class.java)
                        activity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(activity)
                        activity = Intent(this, MainActivity::class.java)
                        activity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(activity)
                        this.trace
                            .log(TAG, "DEBUG", "screenOn starting UpdateService")
                        ServiceStarter.start(
                            applicationContext, Intent(
                                applicationContext,
                                UpdateService::class.java
                            )
                        )
                        //turn on led after screen on
                        val ledController = LedController(applicationContext)
                        if (LedController.ledDevice != null) {
                            Log.d("LedController", "LedController::setLightOn AOPEN")
                            LedController.ledDevice.setLightOn(ledController.context)
                        }
                    }
                    2 -> {
                        this.trace.log(TAG, "DEBUG", "screenOff Screen off alarm requested")
                        // onScreenOff
                        LedController(applicationContext).turnOff()
                        // lockNow needs Meeting4DisplayAdmin to be an active admin. Without it,
                        // only the LED turn-off above takes effect and UpdateService keeps
                        // running.
                        val dpm = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
                        if (dpm.isAdminActive(
                                ComponentName(
                                    this,
                                    Meeting4DisplayAdmin::class.java
                                )
                            )
                        ) {
                            this.trace.log(
                                TAG,
                                "DEBUG",
                                "screenOff locking screen as admin and stopping UpdateService"
                            )
                            dpm.lockNow()
                            stopService(
                                Intent(applicationContext, UpdateService::class.java)
                            )
                        }
                    }
                }
            }
        }
        // Example: the first command finds null, so it creates and acquires a lock. A second
        // command while that lock is held skips this, so there is one acquisition. There is no
        // timeout, so the lock stays held until onDestroy releases it.
        if (this.wakeLock == null || !this.wakeLock!!.isHeld) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG + "::lock")
            this.wakeLock!!.acquire()
            this.trace.log(TAG, "DEBUG", "onStartCommand wakelock acquired by " + TAG)
        }
        this.trace.log(TAG, "DEBUG", "onStartCommand return START_STICKY")
        // START_STICKY asks the system to recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY
    }

    /**
     * Returning null means clients cannot bind, so the service is only ever started.
     */
    override fun onBind(intent: Intent): IBinder? {
        this.trace.log(TAG, "DEBUG", "onBind binding return null (as intended)")
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        this.trace.log(TAG, "DEBUG", "onDestroy starting")
        // This runs outside the try, so a failure here is not caught below.
        unregisterReceiver(this.autoWakeupReceiver)
        // Any exception from releasing the lock or stopping foreground is logged as ERROR rather
        // than escaping onDestroy.
        try {
            if (this.wakeLock != null && this.wakeLock!!.isHeld) {
                this.wakeLock!!.release()
                this.trace.log(TAG, "DEBUG", "onDestroy wakelock released by " + TAG)
            }
            stopForeground(true)
            stopSelf()
            this.trace.log(TAG, "DEBUG", "onDestroy stop service")
        } catch (e: Exception) {
            this.trace.log(
                TAG,
                "ERROR",
                "onDestroy" + " Service stopped without being started: " + e.message
            )
        }
    }

    /**
     * It is an inner class so it can reach the service's trace logger. Its own onReceive adds only
     * a log line after BaseReceiver's handling.
     */
    inner class AutoWakeupReceiver : BaseReceiver() {
        override fun onReceive(context: Context, intent: android.content.Intent) {
            super.onReceive(context, intent)
            trace.log(
                "AutoWakeupReceiver",
                "DEBUG",
                "ServiceAutoWakeupReceiver::" + "onReceive" + " wake up " + TAG
            )
        }
    }

    companion object {
        /**
         * TAG also serves as the notification channel id and as the prefix of the wake-lock name.
         */
        private const val TAG = "AlarmService"
    }
}
