/*
 * Immutable display settings: fourteen boolean switches, four int values and two strings, each
 * exposed through a getter and fixed once built. Only the two strings are checked for null. No int
 * is checked for range, so zero or negative values pass through as given. toString lists the
 * values without names in constructor order, so the constructor's parameter order is the key to
 * reading both.
 */
package com.almevel.meeting4display.data.remote.dto;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationOptionsDto {
    /**
     * Fields are declared alphabetically, but the constructor takes them in another order: it
     * starts with screenOn and its two strings and ends with calendarCallFrequency, so positional
     * calls must follow the constructor.
     */
    private final boolean allowAccessConcierge;
    private final boolean allowAccessRoomInformation;
    private final boolean allowCancelNextMeeting;
    private final boolean allowCheckForAvailableRooms;
    private final boolean allowCreateMeeting;
    private final boolean allowEndCurrentMeeting;
    private final boolean allowExtendCurrentMeeting;
    private final boolean allowScreenSaver;
    /**
     * TokenManager reads a preference under this same name and multiplies it by 1000, treating it
     * as seconds; this class holds the int with no unit.
     */
    private final int calendarCallFrequency;
    private final boolean confirmMeetings;
    /**
     * These three ints are stored as given; the class attaches no unit or range to them.
     */
    private final int confirmMeetingsAfterStarts;
    private final int confirmMeetingsBeforeStarts;
    private final boolean displayIntermediateColor;
    private final int displayIntermediateColorBeforeMeeting;
    private final boolean displayQrCode;
    private final boolean hideMeetingSubject;
    private final boolean hideOrganizerForPrivateMeetings;
    private final boolean screenOn;
    /**
     * Both strings must be non-null, but no format is checked, so an empty string is accepted.
     */
    private final String screenOnBegin;
    private final String screenOnEnd;

    /**
     * Many adjacent parameters share a type, so swapping two booleans or two ints still compiles
     * and silently changes the settings.
     */
    public ConfigurationOptionsDto(boolean screenOn, String screenOnBegin, String screenOnEnd, boolean allowScreenSaver, boolean displayQrCode, boolean hideMeetingSubject, boolean hideOrganizerForPrivateMeetings, boolean confirmMeetings, int confirmMeetingsBeforeStarts, int confirmMeetingsAfterStarts, boolean displayIntermediateColor, int displayIntermediateColorBeforeMeeting, boolean allowCreateMeeting, boolean allowCheckForAvailableRooms, boolean allowAccessConcierge, boolean allowAccessRoomInformation, boolean allowCancelNextMeeting, boolean allowExtendCurrentMeeting, boolean allowEndCurrentMeeting, int calendarCallFrequency) {
        // Only the two string parameters go through Intrinsics.checkNotNullParameter; the others are primitives.
        Intrinsics.checkNotNullParameter(screenOnBegin, "screenOnBegin");
        Intrinsics.checkNotNullParameter(screenOnEnd, "screenOnEnd");
        this.screenOn = screenOn;
        this.screenOnBegin = screenOnBegin;
        this.screenOnEnd = screenOnEnd;
        this.allowScreenSaver = allowScreenSaver;
        this.displayQrCode = displayQrCode;
        this.hideMeetingSubject = hideMeetingSubject;
        this.hideOrganizerForPrivateMeetings = hideOrganizerForPrivateMeetings;
        this.confirmMeetings = confirmMeetings;
        this.confirmMeetingsBeforeStarts = confirmMeetingsBeforeStarts;
        this.confirmMeetingsAfterStarts = confirmMeetingsAfterStarts;
        this.displayIntermediateColor = displayIntermediateColor;
        this.displayIntermediateColorBeforeMeeting = displayIntermediateColorBeforeMeeting;
        this.allowCreateMeeting = allowCreateMeeting;
        this.allowCheckForAvailableRooms = allowCheckForAvailableRooms;
        this.allowAccessConcierge = allowAccessConcierge;
        this.allowAccessRoomInformation = allowAccessRoomInformation;
        this.allowCancelNextMeeting = allowCancelNextMeeting;
        this.allowExtendCurrentMeeting = allowExtendCurrentMeeting;
        this.allowEndCurrentMeeting = allowEndCurrentMeeting;
        this.calendarCallFrequency = calendarCallFrequency;
    }

    public final boolean getAllowAccessConcierge() {
        return this.allowAccessConcierge;
    }

    public final boolean getAllowAccessRoomInformation() {
        return this.allowAccessRoomInformation;
    }

    public final boolean getAllowCancelNextMeeting() {
        return this.allowCancelNextMeeting;
    }

    public final boolean getAllowCheckForAvailableRooms() {
        return this.allowCheckForAvailableRooms;
    }

    public final boolean getAllowCreateMeeting() {
        return this.allowCreateMeeting;
    }

    public final boolean getAllowEndCurrentMeeting() {
        return this.allowEndCurrentMeeting;
    }

    public final boolean getAllowExtendCurrentMeeting() {
        return this.allowExtendCurrentMeeting;
    }

    public final boolean getAllowScreenSaver() {
        return this.allowScreenSaver;
    }

    public final int getCalendarCallFrequency() {
        return this.calendarCallFrequency;
    }

    public final boolean getConfirmMeetings() {
        return this.confirmMeetings;
    }

    public final int getConfirmMeetingsAfterStarts() {
        return this.confirmMeetingsAfterStarts;
    }

    public final int getConfirmMeetingsBeforeStarts() {
        return this.confirmMeetingsBeforeStarts;
    }

    public final boolean getDisplayIntermediateColor() {
        return this.displayIntermediateColor;
    }

    public final int getDisplayIntermediateColorBeforeMeeting() {
        return this.displayIntermediateColorBeforeMeeting;
    }

    public final boolean getDisplayQrCode() {
        return this.displayQrCode;
    }

    public final boolean getHideMeetingSubject() {
        return this.hideMeetingSubject;
    }

    public final boolean getHideOrganizerForPrivateMeetings() {
        return this.hideOrganizerForPrivateMeetings;
    }

    public final boolean getScreenOn() {
        return this.screenOn;
    }

    public final String getScreenOnBegin() {
        return this.screenOnBegin;
    }

    public final String getScreenOnEnd() {
        return this.screenOnEnd;
    }

    @Override
    public String toString() {
        // Starts at screenOnBegin, so screenOn is never printed; the other nineteen values follow
        // in constructor order, each in braces, for example ConfigurationOptionsDto: {a} {b}
        // {true} and so on up to the frequency.
        return "ConfigurationOptionsDto: " + "{" + this.screenOnBegin + "} " + "{" + this.screenOnEnd + "} " + "{" + this.allowScreenSaver + "} " + "{" + this.displayQrCode + "} " + "{" + this.hideMeetingSubject + "} " + "{" + this.hideOrganizerForPrivateMeetings + "} " + "{" + this.confirmMeetings + "} " + "{" + this.confirmMeetingsBeforeStarts + "} " + "{" + this.confirmMeetingsAfterStarts + "} " + "{" + this.displayIntermediateColor + "} " + "{" + this.displayIntermediateColorBeforeMeeting + "} " + "{" + this.allowCreateMeeting + "} " + "{" + this.allowCheckForAvailableRooms + "} " + "{" + this.allowAccessConcierge + "} " + "{" + this.allowAccessRoomInformation + "} " + "{" + this.allowCancelNextMeeting + "} " + "{" + this.allowExtendCurrentMeeting + "} " + "{" + this.allowEndCurrentMeeting + "} " + "{" + this.calendarCallFrequency + "}";
    }
}
