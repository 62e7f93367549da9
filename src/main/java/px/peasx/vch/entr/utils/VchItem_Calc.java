/*
 * Computes every amount of one line of the voucher being entered and writes them into one
 * InvVoucher. Callers set the voucher component and the item, then the quantity, price, discount
 * policy, discounts and taxes, and then call calculate. Only after that should they read the line
 * with getInvVoucher, which does not recalculate. The trade discount becomes a percent of the
 * price, a cash discount is taken off what remains, and tax and cess are worked on the result.
 * Free quantity is stocked but never billed.
 */
package px.peasx.vch.entr.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * Builds one voucher line of the voucher being entered: quantity (billed and free) in the chosen
 * unit, price with or without tax, trade and cash discount, tax and cess, and the amounts that
 * follow. Stock quantities are in the item's alternate unit (one main unit holds unitConversion of
 * them); the price is for one of the chosen unit.
 */
public class VchItem_Calc {

    static final BigDecimal HUNDRED = new BigDecimal("100");

    VchComponent vchC;
    ViewInventory inv;
    String billedStr = "", freeStr = "", unit = "";
    BigDecimal mrp = BigDecimal.ZERO, price = BigDecimal.ZERO;
    /**
     * By default the trade discount is a percent and, when given as an amount, it is an amount per
     * unit.
     */
    boolean inclTax, discInP = true, discPerUnit = true;
    BigDecimal discP = BigDecimal.ZERO, discA = BigDecimal.ZERO, cashDiscP = BigDecimal.ZERO, cashDiscA = BigDecimal.ZERO;
    BigDecimal taxP = BigDecimal.ZERO, cessP = BigDecimal.ZERO;
    InvVoucher vch = new InvVoucher();

    public VchItem_Calc setVchC(VchComponent vchC) {
        this.vchC = vchC;
        return this;
    }

    public VchItem_Calc setInv(ViewInventory inv) {
        this.inv = inv;
        return this;
    }

    /** Billed and free quantity as typed (blank is 0), in the given unit. */
    public VchItem_Calc setQnty(String billed, String free, String unit) {
        // The text is trimmed here. In calculate blank text counts as 0, and other non-numeric
        // text throws NumberFormatException.
        this.billedStr = billed.trim();
        this.freeStr = free.trim();
        this.unit = unit;
        return this;
    }

    public VchItem_Calc setPrice(BigDecimal mrp, BigDecimal price, boolean inclTax) {
        this.mrp = mrp;
        this.price = price;
        this.inclTax = inclTax;
        return this;
    }

    /**
     * discInP: the trade discount is given in percent, else as an amount; discPerUnit: that amount
     * is for one unit at the price, else for the whole line.
     */
    public VchItem_Calc setDiscPolicy(boolean discInP, boolean discPerUnit) {
        this.discInP = discInP;
        this.discPerUnit = discPerUnit;
        return this;
    }

    /** Trade discount percent and amount, cash discount percent (used when above 0) and amount. */
    public VchItem_Calc setDiscounts(BigDecimal discP, BigDecimal discA, BigDecimal cashDiscP, BigDecimal cashDiscA) {
        this.discP = discP;
        this.discA = discA;
        this.cashDiscP = cashDiscP;
        this.cashDiscA = cashDiscA;
        return this;
    }

    public VchItem_Calc setTaxes(BigDecimal taxP, BigDecimal cessP) {
        this.taxP = taxP;
        this.cessP = cessP;
        return this;
    }

    public InvVoucher getInvVoucher() {
        return vch;
    }

