package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.preference.RoomDialogPreference;

/**
 * Positive button of the room address dialog: a valid address closes the dialog as accepted, an
 * invalid one keeps it open with an error.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final RoomDialogPreference preference;
    public final int kind;
    public final AlertDialog dialog;

    public DialogClickListener(RoomDialogPreference preference, int kind, AlertDialog dialog) {
        this.preference = preference;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        RoomDialogPreference preference = this.preference;
        if (new AddressValidator().isValid(preference.roomAddressInput.getText().toString())) {
            dialog.dismiss();
            preference.onDialogClosed(true);
        } else {
            preference.roomAddressLayout.setError(preference.getContext().getString(R.string.pref_error_email));
        }
    }
}
