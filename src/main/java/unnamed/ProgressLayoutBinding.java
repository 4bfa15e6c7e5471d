/*
 * Holds direct references to a progress layout's views so callers skip repeated lookups. The
 * CoordinatorLayout passed to the constructor is not kept; rootView is the ConstraintLayout
 * argument. The title and message texts and the progress bar sit beside it as separate fields.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ProgressLayoutBinding {
    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final TextView messageText;
    public final ProgressBar progressBar;

    public ProgressLayoutBinding(CoordinatorLayout coordinatorLayout, ConstraintLayout constraintLayout, TextView textView, TextView textView2, ProgressBar progressBar2) {
        this.rootView = constraintLayout;
        this.titleText = textView;
        this.messageText = textView2;
        this.progressBar = progressBar2;
    }
}
