/*
 * Holds static UI helpers. One tints a progress spinner with the app's green colour, choosing by
 * API level. The other hides the status and navigation bars shortly after it is called.
 */
package com.almevel.meeting4display.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.almevel.meeting4display.R

class LookAndVisibilityHelper {
    companion object {

        const val TAG = "LookAndVisibilityHelper"


        fun setProgressBar(applicationContext : Context, progressBar: ProgressBar) {
            // indeterminateTintList exists only from API 21. Older versions tint the indeterminate
            // drawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(applicationContext, R.color.myColorGreen))
            } else {
                // mutate() gives this bar its own drawable state, so the colour filter does not
                // tint other views that share the same drawable resource.
                val drawable = progressBar.indeterminateDrawable.mutate()
                drawable.setColorFilter(ContextCompat.getColor(applicationContext, R.color.myColorGreen), PorterDuff.Mode.SRC_IN)
                progressBar.indeterminateDrawable = drawable
            }
        }


      fun hideNavigationBar(window : Window) {
                   // The flags are applied this many milliseconds after the call rather than
                   // immediately.
                   val delayMillis = 100
                   Log.d(TAG,  "LookAndVisibilityHelper::hideNavigationBar [NAVIGATION_BAR] delayMillis=$delayMillis")
                    val decorView : View = window.getDecorView()
                    // The LAYOUT flags lay content out as if the bars were already gone, so it
                    // does not jump when they hide. IMMERSIVE keeps the bars hidden during touches
                    // until the user swipes from an edge.
                    val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN                // status bar
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN                     // status bar
                                or View.SYSTEM_UI_FLAG_IMMERSIVE)
                        // Handler to wait to apply changes on UI thread
                        Handler().postDelayed( {
                            // Handler() binds to the calling thread's Looper, so this must be
                            // called from a Looper thread such as the main thread. The runnable
                            // then runs there after the delay.
                            decorView.setSystemUiVisibility(uiOptions)
                        }, delayMillis.toLong())
        }
    }




}
