// Stand-in for the desktop library's number formatting: amounts as text with a fixed number of decimals.
package com.peasx.desktop.utils.xtra;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Decimals {

    /** Two decimals, half-even, e.g. 12.5 gives "12.50". */
    public static String get2(double value) {
        return get2(value, false);
    }

    /** Two decimals; with halfUp a last digit of 5 rounds up (1.005 gives "1.01"). */
    public static String get2(double value, boolean halfUp) {
        return Double.isFinite(value) ? get2(BigDecimal.valueOf(value), halfUp) : String.valueOf(value);
    }

    public static String get2(BigDecimal value) {
        return get2(value, false);
    }

    public static String get2(BigDecimal value, boolean halfUp) {
        BigDecimal v = value == null ? BigDecimal.ZERO : value;
        return v.setScale(2, halfUp ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN).toPlainString();
    }

    /** Six decimals, e.g. a margin of 1/3 gives "0.333333". */
    public static String get6(double value) {
        return Double.isFinite(value)
                ? BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_EVEN).toPlainString()
                : String.valueOf(value);
    }
}
