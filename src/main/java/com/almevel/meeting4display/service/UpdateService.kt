/*
 * Runs as a sticky foreground service that polls the current meeting for the room stored under
 * "roomAddress". onCreate wires it in order: injection first, since later steps read
 * sharedPreferences and the repository, then the receiver and its first alarm, the notification,
 * the query, and finally startForeground. Each ACTION_WAKEUP broadcast re-arms the alarm and calls
 * refreshData, which pushes the room address into mQueryCurrent. switchMap turns that into a fresh
 * repository query, and the observer copies changed results into the shared CurrentMeeting and
 * tells MainActivity to update.
 */
package com.almevel.meeting4display.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap

import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.CurrentMeeting
import com.almevel.meeting4display.data.Meeting4DisplayRepository
import com.almevel.meeting4display.data.Resource
import com.almevel.meeting4display.data.local.entity.MeetingEntity
import com.almevel.meeting4display.receiver.AutoWakeupReceiver
import com.almevel.meeting4display.ui.MainActivity

import javax.inject.Inject

class UpdateService : LifecycleService() {
    @Inject
    lateinit var currentMeeting: CurrentMeeting

    @Inject
    lateinit var meeting4DisplayRepository: Meeting4DisplayRepository

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Registered in onCreate; as an inner class it can call refreshData on this service.
     */
    private var mWakeupReceiver = ServiceAutoWakeupReceiver()
    /**
     * Holds the room address, and setting it, even to the same value, makes switchMap run a new
     * repository query.
     */
    private val mQueryCurrent = MutableLiveData<String?>()
    private lateinit var mCurrentMeeting: LiveData<Resource<MeetingEntity>>
    private lateinit var mNotification : Notification
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "UpdateService::onCreate()")
        Meeting4DisplayApp.component().inject(this)
        initAutoWakeupReceiver()
        initNotification()
        initQuery()
        startForeground(ID_SERVICE, mNotification)
    }

    private fun initQuery() {
        // A missing preference yields an empty address, which is still passed to the repository.
        val roomAddress = sharedPreferences.getString("roomAddress", "")
        mQueryCurrent.value = roomAddress
        mCurrentMeeting = mQueryCurrent.switchMap { input: String? ->
            meeting4DisplayRepository.getCurrentMeeting(
                input
            )
        }

        // Tied to the service's lifecycle, so the observer is removed when the service is
        // destroyed.
        mCurrentMeeting.observe(this, Observer {
            // CurrentMeeting is updated and MainActivity notified only on a change: stored null
            // replaced by non-null data, or data that isEquals reports as different from the
            // stored meeting. An empty result while nothing is stored leaves it null.
            if (currentMeeting.currentMeeting == null) {
                if (it.data != null) {
                    Log.d(TAG, "UpdateService::Observer() ACTION_WAKEUP ACTION_UPDATE mCurrentMeeting getCurrentMeeting CHANGE FROM NULL")
                    currentMeeting.setCurrentMeeting(applicationContext,sharedPreferences, it)
                    MainActivity.actionUpdate(applicationContext)
                } else {
                    Log.d(TAG, "UpdateService::Observer() ACTION_WAKEUP ACTION_UPDATE mCurrentMeeting stay NULL")
                }
            } else {
                if (!currentMeeting.currentMeeting!!.isEquals(it.data)) {
                    Log.d(TAG, "UpdateService::Observer() ACTION_WAKEUP ACTION_UPDATE mCurrentMeeting getCurrentMeeting CHANGE")
                    currentMeeting.setCurrentMeeting(applicationContext,sharedPreferences, it)
                    MainActivity.actionUpdate(applicationContext)
                } else {
                    Log.d(TAG, "UpdateService::Observer() ACTION_WAKEUP ACTION_UPDATE mCurrentMeeting getCurrentMeeting SAME")
                }
            }
            // Runs on every emission, changed or not, so the light state is refreshed on each
            // tick.
            currentMeeting.setLight(applicationContext)
        })
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        Log.d(TAG, "UpdateService::onBind()")
        // Binding is not offered; callers reach the service through the ACTION_WAKEUP broadcast
        // instead.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        Log.d(TAG, "UpdateService::onStartCommand() ")
        // Asks the system to recreate the service after it is killed, which runs onCreate again
        // and restarts the alarm chain.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "UpdateService::onDestroy()")
    }

    fun refreshData() {
        val roomAddress = sharedPreferences.getString("roomAddress", "")
        // Called from a receiver registered without a handler, so this runs on the main thread, as
        // setValue requires.
        mQueryCurrent.value = roomAddress
        MainActivity.actionUpdate(applicationContext)
    }

    private inner class ServiceAutoWakeupReceiver : AutoWakeupReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // super books the next alarm before this tick's refresh runs.
            super.onReceive(context, intent)
            Log.d(AutoWakeupReceiver.TAG, "UpdateService::ServiceAutoWakeupReceiver::onReceive ACTION_WAKEUP")
            refreshData()
        }
    }

    private fun initAutoWakeupReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(AutoWakeupReceiver.ACTION_WAKEUP)
        // Registered dynamically, so wake-ups are handled only while this service is alive;
        // setAlarm then starts the chain.
        registerReceiver(mWakeupReceiver, intentFilter)
        mWakeupReceiver.setAlarm(applicationContext)
    }

    private fun initNotification() {
        val resultPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT
        )
        // On Android O and later the channel must exist before a notification on it is posted.
        createNotificationChannel(applicationContext)
        mNotification = NotificationCompat.Builder(this, UpdateService.CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("").setTicker("")
            .setContentIntent(resultPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT).build()

        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(applicationContext)
        // Uses ID_SERVICE, the same id startForeground posts under, so both refer to one
        // notification.
        notificationManager.notify(ID_SERVICE, mNotification)
    }

    private fun createNotificationChannel(context: Context) {
        // Channels exist only from O on, and NotificationCompat ignores the channel id on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = context.getString(R.string.app_name)
            val description: CharSequence = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description.toString()
            channel.setShowBadge(false)
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )
            notificationManager?.createNotificationChannel(channel)
        }
    }

    companion object {
        const val TAG = "UpdateService"
        const val ID_SERVICE = 1
        const val CHANNEL_ID = "UpdateService"
        /**
         * Sends ACTION_WAKEUP at once, which refreshes the data now and, through the receiver,
         * replaces the pending alarm with a new one.
         */
        fun wakeup(context: Context) {
            Log.d(TAG, "MainActivity::refreshCurrentMeeting  ACTION_WAKEUP")
            context.sendBroadcast(Intent(AutoWakeupReceiver.ACTION_WAKEUP))
        }
    }
}
