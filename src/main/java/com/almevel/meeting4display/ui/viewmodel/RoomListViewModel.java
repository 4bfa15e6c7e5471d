/*
 * Exposes the repository's room list as LiveData, with a query LiveData that only serves to
 * trigger reloads. switchMap calls loadRooms whenever the query is set, and refreshRoomsList sets
 * it again to start another load.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.RoomEntity;

import java.util.List;

import javax.inject.Inject;

public class RoomListViewModel extends ViewModel {
    private  static final String TAG= "RoomListViewModel";

    private final MutableLiveData<String> mQuery = new MutableLiveData<String>();
    private final LiveData<Resource<List<RoomEntity>>> mRoomsList;

    @Inject
    public RoomListViewModel(Meeting4DisplayRepository repoRepository) {
        Log.d(TAG, "[VIEW_MODEL] RoomListViewModel::RoomListViewModel");
        // The query value is never read by the switchMap function. Setting it before switchMap is
        // attached makes the first observer start a loadRooms call.
        mQuery.setValue("");

        mRoomsList = Transformations
                .switchMap(mQuery, query -> {
                    Log.d(TAG, "[VIEW_MODEL] RoomListViewModel call  repoRepository.search");
                          return  repoRepository.loadRooms();
                });
    }

    public LiveData<Resource<List<RoomEntity>>> getRoomsList() {
        Log.d(TAG, "[VIEW_MODEL] RoomListViewModel::getListRooms");

        return mRoomsList;
    }

    public void refreshRoomsList() {
        Log.d(TAG, "[VIEW_MODEL] RoomListViewModel::refreshRoomsList");

        // Re-sets the same value. setValue notifies anyway, so switchMap calls loadRooms again. It
        // must run on the main thread.
        mQuery.setValue(mQuery.getValue());
    }
}
