// Stand-in for the desktop library's report period: the app-wide from/to dates and common periods.
package com.peasx.desktop.utils.xtra;

import java.time.LocalDate;
import java.time.ZoneId;

/** Periods are {from, to} in epoch milliseconds, from the first to the last millisecond of the days. */
public class Duration {

    private static long[] appDuration;

    /** The period the reports share; this month until a report sets another. */
    public static long[] getAppDuration() {
        if (appDuration == null) {
            appDuration = thisMonth();
        }
        return appDuration.clone();
    }

    public static void setAppDuration(long from, long to) {
        appDuration = new long[]{from, to};
    }

    public static long[] today() {
        LocalDate d = LocalDate.now();
        return period(d, d);
    }

    public static long[] thisMonth() {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        return period(first, first.plusMonths(1).minusDays(1));
    }

    public static long[] lastMonth() {
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        return period(first, first.plusMonths(1).minusDays(1));
    }

    public static long[] previousMonth() {
        return lastMonth();
    }

    static long[] period(LocalDate from, LocalDate to) {
        ZoneId z = ZoneId.systemDefault();
        return new long[]{from.atStartOfDay(z).toInstant().toEpochMilli(),
            to.plusDays(1).atStartOfDay(z).toInstant().toEpochMilli() - 1};
    }
}
