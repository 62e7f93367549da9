/*
 * Turns one item and what was entered for it at the counter into a filled InvVoucher line. Callers
 * chain the setters, calling setInv before setTaxes() because that reads the item's rates.
 * getInvVoucher then recalculates every amount from the current fields into the one line this
 * builder holds. Quantities go into alternate units for stock and main units for money, and prices
 * are split into forms with and without tax. Tax and cess are worked on the discounted total, and
 * each amount is rounded to two places.
 */
package px.peasx.ui.pos.entr.utils;

import com.peasx.desktop.db2.query.AutoIncrement;

import java.math.BigDecimal;
import java.math.RoundingMode;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

/**
 * Builds one voucher line from an item: quantity in a unit, price with or without tax, discount
 * and tax, and the amounts that follow. Stock quantities are in the item's alternate unit; the
 * price is for one main unit (unitConversion alternate units).
 */
public class POS_InvVoucher {

    static final BigDecimal HUNDRED = new BigDecimal("100");

    ViewInventory inv;
    POS_Components pos;
    String qntyStr = "0";
    String unit = "";
    BigDecimal qnty = BigDecimal.ZERO;
    BigDecimal mrp = BigDecimal.ZERO;
    BigDecimal price = BigDecimal.ZERO;
    boolean inclusiveOfTax;
    BigDecimal taxP = BigDecimal.ZERO;
    BigDecimal cessP = BigDecimal.ZERO;
    BigDecimal discP = BigDecimal.ZERO;
    /**
     * The one line this builder fills. Each getInvVoucher call overwrites its fields and keeps its
     * id.
     */
    InvVoucher vch = new InvVoucher();

    public POS_InvVoucher setInv(ViewInventory inv) {
        this.inv = inv;
        return this;
    }

    public POS_InvVoucher setPOS(POS_Components pos) {
        this.pos = pos;
        return this;
    }

    /** qnty in the given unit; free is a free quantity, which this line does not bill. */
    public POS_InvVoucher setQnty(String qnty, String free, String unit) {
        this.qntyStr = qnty;
        // A blank or non-numeric quantity throws NumberFormatException here; the typed text is
        // kept as given for display.
        this.qnty = new BigDecimal(qnty.trim());
        this.unit = unit == null ? "" : unit;
        return this;
    }

    public POS_InvVoucher setPrice(BigDecimal mrp, BigDecimal price, boolean inclusiveOfTax) {
        this.mrp = mrp;
        this.price = price;
        this.inclusiveOfTax = inclusiveOfTax;
        return this;
    }

    /** The item's own tax and cess rates. */
    public POS_InvVoucher setTaxes() {
        return setTaxes(new BigDecimal(inv.getTaxPercentage()), new BigDecimal(inv.getCessPercentage()));
    }

    public POS_InvVoucher setTaxes(BigDecimal tax, BigDecimal cess) {
        this.taxP = tax;
        this.cessP = cess;
        return this;
    }

    /** Trade discount in percent of the price. */
    public POS_InvVoucher setDiscount(BigDecimal percent) {
        this.discP = percent;
        return this;
    }

    /**
     * Recalculates before returning, so setters called between two calls show up in the returned
     * line.
     */
    public InvVoucher getInvVoucher() {
        calculate();
        return vch;
    }

