/*
 * Bundles the main screen's views into one object, so the activity and its action-buttons fragment
 * reach them through final fields. It only stores what it is given: no view is found, checked or
 * changed here.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.grantland.widget.AutofitTextView;

/**
 * View binding of activity_main, built by MainActivity once every required view of the layout has
 * been found. Holds the views the screen and its action-buttons fragment change afterwards.
 */
public final class MainViewHolder {
    /**
     * This is the layout's outermost view, not the same as root, which is the inner constraint
     * layout below.
     */
    public final CoordinatorLayout rootLayout;
    public final Button confirmStatusButton;
    /**
     * constraintLayoutMain, the layout that holds the next-meeting area's constraints.
     */
    public final ConstraintLayout root;
    public final ConstraintLayout actionButtonsLayout;
    public final ConstraintLayout nextMeetingLabel;
    public final FloatingActionButton extendButton;
    public final FloatingActionButton finishButton;
    /**
     * A Guideline only positions other views of its constraint layout and draws nothing itself.
     */
    public final Guideline guideline;
    public final ImageView cancelButton;
    public final ImageView confirmButton;
    public final ImageView qrCodeImageView;
    public final AutofitTextView roomNameView;

    /**
     * Parameters of the same type sit side by side: three ConstraintLayouts, two
     * FloatingActionButtons and three ImageViews. Swapping two of them still compiles but binds
     * the wrong view, so the call's argument order must match this list.
     */
    public MainViewHolder(CoordinatorLayout rootLayout, Button confirmStatusButton, ConstraintLayout root,
                          ConstraintLayout actionButtonsLayout, ConstraintLayout nextMeetingLabel,
                          FloatingActionButton extendButton, FloatingActionButton finishButton, Guideline guideline,
                          ImageView cancelButton, ImageView confirmButton, ImageView qrCodeImageView,
                          AutofitTextView roomNameView) {
        this.rootLayout = rootLayout;
        this.confirmStatusButton = confirmStatusButton;
        this.root = root;
        this.actionButtonsLayout = actionButtonsLayout;
        this.nextMeetingLabel = nextMeetingLabel;
        this.extendButton = extendButton;
        this.finishButton = finishButton;
        this.guideline = guideline;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.qrCodeImageView = qrCodeImageView;
        this.roomNameView = roomNameView;
    }
}