    public void calculate() {
        BigDecimal billed = number(billedStr);
        BigDecimal free = number(freeStr);
        BigDecimal conv = inv.getUnitConversion() > 0 ? new BigDecimal(inv.getUnitConversion()) : BigDecimal.ONE;
        // A quantity in the main unit (when it differs from the alternate one) counts conv
        // alternate units.
        boolean mainUnit = unit.equals(inv.getUnit()) && !unit.equals(inv.getAltUnit());
        // Multiplier from the chosen unit to stock units: conv for the main unit, 1 otherwise.
        BigDecimal toStock = mainUnit ? conv : BigDecimal.ONE;

        BigDecimal rate = HUNDRED.add(taxP).add(cessP);
        // Example at tax 18 and cess 0: rate is 118, and an inclusive price of 118 gives 100
        // without tax and 118 with it.
        BigDecimal priceExcl = inclTax ? price.multiply(HUNDRED).divide(rate, 6, RoundingMode.HALF_UP) : price;
        BigDecimal priceIncl = priceExcl.multiply(rate).divide(HUNDRED, 6, RoundingMode.HALF_UP);

        // The trade discount as a percent of the price; an amount is turned into one.
        BigDecimal tradeP = discP;
        if (!discInP) {
            // Examples at price 50: 5 off per unit gives 10 percent, and 20 off a whole line of 4
            // units gives 5 per unit, again 10 percent. The percent is taken against the price as
            // entered. A zero quantity or zero price gives 0 percent rather than a division by
            // zero.
            BigDecimal unitAmt = discPerUnit ? discA
                    : billed.signum() == 0 ? BigDecimal.ZERO : discA.divide(billed, 6, RoundingMode.HALF_UP);
            tradeP = price.signum() == 0 ? BigDecimal.ZERO : unitAmt.multiply(HUNDRED).divide(price, 6, RoundingMode.HALF_UP);
        }

        // Worked for 4 main units billed and 1 free at 100 without tax, 10 percent trade, 2
        // percent cash and tax 18: billedExcl 400.00, billedIncl 472.00, unbilledExcl 100.00.
        // Trade discount is 40.00 without tax and 47.20 with it, leaving afterTrade 360.00.
        BigDecimal billedExcl = r2(billed.multiply(priceExcl));
        BigDecimal billedIncl = r2(billed.multiply(priceIncl));
        BigDecimal unbilledExcl = r2(free.multiply(priceExcl));
        BigDecimal tradeExcl = r2(billedExcl.multiply(tradeP).divide(HUNDRED));
        BigDecimal tradeIncl = r2(billedIncl.multiply(tradeP).divide(HUNDRED));
        BigDecimal afterTrade = billedExcl.subtract(tradeExcl);
        // A positive cash percent wins; otherwise the typed cash amount is used, rounded to two
        // places. Example: 2 percent of 360.00 is 7.20, which with tax becomes 8.50.
        BigDecimal cashExcl = cashDiscP.signum() > 0 ? r2(afterTrade.multiply(cashDiscP).divide(HUNDRED)) : r2(cashDiscA);
        BigDecimal cashIncl = r2(cashExcl.multiply(rate).divide(HUNDRED));
        BigDecimal itemTotal = afterTrade.subtract(cashExcl);
        // Continuing the example: itemTotal 352.80, tax 63.50 from 63.504, total 416.30. Dividing
        // by HUNDRED always terminates, so these unscaled divides never throw.
        BigDecimal tax = r2(itemTotal.multiply(taxP).divide(HUNDRED));
        BigDecimal cess = r2(itemTotal.multiply(cessP).divide(HUNDRED));
        BigDecimal total = itemTotal.add(tax).add(cess);
        // Share left after the trade discount only, used just for the discounted unit prices.
        BigDecimal keep = HUNDRED.subtract(tradeP).divide(HUNDRED, 6, RoundingMode.HALF_UP);

        // vchC must hold a master, because the line takes its master id, date, voucher group, type
        // and inventory IO from it.
        InvVoucherMaster m = vchC.getMaster();
        vch.setMasterId(m.getId());
        vch.setLongDate(m.getLongDate());
        vch.setVchGroup(m.getVchGroup());
        vch.setVchType(m.getVchType());
        vch.setInventoryIO(m.getInventoryIO());
        vch.setItemId(inv.getItemId());
        vch.setPricingId(inv.getPricingId());
        vch.setStockId(inv.getStockId());
        // The godown always comes from the voucher component, not from the item's stock row.
        vch.setGodownId(vchC.getGodownId());
        vch.setItemCode(inv.getItemCode());
        vch.setItemName(inv.getItemName());
        vch.setItemHSNCode(inv.getHsnCode());
        vch.setItemBarcode(inv.getBarcode());
        vch.setBarcode(inv.getBarcode());
        vch.setBatchNo(inv.getBatchNo());
        vch.setFsnSizeName(inv.getSizeName());
        vch.setFsnColorName(inv.getColorName());
        vch.setUnit(unit);
        vch.setItemUnit(inv.getUnit());
        vch.setItemAltUnit(inv.getAltUnit());
        vch.setItemUnitConversion(conv.doubleValue());
        vch.setItemUnitScale(inv.getUnitDecimalScale());
        vch.setQntyStrBilled(billedStr);
        vch.setQntyStrUnbilled(freeStr);
        // Stock quantities are in alternate units; in the example at conv 12 they are 48 billed,
        // 12 free and 60 shipped.
        vch.setQntyBilledd(billed.multiply(toStock).doubleValue());
        vch.setQntyUnbilled(free.multiply(toStock).doubleValue());
        vch.setQntyShipped(billed.add(free).multiply(toStock).doubleValue());
        vch.setPrice(price.doubleValue());
        vch.setPriceExclTax(r2(priceExcl).doubleValue());
        vch.setPriceInclTax(r2(priceIncl).doubleValue());
        vch.setDiscPriceExclTax(r2(priceExcl.multiply(keep)).doubleValue());
        vch.setDiscPriceInclTax(r2(priceIncl.multiply(keep)).doubleValue());
        vch.setTaxPercentage(taxP.doubleValue());
        vch.setTreadDiscPercent(tradeP.doubleValue());
        // The amount in the form the user gives it: per unit of the price, or for the line.
        vch.setTreadDiscAmount(discPerUnit ? r2(price.multiply(tradeP).divide(HUNDRED)).doubleValue()
                : (inclTax ? tradeIncl : tradeExcl).doubleValue());
        // MRP is for one main unit, so the billed stock quantity is first brought back to main
        // units: 48 / 12 = 4 times the MRP.
        vch.setMrpTotal(r2(billed.multiply(toStock).divide(conv, 6, RoundingMode.HALF_UP).multiply(mrp)).doubleValue());
        vch.setBilledAmount(billedIncl.doubleValue());
        vch.setBilledAmountExclTax(billedExcl.doubleValue());
        vch.setUnbilledAmountExclTax(unbilledExcl.doubleValue());
        // Shipped value without tax counts free goods at the price: 400.00 + 100.00 = 500.00 in
        // the example.
        vch.setShippedAmountExclTax(billedExcl.add(unbilledExcl).doubleValue());
        vch.setTotalTreadDiscExclTax(tradeExcl.doubleValue());
        vch.setTotalTreadDiscInclTax(tradeIncl.doubleValue());
        vch.setTotalCashDiscExclTax(cashExcl.doubleValue());
        vch.setTotalCashDiscInclTax(cashIncl.doubleValue());
        // Total discount is trade plus cash: 40.00 + 7.20 without tax and 47.20 + 8.50 with it, in
        // the example.
        vch.setTotalDiscAmountExclTax(tradeExcl.add(cashExcl).doubleValue());
        vch.setTotalDiscAmountInclTax(tradeIncl.add(cashIncl).doubleValue());
        vch.setTotalTaxAmount(tax.doubleValue());
        vch.setTotalCessAmount(cess.doubleValue());
        vch.setTotalTax(tax.add(cess).doubleValue());
        vch.setItemTotalExclTax(itemTotal.doubleValue());
        vch.setItemTotalInclTax(total.doubleValue());
        vch.setTotalAmount(total.doubleValue());
        vch.setTotalAmountExclTax(itemTotal.doubleValue());
        vch.setTotalAmountInclTax(total.doubleValue());
    }

    private static BigDecimal number(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static BigDecimal r2(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }
}
