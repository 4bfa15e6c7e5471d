package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the body of the concierge e-mail: every change restarts the inactivity timer, so typing
 * keeps the dialog open.
 */
public final class BodyTextWatcher implements TextWatcher {
    public final ConciergeEmailDialog dialog;

    public BodyTextWatcher(ConciergeEmailDialog conciergeEmailDialog) {
        this.dialog = conciergeEmailDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.getTouchEventHandler().resetTimer();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
