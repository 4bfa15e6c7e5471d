package unnamed;

import android.content.DialogInterface;
import android.util.Log;

/**
 * A room picked in the wizard's room list: its address goes into the address field and the list
 * closes.
 */
public final class RoomChoiceClickListener implements DialogInterface.OnClickListener {
    public final StepFragment fragment;

    public RoomChoiceClickListener(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.selectedRoomIndex = which;
        String address = fragment.rooms.get(which);
        Log.d("StepFragment", "RoomDialogPreference::AlertDialog value=" + address);
        if (fragment.roomAddressInput != null) {
            fragment.roomAddressInput.setText(address);
        }
        dialog.cancel();
    }
}