    public void calculate() {
        // A missing or non-positive conversion counts as 1, which also keeps the divide below from
        // failing.
        double conv = inv.getUnitConversion() > 0 ? inv.getUnitConversion() : 1;
        // A quantity in the main unit (when it differs from the alternate one) counts conv
        // alternate units.
        boolean mainUnit = unit.equals(inv.getUnit()) && !unit.equals(inv.getAltUnit());
        BigDecimal altQnty = mainUnit ? qnty.multiply(new BigDecimal(conv)) : qnty;
        // Example with conv 12: 6 in the alternate unit gives mainQnty 0.5, billing half the
        // main-unit price. 2 in the main unit gives altQnty 24 and mainQnty 2.
        BigDecimal mainQnty = altQnty.divide(new BigDecimal(conv), 6, RoundingMode.HALF_UP);

        BigDecimal taxRate = taxP.add(cessP);
        // Example with tax 18 and cess 0: an inclusive price of 118 gives priceExcl 11800 / 118 =
        // 100, and priceIncl comes back to 118.
        BigDecimal priceExcl = inclusiveOfTax
                ? price.multiply(HUNDRED).divide(HUNDRED.add(taxRate), 6, RoundingMode.HALF_UP) : price;
        BigDecimal priceIncl = priceExcl.multiply(HUNDRED.add(taxRate)).divide(HUNDRED, 6, RoundingMode.HALF_UP);
        // Share of the price left after the discount: 10 percent off gives 0.9.
        BigDecimal keep = HUNDRED.subtract(discP).divide(HUNDRED, 6, RoundingMode.HALF_UP);

        // Worked for 2 main units at 100 without tax, 10 percent off and tax 18: billedExcl
        // 200.00, billedIncl 236.00, itemTotal 180.00, discExcl 20.00 and discIncl 236.00 - 212.40
        // = 23.60.
        BigDecimal billedExcl = r2(mainQnty.multiply(priceExcl));
        BigDecimal billedIncl = r2(mainQnty.multiply(priceIncl));
        BigDecimal itemTotal = r2(billedExcl.multiply(keep));
        BigDecimal discExcl = billedExcl.subtract(itemTotal);
        BigDecimal discIncl = billedIncl.subtract(r2(billedIncl.multiply(keep)));
        // Tax and cess are each taken on the discounted total without tax and rounded separately.
        // In the example tax is 32.40 and total is 212.40. Dividing by HUNDRED always terminates,
        // so these unscaled divides never throw.
        BigDecimal tax = r2(itemTotal.multiply(taxP).divide(HUNDRED));
        BigDecimal cess = r2(itemTotal.multiply(cessP).divide(HUNDRED));
        BigDecimal total = itemTotal.add(tax).add(cess);

        // The id is drawn once and then kept, so recalculating the same builder never takes
        // another AutoIncrement id.
        if (vch.getId() == 0) {
            vch.setId(AutoIncrement.get().getId());
        }
        vch.setItemId(inv.getItemId());
        vch.setPricingId(inv.getPricingId());
        vch.setStockId(inv.getStockId());
        // A line with a stock row keeps that row's godown; otherwise the counter's godown is used.
        // For such an item pos must be set before calculating.
        vch.setGodownId(inv.getStockId() > 0 ? inv.getGodownId() : pos.getGodownId());
        vch.setItemCode(inv.getItemCode());
        vch.setItemName(inv.getItemName());
        vch.setItemHSNCode(inv.getHsnCode());
        vch.setItemBarcode(inv.getBarcode());
        vch.setBarcode(inv.getBarcode());
        vch.setBatchNo(inv.getBatchNo());
        vch.setFsnSizeName(inv.getSizeName());
        vch.setFsnColorName(inv.getColorName());
        vch.setDescription(inv.getDescription());
        vch.setUnit(unit);
        vch.setItemUnit(inv.getUnit());
        vch.setItemAltUnit(inv.getAltUnit());
        vch.setItemUnitConversion(conv);
        vch.setItemUnitScale(inv.getUnitDecimalScale());
        vch.setQntyStrBilled(qntyStr);
        // Billed and shipped quantities are stored in alternate units, for example 24 for 2 main
        // units at conv 12.
        vch.setQntyBilledd(altQnty.doubleValue());
        vch.setQntyShipped(altQnty.doubleValue());
        vch.setPrice(price.doubleValue());
        vch.setPriceExclTax(r2(priceExcl).doubleValue());
        vch.setPriceInclTax(r2(priceIncl).doubleValue());
        // Per-unit figures: at 100 without tax and 10 percent off these are 90.00 and 106.20, and
        // the trade discount amount below is 10.00 per main unit.
        vch.setDiscPriceExclTax(r2(priceExcl.multiply(keep)).doubleValue());
        vch.setDiscPriceInclTax(r2(priceIncl.multiply(keep)).doubleValue());
        vch.setTaxPercentage(taxP.doubleValue());
        vch.setTreadDiscPercent(discP.doubleValue());
        vch.setTreadDiscAmount(r2(priceExcl.subtract(priceExcl.multiply(keep))).doubleValue());
        vch.setMrpTotal(r2(mainQnty.multiply(mrp)).doubleValue());
        vch.setBilledAmount(billedIncl.doubleValue());
        vch.setBilledAmountExclTax(billedExcl.doubleValue());
        vch.setShippedAmountExclTax(billedExcl.doubleValue());
        vch.setTotalTreadDiscExclTax(discExcl.doubleValue());
        vch.setTotalTreadDiscInclTax(discIncl.doubleValue());
        vch.setTotalDiscAmountExclTax(discExcl.doubleValue());
        vch.setTotalDiscAmountInclTax(discIncl.doubleValue());
        vch.setTotalTaxAmount(tax.doubleValue());
        vch.setTotalCessAmount(cess.doubleValue());
        vch.setTotalTax(tax.add(cess).doubleValue());
        vch.setItemTotalExclTax(itemTotal.doubleValue());
        vch.setItemTotalInclTax(total.doubleValue());
        vch.setTotalAmount(total.doubleValue());
        vch.setTotalAmountExclTax(itemTotal.doubleValue());
        vch.setTotalAmountInclTax(total.doubleValue());
    }

    static BigDecimal r2(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }
}
