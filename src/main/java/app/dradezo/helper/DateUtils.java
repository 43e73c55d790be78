/*
 * Tells whether two epoch-millisecond timestamps fall on the same calendar day in the default time
 * zone, comparing year and day of year; a zero timestamp always counts as different.
 */
package app.dradezo.helper;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtils {
    public static boolean isSameDay(long newDate, long oldDate) {
        if (oldDate == 0L || newDate == 0L) return false;
        GregorianCalendar newDateTime = new GregorianCalendar();
        newDateTime.setTimeInMillis(newDate);
        GregorianCalendar oldDateTime = new GregorianCalendar();
        oldDateTime.setTimeInMillis(oldDate);
        return newDateTime.get(Calendar.YEAR) == oldDateTime.get(Calendar.YEAR) &&
                newDateTime.get(Calendar.DAY_OF_YEAR) == oldDateTime.get(Calendar.DAY_OF_YEAR);
    }
}
