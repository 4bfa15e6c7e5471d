package com.almevel.meeting4display.data.local;

import java.util.Date;

/**
 * Stores dates as epoch milliseconds (INTEGER columns date_start and date_end); null stays null.
 */
public class DateTypeConverter {

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}
