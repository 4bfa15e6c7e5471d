/*
 * Shuts the app down: off the main thread it saves preferences, turns the LED off, removes the
 * status bar view, deactivates kiosk mode and resets the preferred launcher, then pauses one
 * second. Afterwards, on the main thread, it kills its own process. The context is held weakly, so
 * if it has been collected every cleanup step is skipped but the process is still killed.
 */
package com.almevel.meeting4display.util

import android.content.Context
import android.os.AsyncTask

import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.kiosk.KioskUtil

import java.lang.ref.WeakReference

import javax.inject.Inject

class CloseAppAsyncTask(context: Context) :
    AsyncTask<Void, Void, Void>() {
    private val contextReference: WeakReference<Context>

    init {
        contextReference = WeakReference(context)
        Meeting4DisplayApp.component().inject(this)
    }

    @Inject
    lateinit var kioskUtil: KioskUtil
    @Inject
    lateinit var sharedPreferencesHelper: SharedPreferencesHelper

    override fun doInBackground(vararg p0: Void?): Void? {
        val context = contextReference.get()
        if (context != null) {
            sharedPreferencesHelper.savePreferences()
            LedController().setLightOff(context)

            kioskUtil.removeStatusbarView()

            kioskUtil.setKioskActivated(false)
            kioskUtil.resetPreferredLauncherAndOpenChooser(context)

            try {
                // Delays completion by one second, so the kill in onPostExecute comes only after
                // this pause; an interrupt just prints the trace and ends the wait early.
                Thread.sleep(1000)
            } catch (e: java.lang.InterruptedException) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
