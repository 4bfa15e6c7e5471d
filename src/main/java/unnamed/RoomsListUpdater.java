/*
 * Refreshes the available-rooms screen once the room list is loaded, toggling which views show.
 * The argument is only checked for null; all work uses the activity captured at construction. A
 * non-empty mListRooms is handed to the adapter, with the list shown and the no-rooms text hidden.
 * An empty one shows the text and hides the list. In both cases the progress bar is hidden last.
 * Each lateinit field is re-read and checked before use, so an unset one throws
 * UninitializedPropertyAccessException.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.data.remote.dto.RoomDetailsDto;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.ui.adapter.RoomsAvailableAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RoomsListUpdater extends Lambda implements Function1 {
    public final RoomsAvailableActivity activity;
    @Override
    public final Object invoke(Object argument) {
        RoomsAvailableActivity it = (RoomsAvailableActivity) argument;
        Intrinsics.checkNotNullParameter(it, "it");
        RoomsAvailableActivity owner = this.activity;
        Collection collection = owner.mListRooms;
        if (collection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListRooms");
            // throwUninitializedPropertyAccessException always throws; the throw null only ends
            // the branch for the compiler.
            throw null;
        }
        // Array length equals the list size, so this logs how many rooms arrived.
        Log.d("RoomsAvailableActivity", "updateAvailableRoomsList onPostExecute size = " + collection.toArray(new RoomDetailsDto[0]).length);
        List list = owner.mListRooms;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListRooms");
            throw null;
        }
        if (list.size() > 0) {
            RoomsAvailableAdapter roomsAdapter = owner.viewAdapter;
            if (roomsAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewAdapter");
                throw null;
            }
            List roomsList = owner.mListRooms;
            if (roomsList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListRooms");
                throw null;
            }
            // The adapter takes an ArrayList, so any other List implementation here throws
            // ClassCastException.
            ArrayList rooms = (ArrayList) roomsList;
            roomsAdapter.swap(rooms);
            RoomsBinding listBinding = owner.binding;
            if (listBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The empty view is hidden in this branch.
            listBinding.roomsAvailableListRecyclerView.setVisibility(View.VISIBLE);
            listBinding.roomsAvailableNoneTextView.setVisibility(View.INVISIBLE);
        } else {
            RoomsBinding emptyBinding = owner.binding;
            if (emptyBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            emptyBinding.roomsAvailableNoneTextView.setVisibility(View.VISIBLE);
            RoomsBinding hiddenListBinding = owner.binding;
            if (hiddenListBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The list is made INVISIBLE, not GONE, so it keeps its layout space.
            hiddenListBinding.roomsAvailableListRecyclerView.setVisibility(View.INVISIBLE);
        }
        RoomsBinding loadingBinding = owner.binding;
        if (loadingBinding != null) {
            // Runs after either branch, so the loading indicator disappears whether or not rooms
            // were found; Unit is returned as the Function1 result.
            loadingBinding.roomsAvailableProgressBar.setVisibility(View.INVISIBLE);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public RoomsListUpdater(RoomsAvailableActivity roomsAvailableActivity) {
        // Arity 1 matches the single parameter of invoke.
        super(1);
        this.activity = roomsAvailableActivity;
    }
}
