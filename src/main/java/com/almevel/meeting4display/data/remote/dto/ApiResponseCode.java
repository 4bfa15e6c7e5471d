/*
 * Holds the integer result codes that the web API reports, grouped into client errors, server
 * errors and errors specific to the meeting web services.
 */
package com.almevel.meeting4display.data.remote.dto;

public class ApiResponseCode {
    /**
     * Unlike the other members, this one is not final, so it is not a compile-time constant and
     * cannot be used as a switch case label.
     */
    public static int Unknown = 0;
    /**
     * Ok is the bare HTTP status. The five-digit codes start with the HTTP status of their group,
     * and their last two digits tell codes within one status apart. For example, 40901 and 40902
     * both start with 409.
     */
    public static final int Ok = 200;
    // 4xx Client errors
    public static final int BadParameter = 40002;
    public static final int MissingParameter = 40001;
    public static final int AccessForbidden = 40101;
    public static final int NonExistentMailbox = 40401;
    public static final int TooManyExchangeRequests = 42901;
    public static final int TooManyWebApiRequests = 42902;
    public static final int ContentTypeNotSupported = 41501;

    // 5xx Server error
    public static final int ServerError = 50001;

    // Meeting4DisplayWebServices
    public static final int TimeSlotBusy = 40901;
    public static final int ConfirmMeetingError = 40902;
    public static final int CancelMeetingError = 40903;
    public static final int LicenseValidityError = 40301;
    public static final int LicenseCountError = 40302;
    public static final int UserNotAuthorized = 40303;
    public static final int SendEmailError = 40304;
}
