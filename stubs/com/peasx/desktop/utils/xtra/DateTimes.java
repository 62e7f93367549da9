// Stand-in for the desktop library's date helper: dates as dd-MM-yyyy text and epoch milliseconds.
package com.peasx.desktop.utils.xtra;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimes {

    public static final String DATE = "dd-MM-yyyy";
    public static final String DATE_TIME = "dd-MM-yyyy hh:mm a";

    public String getStrDate(long millis) {
        return getStrDate(millis, DATE);
    }

    public String getStrDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public String getStrDateTime(long millis) {
        return getStrDate(millis, DATE_TIME);
    }

    /** The date, or "" when blankIfZero and the date is 0 (not set). */
    public static String getStrDt(long millis, boolean blankIfZero) {
        return blankIfZero && millis == 0 ? "" : new DateTimes().getStrDate(millis);
    }

    /** The first millisecond of the day written as dd-MM-yyyy (or dd/MM/yyyy), 0 when it does not parse. */
    public long getLongDate(String date) {
        SimpleDateFormat f = new SimpleDateFormat(DATE);
        f.setLenient(false);
        try {
            return f.parse(date.trim().replace('/', '-').replace('.', '-')).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public long getFirstMillis(String date) {
        return getLongDate(date);
    }

    /** The last millisecond of the day, 0 when the text does not parse. */
    public long getLastMillis(String date) {
        long first = getLongDate(date);
        if (first == 0) {
            return 0;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(first);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }
}
