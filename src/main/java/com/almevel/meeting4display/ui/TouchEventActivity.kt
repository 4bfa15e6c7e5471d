/*
 * Base activity that ties a touch timer to the activity lifecycle and keeps the navigation bar
 * hidden. The handler is injected and its timer enabled in onCreate, and the timer is disabled in
 * onDestroy. onResume hides the navigation bar each time the activity returns to the foreground.
 */
package com.almevel.meeting4display.ui

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.ui.Handler.TouchEventHandler
import com.almevel.meeting4display.util.LookAndVisibilityHelper

import javax.inject.Inject

open class TouchEventActivity(private val activityName: String) : AppCompatActivity() {

    @Inject
    lateinit var touchEventHandler: TouchEventHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "TouchEventActivity::onCreate starts " + activityName)

        // Injection must come before enableTimer, since touchEventHandler is lateinit and would
        // throw if read first.
        Meeting4DisplayApp.component().inject(this)
        touchEventHandler.enableTimer(this)
        Log.d(TAG, "TouchEventActivity::onCreate ends " + activityName)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "TouchEventActivity::onResume starts " + activityName)
        // Repeated on every resume, not only in onCreate, so the bar is hidden again after the
        // activity comes back.
        LookAndVisibilityHelper.hideNavigationBar(window)
        Log.d(TAG, "TouchEventActivity::onResume ends " + activityName)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "TouchEventActivity::onDestroy disableTimer starts " + activityName)
        touchEventHandler.disableTimer(this)
        Log.d(TAG, "TouchEventActivity::onDestroy disableTimer ends " + activityName)
    }

    companion object {
        const val TAG = "TouchEventActivity"
    }
}
