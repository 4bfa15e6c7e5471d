/*
 * Stand-in for the loading button of loading-button-android (br.com.simplepass, not served on
 * Maven Central), with only the members the app calls. A plain button that, while "loading",
 * shows an ellipsis instead of its text and ignores clicks, and gives its text back on revert.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CircularProgressButton extends AppCompatButton {
    private CharSequence idleText;
    private boolean animating;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Switches the button to its loading state; a second call while loading does nothing. */
    public void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        idleText = getText();
        setText("\u2026");
        setClickable(false);
    }

    /** Gives the button its text back and makes it clickable again. */
    public void revertAnimation() {
        if (animating) {
            animating = false;
            setText(idleText);
            setClickable(true);
        }
    }

    /** Like {@link #revertAnimation()}, then calls the listener once the button is back. */
    public void revertAnimation(Function0<Unit> onAnimationEndListener) {
        revertAnimation();
        onAnimationEndListener.invoke();
    }
}
