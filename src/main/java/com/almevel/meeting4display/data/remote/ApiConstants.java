/*
 * Shared strings and numbers for the remote layer: path suffixes, the header names and bearer
 * prefix the request interceptor adds, and two timeouts.
 */
package com.almevel.meeting4display.data.remote;

public class ApiConstants {

    //api パス
    public static final String WEB_SERVICES_SUFFIX_TEST = "/Meeting4DisplayWebServices/";
    public static final String WEB_SERVICES_SUFFIX = "/Meeting4DisplayWebServices/api/";

    /**
     * These are package-private, so only this package can use them. The bearer prefix ends with a
     * space so the token can be appended directly.
     */
    static final String WEB_SERVICES_BEARER_PREFIX = "Bearer ";
    static final String WEB_SERVICES_ID_KEY = "identifier";
    static final String WEB_SERVICES_AUTHORIZATION = "Authorization";
    static final String WEB_SERVICES_ROOM = "room";
    static final String WEB_SERVICES_ADDRESS = "address";
    static final String WEB_SERVICES_VERSION = "Version";
    static final String WEB_SERVICES_COMPANY_ID = "companyid";
    static final String WEB_SERVICES_ETHERNET_MAC_ADDRESS = "ethernetMacAddress";

    /**
     * Both are in seconds. The interceptor picks the long value when the calendar call frequency
     * is above 45.
     */
    public static final int LONG_TIMEOUT_IN_SEC = 30;
    public static final int SHORT_TIMEOUT_IN_SEC = 15;

    private ApiConstants() {
    }
}
