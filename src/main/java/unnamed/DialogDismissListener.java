package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * One dismiss listener class for several dialogs; kind picks the branch and target must be the type
 * that branch casts to.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // Concierge e-mail dialog closed: the resource item that opened it is enabled
                // again.
                View view = (View) this.target;
                view.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
