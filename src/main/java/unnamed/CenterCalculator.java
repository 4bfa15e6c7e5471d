/*
 * Supplies, when evaluated, half the current horizontal extent of the AnimatedView's drawable
 * bounds as a boxed Float.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class CenterCalculator extends k70 implements LazyInitializer {
    public final AnimatedView drawable;

    public CenterCalculator(AnimatedView combinedBitmapView) {
        super(0);
        this.drawable = combinedBitmapView;
    }

    // Half of the drawable's current width
    public final Object getValue() {
        Drawable drawable2 = this.drawable;
        // Bounds are read on every call, so bounds from left 10 to right 110 yield 50.0f, and a
        // later resize changes the result.
        return Float.valueOf((float) (drawable2.getBounds().right - drawable2.getBounds().left) / 2);
    }
}
