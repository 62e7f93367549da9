/*
 * Turns stock and voucher quantities into unit text, and costs into per-unit rates. The public
 * getters take the quantity, conversion, scale and unit names from an InvStock, ViewInventory or
 * InvVoucher, and all of them end in the five-argument getStrStock. The cost getters end in
 * perAltUnit. Every double becomes a BigDecimal through String.valueOf, so it rounds by its
 * decimal text rather than its binary value. No state is kept between calls.
 */
package px.peasx.db.models.inv;

import java.math.BigDecimal;
import java.math.RoundingMode;

import px.peasx.db.models.pos.InvVoucher;

/**
 * Stock figures for display and valuation. Quantities are held in the alternate unit; with a
 * conversion of 12 CASE/BTL, 29 shows as "2 CASE 5 BTL". Rates are per alternate unit: cost 100
 * per CASE of 12 gives 8.33.
 */
public class StockFactory {

    public static String getOpeningStock(InvStock stk) {
        return getStrStock(stk.getOpeningStock(), stk, true);
    }

    public static String getInwardStock(InvStock stk) {
        return getStrStock(stk.getInwardStock(), stk, true);
    }

    public static String getOutwardStock(InvStock stk) {
        return getStrStock(stk.getOutwardStock(), stk, true);
    }

    public static String getClosingStock(InvStock stk) {
        return getStrStock(stk.getClosingStock(), stk, true);
    }

    /**
     * Not rounded, so a closing stock of 29.0 gives 29.0 with scale 1; unlike getClosingStock, no
     * unit split or display scale is applied.
     */
    public static BigDecimal getClosingStk(InvStock stk) {
        return new BigDecimal(String.valueOf(stk.getClosingStock()));
    }

    /** Cost per alternate unit excluding tax, 2 decimals half-even. */
    public static BigDecimal getProductValue(InvStock stk) {
        return perAltUnit(stk.getCostWithoutTax(), stk.getItemUnitConversion());
    }

    /** Cost per alternate unit including tax. */
    public static BigDecimal getProductValueTaxIncl(InvStock stk) {
        return perAltUnit(stk.getCostWithTax(), stk.getItemUnitConversion());
    }

    /**
     * A zero cost returns 0.00 straight away, and a zero conversion is taken as 1 so divide never
     * meets a zero divisor. With cost 0.25 and conversion 2, the quotient 0.125 rounds half-even
     * to 0.12.
     */
    static BigDecimal perAltUnit(double cost, double conversion) {
        if (cost == 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        BigDecimal conv = new BigDecimal(String.valueOf(conversion == 0 ? 1 : conversion));
        return new BigDecimal(String.valueOf(cost)).divide(conv, 2, RoundingMode.HALF_EVEN);
    }

    /** With inUnits the quantity is split into units and sub units, otherwise all in sub units. */
    public static String getStrStock(double qnty, InvStock stk, boolean inUnits) {
        // With inUnits false the conversion is forced to 1 and both names are the alternate unit,
        // so 29 BTL prints as "29 BTL" whatever the item conversion.
        if (!inUnits) {
            return getStrStock(qnty, 1, stk.getItemUnitScale(), stk.getItemAltUnit(), stk.getItemAltUnit());
        }
        return getStrStock(qnty, stk.getItemUnitConversion(), stk.getItemUnitScale(), stk.getItemUnit(), stk.getItemAltUnit());
    }

    public static String getStrStock(ViewInventory item, double qnty) {
        return getStrStock(qnty, item.getUnitConversion(), item.getUnitDecimalScale(), item.getUnit(), item.getAltUnit());
    }

    public static String getShippedQnty(InvVoucher vch) {
        return getVchQnty(vch, vch.getQntyShipped());
    }

    public static String getBilledQnty(InvVoucher vch) {
        return getVchQnty(vch, vch.getQntyBilledd());
    }

    /** A line's quantity in its item's units; a line without them shows its own unit. */
    private static String getVchQnty(InvVoucher vch, double qnty) {
        String unit = vch.getItemUnit() == null || vch.getItemUnit().isEmpty() ? vch.getUnit() : vch.getItemUnit();
        return getStrStock(qnty, vch.getItemUnitConversion(), vch.getItemUnitScale(), unit, vch.getItemAltUnit());
    }

    /**
     * 29 with conversion 12 gives "2 CASE 5 BTL", 24 gives "2 CASE", 5 gives "5 BTL" and -29
     * gives "-2 CASE 5 BTL". A conversion of 1 or less, or equal unit names, shows one unit.
     */
    public static String getStrStock(double qnty, double conversion, int scale, String unit, String altUnit) {
        // Nulls become empty names and an empty alternate unit takes the main one, so the
        // comparisons below never meet null.
        unit = unit == null ? "" : unit;
        altUnit = altUnit == null || altUnit.isEmpty() ? unit : altUnit;
        // A negative scale counts as 0, and rounding is half-up, so 2.345 at scale 2 becomes 2.35.
        scale = Math.max(scale, 0);
        BigDecimal q = new BigDecimal(String.valueOf(qnty)).setScale(scale, RoundingMode.HALF_UP);
        // Zero and negative conversions land here too; the label is the main unit only when
        // conversion is exactly 1, and trim drops the trailing space when the label is empty.
        if (conversion <= 1 || unit.isEmpty() || unit.equalsIgnoreCase(altUnit)) {
            return (q.toPlainString() + " " + (conversion == 1 && !unit.isEmpty() ? unit : altUnit)).trim();
        }
        String sign = q.signum() < 0 ? "-" : "";
        BigDecimal conv = new BigDecimal(String.valueOf(conversion));
        // Splitting the absolute value keeps the remainder non-negative and the sign is prefixed
        // once, so -29 splits as 2 and 5.
        BigDecimal[] parts = q.abs().divideAndRemainder(conv);
        // Scale 0 makes the quotient print as a plain whole number with no decimals or exponent.
        BigDecimal units = parts[0].setScale(0, RoundingMode.DOWN);
        // The remainder takes the larger scale of q and conv, so 29 rem 12.0 is 5.0; rescaling
        // makes it print as "5".
        BigDecimal rest = parts[1].setScale(scale, RoundingMode.HALF_UP);
        if (units.signum() == 0) {
            return sign + rest.toPlainString() + " " + altUnit;
        }
        if (rest.signum() == 0) {
            return sign + units.toPlainString() + " " + unit;
        }
        return sign + units.toPlainString() + " " + unit + " " + rest.toPlainString() + " " + altUnit;
    }
}
