/*
 * Receives LiveData-style updates and routes each value by kind. Kind 1 refills a StepFragment's
 * room address and name lists, refreshes its picker dialog and restores the saved room selection.
 * Kind 2 moves a ProgressBar to a Long progress value. Every other kind passes a security Resource
 * to MainActivity.onGetSecurity.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.ui.MainActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One observer class serves three callbacks, chosen by kind. The target must be the type that kind
 * casts to, or onChanged throws ClassCastException.
 */
public final class CallbackDispatcher implements Observer {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean z;
        boolean z2;
        switch (this.kind) {
            case 1:
                StepFragment stepFragment = (StepFragment) this.target;
                Resource resource = (Resource) obj;
                int i = StepFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(stepFragment, "this$0");
                Intrinsics.checkNotNullParameter(resource, "roomList");
                Object t = resource.data;
                // A null or empty room list returns without touching the fragment, so the
                // previously loaded rooms and the current selection stay as they were.
                if (t != null) {
                    Collection collection = (Collection) t;
                    if (!collection.isEmpty()) {
                        Log.d("StepFragment", "initRoomAddress getRoomsList =" + ((List) resource.data).size());
                        TextView textView = stepFragment.roomSearchResultView;
                        if (textView != null) {
                            textView.setText("");
                        }
                        // Both lists are cleared and refilled in the same loop, so position i in
                        // rooms and in roomNames always refers to the same RoomEntity.
                        stepFragment.rooms.clear();
                        stepFragment.roomNames.clear();
                        Iterator it = ((List) resource.data).iterator();
                        while (true) {
                            if (it.hasNext()) {
                                RoomEntity roomEntity = (RoomEntity) it.next();
                                stepFragment.rooms.add(roomEntity.getAddress());
                                stepFragment.roomNames.add(roomEntity.getName());
                            } else {
                                // The adapter is notified only after the whole list has been
                                // added, so an open dialog redraws once with the complete set of
                                // names.
                                ArrayAdapter<String> arrayAdapter = stepFragment.roomAdapter;
                                if (arrayAdapter != null) {
                                    arrayAdapter.notifyDataSetChanged();
                                }
                                AlertDialog alertDialog = stepFragment.roomDialog;
                                if (alertDialog != null) {
                                    View listView = alertDialog.getListView();
                                    if (listView != null) {
                                        listView.invalidate();
                                    }
                                }
                                // The saved address is matched against the new address list. If
                                // the list is [a, b] and "b" is saved, the index becomes 1. An
                                // address that is no longer present gives -1.
                                String string = stepFragment.getSharedPreferences().getString("roomAddress", "");
                                if (string == null) {
                                    z = null;
                                } else {
                                    if (string.length() > 0) {
                                        z2 = true;
                                    } else {
                                        z2 = false;
                                    }
                                    z = z2;
                                }
                                Intrinsics.checkNotNull(z);
                                // With no saved address, the empty default makes this false, and
                                // selectedRoomIndex keeps its previous value.
                                if (z) {
                                    stepFragment.selectedRoomIndex = stepFragment.rooms.indexOf(string);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
                return;
            case 2:
                ProgressBar progressBar = (ProgressBar) this.target;
                Long l = (Long) obj;
                String str = MainActivity.logoPngFilePath;
                // A null value resets the bar to 0. Other values are narrowed to int, so 45L gives
                // 45, and values outside the int range wrap.
                progressBar.setProgress(l != null ? (int) l.longValue() : 0);
                return;
            // Any kind other than 1 and 2 is treated as the security result for MainActivity.
            default:
                MainActivity.onGetSecurity((MainActivity) this.target, (Resource) obj);
                return;
        }
    }
}
