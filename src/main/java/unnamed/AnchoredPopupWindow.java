package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that reads overlapAnchor and its background from the PopupWindow styleable.
 */
public final class AnchoredPopupWindow extends PopupWindow {

    // before lollipop the overlapping anchor behavior is emulated by offsetting the popup
    public static final boolean isPreLollipop = Build.VERSION.SDK_INT < 21;
    public boolean overlapAnchor;

    public AnchoredPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, Styleables.PopupWindow, defStyleAttr, defStyleRes);

        // Index 2 holds overlapAnchor and is applied only when the attribute is set. On older
        // releases it is stored for the Y-offset adjustment; otherwise it goes through
        // PopupWindowCompat.
        if (a.hasValue(2)) {
            boolean overlapAnchorValue = a.getBoolean(2, false);
            if (isPreLollipop) {
                overlapAnchor = overlapAnchorValue;
            } else {
                PopupWindowCompat.setOverlapAnchor(this, overlapAnchorValue);
            }
        }

        Drawable bg;
        int resId;
        // A non-zero resource id at index 0 is loaded through AppCompatResources. Otherwise the
        // TypedArray resolves the drawable itself, which may be null.
        if (a.hasValue(0) && (resId = a.getResourceId(0, 0)) != 0) {
            bg = AppCompatResources.getDrawable(context, resId);
        } else {
            bg = a.getDrawable(0);
        }
        setBackgroundDrawable(bg);
        // The TypedArray must be recycled after the last read and not used afterwards.
        a.recycle();
    }

    //we need to mimic the behavior of overlapAnchor for pre-lollipop (which is to shift the
    //shown popup so that it overlaps the anchor), we can apply it as an offset to the Y value
    //i.e. [ anchor - height ]
    @Override
    public final void showAsDropDown(View anchor, int xOff, int yOff) {
        if (isPreLollipop && overlapAnchor) {
            // Example: an anchor 48 px tall with yOff 0 gives yOff -48, which lifts the popup over
            // the anchor.
            yOff -= anchor.getHeight();
        }
        super.showAsDropDown(anchor, xOff, yOff);
    }

    //we need to mimic the behavior of overlapAnchor for pre-lollipop (which is to shift the
    //shown popup so that it overlaps the anchor), we can apply it as an offset to the Y value
    //i.e. [ anchor - height ]
    @Override
    public final void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (isPreLollipop && overlapAnchor) {
            yOff -= anchor.getHeight();
        }
        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    //we need to apply the same Y offset for overlapAnchor on pre-lollipop
    @Override
    public final void update(View anchor, int xOff, int yOff, int width, int height) {
        if (isPreLollipop && overlapAnchor) {
            yOff -= anchor.getHeight();
        }
        super.update(anchor, xOff, yOff, width, height);
    }
}
