/*
 * Builds and maintains a button's background from its shape, tints, stroke colour, ripple colour
 * and insets. updateBackground stacks a surface layer under a tinted main layer. On API 21 and
 * later it wraps that stack in an inset inside a ripple that has a shape mask; before 21 the mask
 * is a third layer and the stack is only inset. layerDrawable holds the ripple or the three-layer
 * stack, and getShapeLayer and getMaskShape dig the layers back out of it, so the other setters
 * can change existing layers in place. While isUpdating is set, no rebuild happens.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.almevel.meeting4display.R;

import java.util.WeakHashMap;

public final class MaterialButtonHelper
{
    /**
     * True from API 21, where the ripple-based background is built.
     */
    public static final boolean isLollipop;
    /**
     * True only on API 21 and 22, where setShapeAppearance rebuilds the whole background instead
     * of updating layers.
     */
    public static final boolean isLollipopOnly;

    static
    {
        int sdkInt = Build.VERSION.SDK_INT;
        isLollipop = sdkInt >= 21;
        isLollipopOnly = sdkInt >= 21 && sdkInt <= 22;
    }

    public final MaterialButton button;
    /**
     * Shape model shared by both layers and the mask; setShapeAppearance replaces it.
     */
    public ShapeAppearanceModel shapeAppearance;
    /**
     * Insets are applied around the layer stack through InsetDrawable; setInset changes only the
     * top and bottom ones.
     */
    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    /**
     * Corner radius applied to both shape layers' state in updateBackground and
     * updateStrokeColors.
     */
    public int cornerRadius;
    public int strokeWidth;

    public PorterDuff.Mode tintMode;

    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public LayerDrawable layerDrawable;
    public boolean hasBorder;
    /**
     * When true, the surface layer is filled with the theme's colorSurface instead of colour 0.
     */
    public boolean useSurfaceColor = false;
    /**
     * While true, setInset and setShapeAppearance leave the current background in place.
     */
    public boolean isUpdating = false;
    public boolean isRippleEnabled = false;
    public boolean shouldDrawRipple = true;
    public int elevation;
    /**
     * Mask shape used by the ripple on API 21 and later, or stacked as the third layer before
     * that.
     */
    public Drawable maskDrawable;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel)
    {
        this.button = button;
        shapeAppearance = shapeAppearanceModel;
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel)
    {
        shapeAppearance = shapeAppearanceModel;
        // On API 21 and 22 the whole background is rebuilt. The relative padding is saved before
        // the rebuild and restored after it, so the rebuild leaves padding unchanged.
        if (isLollipopOnly && !isUpdating)
        {
            WeakHashMap<View, String> weakViewMap = ViewCompat.transitionNames;
            View view = button;

            int paddingStart = ViewCompat.ViewCompatHelper2.getPaddingStart(view);
            int paddingTop = view.getPaddingTop();
            int paddingEnd = ViewCompat.ViewCompatHelper2.getPaddingEnd(view);
            int paddingBottom = view.getPaddingBottom();

            updateBackground();

            ViewCompat.ViewCompatHelper2.setPaddingRelative(view, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else
        {
            // Otherwise the new model goes into the existing layers and mask. Each of these is
            // null until updateBackground has run, hence the checks.
            if (getShapeLayer(false) != null)
            {
                getShapeLayer(false).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getShapeLayer(true) != null)
            {
                getShapeLayer(true).setShapeAppearanceModel(shapeAppearanceModel);
            }
            if (getMaskShape() != null)
            {
                getMaskShape().setShapeAppearanceModel(shapeAppearanceModel);
            }
        }
    }

    public final void setInset(int newInsetTop, int newInsetBottom)
    {
        WeakHashMap<View, String> weakHashMap = ViewCompat.transitionNames;
        View materialButton = button;

        final int paddingStart = ViewCompat.ViewCompatHelper2.getPaddingStart(materialButton);
        final int paddingTop = materialButton.getPaddingTop();
        final int endPadding = ViewCompat.ViewCompatHelper2.getPaddingEnd(materialButton);
        final int paddingBottom = materialButton.getPaddingBottom();
        final int oldInsetTop = insetTop;
        final int oldInsetBottom = insetBottom;
        insetBottom = newInsetBottom;
        insetTop = newInsetTop;
        // The inset fields are updated even while isUpdating is set, so a later rebuild picks them
        // up.
        if (!isUpdating)
        {
            updateBackground();
        }
        // Top and bottom padding move by the inset change: top padding 20 with insetTop going from
        // 6 to 4 becomes 18. Start and end padding stay as captured.
        ViewCompat.ViewCompatHelper2.setPaddingRelative(materialButton, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, endPadding, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    public final void updateBackground()
    {
        // The main layer is tinted with backgroundTint and tintMode and given strokeColor as its
        // fill colour list.
        ShapeDrawable2 shapeDrawable2 = new ShapeDrawable2(shapeAppearance);
        shapeDrawable2.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(shapeDrawable2, backgroundTint);
        PorterDuff.Mode mode = tintMode;
        if (mode != null)
        {
            DrawableCompat.setTintMode(shapeDrawable2, mode);
        }
        float f = cornerRadius;
        ColorStateList colorStateList = strokeColor;
        shapeDrawable2.shapeState.cornerRadius = f;
        shapeDrawable2.invalidateSelf();
        ShapeDrawable2.ShapeState shapeState = shapeDrawable2.shapeState;
        // fillColor is compared by reference; only a different list triggers a state refresh.
        if (shapeState.fillColor != colorStateList)
        {
            shapeState.fillColor = colorStateList;
            shapeDrawable2.onStateChange(shapeDrawable2.getState());
        }
        // The surface layer sits under the main layer, with tint 0 and a fill of colorSurface or
        // colour 0.
        ShapeDrawable2 shapeDrawable22 = new ShapeDrawable2(shapeAppearance);
        shapeDrawable22.setTint(0);
        float f2 = cornerRadius;
        int i = 0;
        if (useSurfaceColor)
        {
            i = ViewBindings.resolveThemeColor(R.attr.colorSurface, button);
        }
        shapeDrawable22.shapeState.cornerRadius = f2;
        shapeDrawable22.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(i);
        ShapeDrawable2.ShapeState shapeState3 = shapeDrawable22.shapeState;
        if (shapeState3.fillColor != valueOf)
        {
            shapeState3.fillColor = valueOf;
            shapeDrawable22.onStateChange(shapeDrawable22.getState());
        }
        Drawable drawable;
        // The ripple holds an inset around the two-layer stack and uses the mask shape, so the
        // ripple itself has two layers.
        if (isLollipop)
        {
            ShapeDrawable2 shapeDrawable = new ShapeDrawable2(shapeAppearance);
            maskDrawable = shapeDrawable;
            DrawableCompat.setLayoutDirection(shapeDrawable, -1);
            ColorStateList sanitizeRippleColor = ColorStateListUtils.sanitizeRippleColor(rippleColor);
            Drawable[] drawableArr = {shapeDrawable22, shapeDrawable2};
            LayerDrawable layerDrawable = new LayerDrawable(drawableArr);

            int insetLeft = this.insetLeft;
            int insetTop = this.insetTop;
            int insetRight = this.insetRight;
            int insetBottom = this.insetBottom;
            drawable = new RippleDrawable(sanitizeRippleColor, new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom), maskDrawable);
            // RippleDrawable extends LayerDrawable, so the ripple is stored here and getShapeLayer
            // unwraps its first layer.
            this.layerDrawable = (LayerDrawable) drawable;
        } else
        {
            // Before API 21 the mask shape is tinted with the ripple colour and stacked on top as
            // a third layer.
            StrokeShapeDrawable strokeShapeDrawable = new StrokeShapeDrawable(shapeAppearance);
            maskDrawable = strokeShapeDrawable;
            DrawableCompat.setTintList(strokeShapeDrawable, ColorStateListUtils.sanitizeRippleColor(rippleColor));
            Drawable[] arrOfDrawable = {shapeDrawable22, shapeDrawable2, maskDrawable};
            LayerDrawable layerDrawable2 = new LayerDrawable(arrOfDrawable);
            layerDrawable = layerDrawable2;
            int insetLeft2 = this.insetLeft;
            int insetTop2 = this.insetTop;
            int insetRight2 = this.insetRight;
            int insetBottom2 = this.insetBottom;
            drawable = new InsetDrawable(layerDrawable2, insetLeft2, insetTop2, insetRight2, insetBottom2);
        }
        // Once the new background is set, the main layer receives the elevation and the button's
        // current drawable state, which a freshly built drawable lacks.
        button.setInternalBackground(drawable);
        ShapeDrawable2 shapeLayer = getShapeLayer(false);
        if (shapeLayer != null)
        {
            shapeLayer.setElevation(elevation);
            shapeLayer.setState(button.getDrawableState());
        }
    }

    /**
     * Returns null before the first updateBackground, while layerDrawable is still null.
     */
    public final ShapeAwareDrawable getMaskShape()
    {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1)
        {
            // The mask is the third layer when present, otherwise the second
            return (ShapeAwareDrawable) (this.layerDrawable.getNumberOfLayers() > 2 ? this.layerDrawable.getDrawable(2) : this.layerDrawable.getDrawable(1));
        }
        return null;
    }

    /**
     * surfaceLayer true picks index 0, the surface layer, and false picks index 1, the tinted main
     * layer. Both give null before any updateBackground.
     */
    public final ShapeDrawable2 getShapeLayer(boolean surfaceLayer)
    {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0)
        {
            // On Lollipop and later the layers are wrapped in a ripple around an inset drawable
            LayerDrawable layers = isLollipop
                    ? (LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()
                    : this.layerDrawable;
            return (ShapeDrawable2) layers.getDrawable(surfaceLayer ? 0 : 1);
        }
        return null;
    }

    /**
     * Reapplies corner radius and colours to the existing layers without rebuilding. The surface
     * layer is touched only when the main layer exists; both come from the same stack.
     */
    public final void updateStrokeColors()
    {
        int i = 0;
        ShapeDrawable2 shapeLayer = getShapeLayer(false);
        ShapeDrawable2 shapeLayer2 = getShapeLayer(true);
        if (shapeLayer != null)
        {
            float f = cornerRadius;
            ColorStateList colorStateList = strokeColor;
            shapeLayer.shapeState.cornerRadius = f;
            shapeLayer.invalidateSelf();
            ShapeDrawable2.ShapeState shapeState = shapeLayer.shapeState;
            if (shapeState.fillColor != colorStateList)
            {
                shapeState.fillColor = colorStateList;
                shapeLayer.onStateChange(shapeLayer.getState());
            }
            if (shapeLayer2 != null)
            {
                float f2 = cornerRadius;
                int color = useSurfaceColor ? ViewBindings.resolveThemeColor(R.attr.colorSurface, button) : i;
                shapeLayer2.shapeState.cornerRadius = f2;
                shapeLayer2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(color);
                ShapeDrawable2.ShapeState shapeState3 = shapeLayer2.shapeState;
                if (shapeState3.fillColor != valueOf)
                {
                    shapeState3.fillColor = valueOf;
                    shapeLayer2.onStateChange(shapeLayer2.getState());
                }
            }
        }
    }
}
