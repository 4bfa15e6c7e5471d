package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Supplies the back-press dispatcher along with the lifecycle it inherits.
 */
public interface OnBackPressedOwner extends LifecycleProvider {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
