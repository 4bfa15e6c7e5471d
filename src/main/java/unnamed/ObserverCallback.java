/*
 * Reacts to LiveData changes for two screens. For NFC ids it either logs out or dismisses the NFC
 * dialog, starts a sign-in check through the NFC helper and resets the inactivity timer. For room
 * results it rebuilds the parallel address and name lists of the preference, refreshes the adapter
 * and open dialog, recomputes the selected index from saved preferences and toggles the search
 * icon on the address field.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.preference.RoomDialogPreference;
import com.almevel.meeting4display.util.NfcHelper;
import com.almevel.meeting4display.util.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A single LiveData observer chosen by kind. 1 handles NFC id changes for MainActivity, and any
 * other value fills the RoomDialogPreference room list. target and argument must match kind, or
 * the casts throw.
 */
public final class ObserverCallback implements Observer {
    /**
     * Picks the branch in onChanged; it is fixed at construction, as are target and argument.
     */
    public final int kind;
    public final Object target;
    /**
     * Read as a String naming the caller; it only prefixes log messages.
     */
    public final Object argument;

    @Override
    public final void onChanged(Object value) {
        String caller = (String) this.argument;
        switch (this.kind) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                String nfcId = (String) value;
                Log.d("MainActivity", caller + " observer NfcId onChanged to [" + nfcId + "]");
                // A null or empty id (the badge cleared, as at the end of inactivity) ends the
                // session. Otherwise the NFC dialog is dismissed and sign-in is checked for that id.
                if (nfcId == null || nfcId.isEmpty()) {
                    mainActivity.wakeLockManager.logout();
                } else {
                    Session sessionDialogs = mainActivity.wakeLockManager;
                    if (sessionDialogs.nfcDialog != null) {
                        Log.d("Session", "dismissNfcDialog");
                        sessionDialogs.nfcDialog.dismiss();
                    }
                    // The sign-in check is handed a callback holding the helper and the id, so its
                    // outcome is handled there rather than here.
                    NfcHelper nfcHelper = mainActivity.meetingObserver;
                    Log.d("NfcHelper", "checkSignInActivated starts");
                    NfcSignInCallback nfcSignInCallback = new NfcSignInCallback(nfcHelper, nfcId);
                    nfcHelper.repository.signInActivated(nfcSignInCallback);
                    Log.d("NfcHelper", "checkSignInActivated ends");
                    // Each non-empty id restarts the inactivity countdown; an empty id logs out
                    // without resetting it.
                    mainActivity.inactivityManager.resetTimer();
                }
                return;
            default:
                RoomDialogPreference roomDialogPreference = (RoomDialogPreference) this.target;
                Resource resource = (Resource) value;
                // A null resource, null data or an empty list falls through to the clearing path
                // below, where addresses get a fresh list instead of being cleared, so an earlier
                // list object keeps its old contents.
                if (resource != null) {
                    Object rooms = resource.data;
                    if (rooms != null && ((List) rooms).size() != 0) {
                        Log.d("RoomDialogPreference", caller + " Rooms List size = " + ((List) resource.data).size());
                        ArrayList<String> addresses = roomDialogPreference.roomAddresses;
                        // Lists are created when missing and otherwise cleared in place, so any
                        // holder of the same list objects sees the refill.
                        if (addresses == null) {
                            roomDialogPreference.roomAddresses = new ArrayList<>();
                        } else {
                            addresses.clear();
                        }
                        ArrayList<String> names = roomDialogPreference.roomNames;
                        if (names == null) {
                            roomDialogPreference.roomNames = new ArrayList<>();
                        } else {
                            names.clear();
                        }
                        // Addresses and names are appended in one pass, so index i of each list
                        // describes the same room.
                        for (RoomEntity room : (List<RoomEntity>) resource.data) {
                            roomDialogPreference.roomAddresses.add(room.getAddress());
                            roomDialogPreference.roomNames.add(room.getName());
                        }
                        ArrayAdapter<String> arrayAdapter = roomDialogPreference.roomAdapter;
                        if (arrayAdapter != null) {
                            arrayAdapter.notifyDataSetChanged();
                        }
                        AlertDialog alertDialog = roomDialogPreference.roomDialog;
                        if (alertDialog != null) {
                            // Redraws the list of a dialog that is already showing, besides
                            // notifying the adapter.
                            alertDialog.getListView().invalidate();
                        }
                        // The selection is recomputed only when an address is saved; indexOf gives
                        // -1 when that address is no longer among the rooms, and with none saved
                        // the previous index stays.
                        if (!roomDialogPreference.sharedPreferences.getString("roomAddress", "").isEmpty()) {
                            roomDialogPreference.selectedRoomIndex = roomDialogPreference.roomAddresses.indexOf(roomDialogPreference.sharedPreferences.getString("roomAddress", ""));
                        }
                        Log.d("RoomDialogPreference", caller + " setCompoundDrawablesWithIntrinsicBounds");
                        // The search icon is set as the right-hand drawable only while rooms are
                        // available; the empty path removes all four drawables.
                        roomDialogPreference.roomAddressInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_search, 0);
                        return;
                    }
                }
                // The names are emptied in place, so an open list shows no row that the addresses
                // lack.
                roomDialogPreference.roomAddresses = new ArrayList<>();
                if (roomDialogPreference.roomNames == null) {
                    roomDialogPreference.roomNames = new ArrayList<>();
                } else {
                    roomDialogPreference.roomNames.clear();
                }
                if (roomDialogPreference.roomAdapter != null) {
                    roomDialogPreference.roomAdapter.notifyDataSetChanged();
                }
                Log.d("RoomDialogPreference", caller + " setCompoundDrawablesWithIntrinsicBounds remove");
                roomDialogPreference.roomAddressInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
        }
    }

    public ObserverCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
