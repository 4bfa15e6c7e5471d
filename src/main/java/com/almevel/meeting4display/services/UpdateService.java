/*
 * Foreground service that keeps the room's meeting data updating. The stored room address is
 * pushed into addressQuery, and two switchMap chains built with RoomMapper turn each address into
 * LiveData consumed by ServiceObserverFunction observers. onCreate wires this in a fixed order:
 * dependencies, the WAKE_UP receiver and its alarm, the notification, both chains, a first address
 * query, addon startup, then startForeground. Each later WAKE_UP broadcast, such as one from
 * Companion.sendAnUpdate, re-reads the address through setAddressAndQuery.
 */
package com.almevel.meeting4display.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.NextMeeting;
import com.almevel.meeting4display.ui.MainActivity;

import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;

import unnamed.AddonManager;
import unnamed.AutoWakeupReceiver;
import unnamed.CommonTools;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RoomMapper;
import unnamed.ServiceObserverFunction;

/**
 * Foreground service updating live data in the background
 */
public final class UpdateService extends LifecycleService
{
    /**
     * Built once in onCreate and used for both the initial notify and startForeground.
     */
    public Notification notification;
    /**
     * Shared source of both switchMap chains. Each setValue makes them map the address again.
     */
    public final MutableLiveData<String> addressQuery = new MutableLiveData<>();
    /**
     * setAddressAndQuery throws while this is null, so onCreate sets it before registering the
     * receiver that calls that method.
     */
    public SharedPreferences preferences = null;
    /**
     * These three are filled from the dependency graph in onCreate and are null until then.
     */
    public NextMeeting nextMeeting = null;
    public CurrentMeeting currentMeeting = null;
    public Meeting4DisplayRepository repository = null;
    /**
     * Inner receiver that lives with this service: registered in onCreate, unregistered in
     * onDestroy.
     */
    public final ServiceAutoWakeupReceiver wakeupReceiver = new ServiceAutoWakeupReceiver();
    /**
     * setAddressAndQuery passes zeroCode - 1, which is -1, to MainActivity.actionBroadcast.
     */
    public static final int zeroCode = 0;
    /**
     * Id of the service's foreground notification.
     */
    public static final int ID = 1;
    /**
     * Single static instance, so callers can start or wake the service without holding a service
     * object.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Starts the service, and asks a running one for a refresh now.
         */
        public void start(Context context)
        {
            CommonTools.startServiceCompat(context, new Intent(context, UpdateService.class));
            // A service that is only now being created queries on its own in onCreate, so a
            // refresh happens whether or not this broadcast finds a registered receiver.
            sendAnUpdate(context);
        }

