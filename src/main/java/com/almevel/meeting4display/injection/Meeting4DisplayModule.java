/*
 * Supplies the objects of the Dagger graph, each scoped as a singleton within one component.
 * Network calls pass from OkHttpClient, which sets the timeouts, the request interceptor and the
 * token authenticator, into Retrofit, then into the MeetingWebService proxy. Retrofit's base URL
 * is read from shared preferences when Retrofit is first built. Local storage flows from the Room
 * database to its two DAOs. The remaining providers mostly create a new helper, with no arguments
 * or with shared preferences, and the view-model factory is bound to the framework's
 * ViewModelProvider.Factory type.
 */
package com.almevel.meeting4display.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.NullOnEmptyConverterFactory;
import com.almevel.meeting4display.data.local.MeetingDatabase;
import com.almevel.meeting4display.data.local.dao.MeetingDao;
import com.almevel.meeting4display.data.local.dao.RoomDao;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.data.NextMeeting;
import com.almevel.meeting4display.data.remote.RequestInterceptor;
import com.almevel.meeting4display.data.remote.TokenAuthenticator;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.viewmodel.ViewModelFactory;
import com.almevel.meeting4display.util.Session;
import com.almevel.meeting4display.util.Trace;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import unnamed.KioskUtil;
import unnamed.LedScreenHelper;
import unnamed.NfcTagReader;
import unnamed.PreferencesHelper;

@Module
public class Meeting4DisplayModule {
    private static final String TAG = "Meeting4DisplayModule";

    private final Meeting4DisplayApp meeting4DisplayApp;
    private final Context context;

    public Meeting4DisplayModule(Meeting4DisplayApp meeting4DisplayApp) {
        Log.d(TAG, "[DAGGER] Meeting4DisplayModule::Meeting4DisplayModule");

        this.meeting4DisplayApp = meeting4DisplayApp;
        // Stores the application context rather than a screen's, so the singleton Context is not
        // tied to any one activity.
        this.context = meeting4DisplayApp.getApplicationContext();
    }

    @Provides @Singleton Application providesApplication() {
        return meeting4DisplayApp;
    }

    @Provides @Singleton
    OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The connect and read phases each give up after 15 seconds, so a call to an unreachable
        // or silent server fails instead of waiting indefinitely.
        httpClient.connectTimeout(15, TimeUnit.SECONDS);
        httpClient.readTimeout(15, TimeUnit.SECONDS);
        // Every request sent through this client passes through RequestInterceptor first, and that
        // includes all Retrofit calls built on it.
        httpClient.addInterceptor(new RequestInterceptor());
        // Answers a 401 by renewing the token and replaying the request with it.
        httpClient.authenticator(new TokenAuthenticator());
        return httpClient.build();
    }

    @Provides @Singleton
    Retrofit provideRetrofit(SharedPreferences sharedPreferences,
                             OkHttpClient okHttpClient) {
        // The setting is read once, when the singleton Retrofit is first created. A URL changed
        // later in preferences does not reach the existing Retrofit in the same component.
        String webServicesUrl = sharedPreferences.getString("webServicesUrl", "");
        Log.d(TAG, "Meeting4DisplayModule::provideRetrofit url=" + webServicesUrl);
        // An empty setting would leave only the path, which Retrofit rejects as a base URL, so a
        // fixed host is used instead.
        if (webServicesUrl.isEmpty()) {
            webServicesUrl = "http://meeting-server.example";
        }

        return new Retrofit.Builder()
                .baseUrl(webServicesUrl + "/Meeting4DisplayWebServices/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Provides @Singleton
    MeetingWebService provideMeetingWebService(Retrofit retrofit) {
        return retrofit.create(MeetingWebService.class);
    }

    @Provides @Singleton
    MeetingDatabase provideMeetingDatabase(Application application) {
        Log.d(TAG, "[DAGGER] Meeting4DisplayModule::provideMeetingDatabase");
        // If the schema version changes and no migration is defined, meeting.db is deleted and
        // recreated with its stored data lost, instead of the app failing to open it.
        return Room.databaseBuilder(application, MeetingDatabase.class, "meeting.db")
                .fallbackToDestructiveMigration()
                .build();
    }

    @Provides @Singleton
    MeetingDao provideMeetingDao(MeetingDatabase meetingDatabase) {
        // Both DAOs come from the same singleton database instance.
        return meetingDatabase.meetingDao();
    }

    @Provides @Singleton
    RoomDao provideRoomDao(MeetingDatabase meetingDatabase) {
        return meetingDatabase.roomDao();
    }

    @Provides @Singleton
    SharedPreferences providesSharedPreferences(Application application)
    {
        // This is the default preferences file, the one read here for webServicesUrl and handed to
        // Trace, Session and the injected application.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * Returns the application context captured in the constructor; CurrentMeeting receives this
     * context.
     */
    @Provides @Singleton Context provideContext() { return context; }

    @Provides @Singleton
    Trace providesTrace(SharedPreferences sharedPreferences) { return new Trace(sharedPreferences); }

    @Provides @Singleton
    Session providesSession(SharedPreferences sharedPreferences) {
        Log.d(TAG, "[DAGGER] Meeting4DisplayModule::providesSession");
        return new Session(sharedPreferences);
    }

    @Provides @Singleton
    CurrentMeeting providesCurrentMeeting(Context context) {
        Log.d(TAG, "[DAGGER] Meeting4DisplayModule::providesCurrentMeeting");
        return new CurrentMeeting(context);
    }

    @Provides @Singleton
    NfcTagReader providesNfc() {
        Log.d(TAG, "[DAGGER][TEST_NFC] Meeting4DisplayModule::providesNfc");
        return  new NfcTagReader();
    }

    @Provides @Singleton
    PreferencesHelper providesSharedPreferencesHelper() { return new PreferencesHelper(); }

    @Provides @Singleton
    KioskUtil providesKioskUtil() { return new KioskUtil(); }

    @Provides @Singleton
    NextMeeting providesNextMeeting() { return new NextMeeting(); }

    @Provides @Singleton
    LedScreenHelper provideLedController() {
        Log.d(TAG, "Meeting4DisplayModule::provideLedController");
        return new LedScreenHelper();
    }

    @Provides @Singleton
    TouchEventHandler providesTouchEventHandler() { return new TouchEventHandler(); }

    @Provides @Singleton
    TokenManager providesTokenManager() { return new TokenManager();
    }

    /**
     * Binds the injected ViewModelFactory to the framework's interface type, so callers that ask
     * for ViewModelProvider.Factory get this same object.
     */
    @Provides @Singleton ViewModelProvider.Factory provideViewModelFactory(ViewModelFactory factory) {
        return factory;
    }
}
