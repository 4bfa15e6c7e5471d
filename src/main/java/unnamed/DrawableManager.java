/*
 * Keeps one process-wide instance wrapping a bn0 delegate, which create builds and hooks up with
 * DrawableTintHooks; getDrawable forwards resource lookups to that delegate. The static helpers
 * build PorterDuff color filters through bn0.h and apply a TintDetails tint to an existing
 * drawable for a given state set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;

public final class DrawableManager {

  /**
   * Creates the instance lazily; this method and create both lock on the class, so concurrent
   * first calls still build only one instance.
   */
  public static synchronized DrawableManager getInstance() {
    if (sInstance == null) {
      create();
    }
    return sInstance;
  }

  /**
   * Creates the drawable manager instance and registers the tint hooks with its delegate.
   */
  public static synchronized void create() {
    if (sInstance == null) {
      sInstance = new DrawableManager();
      sInstance.delegate = bn0.d();
      sInstance.delegate.l(new DrawableTintHooks());
    }
  }

  public static DrawableManager sInstance;

  public bn0 delegate;

  public synchronized Drawable getDrawable(Context context, int resId) {
    return delegate.f(context, resId);
  }

  public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

  public static synchronized PorterDuffColorFilter getTintFilter(int color, PorterDuff.Mode mode) {
    return bn0.h(color, mode);
  }

  public static void tintDrawable(Drawable drawable, TintDetails tint, int[] state) {
    PorterDuff.Mode defaultMode = bn0.h;
    int[] drawableState = drawable.getState();
    int[] states = TintStates.STATES;
    // If mutate returns a copy, tinting it would not reach the caller's drawable, so the method
    // only logs and leaves the drawable unchanged.
    if (drawable.mutate() != drawable) {
      Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
    } else {
      // Re-apply the state so that every layer refreshes
      if (drawable instanceof LayerDrawable && drawable.isStateful()) {
        drawable.setState(new int[0]);
        drawable.setState(drawableState);
      }
      boolean hasTintList = tint.hasTintList;
      // With neither a tint list nor a mode, any earlier filter is cleared. Otherwise the color
      // comes from the list for the given state, or 0 when no entry matches. The filter is null
      // when the list or mode is missing. API 23 and below then invalidate explicitly.
      if (!hasTintList && !tint.hasTintMode) {
        drawable.clearColorFilter();
      } else {
        ColorStateList tintList = hasTintList ? tint.tintList : null;
        PorterDuff.Mode tintMode = tint.hasTintMode ? tint.tintMode : bn0.h;
        drawable.setColorFilter(tintList != null && tintMode != null
            ? bn0.h(tintList.getColorForState(state, 0), tintMode) : null);
      }
      if (Build.VERSION.SDK_INT <= 23) {
        drawable.invalidateSelf();
      }
    }
  }
}
