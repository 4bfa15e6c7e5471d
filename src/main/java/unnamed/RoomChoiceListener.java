package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.almevel.meeting4display.ui.preference.RoomDialogPreference;

/**
 * A room picked in the room list: its address goes into the address field and the list closes.
 */
public final class RoomChoiceListener implements DialogInterface.OnClickListener {
    public final RoomDialogPreference preference;

    public RoomChoiceListener(RoomDialogPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preference.selectedRoomIndex = which;
        String address = preference.roomAddresses.get(which);
        Log.d("RoomDialogPreference", "RoomDialogPreference::AlertDialog value=" + address);
        preference.roomAddressInput.setText(address);
        dialog.cancel();
    }
}
