package unnamed;

import android.content.Intent;
import android.util.Log;

import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.util.Session;

/**
 * What runs once a login asked for by an action succeeds; kind picks the action and target is
 * what it acts on. 13: the ActionButtonsFragment opens the list of available rooms.
 */
public final class IndexedCallback implements Session.OnLoginForListener {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLogin() {
        switch (this.kind) {
            case 13:
                ActionButtonsFragment fragment = (ActionButtonsFragment) this.target;
                MainActivity mainActivity = fragment.mainActivity;
                Log.d("ActionButtonsFragment", "loginForSearchRoomsAvailable onLogin");
                Intent intent = new Intent(mainActivity, RoomsAvailableActivity.class);
                intent.putExtra("currentRoomAddress", fragment.getRoomAddress());
                // Request code 1 (LIST_AVAILABLE_ROOMS_REQUEST): the list's result comes back to
                // MainActivity.onActivityResult.
                mainActivity.startActivityForResult(intent, 1);
                break;
        }
    }
}
