/*
 * Sets up the application when the process starts. It stores itself in a static field, builds the
 * dependency component through AppInjector, injects its own fields, tags crash reports with a
 * build id and then starts a background startup thread. The static accessors give the component
 * and the application context to code that holds no Context.
 */
package com.almevel.meeting4display;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import unnamed.AppInjector;
import unnamed.StartupRunnable;

public class Meeting4DisplayApp extends Application {
    public static Meeting4DisplayApp instance;

    public static DaggerMeeting4DisplayComponent componentGraph;

    /**
     * The thread is built when the object is constructed, but it is started only at the end of
     * onCreate, after injection has finished.
     */
    public final Thread startupThread = new Thread(new StartupRunnable(this));

    public SharedPreferences sharedPreferences;

    @Override public final void onCreate() {
        super.onCreate();
        // This is assigned first so that getAppContext works during the rest of onCreate. Calling
        // getAppContext before onCreate throws a NullPointerException because instance is still
        // null.
        instance = this;
        componentGraph = AppInjector.AppInjectorFactory.createViewModel(this);

        Log.d("Meeting4DisplayApp", "buildComponentGraph done");
        componentGraph.inject(this);

        Log.d("Meeting4DisplayApp", "onCreate");
        FirebaseCrashlytics.getInstance().setCustomKey("build_id", "3.3.0.9-e27c81e");

        startupThread.start();
    }

    public static DaggerMeeting4DisplayComponent getComponentGraph() {
        Log.d("Meeting4DisplayApp", "component graph = " + componentGraph);
        return componentGraph;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
