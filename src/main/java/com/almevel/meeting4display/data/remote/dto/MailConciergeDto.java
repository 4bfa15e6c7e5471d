/*
 * Message for a concierge, built from six strings that must all be non-null. Body, room address
 * and subject can be read and replaced, and each setter keeps the non-null rule. Room name,
 * recipient and device date time have no accessor and show up only in toString.
 */
package com.almevel.meeting4display.data.remote.dto;

import kotlin.jvm.internal.Intrinsics;

public final class MailConciergeDto {
    private String body;
    private String roomAddress;
    private String roomName;
    private String subject;
    private String deviceDateTime;
    private String recipient;


    /**
     * Parameter order differs from field order: room name, room address, recipient, subject, body,
     * then device date time.
     */
    public MailConciergeDto(String roomName, String roomAddress, String recipient, String subject, String body, String deviceDateTime) {
        Intrinsics.checkNotNullParameter(roomName, "roomName");
        Intrinsics.checkNotNullParameter(roomAddress, "roomAddress");
        Intrinsics.checkNotNullParameter(recipient, "recipient");
        Intrinsics.checkNotNullParameter(subject, "subject");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(deviceDateTime, "deviceDateTime");
        this.roomName = roomName;
        this.roomAddress = roomAddress;
        this.recipient = recipient;
        this.subject = subject;
        this.body = body;
        this.deviceDateTime = deviceDateTime;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getRoomAddress() {
        return this.roomAddress;
    }

    public final String getSubject() {
        return this.subject;
    }

    /**
     * On null, Intrinsics.checkNotNullParameter throws before the assignment, so the old body
     * stays in place.
     */
    public final void setBody(String body) {
        Intrinsics.checkNotNullParameter(body, "<set-?>");
        this.body = body;
    }

    public final void setRoomAddress(String roomAddress) {
        Intrinsics.checkNotNullParameter(roomAddress, "<set-?>");
        this.roomAddress = roomAddress;
    }

    public final void setSubject(String subject) {
        Intrinsics.checkNotNullParameter(subject, "<set-?>");
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Prints all six fields in constructor order.
        return "MailConciergeDto - room: [" + this.roomName + "] [" + this.roomAddress + "] - mail: [" + this.recipient + "] [" + this.subject + "] [" + this.body + "] [" + this.deviceDateTime + "]";
    }
}
