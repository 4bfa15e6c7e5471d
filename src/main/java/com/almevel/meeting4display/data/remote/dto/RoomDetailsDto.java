/*
 * Describes one room: its address, a replaceable display name, an until date, a capacity and a
 * list of ResourceDto entries to display. Every reference argument, and every later name, must be
 * non-null or an exception is thrown. Capacity has no range check.
 */
package com.almevel.meeting4display.data.remote.dto;

import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class RoomDetailsDto {
    private final String address;
    private String name;
    private final Date untilDate;
    private final int capacity;
    private final ArrayList<ResourceDto> displayedResourcesIconsName;

    /**
     * Stores the caller's list and date objects themselves, so later changes the caller makes to
     * them show through this object.
     */
    public RoomDetailsDto(String address, String name, Date untilDate, int capacity, ArrayList<ResourceDto> displayedResourcesIconsName) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(untilDate, "untilDate");
        Intrinsics.checkNotNullParameter(displayedResourcesIconsName, "displayedResourcesIconsName");
        this.address = address;
        this.name = name;
        this.untilDate = untilDate;
        this.capacity = capacity;
        this.displayedResourcesIconsName = displayedResourcesIconsName;
    }

    public final String getAddress() {
        return this.address;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this room's
     * contents.
     */
    public final ArrayList<ResourceDto> getDisplayedResourcesIconsName() {
        return this.displayedResourcesIconsName;
    }

    public final String getName() {
        return this.name;
    }

    public final Date getUntilDate() {
        return this.untilDate;
    }

    /**
     * Only the name can change after construction, and a null name is rejected with an exception.
     */
    public final void setName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.name = str;
    }

    /**
     * A fifth bracket with the resource count appears only when the list is non-empty. Capacity 8
     * with three resources ends in [8][3]; with none it ends in [8]. The date prints in Date's
     * default toString form.
     */
    public String toString() {
        return this.displayedResourcesIconsName.isEmpty()
                ? "RoomDetailsDto [" + this.address + "] [" + this.name + "] [" + this.untilDate + "][" + this.capacity + ']'
                : "RoomDetailsDto [" + this.address + "] [" + this.name + "] [" + this.untilDate + "][" + this.capacity + "][" + this.displayedResourcesIconsName.size() + ']';
    }
}
