package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Defines the API for specifying tint properties.
 */
public interface Tintable {
    /**
     * Specifies a tint.
     *
     * @param tint Color to use for tinting
     * @see #setTintList(ColorStateList)
     * @see #setTintMode(PorterDuff.Mode)
     */
    public void setTint(int tint);

    /**
     * Specifies a tint as a color state list.
     *
     * @param tintList Color state list to use for tinting
     * @see #setTint(int)
     * @see #setTintMode(PorterDuff.Mode)
     */
    public void setTintList(ColorStateList tintList);

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setTintList(ColorStateList)}.
     *
     * @param tintMode The blending mode used to apply the tint
     * @see #setTint(int)
     * @see #setTintList(ColorStateList)
     */
    public void setTintMode(PorterDuff.Mode tintMode);
}
