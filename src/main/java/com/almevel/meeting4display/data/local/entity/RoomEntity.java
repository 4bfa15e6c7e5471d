package com.almevel.meeting4display.data.local.entity;

import androidx.annotation.NonNull;

/**
 * Room row as held locally (table room, keyed by address) and as returned by the room calls of
 * MeetingWebService.
 */
public class RoomEntity {

    @NonNull
    private final String address;
    private final String name;

    public RoomEntity(@NonNull String address, String name) {
        this.address = address;
        this.name = name;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
