/*
 * Applies each Int frame of a ValueAnimator as the button's layout height in pixels; reassigning
 * layoutParams makes the view lay itself out again.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

internal class ViewHeightUpdateListener     constructor(button: CircularProgressButton) :
    ValueAnimator.AnimatorUpdateListener {
    private val view: View = button
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val params = view.layoutParams
        params.height = value
        view.layoutParams = params
    }
}
