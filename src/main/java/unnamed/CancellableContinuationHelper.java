package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Day helpers of the room display: today's start, the current time, and the short localized label
 * of a day used in the time-slot texts and the timeline header.
 */
public final class CancellableContinuationHelper {

    /**
     * Today at 00:00:00.000, as a new Calendar the caller may change.
     */
    public static Calendar getTodayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }

    /**
     * Weekday, day and month without the year, in the device's language, e.g. "Tuesday, March 5".
     */
    public static String formatDay(Context context, Calendar day) {
        return DateUtils.formatDateTime(context, day.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
    }
}
