/*
 * Draws one stroked arc, either as fixed progress or as an endlessly moving spinner, with a Paint
 * set up once in the constructor from the given stroke width and colour. Two animators play
 * together in one AnimatorSet and receive this drawable through their listeners: a linear 0 to 360
 * run over two seconds and an accelerate-decelerate 0 to 260 run over 0.7 seconds. draw places the
 * arc from the current mode, progress, startAngle, startOffset, currentSweep and isGrowing, inside
 * the RectF supplied by bounds.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

public final class CircularProgressDrawable extends Drawable implements Animatable
{
    public final float strokeWidth;
    public final AnimatorSet animatorSet;
    public final Paint paint;
    public ProgressMode mode;
    public float startAngle;
    public float currentSweep;
    public float startOffset;
    public boolean isGrowing;
    public float progress;
    public final ProgressButton button;
    public boolean isAnimating;

    static
    {
        final PropertyMetadata[] propertyMetadataArray = new PropertyMetadata[1];
        propertyMetadataArray[0] = new BoundsPropertyReference(ReflectionHelper.createKotlinClass(CircularProgressDrawable.class), "fBounds", "getFBounds()Landroid/graphics/RectF;");
        DELEGATED_PROPERTIES = propertyMetadataArray;
    }

    public final LazyValue bounds;
    public final static PropertyMetadata[] DELEGATED_PROPERTIES;

    public CircularProgressDrawable(CircularProgressButton button, float f, int i)
    {
        mode = ProgressMode.INDETERMINATE;
        this.button = button;
        strokeWidth = f;
        bounds = new LazyValue<>(new BoundsInitializer(this));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(f);
        paint.setColor(i);
        this.paint = paint;

        isAnimating = true;

        AnimatorSet animatorSet = new AnimatorSet();
        Animator[] animators = new Animator[2];

        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(2000L);
        // -1 is ValueAnimator.INFINITE, so the rotation repeats until the set is ended; the sweep
        // animator below does the same.
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.addUpdateListener(new FloatAnimatorUpdateListener(this));
        animators[0] = rotationAnimator;

        ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0.0f, 260.0f);
        sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        sweepAnimator.setDuration(700L);
        sweepAnimator.setRepeatCount(-1);
        sweepAnimator.addUpdateListener(new ProgressAnimationListener(this));
        sweepAnimator.addListener(new AnimationStateListener(this));
        animators[1] = sweepAnimator;

        animatorSet.playTogether(animators);

        this.animatorSet = animatorSet;
    }

    public final void draw(final Canvas canvas)
    {
        ArcRange<Float, Float> arcRange;

        // Ordinal 0 draws the progress arc, ordinal 1 draws the spinner arc, and any other ordinal
        // throws.
        int i = mode.ordinal();
        if (i != 0)
        {
            if (i != 1)
            {
                throw new NoWhenBranchMatchedException();
            } else
            {
                if (isGrowing)
                {
                    // Growing phase: the start stays at startAngle - startOffset while the end
                    // advances; currentSweep 100 gives a 150-degree arc.
                    arcRange = new ArcRange<>(Float.valueOf(startAngle - startOffset), Float.valueOf(currentSweep + 50.0f));
                } else
                {
                    // Shrinking phase: the end stays fixed at startAngle - startOffset + 310 while
                    // the start moves on by currentSweep; currentSweep 100 gives a 210-degree arc.
                    arcRange = new ArcRange<>(Float.valueOf((startAngle - startOffset) + currentSweep), Float.valueOf((360.0f - currentSweep) - 50.0f));
                }
            }
        } else
        {
            // Starts at the top (-90 degrees) and scales progress by 3.6, so progress 25 sweeps 90
            // degrees and progress 100 a full circle.
            arcRange = new ArcRange<>(Float.valueOf(-90.0f), Float.valueOf(progress * 3.6f));
        }
        float floatValue = ((Number)arcRange.start).floatValue();
        float floatValue2 = ((Number)arcRange.sweep).floatValue();
        PropertyMetadata property = DELEGATED_PROPERTIES[0];
        // useCenter is false, so only the arc's outline is stroked, not a wedge to the centre.
        canvas.drawArc((RectF)bounds.getValue(), floatValue, floatValue2, false, paint);
    }

    public final void setAlpha(final int i)
    {
        paint.setAlpha(i);
    }

    public final void setColorFilter(final ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
    }

    public final int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    public final void start()
    {
        if (isRunning()) return;
        animatorSet.start();
    }

    public final boolean isRunning()
    {
        return animatorSet.isRunning();
    }

    public final void stop()
    {
        if (!isRunning()) return;
        animatorSet.end();
    }
}
