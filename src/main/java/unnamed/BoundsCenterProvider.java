/*
 * Zero-argument function that returns, on each call, the vertical center of the drawable's current
 * bounds as a Float.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class BoundsCenterProvider extends Lambda implements Function0 {
    public final CustomDrawable drawable;

    public BoundsCenterProvider(CustomDrawable drawable) {
        super(0);
        this.drawable = drawable;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        Drawable drawable = this.drawable;
        // With top 10 and bottom 50 this gives 30.0f; dividing by 2.0f keeps half values, such as
        // 5.5f for top 0 and bottom 11.
        return Float.valueOf((drawable.getBounds().bottom + drawable.getBounds().top) / 2.0f);
    }
}
