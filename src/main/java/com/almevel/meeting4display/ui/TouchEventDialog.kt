/*
 * Base dialog that pairs a touch timer with the dialog's life: the handler is injected and its
 * timer enabled in onCreate, restarted on each ACTION_DOWN, and disabled in dismiss.
 */
package com.almevel.meeting4display.ui

import android.content.Context
import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent

import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.R
import com.almevel.meeting4display.ui.Handler.TouchEventHandler

import javax.inject.Inject

open class TouchEventDialog(context: Context, private val dialogName: String) : Dialog(context, R.style.DialogTheme) {

    @Inject
    lateinit var touchEventHandler: TouchEventHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "TouchEventDialog::onCreate starts")
        super.onCreate(savedInstanceState)
        // Injection must come before enableTimer because touchEventHandler is lateinit.
        Meeting4DisplayApp.getComponentGraph().inject(this)
        touchEventHandler.enableTimer(this)
        Log.d(TAG, "TouchEventDialog::onCreate ends")
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Log.d(TAG, "TouchEventDialog::dispatchTouchEvent::${dialogName}")
        // Delivers the touch as usual but ignores its result, and false is always returned.
        super.dispatchTouchEvent(event)

        if(event.action == MotionEvent.ACTION_DOWN) {
            touchEventHandler.resetTimer()
        }
        return false
    }

    override fun dismiss() {
        Log.d(TAG, "TouchEventDialog::dismiss::${dialogName}")
        super.dismiss()
        // Runs after super.dismiss, so the timer is stopped as the dialog closes.
        touchEventHandler.disableTimer(this)
    }

    companion object {
        const val TAG = "TouchEventDialog"
    }
}
