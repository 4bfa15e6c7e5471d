package com.almevel.meeting4display.data.remote.dto;

import unnamed.t40;

public final class MailConciergeDto {
    private String body;
    /**
     * Only body, roomAddress and subject have setters; roomName, recipient and deviceDateTime keep
     * their constructor values.
     */
    private String roomAddress;
    private String roomName;
    private String subject;
    private String deviceDateTime;
    private String recipient;


    /**
     * Parameter order is name, address, recipient, subject, body, time, not the field order.
     */
    public MailConciergeDto(String roomName, String roomAddress, String recipient, String subject, String body, String deviceDateTime) {
        t40.f("roomName", roomName);
        t40.f("roomAddress", roomAddress);
        t40.f("recipient", recipient);
        t40.f("subject", subject);
        t40.f("body", body);
        t40.f("deviceDateTime", deviceDateTime);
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

    public final void setBody(String body) {
        t40.f("<set-?>", body);
        this.body = body;
    }

    public final void setRoomAddress(String roomAddress) {
        t40.f("<set-?>", roomAddress);
        this.roomAddress = roomAddress;
    }

    public final void setSubject(String subject) {
        t40.f("<set-?>", subject);
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Prints recipient and full body, so every log line carries the mail content.
        return "MailConciergeDto - room: [" + this.roomName + "] [" + this.roomAddress + "] - mail: [" + this.recipient + "] [" + this.subject + "] [" + this.body + "] [" + this.deviceDateTime + "]";
    }
}
