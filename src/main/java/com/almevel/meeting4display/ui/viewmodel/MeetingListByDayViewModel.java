/*
 * Loads one day's meetings for the room in preference "roomAddress" and picks a free slot for
 * booking a new meeting. The day is kept as two mutable Calendar bounds. Each query is a
 * MeetingEntity carrying the address, start and end, and switchMap turns it into the repository's
 * loadMeetingsByDay stream. setDay moves both bounds and refreshMeetingsList re-sends them, so
 * observers of getMeetingsList follow the latest query. The static GetNewMeetingTimeSlot does not
 * use instance state; it works only on the meeting list and current meeting passed to it.
 */
package com.almevel.meeting4display.ui.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MeetingListByDayViewModel extends ViewModel {
    private static final String TAG = "MeetingByDayViewModel";

    private final SharedPreferences mSharedPreferences;

    /**
     * Public but final: callers can reach the repository directly but cannot replace it.
     */
    public final Meeting4DisplayRepository mMeeting4DisplayRepository;

    /**
     * Each MeetingEntity here only carries an address and a time range for the lookup.
     */
    private final MutableLiveData<MeetingEntity> mQuery = new MutableLiveData<MeetingEntity>();
    /**
     * Set once at construction. It is not updated when the clock passes midnight.
     */
    private final Calendar mToday;
    private final Calendar mDayStart;
    private final  Calendar mDayEnd;
    private final LiveData<Resource<List<MeetingEntity>>> mMeetingsList;

    @Inject
    public MeetingListByDayViewModel(SharedPreferences sharedPreferences, Meeting4DisplayRepository meeting4DisplayRepository) {
        Log.d(TAG, "[VIEW_MODEL] MeetingListByDayViewModel::MeetingListByDayViewModel");

        mSharedPreferences = sharedPreferences;
        mMeeting4DisplayRepository = meeting4DisplayRepository;

        mToday = Calendar.getInstance();
        String address =  sharedPreferences.getString("roomAddress","");

        // Range start: 23:59:59 of the previous day
        mDayStart = Calendar.getInstance();
        mDayStart.set(Calendar.HOUR_OF_DAY, 23);
        mDayStart.set(Calendar.MINUTE, 59);
        mDayStart.set(Calendar.SECOND, 59);
        mDayStart.add(Calendar.DAY_OF_YEAR, -1);

        // End bound is 23:59:59 of today, so the first range runs from the last second of
        // yesterday to the last second of today.
        mDayEnd = Calendar.getInstance();
        mDayEnd.set(Calendar.HOUR_OF_DAY, 23);
        mDayEnd.set(Calendar.MINUTE, 59);
        mDayEnd.set(Calendar.SECOND, 59);

        // Seeded before switchMap is attached, so the first observer triggers a load right away.
        mQuery.setValue(new MeetingEntity(address, mDayStart.getTime(), mDayEnd.getTime()));
        mMeetingsList = Transformations.switchMap(mQuery,
                meetingEntity -> {
                    // Fresh Calendars are built from the query's Dates, so the repository never
                    // holds mDayStart or mDayEnd, which setDay changes in place.
                    Calendar myStart = Calendar.getInstance();
                    myStart.setTime(meetingEntity.getStart());

                    Calendar myEnd = Calendar.getInstance();
                    myEnd.setTime(meetingEntity.getEnd());

                    return mMeeting4DisplayRepository.loadMeetingsByDay(meetingEntity.getAddress(), myStart, myEnd);
                });
    }

    /**
     * month is zero-based, as Calendar.MONTH expects (0 is January). For day D the range becomes
     * 23:59:59 of D-1 to 23:59:59 of D, keeping the time of day set in the constructor. Must run
     * on the main thread because of setValue.
     */
    public void setDay(int year, int month, int day) {
        String address = mSharedPreferences.getString("roomAddress","");

        Log.d(TAG, "GetNewMeetingTimeSlot setDay " + day + "/" + (month)  + "/" + year);
        mDayStart.set(Calendar.YEAR, year);
        mDayStart.set(Calendar.MONTH, month);
        mDayStart.set(Calendar.DATE, day);
        // The fields are set first and the day is stepped back afterwards. Day 1 therefore rolls
        // back into the last day of the previous month, or of the previous year in January.
        mDayStart.add(Calendar.DAY_OF_YEAR, -1);

        mDayEnd.set(Calendar.YEAR, year);
        mDayEnd.set(Calendar.MONTH, month);
        mDayEnd.set(Calendar.DATE, day);

        mQuery.setValue(new MeetingEntity(address, mDayStart.getTime(), mDayEnd.getTime()));
    }

    /**
     * Re-reads the address, so a changed room preference is picked up while the selected day is
     * kept.
     */
    public void refreshMeetingsList()
    {
        String address = mSharedPreferences.getString("roomAddress","");
        mQuery.setValue(new MeetingEntity(address, mDayStart.getTime(), mDayEnd.getTime()));
    }

    public LiveData<Resource<List<MeetingEntity>>> getMeetingsList() {
        return mMeetingsList;
    }

    public Calendar getToday() {
        return mToday;
    }

    /**
     * Returns the live Calendar, not a copy, so a caller's changes alter the range sent by the
     * next refresh.
     */
    public Calendar getDayStart() {
        return mDayStart;
    }

    public  Calendar getDayEnd() {
        return mDayEnd;
    }

    /**
     * Returns a Pair whose sides are both null when no slot is found or the slot does not start
     * today. context is used only to format times for the log.
     */
    public static Pair<Calendar, Calendar> GetNewMeetingTimeSlot(Context context, List<MeetingEntity> meetingsList, MeetingEntity currentMeetingRes, boolean isRoomAvailable)
    {
        // Default slot: from now to 60 minutes later.
        Calendar mPickUpStart = Calendar.getInstance();
        Calendar mPickUpEnd = (Calendar) mPickUpStart.clone();
        mPickUpEnd.add(Calendar.MINUTE, 60);
        Log.d(TAG, "GetNewMeetingTimeSlot init start["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );

        if (isRoomAvailable)
        {
            if(currentMeetingRes != null)
            {
                // Example: now 10:00 and the current meeting starts 10:30, so the slot is cut to
                // 10:00–10:30.
                if (currentMeetingRes.getStart().before(mPickUpEnd.getTime())) {
                    mPickUpEnd.setTime(currentMeetingRes.getStart());
                }
            }
            Log.d(TAG, "GetNewMeetingTimeSlot room available start["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                    DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );

        } else if(meetingsList != null)
        {
            // The room is busy, so the search looks after the listed meetings. If meetingsList is
            // null while busy, this branch is skipped and the default slot of now plus 60 minutes
            // stays.
            Log.d(TAG, "GetNewMeetingTimeSlot meetingsList size = " + meetingsList.size());

            // Cleared so that the first meeting still running or still ahead seeds the candidate.
            mPickUpStart = null;
            mPickUpEnd = null;

            for (MeetingEntity mMeetingEntity : meetingsList)
            {
                Log.d(TAG, "GetNewMeetingTimeSlot  meetingEntity["+DateUtils.formatDateTime(context, mMeetingEntity.getStart().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                        DateUtils.formatDateTime(context, mMeetingEntity.getEnd().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );
                // Meetings that have already ended are ignored.
                if (mMeetingEntity.getEnd().after(Calendar.getInstance().getTime())) {
                    if (mPickUpStart != null && mPickUpEnd != null) {
                        Log.d(TAG, "GetNewMeetingTimeSlot try start["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                                DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );

                        // A meeting starting strictly after the candidate's start ends the search.
                        // The candidate end is cut to that meeting's start when earlier, and the
                        // loop stops, so the result depends on the order of the list.
                        if (mMeetingEntity.getStart().compareTo(mPickUpStart.getTime()) > 0) {
                            if (mMeetingEntity.getStart().before(mPickUpEnd.getTime())) {
                                mPickUpEnd.setTime(mMeetingEntity.getStart());
                            }
                            Log.d(TAG, "GetNewMeetingTimeSlot found start["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                                    DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );
                            break;
                        } else {
                            Log.d(TAG, "GetNewMeetingTimeSlot failed start["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                                    DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );
                        }
                    }

                    // Otherwise the candidate moves to this meeting's end plus 60 minutes. Trace
                    // at 9:30 with meetings 9:00–10:00, 10:00–10:30 and 11:00–12:00: the candidate
                    // is 10:00–11:00, then 10:30–11:30 (the second meeting starts at 10:00, not
                    // after), and the third meeting cuts it to 10:30–11:00.
                    if (mPickUpStart == null || mMeetingEntity.getEnd().after(mPickUpStart.getTime())) {
                        mPickUpStart = Calendar.getInstance();
                        mPickUpStart.setTime(mMeetingEntity.getEnd());
                        mPickUpEnd = (Calendar) mPickUpStart.clone();
                        mPickUpEnd.add(Calendar.MINUTE, 60);
                        Log.d(TAG, "GetNewMeetingTimeSlot set try ["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                                DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );
                    }
                }
            }
        }

        // An empty list, or one holding only past meetings, leaves the start null here.
        if (mPickUpStart != null)
        {
            Log.d(TAG, "GetNewMeetingTimeSlot END with start["+DateUtils.formatDateTime(context, mPickUpStart.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"] end["+
                    DateUtils.formatDateTime(context, mPickUpEnd.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME)+"]" );

            // A slot that would start on another day, for example after a meeting ending past
            // midnight, is dropped.
            if (!DateUtils.isToday(mPickUpStart.getTime().getTime())) {
                mPickUpStart = null;
                mPickUpEnd = null;
            }
        }
        else
        {
            Log.d(TAG, "GetNewMeetingTimeSlot END is null" );
        }


        return new Pair<>(mPickUpStart, mPickUpEnd);
    }
}
