/*
 * Copies each animation frame's float value into owner.progress and invalidates owner.drawingView
 * so it repaints.
 */
package unnamed

import android.animation.ValueAnimator

class AnimatedValueListener(val owner: AnimatedView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        owner.progress = animation.animatedValue as Float
        owner.drawingView.invalidate()
    }
}
