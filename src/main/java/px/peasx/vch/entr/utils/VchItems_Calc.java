/*
 * Sums a list of voucher rows into totals of quantities, amounts, discounts and taxes, held in
 * package-private fields. calculateTotal first zeroes every field, then walks the list once,
 * adding each row's values. The getters return the results of the latest call, or zeros if it was
 * never called. Rows are split into item rows and bill sundry rows by their item ledger id, and
 * the taxable amount is the sum of the two. Only running sums are kept between rows, so the order
 * of rows does not change any total.
 */
package px.peasx.vch.entr.utils;

import java.math.BigDecimal;
import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucher;

public class VchItems_Calc {

    /**
     * Totals the rows afresh on each call, so one instance can be reused. An empty list gives
     * every total zero.
     */
    public void calculateTotal(ArrayList<InvVoucher> itemList) {

        // The reset must come first: every field below is only ever added to, so without it a
        // second call would add onto the first call's totals.
        qntyBilled = qntyShipped = qntyUnbilled = 0;
        mrpTotal = billedAmount = billedAmountInclTax = shippedAmount = unbilledAmount = treadDiscA = cashDiscA
                = discA = treadDiscAInTax = cashDiscAInTax = discAInTax = itemTotal = billSundryTotal = taxableAmount
                = totalAmount = totalAmountExclTax = totalAmountInclTax = taxAmount = cessAmount = totalTax = BigDecimal.ZERO;

        // Counts every row, bill sundry rows included; a null list throws NullPointerException
        // here, after the totals have been zeroed.
        itemCount = itemList.size();

        for (InvVoucher vch : itemList) {

            // qnty
            qntyBilled += vch.getQntyBilledd();
            qntyShipped += vch.getQntyShipped();
            qntyUnbilled += vch.getQntyUnbilled();

            mrpTotal = mrpTotal.add(new BigDecimal(vch.getMrpTotal()));

            // Field and getter names cross here: billedAmount collects each row's tax-exclusive
            // billed amount, while billedAmountInclTax below collects the row's getBilledAmount.
            billedAmount = billedAmount.add(new BigDecimal(vch.getBilledAmountExclTax()));

            shippedAmount = shippedAmount.add(new BigDecimal(vch.getShippedAmountExclTax()));

            unbilledAmount = unbilledAmount.add(new BigDecimal(vch.getUnbilledAmountExclTax()));

            billedAmountInclTax = billedAmountInclTax.add(new BigDecimal(vch.getBilledAmount()));

            treadDiscA = treadDiscA.add(new BigDecimal(vch.getTotalTreadDiscExclTax()));
            cashDiscA = cashDiscA.add(new BigDecimal(vch.getTotalCashDiscExclTax()));
            discA = discA.add(new BigDecimal(vch.getTotalDiscAmountExclTax()));

            treadDiscAInTax = treadDiscAInTax.add(new BigDecimal(vch.getTotalTreadDiscInclTax()));
            cashDiscAInTax = cashDiscAInTax.add(new BigDecimal(vch.getTotalCashDiscInclTax()));
            discAInTax = discAInTax.add(new BigDecimal(vch.getTotalDiscAmountInclTax()));

            taxAmount = taxAmount.add(new BigDecimal(vch.getTotalTaxAmount()));
            cessAmount = cessAmount.add(new BigDecimal(vch.getTotalCessAmount()));
            totalTax = totalTax.add(new BigDecimal(vch.getTotalTax()));

            BigDecimal iTotal;
            BigDecimal bsTotal;

            // rows with a ledger are bill sundries, the rest are items
            if (vch.getItemLedgerId() > 0) {
                iTotal = new BigDecimal("0");
                bsTotal = new BigDecimal(vch.getItemTotalExclTax());
            } else {
                bsTotal = new BigDecimal("0");
                iTotal = new BigDecimal(vch.getItemTotalExclTax());
            }

            itemTotal = itemTotal.add(iTotal);
            billSundryTotal = billSundryTotal.add(bsTotal);
            // Recomputed on each pass rather than added to, so after the last row it equals the
            // two running totals combined; with no rows it keeps the zero set by the reset.
            taxableAmount = itemTotal.add(billSundryTotal);

            // grand total
            totalAmount = totalAmount.add(new BigDecimal(vch.getTotalAmount()));

            // The three grand totals are summed independently from three row getters; none is
            // derived from another here.
            totalAmountInclTax = totalAmountInclTax.add(new BigDecimal(vch.getTotalAmountInclTax()));

            totalAmountExclTax = totalAmountExclTax.add(new BigDecimal(vch.getTotalAmountExclTax()));

        }

    }

