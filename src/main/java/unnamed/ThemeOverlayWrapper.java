/*
 * Wraps a context in the materialThemeOverlay theme taken from a view's attributes or default
 * style. It then reapplies any android:theme or app theme attribute from the same attribute set on
 * top. The original context comes back unchanged when no overlay is set, or when it is already a
 * ThemeContextWrapper using that exact overlay, so the same overlay is never stacked twice.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.gardatix.R;

public final class ThemeOverlayWrapper {
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {com.almevel.meeting4display.R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, ThemeOverlayWrapper.overlayAttrs, defStyleAttr, defStyleRes);
        // Index 0 because the array holds one attribute; 0 means no overlay was set.
        final int themeOverlayResId = ta.getResourceId(0, 0);
        ta.recycle();
        final boolean alreadyWrapped = context instanceof ThemeContextWrapper
                && ((ThemeContextWrapper) context).themeResId == themeOverlayResId;
        if (themeOverlayResId == 0 || alreadyWrapped) {
            return context;
        }
        final ThemeContextWrapper wrapped = new ThemeContextWrapper(context, themeOverlayResId);
        final TypedArray attrsTa = context.obtainStyledAttributes(attrs, ThemeOverlayWrapper.themeAttrs);
        int themeId = attrsTa.getResourceId(0, 0);
        final int appThemeId = attrsTa.getResourceId(1, 0);
        attrsTa.recycle();
        // android:theme takes precedence, the app theme attribute is the fallback
        if (themeId == 0) {
            themeId = appThemeId;
        }
        if (themeId != 0) {
            // Applying with force true lets the view's own theme override values the overlay set.
            wrapped.getTheme().applyStyle(themeId, true);
        }
        return wrapped;
    }
}