        /**
         * Sends the WAKE_UP action as a plain broadcast. Inside this service,
         * ServiceAutoWakeupReceiver picks it up and re-reads the room address.
         */
        public void sendAnUpdate(Context context)
        {
            Intrinsics.checkNotNullParameter(context, "context");
            Log.d("UpdateService", "wakeup sendBroadcast com.almevel.meeting4display.receiver.WAKE_UP");
            Intent localIntent = new Intent("com.almevel.meeting4display.receiver.WAKE_UP");
            context.sendBroadcast(localIntent);
        }
    }

    /**
     * Inner, not static, so onReceive can call this service's setAddressAndQuery.
     */
    public final class ServiceAutoWakeupReceiver
            extends AutoWakeupReceiver
    {
        public ServiceAutoWakeupReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            Log.d("AutoWakeupReceiver", "ServiceAutoWakeupReceiver onReceive com.almevel.meeting4display.receiver.WAKE_UP");
            // The receiver was registered without a handler, so this runs on the main thread,
            // which the LiveData setValue inside setAddressAndQuery requires.
            setAddressAndQuery();
        }
    }

    /**
     * First sends the update-credentials action to MainActivity with code -1. Then it reads
     * roomAddress from preferences, falling back to the default when the key is missing, and sets
     * it on addressQuery even if unchanged, so both chains map it again while observed. It throws
     * if called before onCreate has set preferences.
     */
    public final void setAddressAndQuery()
    {
        final String str = "com.almevel.meeting4display.MainActivity.ACTION_UPDATE_CREDENTIALS_AND_ROOM_NAME";
        MainActivity.actionBroadcast(zeroCode - 1, this.getApplicationContext(), str);
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        } else {
            String address = sharedPreferences.getString("roomAddress", "");
            MutableLiveData<String> mutableLiveData = this.addressQuery;
            // The previous query is read only for the log line; the new address replaces it
            // regardless.
            String queryCurrent = (String) mutableLiveData.getValue();
            Log.d("UpdateService", "setAddressAndSetQuery queryCurrent = " + queryCurrent + ", address = " + address);
            mutableLiveData.setValue(address);
        }
    }

    /**
     * The order is needed: dependencies come before the receiver that uses them, the chains exist
     * before the first address is set, and startForeground runs last, after addon failures have
     * been caught.
     */
    public void onCreate()
    {
        String logTag = "UpdateService";
        String str2 = "onCreate";
        super.onCreate();
        Log.d(logTag,str2);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        this.repository = appComponent.repositoryProvider.get();
        this.preferences = appComponent.sharedPreferencesProvider.get();
        this.currentMeeting = appComponent.currentMeetingProvider.get();
        this.nextMeeting = appComponent.nextMeetingProvider.get();
        IntentFilter autoWakeupIntentFilter = new IntentFilter();
        autoWakeupIntentFilter.addAction("com.almevel.meeting4display.receiver.WAKE_UP");
        // Not exported: WAKE_UP comes from this app, directly or through its alarm.
        ContextCompat.registerReceiver(this, this.wakeupReceiver, autoWakeupIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        this.wakeupReceiver.setAlarm(this.getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        // Chooses between two PendingIntent flag values by platform level: the first from API 31
        // up, the second below it.
        int flagAtLeast = Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728;
        // Tapping the notification opens MainActivity.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, flagAtLeast);
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= 26) {
            // Must equal the channel id passed to the builder below, logTag "UpdateService". On
            // API 26 and later a notification whose channel does not exist is not shown.
            String channelId = "UpdateService";
            String channelName = applicationContext.getString(R.string.app_name);
            Intrinsics.checkNotNullExpressionValue(channelName, "context.getString(R.string.app_name)");
            String description = applicationContext.getString(R.string.app_name);
            Intrinsics.checkNotNullExpressionValue(description, "context.getString(R.string.app_name)");
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, 3);
            mChannel.setDescription(description);
            mChannel.setShowBadge(false);
            notificationManager = applicationContext.getSystemService(NotificationManager.class);
            // If no NotificationManager is returned, the channel is simply not created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // Example: with app name "X" the title becomes "X UpdateService".
        // logTag is always non-empty, so on API 26+ sound, lights and vibration are always
        // cleared. The channel settings govern alerts instead.
        Notification notification2 = new NotificationCompat.Builder(this, logTag)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name) + " " + logTag)
                .setContentIntent(activity)
                .setCategory("service")
                .build();
        Intrinsics.checkNotNullExpressionValue(notification2, "builder.build()");
        this.notification = notification2;
        final Context context2 = getApplicationContext();
        NotificationManagerCompat notificationManager2 = NotificationManagerCompat.from(context2);
        Notification serviceNotification = this.notification;
        if (serviceNotification == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notification");
            throw null;
        }
        // ID is the same id startForeground uses below, so both refer to one notification slot.
        notificationManager2.notify(ID, serviceNotification);
        // switchMap hands each new address to RoomMapper and forwards values from the LiveData it
        // returned most recently. Observing with this service as owner ties delivery to the
        // service lifecycle.
        LiveData currentEvents = Transformations.switchMap(this.addressQuery, new RoomMapper(this, 0));
        ServiceObserverFunction function = new ServiceObserverFunction(this, 0);
        ObserverWrapper observerWrapper = new ObserverWrapper(function);
        currentEvents.observe(this, observerWrapper);
        // The next meeting follows the same address through a chain of its own.
        LiveData nextEvents = Transformations.switchMap(this.addressQuery, new RoomMapper(this, 1));
        nextEvents.observe(this, new ObserverWrapper(new ServiceObserverFunction(this, 1)));
        // Sets the first address after both chains exist, so the stored room feeds them once their
        // observers become active.
        this.setAddressAndQuery();
        // Addon startup failures are logged and swallowed, so the service still reaches
        // startForeground.
        try
        {
            Log.d("CommonTools", "initAddon AddonManager init");
            AddonManager addonManager = AddonManager.getInstance(this);
            addonManager.init();
        }
        catch (Exception e)
        {
            Log.e("CommonTools", "initAddon AddonManager exception : " + e.getMessage());
        }
        Notification foregroundNotification = this.notification;
        if (foregroundNotification == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notification");
            throw null;
        }
        // Promotes the service using the notification id ID that was posted above.
        this.startForeground(ID, foregroundNotification);
    }

    /**
     * super.onBind keeps LifecycleService's lifecycle events in step. Returning null refuses any
     * client binding.
     */
    public IBinder onBind(Intent intent)
    {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onBind(intent);
        Log.d("UpdateService", "onBind binding return null (as intended)");
        return null;
    }

    /**
     * super.onDestroy moves the lifecycle to destroyed, which detaches the LiveData observers. The
     * receiver registered in onCreate is then unregistered.
     */
    public void onDestroy()
    {
        String str = "onDestroy";
        super.onDestroy();
        this.unregisterReceiver(this.wakeupReceiver);
        Log.d("UpdateService", str);
    }

    /**
     * super.onStartCommand moves the lifecycle to started, which activates the observers attached
     * in onCreate. Every start request, including repeats from Companion.start, arrives here.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String str = "onStartCommand";
        super.onStartCommand(intent, flags, startId);
        Log.d("UpdateService", str);
        return 1;
    }
}
