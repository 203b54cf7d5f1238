/*
 * Helpers that change a GregorianCalendar in place or map a month to its quarter.
 */
package com.brabeza.app;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date arithmetic of the filter tool bar.
 */
class CalendarUtil {

    /** Clears the time of day; with toFirstDay also goes back to the first day of the month. */
    static void truncate(GregorianCalendar calendar, boolean toFirstDay) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Runs after the time is cleared, so 17 May 14:30 becomes 1 May 00:00.
        if (toFirstDay) calendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    /** The quarter, 1 to 4, of a month counted from 0. */
    static int getQuarter(int month) {
        // Integer division groups the months in threes: 0 to 2 give 1, 4 (May) gives 2, and 11
        // gives 4.
        return month / 3 + 1;
    }
}
