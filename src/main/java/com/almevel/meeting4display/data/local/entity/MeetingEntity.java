/*
 * Holds one meeting's room address, organizer, subject, time span and four status flags in a
 * mutable object with a getter and setter for each. The string constants name a table called
 * meeting and one column per field. This class is also the element type of the meeting list calls
 * in the web service interface. hashCode folds every field in, and toString prints both dates with
 * minute precision for logging.
 */
package com.almevel.meeting4display.data.local.entity;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class MeetingEntity {
    /**
     * These are plain strings, and nothing in this class reads them.
     */
    public static final String MEETING_TABLE_NAME = "meeting";

    public static final String MEETING_ID = "id";
    public static final String MEETING_ROOM_ADDRESS_FIELD = "address";
    public static final String MEETING_ORGANIZER_NAME_FIELD = "organizer_name";
    public static final String MEETING_ORGANIZER_ADDRESS_FIELD = "organizer_address";
    public static final String MEETING_SUBJECT_FIELD = "subject";
    public static final String MEETING_MEET_ORGANIZER_FIELD = "meet_organizer";
    public static final String MEETING_DATE_START_FIELD = "date_start";
    public static final String MEETING_DATE_END_FIELD = "date_end";
    public static final String MEETING_IS_PRIVATE_FIELD = "is_private";
    public static final String MEETING_IS_CONFIRMED_FIELD = "is_confirmed";
    public static final String MEETING_IS_CURRENT_FIELD = "is_current";
    public static final String MEETING_IS_NEXT_FIELD = "is_next";

    /**
     * String fields default to empty rather than null, except address. After the no-argument
     * constructor, getAddress therefore returns null until setAddress is called.
     */
    private String id = "";
    private String address;

    private String organizerAddress = "";
    private String organizerName = "";

    private String meetOrganizer = "";

    /**
     * No constructor sets the current and next flags. They start false and change only through
     * their setters.
     */
    private boolean isNext;
    private boolean isCurrent;

    private String subject = "";

    /**
     * Both dates default to the moment of construction, so an entity built with no arguments has a
     * zero-length span. The constructors that take dates store what they are given, including
     * null.
     */
    private Date start = new Date();
    private Date end = new Date();

    private boolean isPrivate;
    private boolean isConfirmed;

    /**
     * Leaves id empty and all four flags false. Note that organizerName comes before
     * organizerAddress in the parameter list.
     */
    public MeetingEntity(String address, String organizerName, String organizerAddress, String subject, String meetOrganizer, Date start, Date end) {
        this.address = address;
        this.subject = subject;
        this.meetOrganizer = meetOrganizer;
        this.organizerName = organizerName;
        this.organizerAddress = organizerAddress;
        this.start = start;
        this.end = end;
    }

    /**
     * Builds a bare time slot for one room; id, subject and the organizer fields keep their empty
     * defaults.
     */
    public MeetingEntity(@NonNull String address, Date start, Date end) {
        this.address = address;
        this.start = start;
        this.end = end;
    }

    public MeetingEntity() {
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public Date getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public String getMeetOrganizer() {
        return meetOrganizer;
    }

    public String getOrganizerAddress() {
        return organizerAddress;
    }

    public String getOrganizerName() {
        return organizerName;
    }

    public Date getStart() {
        return start;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Mixes all twelve fields, dates and flags included, so the hash changes whenever any setter
     * changes a field. An entity must not be used as a hash key while it is still being updated.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                address,
                organizerName,
                organizerAddress,
                subject,
                meetOrganizer,
                start,
                end,
                isPrivate,
                isConfirmed,
                isCurrent,
                isNext
        );
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public boolean isNext() {
        return isNext;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setAddress(@NonNull String address) {
        this.address = address;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetOrganizer(String meetOrganizer) {
        this.meetOrganizer = meetOrganizer;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public void setOrganizerAddress(String organizerAddress) {
        this.organizerAddress = organizerAddress;
    }

    public void setOrganizerName(String organizerName) {
        this.organizerName = organizerName;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setSubject(@NonNull String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and a 24-hour clock, and it drops seconds; format throws if
        // start or end is null.
        DateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        // The organizer name is printed under the label author, and the organizer address is left
        // out.
        return "MeetingEntity{" +
                "id=" + id +
                "address=" + address +
                ", subject='" + subject + '\'' +
                ", author='" + organizerName + '\'' +
                ", meetOrganizer='" + meetOrganizer + '\'' +
                ", dateStart=" + tf.format(start) +
                ", dateEnd=" + tf.format(end) +
                ", isPrivate=" + isPrivate +
                ", isConfirmed=" + isConfirmed +
                ", isCurrent=" + isCurrent +
                ", isNext=" + isNext +
                '}';
    }
}
