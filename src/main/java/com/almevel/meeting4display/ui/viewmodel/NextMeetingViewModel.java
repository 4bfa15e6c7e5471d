/*
 * Exposes, as LiveData, the next meeting of the room whose address is stored under "roomAddress"
 * in shared preferences. The address is written into a query LiveData, and switchMap maps each
 * value to the repository's getNextMeeting stream. refreshNextMeeting re-reads the preference so
 * that observers of getNextMeeting switch to a fresh lookup.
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

public class NextMeetingViewModel extends ViewModel {
    private  static final String TAG= "MeetingByDayViewModel";

    private final SharedPreferences mSharedPreferences;

    /**
     * Public and not final, so code outside the class can read or reassign it. The switchMap
     * lambda uses the constructor parameter, not this field.
     */
    public  Meeting4DisplayRepository mMeeting4DisplayRepository;

    private final MutableLiveData<String> mQuery = new MutableLiveData<String>();
    private final LiveData<Resource<MeetingEntity>> nextMeeting;

    @Inject
    public NextMeetingViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        Log.d(TAG, "[VIEW_MODEL] NextMeetingViewModel::NextMeetingViewModel");
        mSharedPreferences = sharedPreferences;
        mMeeting4DisplayRepository = meeting4DisplayRepository;
        // Seeded before switchMap is attached, so the first observer triggers a lookup. A missing
        // preference gives the empty address.
        mQuery.setValue(mSharedPreferences.getString("roomAddress",""));
        nextMeeting = Transformations
                .switchMap(mQuery, query -> {
                          return  meeting4DisplayRepository.getNextMeeting(query);
                });

    }

    /**
     * Triggers a new lookup even for an unchanged address, because setValue always notifies. It
     * must be called on the main thread.
     */
    public void refreshNextMeeting()
    {
        String roomAddress = mSharedPreferences.getString("roomAddress", "");
        mQuery.setValue(roomAddress);
    }

    public LiveData<Resource<MeetingEntity>> getNextMeeting() {
        return nextMeeting;
    }
}
