/*
 * Copies each animated Float into the drawable's sweep and redraws its view once animating is on.
 */
package unnamed

import android.animation.ValueAnimator

class ProgressAnimationListener(private val owner: ProgressArcDrawable) :
		ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animator: ValueAnimator) {
		owner.currentSweep = animator.animatedValue as Float
		// A sweep below 5 turns redrawing on, and nothing here turns it off.
		if (owner.currentSweep < 5) {
			owner.isAnimating = true
		}
		if (owner.isAnimating) {
			owner.view.invalidate()
		}
	}
}
