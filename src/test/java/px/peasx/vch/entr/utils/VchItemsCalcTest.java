/*
 * Checks the line and voucher total arithmetic without a database or screen. line builds one
 * priced line through VchItem_Calc's chained setters and calculate, and the tests feed such lines
 * to VchItems_Calc.calculateTotal. Each case states its numbers so the expected values can be
 * traced by hand.
 */
package px.peasx.vch.entr.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

class VchItemsCalcTest {

    static final BigDecimal Z = BigDecimal.ZERO;

    static ViewInventory inv(String unit, String alt, double conv) {
        ViewInventory i = new ViewInventory();
        i.setUnit(unit);
        i.setAltUnit(alt);
        i.setUnitConversion(conv);
        return i;
    }

    static InvVoucher line(ViewInventory i, String qnty, String free, String unit, double price, boolean inclTax,
            boolean discInP, boolean perUnit, double discP, double discA, double cashP, double tax) {
        // Every line is built in voucher group 4 with 20 as the first price; VchComponent gets
        // null for its other two arguments.
        VchItem_Calc c = new VchItem_Calc().setVchC(new VchComponent(null, null, 4)).setInv(i)
                .setQnty(qnty, free, unit).setPrice(new BigDecimal("20"), new BigDecimal(price), inclTax)
                .setDiscPolicy(discInP, perUnit)
                .setDiscounts(new BigDecimal(discP), new BigDecimal(discA), new BigDecimal(cashP), Z)
                .setTaxes(new BigDecimal(tax), Z);
        c.calculate();
        return c.getInvVoucher();
    }

    @Test
    void totalsOfItemLinesAndBillSundryWithDiscountAndTax() {
        ViewInventory pcs = inv("PCS", "PCS", 1);
        // 3 x 100 less 10 % = 270, tax 5 % = 13.50
        InvVoucher a = line(pcs, "3", "", "PCS", 100, false, true, true, 10, 0, 0, 5);
        // 2 x 112 incl. 12 % = 200 excl.; 24 off the line = 21.43 excl.; 2 % cash off 178.57 = 3.57
        InvVoucher b = line(pcs, "2", "", "PCS", 112, true, false, false, 0, 24, 2, 12);
        assertEquals(21.43, b.getTotalTreadDiscExclTax());
        assertEquals(3.57, b.getTotalCashDiscExclTax());
        assertEquals(175.0, b.getItemTotalExclTax());
        // 175 is 200 less 21.43 and 3.57; with 12 % tax added it becomes 196.
        assertEquals(196.0, b.getTotalAmountInclTax());
        // This line has an item ledger id and no quantity. It counts in the item count, but its 10
        // goes to the sundry total, not the item total.
        InvVoucher sundry = new InvVoucher();
        sundry.setItemLedgerId(7);
        sundry.setItemTotalExclTax(10);
        sundry.setTotalAmountInclTax(10);

        VchItems_Calc t = new VchItems_Calc();
        t.calculateTotal(new ArrayList<>(List.of(a)));
        // a reused instance totals afresh
        t.calculateTotal(new ArrayList<>(List.of(a, b, sundry)));
        // Three lines and 3 + 2 billed. The item total is 270 + 175 = 445 and the taxable amount
        // 445 + 10 = 455; the sundry adds no tax.
        assertEquals(3, t.getItemCount());
        assertEquals(5, t.getQntyBilled());
        assertEquals(new BigDecimal("445.00"), t.getItemTotal().setScale(2, java.math.RoundingMode.HALF_UP));
        assertEquals(10.0, t.getBillSundryTotal().doubleValue());
        assertEquals(455.0, t.getTaxableAmount().doubleValue(), 1e-9);
        assertEquals(13.5 + 21.0, t.getTaxAmount().doubleValue(), 1e-9);
        assertEquals(30 + 21.43 + 3.57, t.getDiscA().doubleValue(), 1e-9);
        assertEquals(283.5 + 196 + 10, t.getTotalAmountInclTax().doubleValue(), 1e-9);
    }

    @Test
    void quantitiesGoToStockUnitsAndFreeQntyIsShippedNotBilled() {
        ViewInventory box = inv("BOX", "PCS", 12);
        // 2 BOX billed and 1 free, at 12 PCS to the box, give billed 24, unbilled 12 and shipped
        // 36, all in PCS. The amounts use 120 per box, 2 × 120 billed and 3 × 120 shipped, and the
        // MRP of 20 per box gives 40.
        InvVoucher v = line(box, "2", "1", "BOX", 120, false, true, true, 0, 0, 0, 0);
        assertEquals(24, v.getQntyBilledd());
        assertEquals(12, v.getQntyUnbilled());
        assertEquals(36, v.getQntyShipped());
        assertEquals(240, v.getBilledAmountExclTax());
        assertEquals(360, v.getShippedAmountExclTax());
        assertEquals(40, v.getMrpTotal());

        // 6 PCS at 10 each is 60, and the amount discount of 1 applies per unit, so 6 off gives
        // 54, which is 10 %. Six PCS are half a box, so the MRP of 20 gives 10.
        InvVoucher pcs = line(box, "6", "", "PCS", 10, false, false, true, 0, 1, 0, 0);
        assertEquals(6, pcs.getQntyShipped());
        assertEquals(10, pcs.getTreadDiscPercent());
        assertEquals(54, pcs.getTotalAmountExclTax());
        assertEquals(10, pcs.getMrpTotal());
    }
}
