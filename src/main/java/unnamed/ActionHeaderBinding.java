/*
 * Binds the action header layout. bind looks up six required child views by ID under the given
 * root and fails on the first one that is missing. Once all six are found, it builds a binding
 * that keeps the back arrow, description, title and the root cast to CoordinatorLayout. The two
 * constraint layouts and the text clock are only checked for presence and are not kept.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.almevel.meeting4display.R;

public final class ActionHeaderBinding {
    public final ImageView backArrow;
    public final TextView description;
    public final TextView title;
    /**
     * This is the root view passed to bind, cast to CoordinatorLayout there.
     */
    public final CoordinatorLayout rootLayout;

    public ActionHeaderBinding( ImageView backArrow, TextView description, TextView title, CoordinatorLayout rootView) {
        this.backArrow = backArrow;
        this.description = description;
        this.title = title;
        this.rootLayout = rootView;
    }

    public static ActionHeaderBinding bind(View rootView) {
        // Holds the ID currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this labelled block to the error path below; reaching
        // the return means every required view was found.
        missingId: {
            id = R.id.action_header_back_arrow;
            final ImageView backArrow = (ImageView) ViewBindings.findChildViewById(rootView, R.id.action_header_back_arrow);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.action_header_constraint_layout;
            final ConstraintLayout actionHeaderConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.action_header_constraint_layout);
            if (actionHeaderConstraintLayout == null) {
                break missingId;
            }

            id = R.id.action_header_constraint_layout_header;
            final ConstraintLayout actionHeaderConstraintLayoutHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.action_header_constraint_layout_header);
            if (actionHeaderConstraintLayoutHeader == null) {
                break missingId;
            }

            id = R.id.action_header_description;
            final TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.action_header_description);
            if (description == null) {
                break missingId;
            }

            id = R.id.action_header_text_clock;
            final TextClock actionHeaderTextClock = (TextClock) ViewBindings.findChildViewById(rootView, R.id.action_header_text_clock);
            if (actionHeaderTextClock == null) {
                break missingId;
            }

            id = R.id.action_header_title;
            final TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.action_header_title);
            if (title == null) {
                break missingId;
            }

            // rootView must be a CoordinatorLayout, or this cast throws ClassCastException even
            // though every child was found.
            return new ActionHeaderBinding((ImageView) backArrow,
                    (TextView) description, (TextView) title,  (CoordinatorLayout) rootView);
        }
        // Example: if the title lookup fails, id still holds R.id.action_header_title, and the
        // message carries that ID's resource name.
        final String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException at bind time rather than as a null
        // field in the binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
