/*
 * Tests the Room database in memory. Each test gets a fresh database whose queries run on the
 * calling thread, and it is closed afterwards. Meetings are saved around a fixed day start and
 * read back per day window, to check which ones belong to a day and in what order. Rooms are
 * saved, one is saved again under the same address, and they are read back through LiveData by
 * idling the main looper.
 */
package com.almevel.meeting4display.data.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.local.entity.RoomEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingDatabaseTest {
    private static final String ROOM = "room1@example.com";
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private static final long MIDNIGHT = 1_765_929_600_000L; // a day's start

    private MeetingDatabase database;

    @Before
    public void openDatabase() {
        // allowMainThreadQueries together with a run-in-place executor makes every query and
        // LiveData load run synchronously on the test thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MeetingDatabase.class)
                .allowMainThreadQueries()
                .setQueryExecutor(Runnable::run)
                .build();
    }

    @After
    public void closeDatabase() {
        database.close();
    }

    private static MeetingEntity meeting(String id, long start, long end) {
        MeetingEntity meeting = new MeetingEntity(ROOM, new Date(start), new Date(end));
        meeting.setId(id);
        meeting.setSubject(id);
        return meeting;
    }

    /**
     * Asks for the window from dayStart to dayStart + DAY and keeps the ids in the order the DAO
     * returns them.
     */
    private List<String> idsOfDay(long dayStart) {
        List<String> ids = new ArrayList<>();
        for (MeetingEntity meeting : database.meetingDao().getAllMeetingsByDayList(ROOM, new Date(dayStart), new Date(dayStart + DAY))) {
            ids.add(meeting.getId());
        }
        return ids;
    }

    @Test
    public void meetingsComeBackByDayUnderTheOverlapRule() {
        database.meetingDao().saveMeetings(Arrays.asList(
                meeting("morning", MIDNIGHT + 9 * HOUR, MIDNIGHT + 10 * HOUR),
                meeting("acrossMidnight", MIDNIGHT - HOUR, MIDNIGHT + HOUR),
                meeting("endsAtDayStart", MIDNIGHT - 2 * HOUR, MIDNIGHT),
                meeting("tomorrow", MIDNIGHT + DAY + 9 * HOUR, MIDNIGHT + DAY + 10 * HOUR)));

        // For the day starting at MIDNIGHT, morning (9 to 10 h) and acrossMidnight (-1 to +1 h)
        // overlap the window. endsAtDayStart ends exactly at MIDNIGHT and tomorrow starts after
        // the window, so both are left out. The order follows start time.
        assertEquals(Arrays.asList("acrossMidnight", "morning"), idsOfDay(MIDNIGHT));
        // For the previous day, endsAtDayStart (-2 to 0 h) and acrossMidnight (-1 to +1 h) both
        // overlap it, again ordered by start.
        assertEquals(Arrays.asList("endsAtDayStart", "acrossMidnight"), idsOfDay(MIDNIGHT - DAY));

        // The delete matches on id together with the exact start and end.
        database.meetingDao().deleteMeeting("morning", new Date(MIDNIGHT + 9 * HOUR), new Date(MIDNIGHT + 10 * HOUR));
        assertEquals(Arrays.asList("acrossMidnight"), idsOfDay(MIDNIGHT));
    }

    @Test
    public void roomsComeBackByAddress() {
        database.roomDao().saveRooms(Arrays.asList(new RoomEntity(ROOM, "Room 1"), new RoomEntity("room2@example.com", "Room 2")));
        // Saving the same address again replaces the name, so the count stays at two.
        database.roomDao().saveRoom(new RoomEntity(ROOM, "Room One"));

        assertEquals("Room One", valueOf(database.roomDao().getRoom(ROOM)).getName());
        // An unknown address gives null rather than an error.
        assertNull(valueOf(database.roomDao().getRoom("none@example.com")));
        assertEquals(2, valueOf(database.roomDao().getAllRooms()).size());
    }

    /**
     * The observer makes the LiveData active so its query runs; idling the main looper delivers
     * the value. The observer is not removed.
     */
    private static <T> T valueOf(LiveData<T> liveData) {
        liveData.observeForever(value -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return liveData.getValue();
    }
}
