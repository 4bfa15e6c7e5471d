/*
 * Exposes, as LiveData, the room record for the address stored under "roomAddress" in shared
 * preferences. The address is written into a query LiveData, and switchMap maps each value to the
 * repository's loadRoom stream. refreshRoomName re-reads the preference so that observers of
 * getRoom switch to a new lookup.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.RoomEntity;

import javax.inject.Inject;

public class RoomViewModel extends ViewModel {
    private static final String TAG = "RoomViewModel";

    private final SharedPreferences mSharedPreferences;

    private final MutableLiveData<String> mQuery = new MutableLiveData<String>();
    private final LiveData<Resource<RoomEntity>> mRoom;

    @Inject
    public RoomViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        Log.d(TAG, "[VIEW_MODEL] RoomViewModel::RoomViewModel");
        mSharedPreferences = sharedPreferences;

        // Seeded before switchMap is attached, so the first observer triggers a load. A missing
        // preference gives the empty address.
        mQuery.setValue(mSharedPreferences.getString("roomAddress",""));

        mRoom = Transformations
                .switchMap(mQuery, query -> {
                          return  meeting4DisplayRepository.loadRoom(query);
                });
    }

    /**
     * Starts a new loadRoom even when the address has not changed, because setValue always
     * notifies. It must be called on the main thread.
     */
    public void refreshRoomName()
    {
        Log.d(TAG, "[VIEW_MODEL] RoomViewModel::refreshRoomName");

        String roomAddress = mSharedPreferences.getString("roomAddress", "");
        mQuery.setValue(roomAddress);
    }

    public LiveData<Resource<RoomEntity>> getRoom() {
        return mRoom;
    }

}
