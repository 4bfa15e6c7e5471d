/*
 * Immutable record of one meeting: id, address, subject, organizer fields, start and end with
 * their previous values, and the private and timeout-delete flags. Times stay as unparsed strings.
 * The constructor copies its twelve arguments into final fields with no null checks, and toString
 * prints all twelve for logging.
 */
package com.almevel.meeting4display.data.remote.dto;

public class MeetingDto
{
    private final String id;
    private final String address;
    private final String subject;
    private final String meetOrganizer;
    private final String organizerAddress;
    private final String organizerName;
    private final String start;
    private final String end;
    private final String startPrevious;
    private final String endPrevious;
    private final boolean isPrivate;
    private final boolean isTimeoutDelete;

    /**
     * Prints organizerAddress and organizerName last, not in constructor order. Entries have no
     * separator: id "a" and address "b" print as id='a'address='b'. The booleans are quoted like
     * the strings.
     */
    @Override
    public String toString()
    {
        return "MeetingDto{" +
                "id='" + id + '\'' +
                "address='" + address + '\'' +
                "subject='" + subject + '\'' +
                "meetOrganizer='" + meetOrganizer + '\'' +
                "start='" + start + '\'' +
                "end='" + end + '\'' +
                "startPrevious='" + startPrevious + '\'' +
                "endPrevious='" + endPrevious + '\'' +
                "isPrivate='" + isPrivate + '\'' +
                "isTimeoutDelete='" + isTimeoutDelete + '\'' +
                "organizerAddress='" + organizerAddress + '\'' +
                "organizerName='" + organizerName + '\'' +
                '}';
    }

    /**
     * Ten of the arguments are Strings, so swapping two of them, such as start and startPrevious,
     * still compiles. Keep the argument order: organizerAddress and organizerName come right after
     * meetOrganizer.
     */
    public MeetingDto
            (
            String id,
            String address,
            String subject,
            String meetOrganizer,
            String organizerAddress,
            String organizerName,
            String start,
            String end,
            String startPrevious,
            String endPrevious,
            boolean isPrivate,
            boolean isTimeoutDelete
            )
    {
        this.id = id;
        this.address = address;
        this.subject = subject;
        this.meetOrganizer = meetOrganizer;
        this.organizerAddress = organizerAddress;
        this.organizerName = organizerName;
        this.start = start;
        this.end = end;
        this.startPrevious = startPrevious;
        this.endPrevious = endPrevious;
        this.isPrivate = isPrivate;
        this.isTimeoutDelete = isTimeoutDelete;
    }
}
