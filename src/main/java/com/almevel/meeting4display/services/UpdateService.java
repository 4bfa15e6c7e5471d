package com.almevel.meeting4display.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.NextMeeting;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddonManager;
import unnamed.AppComponent;
import unnamed.AutoWakeupReceiver;
import unnamed.Intrinsics;
import unnamed.LifecycleService;
import unnamed.Lock;
import unnamed.MutableLiveData;
import unnamed.NotificationAction;
import unnamed.NotificationActionCompat;
import unnamed.NotificationBuilderApi28;
import unnamed.NotificationBuilderApi29;
import unnamed.NotificationBuilderApi30;
import unnamed.NotificationBuilderApi31;
import unnamed.NotificationManagerCompat;
import unnamed.PeopleCompat;
import unnamed.RoomMapper;
import unnamed.ServiceObserverFunction;
import unnamed.Transformations;

/**
 * Foreground service updating live data in the background
 */
public final class UpdateService extends LifecycleService
{
    /**
     * Kept in a field so that startForeground at the end of onCreate uses the same object that was
     * posted.
     */
    public Notification notification;
    public final MutableLiveData<String> addressQuery = new MutableLiveData<>();
    public SharedPreferences preferences = null;
    public NextMeeting nextMeeting = null;
    public CurrentMeeting currentMeeting = null;
    public Meeting4DisplayRepository repository = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    public final ServiceAutoWakeupReceiver wakeupReceiver = new ServiceAutoWakeupReceiver();
    public static final int zeroCode = 0;

    /**
     * Sends the WAKE_UP action that ServiceAutoWakeupReceiver listens for. It only takes effect
     * while this service has the receiver registered.
     */
    public static final class WakeupBroadcaster
    {
        public static void sendWakeupBroadcast(Context context)
        {
            Intrinsics.f("context", context);
            Log.d("UpdateService", "wakeup sendBroadcast com.almevel.meeting4display.receiver.WAKE_UP");
            Intent localIntent = new Intent("com.almevel.meeting4display.receiver.WAKE_UP");
            context.sendBroadcast(localIntent);
        }
    }

    public final class ServiceAutoWakeupReceiver
            extends AutoWakeupReceiver
    {
        public ServiceAutoWakeupReceiver()
        {
        }

        /**
         * The super call runs first, then the room query is refreshed with the stored address.
         */
        public void onReceive(Context context, Intent intent)
        {
            super.onReceive(context, intent);
            Log.d("AutoWakeupReceiver", "ServiceAutoWakeupReceiver onReceive com.almevel.meeting4display.receiver.WAKE_UP");
            setAddressAndQuery();
        }
    }

    /**
     * Asks MainActivity to update credentials and room name, then passes the stored room address
     * on to addressQuery. addressQuery feeds the RoomMapper chain built in onCreate.
     */
    public final void setAddressAndQuery()
    {
        final String str = "com.almevel.meeting4display.MainActivity.ACTION_UPDATE_CREDENTIALS_AND_ROOM_NAME";
        MainActivity.actionBroadcast(zeroCode - 1, this.getApplicationContext(), str);
        SharedPreferences sharedPreferences = this.preferences;
        // preferences is only set in onCreate, so a call made before onCreate ends up here and
        // throws.
        if (sharedPreferences == null) {
            Intrinsics.j("sharedPreferences");
            throw null;
        } else {
            // Defaults to "" when no room address has been saved yet.
            String address = sharedPreferences.getString("roomAddress", "");
            MutableLiveData<String> mutableLiveData = this.addressQuery;
            String queryCurrent = (String) mutableLiveData.d();
            Log.d("UpdateService", "setAddressAndSetQuery queryCurrent = " + queryCurrent + ", address = " + address);
            mutableLiveData.k(address);
        }
    }

