package unnamed;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

/**
 * Called with a view and its window insets. Returns a WindowInsetsCompat.
 */
public interface OnApplyInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat);
}