    /**
     * Each getter returns the value from the latest calculateTotal call; BigDecimal is immutable,
     * so a returned total cannot be changed through it.
     */
    public BigDecimal getMrpTotal() {
        return mrpTotal;
    }

    public int getItemCount() {
        return itemCount;
    }

    public BigDecimal getBillSundryTotal() {
        return billSundryTotal;
    }

    public int getQntyBilled() {
        return qntyBilled;
    }

    public int getQntyShipped() {
        return qntyShipped;
    }

    public int getQntyUnbilled() {
        return qntyUnbilled;
    }

    public BigDecimal getBilledAmount() {
        return billedAmount;
    }

    public BigDecimal getShippedAmount() {
        return shippedAmount;
    }

    public BigDecimal getUnbilledAmount() {
        return unbilledAmount;
    }

    public BigDecimal getTreadDiscA() {
        return treadDiscA;
    }

    public BigDecimal getCashDiscA() {
        return cashDiscA;
    }

    public BigDecimal getDiscA() {
        return discA;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public BigDecimal getCessAmount() {
        return cessAmount;
    }

    public BigDecimal getTotalTax() {
        return totalTax;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public BigDecimal getBilledAmountInclTax() {
        return billedAmountInclTax;
    }

    public BigDecimal getItemTotal() {
        return itemTotal;
    }

    public BigDecimal getTaxableAmount() {
        return taxableAmount;
    }

    public BigDecimal getTotalAmountInclTax() {
        return totalAmountInclTax;
    }

    public BigDecimal getTotalAmountExclTax() {
        return totalAmountExclTax;
    }

    public BigDecimal getCashDiscAInTax() {
        return cashDiscAInTax;
    }

    public BigDecimal getTreadDiscAInTax() {
        return treadDiscAInTax;
    }

    public BigDecimal getDiscAInTax() {
        return discAInTax;
    }

    // total obj
    int itemCount = 0;
    int qntyBilled = 0;
    int qntyShipped = 0;
    int qntyUnbilled = 0;
    /**
     * These start at zero, matching what the reset assigns, so the getters give zeros before the
     * first calculateTotal call.
     */
    BigDecimal mrpTotal = new BigDecimal("0");
    BigDecimal billedAmount = new BigDecimal("0");
    BigDecimal billedAmountInclTax = new BigDecimal("0");
    BigDecimal shippedAmount = new BigDecimal("0");
    BigDecimal unbilledAmount = new BigDecimal("0");
    BigDecimal treadDiscA = new BigDecimal("0");
    BigDecimal cashDiscA = new BigDecimal("0");
    BigDecimal discA = new BigDecimal("0");
    BigDecimal treadDiscAInTax = new BigDecimal("0");
    BigDecimal cashDiscAInTax = new BigDecimal("0");
    BigDecimal discAInTax = new BigDecimal("0");
    BigDecimal itemTotal = new BigDecimal("0");
    BigDecimal billSundryTotal = new BigDecimal("0");
    BigDecimal taxableAmount = new BigDecimal("0");
    BigDecimal totalAmount = new BigDecimal("0");
    BigDecimal totalAmountExclTax = new BigDecimal("0");
    BigDecimal totalAmountInclTax = new BigDecimal("0");
    BigDecimal taxAmount = new BigDecimal("0");
    BigDecimal cessAmount = new BigDecimal("0");
    BigDecimal totalTax = new BigDecimal("0");

}
