/*
 * Static wrappers around single platform calls: reading an int priority from a PersistableBundle,
 * building an ObjectAnimator driven by a Path, tinting a ShapeDrawable white, and clipping a
 * CardView to its outline.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.os.PersistableBundle;
import android.util.Property;

import androidx.cardview.widget.CardView;

public final class PlatformHelper {

    public static int getPriority(final PersistableBundle parameters) {
        // getInt returns 0 when the key is absent.
        return parameters.getInt("priority");
    }

    public static ObjectAnimator createPathAnimator(Object target, Property property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static void setTintWhite(ShapeDrawable drawable) {
        drawable.setTint(
                android.graphics.Color.WHITE);
    }

    public static void setClipToOutlineTrue(CardView cardView){

        cardView.setClipToOutline(true);
    }
}
