/*
 * Animator listener that sets a view's layout width to each animated Int value, resizing the
 * progress button frame by frame.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

class ButtonWidthListener(button: CircularProgressButton) : ValueAnimator.AnimatorUpdateListener {
	
	private val target: View = button
	
	override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
		val
				value = valueAnimator.animatedValue as Int
		val layoutParams = target.layoutParams
		layoutParams.width = value
		// Reassigning layoutParams requests a new layout pass, so the width change shows up.
		target.layoutParams = layoutParams
	}
	
}
