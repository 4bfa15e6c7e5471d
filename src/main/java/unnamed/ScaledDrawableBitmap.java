/*
 * Returns the bitmap scaled, without filtering, to 60% of the view's current bounds: 200 by 100
 * gives 120 by 60. Bounds under 2 pixels on either side give zero, which createScaledBitmap
 * rejects with an exception.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ScaledDrawableBitmap extends FunctionImpl implements LazyInitializer {
    public final Bitmap bitmap;
    public final AnimatedView drawable;

    public ScaledDrawableBitmap(AnimatedView animatedView, Bitmap bitmap) {
        super(0);
        this.drawable = animatedView;
        this.bitmap = bitmap;
    }

    @Override
    public final Object getScaledBitmap() {
        AnimatedView animatedView = this.drawable;
        double width = animatedView.getBounds().right - animatedView.getBounds().left;
        double height = animatedView.getBounds().bottom - animatedView.getBounds().top;
        return Bitmap.createScaledBitmap(this.bitmap, (int) (width * 0.6), (int) (height * 0.6), false);
    }
}
