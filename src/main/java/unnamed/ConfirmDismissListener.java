/*
 * Dismiss listener that only writes a debug log entry when the dialog closes; it changes no state.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

public final class ConfirmDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::createConfirmNextDialog setOnDismissListener");
    }
}
