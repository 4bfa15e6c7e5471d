package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * View binding of activity_concierge, built by ConciergeActivity once every view of the layout has
 * been found. Holds the views the screen changes afterwards.
 */
public final class ConciergeBinding {
    public final CoordinatorLayout root;
    public final ActionHeaderBinding actionHeader;
    public final TextView conciergeNoneTextView;
    public final ProgressBar conciergeProgressBar;

    public ConciergeBinding(CoordinatorLayout rootView, ActionHeaderBinding actionHeader, TextView noneTextView,
                            ProgressBar progressBar) {
        this.root = rootView;
        this.actionHeader = actionHeader;
        this.conciergeNoneTextView = noneTextView;
        this.conciergeProgressBar = progressBar;
    }
}
