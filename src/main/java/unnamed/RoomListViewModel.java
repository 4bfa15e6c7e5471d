/*
 * Exposes the room list as LiveData that reloads from the repository whenever refreshTrigger
 * emits. Each emission makes switchMap call RoomsFunction and follow the newly returned source.
 * setValue must run on the main thread, so both the constructor and refreshRoomsList are expected
 * to be called there.
 */
package unnamed;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.RoomEntity;

import java.util.List;

public final class RoomListViewModel extends ViewModel {
    public final MutableLiveData<String> refreshTrigger = new MutableLiveData<>();
    public final LiveData<Resource<List<RoomEntity>>> rooms;

    public RoomListViewModel(Meeting4DisplayRepository repository) {
        Log.d("RoomListViewModel", "[VIEW_MODEL] RoomListViewModel::RoomListViewModel");
        // Seeding the trigger before switchMap is set up gives rooms a first load once it is
        // observed.
        refreshTrigger.setValue("");
        this.rooms = Transformations.switchMap(refreshTrigger, new RoomsFunction(repository));
    }

    public final void refreshRoomsList() {
        Log.d("RoomListViewModel", "[VIEW_MODEL] RoomListViewModel::refreshRoomsList");
        MutableLiveData<String> liveData = refreshTrigger;
        // LiveData dispatches even an unchanged value, so re-setting the current string is enough
        // to start a reload.
        liveData.setValue(liveData.getValue());
    }
}
