package com.almevel.meeting4display.data.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.almevel.meeting4display.data.local.entity.RoomEntity;

import java.util.List;

/**
 * Room DAO for the room table. Saves replace conflicting rows rather than fail. getRoom emits null
 * when no room has the given address.
 */
@androidx.room.Dao
public interface RoomDao {

    /**
     * Save room
     *
     * @param room to save
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveRoom(RoomEntity room);

    /**
     * Save rooms
     *
     * @param rooms to save
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveRooms(List<RoomEntity> rooms);

    /**
     * Delete all rooms
     */
    @Query("DELETE FROM room")
    void deleteRooms();

    /**
     * Get list of room from database
     *
     * @return LiveData object
     */
    @Query("SELECT * FROM room")
    LiveData<List<RoomEntity>> getAllRooms();

    /**
     * Get room
     *
     * @return LiveData objece
     */
    @Query("SELECT * FROM room WHERE address = :address")
    LiveData<RoomEntity> getRoom(String address);
}
