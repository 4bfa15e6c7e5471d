package com.almevel.meeting4display.data.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.Date;
import java.util.List;

/**
 * Room DAO for the meeting table. Both read methods share one query string, so changing it changes
 * the observed result and the one-shot result alike.
 */
@androidx.room.Dao
public interface MeetingDao {

    /**
     * Removes only rows whose id, start and end all equal the arguments. A row whose stored dates
     * differ in any way stays.
     */
    String DELETE_MEETINGS_BY_DAY_QUERY = "DELETE FROM meeting WHERE id = :id " +
            " AND date_start = :start " +
            " AND date_end = :end";

    /**
     * Overlap test: a meeting is kept if it starts before to and ends after from. So 23:30 to
     * 00:30 shows on both days, but a meeting ending exactly at from does not.
     */
    String GET_MEETINGS_BY_DAY_QUERY = "SELECT * FROM meeting WHERE (address = :email) " +
            " AND (date_start < :to) " +
            " AND (date_end > :from ) " +
            " ORDER BY date_start";

    /**
     * Save meetings to database
     * @param meetings to save
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveMeetings(List<MeetingEntity> meetings);

    /**
     * Delete meeting
     * @param id of the meeting to delete
     * @param start of meeting
     * @param end of meeting
     */
    @Query(DELETE_MEETINGS_BY_DAY_QUERY)
    void deleteMeeting(String id, Date start, Date end);

    /**
     * Get list of meetings from database
     * @param email which equivalent to meeting address (room address)
     * @param from starting date of meetings
     * @param to finish date of meetings
     * @return list of meetings
     */
    @Query(GET_MEETINGS_BY_DAY_QUERY)
    LiveData<List<MeetingEntity>> getAllMeetingsByDay(String email, Date from, Date to);

    /**
     * Get list of meetings from database
     * @param email which equivalent to meeting address (room address)
     * @param from starting date of meetings
     * @param to finish date of meetings
     * @return list of meetings
     */
    @Query(GET_MEETINGS_BY_DAY_QUERY)
    List<MeetingEntity> getAllMeetingsByDayList(String email, Date from, Date to);
}
