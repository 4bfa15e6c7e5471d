/*
 * Holder of the action bar's views, so that callers reach them through fields instead of repeated
 * lookups. It keeps the top-level layout, four image buttons, the row that contains them, and an
 * offline row with its text. The constructor only stores references and checks nothing, so a null
 * passed in stays null.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of action_buttons_fragment, built by ActionButtonsFragment once every view of the
 * layout has been found.
 */
public final class ActionButtonsBinding {
    /**
     * Top-level ConstraintLayout of the inflated layout.
     */
    public final ConstraintLayout root;
    public final ImageButton imageButtonConcierge;
    public final ImageButton imageButtonInformation;
    public final ImageButton imageButtonNew;
    public final ImageButton imageButtonSearch;
    public final LinearLayout linearLayoutActionButtons;
    public final LinearLayout linearLayoutOffline;
    public final AppCompatTextView textViewOffline;

    /**
     * Every field is final, so a binding cannot be pointed at other views; each new inflation
     * needs a new binding.
     */
    public ActionButtonsBinding(ConstraintLayout root, ImageButton imageButtonConcierge, ImageButton imageButtonInformation,
                                ImageButton imageButtonNew, ImageButton imageButtonSearch,
                                LinearLayout linearLayoutActionButtons, LinearLayout linearLayoutOffline,
                                AppCompatTextView textViewOffline) {
        this.root = root;
        this.imageButtonConcierge = imageButtonConcierge;
        this.imageButtonInformation = imageButtonInformation;
        this.imageButtonNew = imageButtonNew;
        this.imageButtonSearch = imageButtonSearch;
        this.linearLayoutActionButtons = linearLayoutActionButtons;
        this.linearLayoutOffline = linearLayoutOffline;
        this.textViewOffline = textViewOffline;
    }
}
