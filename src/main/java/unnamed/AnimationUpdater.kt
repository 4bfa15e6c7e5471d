/*
 * Copies each animated integer frame into the host's offset, then invalidates its view to redraw.
 */
package unnamed

import android.animation.ValueAnimator

class AnimationUpdater(val host: AnimatedView) :
	ValueAnimator.AnimatorUpdateListener {

	override fun onAnimationUpdate(animation: ValueAnimator) {
		val value = animation.animatedValue as Int
		host.offset = value
		host.view.invalidate()
	}

}
