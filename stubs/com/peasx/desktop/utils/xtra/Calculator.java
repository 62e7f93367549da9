// Stand-in for the desktop library's tax and discount arithmetic.
package com.peasx.desktop.utils.xtra;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Results keep six decimals; callers round them for display or storage. */
public class Calculator {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    /** The amount before tax in a tax-inclusive amount: 118 at 18% gives 100. */
    public static BigDecimal getTaxableA(BigDecimal taxP, BigDecimal amountWithTax) {
        return amountWithTax.multiply(HUNDRED).divide(HUNDRED.add(taxP), 6, RoundingMode.HALF_EVEN);
    }

    /** The amount with tax added: 100 at 18% gives 118. */
    public static BigDecimal getTaxedA(BigDecimal taxP, BigDecimal amountWithoutTax) {
        return amountWithoutTax.multiply(HUNDRED.add(taxP)).divide(HUNDRED, 6, RoundingMode.HALF_EVEN);
    }

    /** The discount amount of a percentage: 10% of 200 gives 20. */
    public static BigDecimal getDiscA(BigDecimal discP, BigDecimal amount) {
        return amount.multiply(discP).divide(HUNDRED, 6, RoundingMode.HALF_EVEN);
    }
}
