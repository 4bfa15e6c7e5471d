/*
 * Holds references to the e-mail dialog's views in one immutable object. It looks nothing up and
 * checks nothing, so each field is whatever the caller passed, null included.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of dialog_concierge_email, built by ConciergeEmailDialog once every view of the
 * layout has been found. Holds the views the dialog uses afterwards.
 */
public final class ConciergeEmailBinding {
    public final ScrollView root;
    public final ImageView imageViewRightArrow;
    public final CircularProgressButton sendMail;
    /**
     * This is the only field of the dialog that is typed into; from, to and subject are plain text
     * views.
     */
    public final TextInputEditText textInputBodyContent;
    public final TextView textViewFromContent;
    public final TextView textViewSubjectContent;
    public final TextView textViewToContent;

    /**
     * Three parameters share the TextView type, so passing from, subject and to in the wrong order
     * still compiles but shows each value in the wrong field.
     */
    public ConciergeEmailBinding(ScrollView rootView, ImageView imageViewRightArrow, CircularProgressButton sendMail,
                                 TextInputEditText textInputBodyContent, TextView textViewFromContent,
                                 TextView textViewSubjectContent, TextView textViewToContent) {
        this.root = rootView;
        this.imageViewRightArrow = imageViewRightArrow;
        this.sendMail = sendMail;
        this.textInputBodyContent = textInputBodyContent;
        this.textViewFromContent = textViewFromContent;
        this.textViewSubjectContent = textViewSubjectContent;
        this.textViewToContent = textViewToContent;
    }
}
