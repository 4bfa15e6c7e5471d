package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewAlphaCompat extends CancellableContinuationHelper {

  /**
   * Cleared once the transition alpha methods turn out to be missing, so the plain alpha is used.
   */
  public static boolean sTransitionAlphaAvailable = true;

  /**
   * The flag is static. After one NoSuchMethodError, every later get or set on any view uses plain
   * alpha for the rest of the process.
   */
  @SuppressLint("NewApi")
  public float getAlphaCompat(View view) {
    if (sTransitionAlphaAvailable) {
      try {
        return view.getTransitionAlpha();
      } catch (NoSuchMethodError e) {
        sTransitionAlphaAvailable = false;
      }
    }
    return view.getAlpha();
  }

  @SuppressLint("NewApi")
  public void setAlphaCompat(View view, float alpha) {
    if (sTransitionAlphaAvailable) {
      try {
        view.setTransitionAlpha(alpha);
        return;
      } catch (NoSuchMethodError e) {
        sTransitionAlphaAvailable = false;
      }
    }
    view.setAlpha(alpha);
  }
}
