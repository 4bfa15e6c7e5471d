package com.almevel.meeting4display.data.remote.dto;

/**
 * Meeting creation payload of five strings and a privacy flag, fixed at construction; unlike the
 * other DTOs here it checks nothing for null and has no getters.
 */
public class CreateMeetingDto {
    private final String address;
    private final String end;
    private final boolean isPrivate;
    private final String organizer;
    private final String start;
    private final String subject;

    public CreateMeetingDto(String address, String subject, String organizer, String start, String end, boolean isPrivate) {
        this.address = address;
        this.subject = subject;
        this.organizer = organizer;
        this.start = start;
        this.end = end;
        this.isPrivate = isPrivate;
    }

    @Override
    public String toString() {
        // Null fields print as null; start and end appear exactly as passed, with no date parsing.
        return "CreateMeetingDto{address='" + this.address + "'" + "subject='" + this.subject + "'" + "organizer='" + this.organizer + "'" + "start='" + this.start + "'" + "end='" + this.end + "'" + "isPrivate='" + this.isPrivate + "'}";
    }
}
