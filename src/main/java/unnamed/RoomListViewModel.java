package unnamed;

import android.util.Log;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;

public final class RoomListViewModel extends BaseViewModel {
    public final MutableValue<String> refreshTrigger = new MutableValue<>();
    public final RoomsLiveData rooms;

    public RoomListViewModel(Meeting4DisplayRepository repository) {
        Log.d("RoomListViewModel", "[VIEW_MODEL] RoomListViewModel::RoomListViewModel");
        // Seeding with "" gives switchMap a value, so rooms load as soon as they are observed.
        refreshTrigger.setValue("");
        this.rooms = LiveDataMaps.switchMap(refreshTrigger, new RoomsFunction(repository));
    }

    public final void refreshRoomsList() {
        Log.d("RoomListViewModel", "[VIEW_MODEL] RoomListViewModel::refreshRoomsList");
        MutableValue<String> liveData = refreshTrigger;
        // Setting the current value again triggers switchMap to run the repository query afresh.
        liveData.setValue(liveData.getValue());
    }
}
