package unnamed;

import android.view.View;

/**
 * One listener class for several views; kind picks the branch and target must be the type that
 * branch casts to.
 */
public final class SharedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public SharedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                // Close arrow of the concierge e-mail dialog: the dialog is closed without sending.
                ConciergeEmailDialog dialog = (ConciergeEmailDialog) this.target;
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
