/*
 * Turns one price of a main unit into the with-tax, without-tax and per-secondary-unit figures and
 * writes them into the InvPrice it holds. setPrice must come first, because split reads that
 * price's tax percentage and calculatePrice reads its MRP; without it a fresh, empty InvPrice is
 * filled. calculateCost and calculatePrice share split and differ only in which fields receive its
 * four results.
 */
package px.peasx.db.db.inv.price;

import java.math.BigDecimal;
import java.math.RoundingMode;

import px.peasx.db.models.inv.InvPrice;

/**
 * Fills the cost and sale price fields of an InvPrice from one price per main unit, with or
 * without tax, using the price's tax percentage. The Su fields are per secondary unit: the price
 * divided by the unit conversion (e.g. 120 per CASE of 12 gives 10 per BTL).
 */
public class InvPriceFactory {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private final BigDecimal conversion;
    private final boolean inclusiveOfTax;
    private InvPrice price = new InvPrice();

    public InvPriceFactory(double unitConversion, boolean inclusiveOfTax) {
        // A conversion of zero or below becomes 1, so the Su fields then equal the main-unit ones
        // instead of dividing by zero.
        this.conversion = unitConversion > 0 ? BigDecimal.valueOf(unitConversion) : BigDecimal.ONE;
        this.inclusiveOfTax = inclusiveOfTax;
    }

    public InvPriceFactory setPrice(InvPrice price) {
        this.price = price;
        return this;
    }

    public InvPrice getPrice() {
        return price;
    }

    /** Sets the four cost fields from the cost of one main unit. */
    public void calculateCost(BigDecimal cost) {
        BigDecimal[] v = split(cost);
        price.setCostWithTax(v[0].doubleValue());
        price.setCostWithoutTax(v[1].doubleValue());
        price.setCostWithTaxSu(v[2].doubleValue());
        price.setCostWithoutTaxSu(v[3].doubleValue());
    }

    /** Sets the four sale price fields and the secondary-unit MRP from the price of one main unit. */
    public void calculatePrice(BigDecimal salePrice) {
        BigDecimal[] v = split(salePrice);
        price.setPriceWithTax(v[0].doubleValue());
        price.setPriceWithoutTax(v[1].doubleValue());
        price.setPriceWithTaxSu(v[2].doubleValue());
        price.setPriceWithoutTaxSu(v[3].doubleValue());
        // Uses whatever MRP the held price already carries; for example, an MRP of 150 with a
        // conversion of 12 gives 12.50.
        price.setMrpSu(BigDecimal.valueOf(price.getMrp()).divide(conversion, 2, RoundingMode.HALF_EVEN).doubleValue());
    }

    /** {with tax, without tax, with tax per secondary unit, without tax per secondary unit}. */
    private BigDecimal[] split(BigDecimal amount) {
        // With 18% tax the factor is 118. An inclusive 118 gives 118 × 100 / 118 = 100.00 without
        // tax; an exclusive 100 gives 100 × 118 / 100 = 118.00 with tax.
        BigDecimal factor = HUNDRED.add(BigDecimal.valueOf(price.getTaxPercentage()));
        BigDecimal withTax, withoutTax;
        if (inclusiveOfTax) {
            withTax = amount;
            withoutTax = amount.multiply(HUNDRED).divide(factor, 6, RoundingMode.HALF_EVEN);
        } else {
            withoutTax = amount;
            withTax = amount.multiply(factor).divide(HUNDRED, 6, RoundingMode.HALF_EVEN);
        }
        // The per-unit figures divide the six-place value, not the rounded one: 118 per CASE of 12
        // gives 9.83 with tax and 8.33 without.
        return new BigDecimal[]{
            withTax.setScale(2, RoundingMode.HALF_EVEN),
            withoutTax.setScale(2, RoundingMode.HALF_EVEN),
            withTax.divide(conversion, 2, RoundingMode.HALF_EVEN),
            withoutTax.divide(conversion, 2, RoundingMode.HALF_EVEN)};
    }
}
