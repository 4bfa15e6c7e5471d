/*
 * Exposes, as LiveData, the current meeting of the room whose address is stored under
 * "roomAddress" in shared preferences. The address goes into a query LiveData. switchMap turns
 * each query value into the repository's getCurrentMeeting stream, so observers of
 * getCurrentMeeting always follow the latest lookup.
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
import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import javax.inject.Inject;

public class CurrentMeetingViewModel extends ViewModel {
    private  static final String TAG= "CurrentMeetingViewModel";

    private final SharedPreferences mSharedPreferences;

    private final MutableLiveData<String> mQuery = new MutableLiveData<String>();
    private final LiveData<Resource<MeetingEntity>> mCurrentMeeting;

    @Inject
    public CurrentMeetingViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        Log.d(TAG, "[VIEW_MODEL] CurrentMeetingViewModel::CurrentMeetingViewModel");
        mSharedPreferences = sharedPreferences;

        // The query is seeded before switchMap is attached, so the first observer starts a lookup
        // at once. A missing preference gives the empty address.
        mQuery.setValue(mSharedPreferences.getString("roomAddress",""));

        // Each new query value replaces the repository LiveData being followed, and observers stop
        // seeing the old one.
        mCurrentMeeting = Transformations
                .switchMap(mQuery, query -> {
                          return meeting4DisplayRepository.getCurrentMeeting(query);
                });

    }


    /**
     * This re-runs the lookup even when the address is unchanged, because setValue notifies
     * switchMap on every call. It must be called on the main thread.
     */
    public void refreshCurrentMeeting()
    {
        String roomAddress = mSharedPreferences.getString("roomAddress", "");
        mQuery.setValue(roomAddress);
    }

    public LiveData<Resource<MeetingEntity>> getCurrentMeeting() {
        return mCurrentMeeting;
    }
}
