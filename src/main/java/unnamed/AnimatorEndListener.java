/*
 * When an animation ends, tells its AnimationHost, then detaches itself from that animator so
 * later runs of it don't notify the host again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final AnimationHost owner;

    public AnimatorEndListener(AnimationHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.onAnimationFinished();
        animation.removeListener((Animator.AnimatorListener) this);
    }
}
