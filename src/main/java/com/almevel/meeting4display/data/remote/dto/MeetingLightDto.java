/*
 * Minimal meeting reference holding an id, an address and the timeout-delete flag. The constructor
 * rejects a null id or address with an exception before storing anything.
 */
package com.almevel.meeting4display.data.remote.dto;

import kotlin.jvm.internal.Intrinsics;

public final class MeetingLightDto {
    private String id;
    private String address;
    private boolean isTimeoutDelete;

    public MeetingLightDto(String id, String address, boolean isTimeoutDelete) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(address, "address");
        this.id = id;
        this.address = address;
        this.isTimeoutDelete = isTimeoutDelete;
    }
}
