/*
 * Copies each Float frame of the animator into the drawable's startAngle; non-Float animators make
 * the cast throw.
 */
package unnamed

import android.animation.ValueAnimator

class FloatAnimatorUpdateListener(val target: CircularProgressDrawable) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        target.startAngle = animation.animatedValue as Float
    }
}
