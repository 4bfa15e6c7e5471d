/*
 * Sorts a meeting into one display Type from its start and end calendars and its start date.
 * getType runs five private checks in a fixed order and returns the first that matches, so a
 * meeting fitting several checks gets only the earliest one's Type. The checks compare calendar
 * day and year fields rather than durations, and they read the current time on each call.
 */
package com.almevel.meeting4display.util

import android.util.Log
import java.util.Calendar
import java.util.Date
import unnamed.CancellableContinuationHelper

class MeetingHelper {

    enum class Type {
        ALL_DAY,
        ON_PAST,
        SEVERAL_DAYS,
        BEFORE_TOMORROW,
        BEFORE_AFTER_TOMORROW,
        OTHER
    }

    companion object {
        const val TAG = "MeetingHelper"
    }

    // Private
    private fun isMidnightDate(calendar: Calendar): Boolean {
        return (calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0
                && calendar.get(Calendar.MILLISECOND) == 0)
    }

    /**
     * True when the end falls exactly at midnight on the day after the start day, whatever the
     * start time is; for example, a start on day 100 at 09:00 with an end on day 101 at
     * 00:00:00.000 gives true, while an end at 00:00:01 gives false.
     */
    private fun isAllDayEvent(calendarStart: Calendar, calendarEnd: Calendar): Boolean {
        val currentStart = Calendar.getInstance()
        currentStart.set(Calendar.DAY_OF_YEAR, calendarStart.get(Calendar.DAY_OF_YEAR) + 1)
        currentStart.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR))

        Log.d(TAG, "MeetingHelper isAllDayEvent Compare start ${currentStart.time} to ${calendarEnd.time}")

        // Ends at midnight of the day following the start day
        return ((currentStart.get(Calendar.DAY_OF_YEAR) == calendarEnd.get(Calendar.DAY_OF_YEAR)
                && currentStart.get(Calendar.YEAR) == calendarEnd.get(Calendar.YEAR))
                && isMidnightDate(calendarEnd))
    }

    private fun isOnSeveralDaysEvent(calendarStart: Calendar, calendarEnd: Calendar): Boolean {
        Log.d(TAG, "MeetingHelper isOnSeveralDaysEvent ${calendarStart.time} to ${calendarEnd.time}")
        // This is reached only after the all-day check has failed, so an event ending at the next
        // midnight is already ALL_DAY; any other pair with a differing day or year counts here.
        return (calendarStart.get(Calendar.DAY_OF_YEAR) != calendarEnd.get(Calendar.DAY_OF_YEAR)
                || calendarStart.get(Calendar.YEAR) != calendarEnd.get(Calendar.YEAR))
    }

    private fun isOnThePastEvent(calendarEnd: Calendar): Boolean {
        val now = Calendar.getInstance()
        // Compares whole days only, so a meeting that ended earlier today is not in the past.
        return (calendarEnd.get(Calendar.YEAR) < now.get(Calendar.YEAR)
                || (calendarEnd.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendarEnd.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)))
    }

    private fun isStartsBeforeTomorrowEvent(dateStart: Date): Boolean {
        val tomorrowStart = CancellableContinuationHelper.getTodayStart()
        tomorrowStart.add(Calendar.DAY_OF_YEAR, 1)
        // The comparison is strict, so a start exactly at the boundary is not before it.
        return (dateStart.time < tomorrowStart.timeInMillis)
    }

    private fun isStartsBeforeAfterTomorrowEvent(dateStart: Date): Boolean {
        val afterTomorrowStart = CancellableContinuationHelper.getTodayStart()
        afterTomorrowStart.add(Calendar.DAY_OF_YEAR, 2)
        return (dateStart.time < afterTomorrowStart.timeInMillis)
    }

    // Public
    fun getType(calendarStart: Calendar, calendarEnd: Calendar, dateStart: Date): Type {
        var type : Type
        // Branch order matters: a one-day meeting from yesterday fails the first two checks and
        // becomes ON_PAST, while a two-day meeting that ended yesterday becomes SEVERAL_DAYS.
        when {
            isAllDayEvent(calendarStart, calendarEnd) -> type = Type.ALL_DAY
            isOnSeveralDaysEvent(calendarStart, calendarEnd) -> type = Type.SEVERAL_DAYS
            isOnThePastEvent(calendarEnd) -> type = Type.ON_PAST
            isStartsBeforeTomorrowEvent(dateStart) -> type = Type.BEFORE_TOMORROW
            isStartsBeforeAfterTomorrowEvent(dateStart) -> type = Type.BEFORE_AFTER_TOMORROW
            else -> type = Type.OTHER
        }
        return type
    }
}
