package com.almevel.meeting4display;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.AppInjector;
import unnamed.BaseApplication;
import unnamed.StartupRunnable;

public class Meeting4DisplayApp extends BaseApplication {
    public static Meeting4DisplayApp instance;

    public static AppComponent componentGraph;

    public final Thread startupThread = new Thread(new StartupRunnable(this));

    public SharedPreferences sharedPreferences;

    @Override public final void onCreate() {
        super.onCreate();
        // The instance is published first, so getAppContext() works from here on. Before onCreate
        // runs, instance is null and getAppContext() throws.
        instance = this;
        componentGraph = AppInjector.factory.createViewModel(this);

        Log.d("Meeting4DisplayApp", "buildComponentGraph done");
        componentGraph.inject(this);

        Log.d("Meeting4DisplayApp", "onCreate");
        Analytics.getInstance().setProperty("build_id", "3.3.0.9-e27c81e");

        // The thread is started only after injection, so the runnable sees the injected members. A
        // Thread can be started only once.
        startupThread.start();
    }

    /**
     * Returns null if called before onCreate.
     */
    public static AppComponent getComponentGraph() {
        Log.d("Meeting4DisplayApp", "component graph = " + componentGraph);
        return componentGraph;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