    /**
     * The order matters. Dependencies come first, then the wakeup receiver, the notification, the
     * query chain and the first query, and startForeground comes last.
     */
    public void onCreate()
    {
        String logTag = "UpdateService";
        String str2 = "onCreate";
        super.onCreate();
        Log.d(logTag,str2);
        AppComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        // These must be set before the receiver is registered, because its onReceive calls
        // setAddressAndQuery, which needs preferences.
        this.repository = appComponent.repositoryProvider.get();
        this.preferences = appComponent.sharedPreferencesProvider.get();
        this.currentMeeting = appComponent.currentMeetingProvider.get();
        this.nextMeeting = appComponent.nextMeetingProvider.get();
        IntentFilter autoWakeupIntentFilter = new IntentFilter();
        autoWakeupIntentFilter.addAction("com.almevel.meeting4display.receiver.WAKE_UP");
        this.registerReceiver(this.wakeupReceiver, autoWakeupIntentFilter);
        this.wakeupReceiver.setAlarm(this.getApplicationContext());
        Intent intent = new Intent(this, MainActivity.class);
        // From API 31 a PendingIntent must state whether it is mutable. The newer value adds that
        // flag bit to 134217728 (167772160 - 134217728 = 33554432).
        int flagAtLeast = Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728;
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent, flagAtLeast);
        Context applicationContext = this.getApplicationContext();
        Intrinsics.e("applicationContext", applicationContext);
        NotificationManager notificationManager;
        // From API 26 a notification needs a channel. Its id "UpdateService" matches logTag, which
        // the builder uses as the channel id below.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "UpdateService";
            String channelName = applicationContext.getString(R.string.app_name);
            Intrinsics.e("context.getString(R.string.app_name)", channelName);
            String description = applicationContext.getString(R.string.app_name);
            Intrinsics.e("context.getString(R.string.app_name)", description);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, 3);
            mChannel.setDescription(description);
            // Keeps this permanent service notification from adding a launcher badge.
            mChannel.setShowBadge(false);
            notificationManager = applicationContext.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        ArrayList<NotificationAction> actions = new ArrayList<>();
        ArrayList<NotificationActionCompat> persons = new ArrayList<>();
        ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        String subText = "service";
        // The notification shows this timestamp because setShowWhen(true) is set further down.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;

        ArrayList<String> people = new ArrayList<>();
        List<String> peopleList = people;
        int smallIcon = R.mipmap.ic_launcher;
        notification.icon = smallIcon;
        // Example: with app name "X" the title becomes "X UpdateService".
        String str5 = getString(R.string.app_name) + " " + logTag;

        // The content title is limited to 5120 characters
        CharSequence truncatedSeq = str5;
        if (truncatedSeq != null && str5.length() > 5120)
        {
            truncatedSeq = str5.subSequence(0, 5120);
        }
        Notification.Builder builder;
        List<Bundle> actionExtrasList = new ArrayList<>();
        Bundle builderExtras = new Bundle();
        // Before API 26 the builder has no channel id, so the channel-less constructor is used.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, logTag);
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setWhen(notification.when)
                .setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView)
                .setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & 2) != 0)
                .setOnlyAlertOnce((notification.flags & 8) != 0)
                .setAutoCancel((notification.flags & 16) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(truncatedSeq).setContentText(null).setContentInfo(null).setContentIntent(activity).setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & 128) != 0).setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        if (Build.VERSION.SDK_INT < 21)
        {
            builder.setSound(notification.sound, notification.audioStreamType);
        }
        builder.setSubText(null).setUsesChronometer(false).setPriority(0);
        for (NotificationAction action : actions)
        {
            if (Build.VERSION.SDK_INT >= 20)
            {
                Notification.Action.Builder actionBuilder;
                if (Build.VERSION.SDK_INT >= 23)
                {
                    actionBuilder = new Notification.Action.Builder(null, null, null);
                }
                else
                {
                    actionBuilder = new Notification.Action.Builder(0, null, null);
                }
                Bundle actionExtras = new Bundle();
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                if (Build.VERSION.SDK_INT >= 24)
                {
                    actionBuilder.setAllowGeneratedReplies(false);
                }
                actionExtras.putInt("android.support.action.semanticAction", 0);
                if (Build.VERSION.SDK_INT >= 28)
                {
                    NotificationBuilderApi28.l(actionBuilder);
                }
                if (Build.VERSION.SDK_INT >= 29)
                {
                    NotificationBuilderApi29.h(actionBuilder);
                }
                if (Build.VERSION.SDK_INT >= 31)
                {
                    NotificationBuilderApi31.c(actionBuilder);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
            }
            else
            {
                Object lock = Lock.LOCK;
                builder.addAction(0, null, null);
                Bundle actionExtrasBundle = new Bundle((Bundle) null);
                actionExtrasBundle.putBoolean("android.support.allowGeneratedReplies", false);
                actionExtrasList.add(actionExtrasBundle);
            }
        }
        builder.setShowWhen(true);
        if (Build.VERSION.SDK_INT < 21)
        {
            List<String> mergedPeople = PeopleCompat.a(PeopleCompat.b(persons), people);
            if (mergedPeople != null && !mergedPeople.isEmpty())
            {
                builderExtras.putStringArray("android.people", mergedPeople.toArray(new String[mergedPeople.size()]));
            }
        }
        if (Build.VERSION.SDK_INT >= 20)
        {
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        }
        Bundle carExtras;
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setCategory(subText).setColor(zeroCode).setVisibility(zeroCode).setPublicVersion(null).setSound(notification.sound, notification.audioAttributes);
            if (Build.VERSION.SDK_INT < 28)
            {
                peopleList = PeopleCompat.a(PeopleCompat.b(persons), people);
            }
            if (peopleList != null && !peopleList.isEmpty())
            {
                for (String person : peopleList)
                {
                    builder.addPerson(person);
                }
            }

            if (invisibleActions.size() > 0)
            {
                carExtras = new Bundle();
                Bundle extras = carExtras.getBundle("android.car.EXTENSIONS");
                if (extras == null)
                {
                    extras = new Bundle();
                }

                Bundle mActionsCopy = new Bundle(extras);
                Bundle mActionsList = new Bundle();

                for(int index = 0; index < invisibleActions.size(); ++index)
                {
                    String key = Integer.toString(index);
                    NotificationAction action = invisibleActions.get(index);
                    Object lock = Lock.LOCK;
                    Bundle actionExtras = new Bundle();
                    actionExtras.putInt("icon", 0);
                    actionExtras.putCharSequence("title", null);
                    actionExtras.putParcelable("actionIntent", null);
                    Bundle extras1 = new Bundle();
                    extras1.putBoolean("android.support.allowGeneratedReplies", false);
                    actionExtras.putBundle("extras", extras1);
                    actionExtras.putParcelableArray("remoteInputs", null);
                    actionExtras.putBoolean("showsUserInterface", false);
                    actionExtras.putInt("semanticAction", 0);
                    mActionsList.putBundle(key, actionExtras);
                }
                extras.putBundle("invisible_actions", mActionsList);
                mActionsCopy.putBundle("invisible_actions", mActionsList);
                carExtras.putBundle("android.car.EXTENSIONS", extras);
                builderExtras.putBundle("android.car.EXTENSIONS", mActionsCopy);
            }
            else
            {
                carExtras = null;
            }
        }
        else
        {
            carExtras = null;
        }
        if (Build.VERSION.SDK_INT >= 24)
        {
            builder.setExtras(carExtras).setRemoteInputHistory((CharSequence[])null);
        }
        if (Build.VERSION.SDK_INT >= 26)
        {
            builder.setBadgeIconType(0).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
            // logTag is always non-empty, so on API 26+ sound, lights and vibration are always
            // cleared. The channel settings govern alerts instead.
            if (!TextUtils.isEmpty(logTag))
            {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (Build.VERSION.SDK_INT >= 28)
        {
            for (NotificationActionCompat actionCompat : persons)
            {
                NotificationBuilderApi28.m(builder, NotificationActionCompat.a.b(actionCompat));
            }
        }

        if (Build.VERSION.SDK_INT >= 29)
        {
            NotificationBuilderApi29.i(builder, true);
            NotificationBuilderApi30.h(builder);
        }

        // This reduces to SDK < 24. Newer versions already got their extras through setExtras
        // above.
        if (Build.VERSION.SDK_INT < 26 && Build.VERSION.SDK_INT < 24)
        {
            // This reduces to SDK < 20, the only path that fills actionExtrasList.
            if (Build.VERSION.SDK_INT < 21 && Build.VERSION.SDK_INT < 20)
            {
                Object lock = Lock.LOCK;
                int count = actionExtrasList.size();
                SparseArray<Bundle> actionExtrasArray = null;

                for(int i = 0; i < count; ++i)
                {
                    Bundle actionBundle = actionExtrasList.get(i);
                    if (actionBundle != null)
                    {
                        if (actionExtrasArray == null)
                        {
                            actionExtrasArray = new SparseArray<>();
                        }

                        actionExtrasArray.put(i, actionBundle);
                    }
                }

                if (actionExtrasArray != null)
                {
                    builderExtras.putSparseParcelableArray("android.support.actionExtras", actionExtrasArray);
                }
            }

            builder.setExtras(builderExtras);
        }
        Notification notification2 = builder.build();
        Intrinsics.e("builder.build()", notification2);
        this.notification = notification2;
        final Context context2 = getApplicationContext();
        NotificationManagerCompat notificationManager2 = new NotificationManagerCompat(context2);
        Notification serviceNotification = this.notification;
        if (serviceNotification == null) {
            Intrinsics.j("notification");
            throw null;
        }
        Bundle extras3 = serviceNotification.extras;
        boolean useSideChannel = false;
        // The side channel is used only when the built notification's extras carry that flag.
        // Otherwise the notification is posted directly.
        if (extras3 != null && extras3.getBoolean("android.support.useSideChannel")) {
            useSideChannel = true;
        }
        if (useSideChannel) {
            String pkg = context2.getPackageName();
            NotificationManagerCompat.a mNotification2 = new NotificationManagerCompat.a(pkg, serviceNotification);
            // The shared side-channel object is created lazily under this lock, so concurrent
            // callers build it only once.
            synchronized (NotificationManagerCompat.e) {
                if (NotificationManagerCompat.f == null)
                {
                    final Context context5 = context2.getApplicationContext();
                    NotificationManagerCompat.f = new NotificationManagerCompat.c(context5);
                }
                NotificationManagerCompat.f.b.obtainMessage(0, mNotification2).sendToTarget();
            }
            // Id 1 is the same id startForeground uses below, so both refer to one notification
            // slot.
            notificationManager2.mNotificationManager.cancel(null, 1);
        } else {
            NotificationManager notificationManagerCompat = notificationManager2.mNotificationManager;
            notificationManagerCompat.notify(null, 1, serviceNotification);
        }
        // The chain is built before the first setAddressAndQuery call, so the first room address
        // already passes through RoomMapper.
        LiveData currentEvents = Transformations.a(this.addressQuery, new RoomMapper(this));
        ServiceObserverFunction function = new ServiceObserverFunction(this);
        ObserverWrapper observerWrapper = new ObserverWrapper(function);
        currentEvents.e(this, observerWrapper);
        this.setAddressAndQuery();
        // A failing addon init is only logged. It must not stop startForeground from being
        // reached.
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
            Intrinsics.j("notification");
            throw null;
        }
        // Promotes the service using the notification id 1 that was posted above.
        this.startForeground(1, foregroundNotification);
    }

    /**
     * Binding is not supported; the service only runs when started.
     */
    public IBinder onBind(Intent intent)
    {
        Intrinsics.f("intent", intent);
        super.onBind(intent);
        Log.d("UpdateService", "onBind binding return null (as intended)");
        return null;
    }

    public void onDestroy()
    {
        String str = "onDestroy";
        super.onDestroy();
        // Matches the registerReceiver call in onCreate. Unregistering a receiver that was never
        // registered throws.
        this.unregisterReceiver(this.wakeupReceiver);
        Log.d("UpdateService", str);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        String str = "onStartCommand";
        super.onStartCommand(intent, flags, startId);
        Log.d("UpdateService", str);
        return 1;
    }
}
