package unnamed;

import android.view.View;

/**
 * Called with a view and its window insets. Returns an InsetsCompat.
 */
public interface OnApplyInsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat);
}
