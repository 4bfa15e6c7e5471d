/*
 * Shows a loaded bitmap in an ImageView, fading it in over the image the view showed before.
 * setImageWithTransition stops a running AnimationDrawable, wraps the new bitmap together with the
 * old drawable and installs the result. draw then paints the old drawable underneath and the
 * bitmap at a rising alpha until 200 ms have passed, after which the old drawable is released.
 * While the old drawable is held, bounds, alpha and color filter changes are forwarded to it. In
 * debug mode a small corner triangle, colored by the load source, is painted on top.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

public final class TransitionBitmapDrawable extends BitmapDrawable {
    /**
     * The Paint is static, so all instances share it; its color is set again before each debug
     * triangle.
     */
    public static final Paint sharedPaint = new Paint();
    public final boolean debugMode;
    public final float density;
    public final ImageLoader.LoadedFrom loadedFrom;
    public Drawable previousDrawable;

    /**
     * This is the alpha requested through setAlpha; draw scales it during the fade and restores it
     * afterward.
     */
    public int alpha = 255;
    public boolean isTransitioning;
    /**
     * Holds the uptimeMillis timestamp that the fade is measured from.
     */
    public long transitionStartMillis;

    public TransitionBitmapDrawable(Context context, Bitmap drawable, Drawable previousDrawable,
                                    ImageLoader.LoadedFrom loadedFrom, boolean isFirstResource, boolean debugMode) {
        super(context.getResources(), drawable);
        this.debugMode = debugMode;
        density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;

        boolean isCompleted = loadedFrom == ImageLoader.LoadedFrom.MEMORY;
        // MEMORY resources are shown immediately.
        if (!isCompleted && !isFirstResource) {
            // The old drawable is kept only while a fade is pending; the first resource also skips
            // the fade.
            this.previousDrawable = previousDrawable;
            isTransitioning = true;
            transitionStartMillis = SystemClock.uptimeMillis();
        }
    }

    /**
     * Builds a right triangle with its right angle at origin and both legs of length size, one
     * running right and one running down.
     */
    public static Path trianglePath(Point origin, int size) {
        Point leg1 = new Point(origin.x + size, origin.y);
        Point leg2 = new Point(origin.x, origin.y + size);

        Path path = new Path();
        path.moveTo(origin.x, origin.y);
        path.lineTo(leg1.x, leg1.y);
        path.lineTo(leg2.x, leg2.y);
        return path;
    }

    public static void setImageWithTransition(ImageView imageView, Context context, Bitmap bitmap,
                                              ImageLoader.LoadedFrom loadedFrom,
                                              boolean isFirstResource, boolean debugMode) {
        final Drawable previous = imageView.getDrawable();

        if (previous instanceof AnimationDrawable)
            ((AnimationDrawable) previous).stop();

        final TransitionBitmapDrawable current = new TransitionBitmapDrawable(
                context,
                bitmap,
                previous,
                loadedFrom,
                isFirstResource,
                debugMode);

        imageView.setImageDrawable(current);
    }

    public static void resetImage(ImageView imageView) {
        imageView.setImageDrawable(null);
        if (imageView.getDrawable() instanceof AnimationDrawable)
            ((AnimationDrawable) imageView.getDrawable()).start();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (isTransitioning) {
            // Fade in over 200 ms on top of the previous drawable.
            float normalized = (SystemClock.uptimeMillis() - transitionStartMillis) / 200f;

            // Example: 100 ms after the start, normalized is 0.5, so with alpha 255 the bitmap is
            // drawn at 127 over the old drawable. At 200 ms or later the fade ends and only the
            // bitmap is drawn.
            if (normalized >= 1f) {
                isTransitioning = false;
                previousDrawable = null;
                super.draw(canvas);
            } else {
                if (previousDrawable != null) {
                    previousDrawable.draw(canvas);
                }

                // super.setAlpha bypasses the override, so the old drawable's alpha and the stored
                // field stay untouched; the stored value is put back right after drawing.
                super.setAlpha((int) (alpha * normalized));
                super.draw(canvas);
                super.setAlpha(alpha);
            }
        } else {
            super.draw(canvas);
        }

        if (debugMode) {
            sharedPaint.setColor(Color.WHITE);
            // The white triangle is 1 dp larger than the colored one drawn over it, which leaves a
            // white rim along the diagonal edge.
            canvas.drawPath(trianglePath(new Point(0, 0), (int) (16 * density)), sharedPaint);
            sharedPaint.setColor(loadedFrom.debugColor);
            canvas.drawPath(trianglePath(new Point(0, 0), (int) (15 * density)), sharedPaint);
        }
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        if (previousDrawable != null) {
            // Keeps the old drawable the same size as the new one, so the two overlap exactly
            // during the fade.
            previousDrawable.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public final void setAlpha(int value) {
        alpha = value;

        if (previousDrawable != null) {
            previousDrawable.setAlpha(value);
        }
        super.setAlpha(value);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        if (previousDrawable != null) {
            previousDrawable.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }
}
