/*
 * Binds one RoomsResource and a list of rooms at construction, so run can later pass both to the
 * static saveRoomsLambda.
 */
package com.almevel.meeting4display.data;

import java.util.List;

// Runnable that hands the loaded rooms to the repository callback
public final class RoomsSaveTask implements Runnable {

    public final Meeting4DisplayRepository.RoomsResource repository;
    /**
     * Raw-typed list, so no element type is checked here; the constructor keeps the caller's
     * reference.
     */
    public final List rooms;

    public RoomsSaveTask(Meeting4DisplayRepository.RoomsResource repository, List rooms) {
        this.repository = repository;
        this.rooms = rooms;
    }

    @Override
    public final void run() {
        Meeting4DisplayRepository.RoomsResource.saveRoomsLambda(repository, "loadRooms saveCallResult", rooms);
    }

}
