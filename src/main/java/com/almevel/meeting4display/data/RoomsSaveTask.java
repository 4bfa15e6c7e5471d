package com.almevel.meeting4display.data;

import java.util.List;

// Runnable that hands the loaded rooms to the repository callback
public final class RoomsSaveTask implements Runnable {

    public final Meeting4DisplayRepository$1 repository;
    public final List rooms;

    public RoomsSaveTask(Meeting4DisplayRepository$1 repository, List rooms) {
        this.repository = repository;
        this.rooms = rooms;
    }

    /**
     * Passes the stored repository and room list, with a fixed log label, to saveRoomsLambda on
     * whichever thread runs this task.
     */
    @Override
    public final void run() {
        Meeting4DisplayRepository$1.saveRoomsLambda(repository, "loadRooms saveCallResult", rooms);
    }

}
