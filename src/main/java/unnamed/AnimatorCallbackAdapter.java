/*
 * Bridges Android animator events to an AnimationCallbacks object: a start calls
 * onAnimationStarted and an end calls onAnimationFinished. The animator passed in is ignored, and
 * no other animator event is forwarded.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final AnimationCallbacks listener;

    public AnimatorCallbackAdapter(final AnimationCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        listener.onAnimationFinished();
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        listener.onAnimationStarted();
    }
}
