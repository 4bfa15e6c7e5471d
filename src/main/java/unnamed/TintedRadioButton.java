/*
 * Radio button that applies a theme overlay before construction, then reads an explicit button
 * tint and a flag for theme-derived colors from its styled attributes. When the flag is set and no
 * tint exists by the time it attaches to a window, it builds a four-state tint from the theme's
 * activated, on-surface and surface colors once, caches it, and applies it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import com.gardatix.R;

public final class TintedRadioButton extends CompatRadioButton {

    /**
     * Each state set lines up by index with a color in the tint built below: enabled checked,
     * enabled unchecked, disabled checked, disabled unchecked.
     */
    public static final int[][] STATE_LIST = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeTintList;
    public boolean useMaterialThemeColors;

    public TintedRadioButton(Context context, AttributeSet attributeSet) {
        super(ThemeOverlayWrapper.wrapWithThemeOverlay(context, attributeSet, R.attr.radioButtonStyle, com.almevel.meeting4display.R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attributeSet);
        Context context2 = getContext();
        TypedArray d = StyledAttributes.obtain(context2, attributeSet, ViewBindings.RADIO_BUTTON_ATTRS, R.attr.radioButtonStyle, com.almevel.meeting4display.R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Index 0 holds the tint and index 1 the flag, per the attribute array; the TypedArray
        // must be recycled after these reads.
        if (d.hasValue(0)) {
            ButtonTintCompat.setButtonTintList(this, ResourceColors.getColorStateList(context2, d, 0));
        }
        this.useMaterialThemeColors = d.getBoolean(1, false);
        d.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int i = ViewBindings.resolveColor(R.attr.colorControlActivated, this);
            int i2 = ViewBindings.resolveColor(com.almevel.meeting4display.R.attr.colorOnSurface, this);
            int i3 = ViewBindings.resolveColor(com.almevel.meeting4display.R.attr.colorSurface, this);
            int[][] iArr = STATE_LIST;
            int[] iArr2 = new int[4];
            // Checked and enabled uses the activated color at 1.0; the rest use on-surface at 0.54
            // when enabled and 0.38 when disabled, each blended with surface.
            iArr2[0] = ViewBindings.blendColors(1.0f, i3, i);
            iArr2[1] = ViewBindings.blendColors(0.54f, i3, i2);
            iArr2[2] = ViewBindings.blendColors(0.38f, i3, i2);
            iArr2[3] = ViewBindings.blendColors(0.38f, i3, i2);
            this.materialThemeTintList = new ColorStateList(iArr, iArr2);
        }
        return this.materialThemeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && (Build.VERSION.SDK_INT >= 21 ? ButtonTintCompat.Api21.getButtonTintList(this) : getSupportButtonTintList()) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean z) {
        this.useMaterialThemeColors = z;
        ButtonTintCompat.setButtonTintList(this, z ? getMaterialThemeColorsTintList() : null);
    }
}
