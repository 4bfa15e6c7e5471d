package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of activity_rooms_available, built by RoomsAvailableActivity once every view of the
 * layout has been found. Holds the views the screen changes afterwards.
 */
public final class RoomsBinding {
    public final CoordinatorLayout root;
    public final ActionHeaderBinding actionHeader;
    public final TextView roomsAvailableNoneTextView;
    public final ProgressBar roomsAvailableProgressBar;
    public final RecyclerView roomsAvailableListRecyclerView;

    public RoomsBinding(CoordinatorLayout rootView, ActionHeaderBinding actionHeader, TextView noneTextView,
                        ProgressBar progressBar, RecyclerView listRecyclerView) {
        this.root = rootView;
        this.actionHeader = actionHeader;
        this.roomsAvailableNoneTextView = noneTextView;
        this.roomsAvailableProgressBar = progressBar;
        this.roomsAvailableListRecyclerView = listRecyclerView;
    }
}
