/*
 * Binds one RoomResource and one RoomEntity at construction, so run, on whatever thread executes
 * it, can pass both to the static saveRoomLambda.
 */
package com.almevel.meeting4display.data;

import com.almevel.meeting4display.data.local.entity.RoomEntity;

// Runnable that hands the loaded room to the repository callback
public final class RoomSaveTask implements Runnable {

    public final Meeting4DisplayRepository.RoomResource repository;
    public final RoomEntity room;

    public RoomSaveTask(Meeting4DisplayRepository.RoomResource repository, RoomEntity room) {
        this.repository = repository;
        this.room = room;
    }

    @Override
    public final void run() {
        // The fixed label is passed together with the room; both fields are final, so a task
        // always delivers the pair it was built with.
        Meeting4DisplayRepository.RoomResource.saveRoomLambda(repository, "loadRoom saveCallResult", room);
    }

}
