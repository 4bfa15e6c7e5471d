/*
 * Blends two packed ARGB colour ints for animations. Red, green and blue are decoded with gamma
 * 2.2 into linear light, blended there and then re-encoded. Alpha is blended as is.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class ArgbEvaluator implements TypeEvaluator {

    /**
     * Shared instance; the evaluator keeps no state.
     */
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Values must be boxed Integers, otherwise the cast throws ClassCastException.
        int startInt = (int) startValue;
        float startA = (startInt >> 24 & 0xff) / 255.0f;
        // Each byte is scaled to 0–1 and then raised to 2.2. For example, 0x80 gives about 0.502,
        // which becomes about 0.22 in linear terms.
        float startR = (float) Math.pow((startInt >> 16 & 0xff) / 255.0f, 2.2);
        float startG = (float) Math.pow((startInt >> 8 & 0xff) / 255.0f, 2.2);
        float startB = (float) Math.pow((startInt & 0xff) / 255.0f, 2.2);
        int endInt = (int) endValue;
        float endA = (endInt >> 24 & 0xff) / 255.0f;
        float endR = (float) Math.pow((endInt >> 16 & 0xff) / 255.0f, 2.2);
        float endG = (float) Math.pow((endInt >> 8 & 0xff) / 255.0f, 2.2);
        float endB = (float) Math.pow((endInt & 0xff) / 255.0f, 2.2);
        float a = ColorMathUtils.interpolate(endA, startA, fraction, startA);
        float r = ColorMathUtils.interpolate(endR, startR, fraction, startR);
        float g = ColorMathUtils.interpolate(endG, startG, fraction, startG);
        float b = ColorMathUtils.interpolate(endB, startB, fraction, startB);
        final double inv = 1.0 / 2.2; // linear interpolated color values to gamma 2.2 encoding
        r = (float) Math.pow(r, inv);
        g = (float) Math.pow(g, inv);
        b = (float) Math.pow(b, inv);
        // Channels are rounded back to 0–255 and shifted into place. An opaque alpha gives 255 <<
        // 24, which sets the sign bit, so opaque colours come out as negative ints.
        return Math.round(a * 255) << 24 | Math.round(r * 255) << 16 | Math.round(g * 255) << 8 | Math.round(b * 255);
    }
}
