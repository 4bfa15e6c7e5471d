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
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object obj2 = this.argument;
        Object obj3 = this.target;
        switch (i) {
            case 1:
                MainActivity mainActivity = (MainActivity) obj3;
                String str = (String) obj2;
                String str2 = (String) obj;
                String str3 = MainActivity.logoPngFilePath;
                Log.d("MainActivity", str + " observer NfcId onChanged to [" + str2 + "]");
                // A null or empty id (the badge cleared, as at the end of inactivity) ends the
                // session. Otherwise the NFC dialog is dismissed and sign-in is checked for that id.
                if (str2 == null || str2.isEmpty()) {
                    mainActivity.wakeLockManager.logout();
                } else {
                    Session sessionDialogs = mainActivity.wakeLockManager;
                    if (sessionDialogs.nfcDialog != null) {
                        Log.d("Session", "dismissNfcDialog");
                        sessionDialogs.nfcDialog.dismiss();
                    }
                    NfcHelper nfcHelper = mainActivity.meetingObserver;
                    Log.d("NfcHelper", "checkSignInActivated starts");
                    NfcSignInCallback nfcSignInCallback = new NfcSignInCallback(nfcHelper, str2);
                    nfcHelper.repository.signInActivated(nfcSignInCallback);
                    Log.d("NfcHelper", "checkSignInActivated ends");
                    // Inactivity is reset only when a real id arrives.
                    mainActivity.inactivityManager.resetTimer();
                }
                return;
            default:
                RoomDialogPreference roomDialogPreference = (RoomDialogPreference) obj3;
                String str4 = (String) obj2;
                Resource resource = (Resource) obj;
                RoomTimeoutTimer roomTimeoutTimer = RoomDialogPreference.activityTimerThread;
                if (resource != null) {
                    Object obj4 = resource.data;
                    // Only a non-empty list refreshes the rooms. A null resource, null data or an
                    // empty list falls through to the clearing path below.
                    if (obj4 != null && ((List) obj4).size() != 0) {
                        Log.d("RoomDialogPreference", str4 + " Rooms List size = " + ((List) resource.data).size());
                        ArrayList<String> arrayList = roomDialogPreference.roomAddresses;
                        // Existing lists are cleared in place, so other references to them see the
                        // new contents.
                        if (arrayList == null) {
                            roomDialogPreference.roomAddresses = new ArrayList<>();
                        } else {
                            arrayList.clear();
                        }
                        ArrayList<String> arrayList2 = roomDialogPreference.roomNames;
                        if (arrayList2 == null) {
                            roomDialogPreference.roomNames = new ArrayList<>();
                        } else {
                            arrayList2.clear();
                        }
                        // Addresses and names are added together, so equal indexes always refer to
                        // the same room.
                        for (RoomEntity deviceEntity : (List<RoomEntity>) resource.data) {
                            roomDialogPreference.roomAddresses.add(deviceEntity.getAddress());
                            roomDialogPreference.roomNames.add(deviceEntity.getName());
                        }
                        ArrayAdapter<String> arrayAdapter = roomDialogPreference.roomAdapter;
                        if (arrayAdapter != null) {
                            arrayAdapter.notifyDataSetChanged();
                        }
                        AlertDialog alertDialog = roomDialogPreference.roomDialog;
                        if (alertDialog != null) {
                            alertDialog.getListView().invalidate();
                        }
                        // Selection is restored only when an address is saved. indexOf gives -1 if
                        // that room is no longer listed.
                        if (!roomDialogPreference.sharedPreferences.getString("roomAddress", "").isEmpty()) {
                            roomDialogPreference.selectedRoomIndex = roomDialogPreference.roomAddresses.indexOf(roomDialogPreference.sharedPreferences.getString("roomAddress", ""));
                        }
                        Log.d("RoomDialogPreference", str4 + " setCompoundDrawablesWithIntrinsicBounds");
                        // Shows a search icon on the right of the input; the fallback below
                        // removes it.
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
                Log.d("RoomDialogPreference", str4 + " setCompoundDrawablesWithIntrinsicBounds remove");
                roomDialogPreference.roomAddressInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
        }
    }

    public ObserverCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }
}
