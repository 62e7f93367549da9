// Stand-in for the desktop library's financial-year months: April to March of Application.FISCAL_YEAR.
package com.peasx.desktop.utils.xtra;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.peasx.desktop.conf.Application;

public class FYMonths {

    /** The twelve months of the financial year ("2025-26" starts in April 2025; none set: the current one). */
    public List<FYDates> getMonths() {
        String fy = Application.FISCAL_YEAR;
        LocalDate today = LocalDate.now();
        int year = fy != null && fy.matches("\\d{4}.*") ? Integer.parseInt(fy.substring(0, 4))
                : today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        List<FYDates> list = new ArrayList<>();
        LocalDate first = LocalDate.of(year, 4, 1);
        for (int i = 0; i < 12; i++) {
            LocalDate m = first.plusMonths(i);
            long[] p = Duration.period(m, m.plusMonths(1).minusDays(1));
            String name = m.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH).toUpperCase()
                    + "-" + m.getYear();
            list.add(new FYDates(p[0], p[1], name));
        }
        return list;
    }

    public static class FYDates {

        private final long datFrom;
        private final long datTo;
        private final String strMonth;

        public FYDates(long datFrom, long datTo, String strMonth) {
            this.datFrom = datFrom;
            this.datTo = datTo;
            this.strMonth = strMonth;
        }

        public long getDatFrom() { return datFrom; }
        public long getDatTo() { return datTo; }
        /** e.g. "APR-2025". */
        public String getStrMonth() { return strMonth; }
    }
}
