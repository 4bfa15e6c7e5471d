/*
 * Calls finish() on its owner when an animation ends; the adapter's other animator callbacks keep
 * their empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final LazyInitializer owner;

    public AnimationEndListener(AnimationHost owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.finish();
    }
}
