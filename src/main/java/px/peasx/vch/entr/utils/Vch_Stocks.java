/*
 * Applies stock changes for voucher rows through Stock_Updater_POS, using a new updater for each
 * call. A row's inventory direction picks the inward or outward update, and voucher group 10 or 9
 * adds an updatePO or updateSO call. These checks are independent, so one row can cause two
 * updates. onAddAll and onDeleteAll point the voucher field at each list row in turn and reuse the
 * single-row methods.
 */
package px.peasx.vch.entr.utils;

import java.util.ArrayList;

import px.peasx.db.db.inv.stock.Stock_Updater_POS;
import px.peasx.db.models.pos.InvVoucher;

public class Vch_Stocks {

    ArrayList<InvVoucher> vchList;

    InvVoucher voucher;
    InvVoucher oldVoucher;

    private static final String INWARD = "I";
    private static final String OUTWARD = "O";
    private static final String ADJUSTMENT = "A";
    private static final String NOT_APPLICABLE = "N/A";

    /**
     * For onAdd, onUpdate and onDelete; vchList stays null, so the list methods would throw
     * NullPointerException.
     */
    public Vch_Stocks(InvVoucher voucher) {
        this.voucher = voucher;
    }

    /**
     * For onAddAll and onDeleteAll; voucher stays null until one of them runs.
     */
    public Vch_Stocks(ArrayList<InvVoucher> vchList) {
        this.vchList = vchList;
    }

    public synchronized void onAdd() {

        if (voucher.getInventoryIO().equals(INWARD)) {
            new Stock_Updater_POS(voucher).updateInward(voucher.getQntyShipped(), true);
        }

        if (voucher.getInventoryIO().equals(OUTWARD)) {
            new Stock_Updater_POS(voucher).updateOutward(voucher.getQntyShipped(), false);
        }

        if (voucher.getVchGroup() == 10) {
            new Stock_Updater_POS(voucher).updatePO(voucher.getQntyShipped(), true);
        }

        if (voucher.getVchGroup() == 9) {
            new Stock_Updater_POS(voucher).updateSO(voucher.getQntyShipped(), true);
        }

    }

    /**
     * eVch is the earlier row and voucher the current one; direction and group come only from the
     * current row. Shipped 5 before and 8 now gives qnty 3 with onAdd's flags, 8 then 5 gives qnty
     * 3 with onDelete's, and no change passes 0 with all flags false.
     */
    public synchronized void onUpdate(InvVoucher eVch) {

        double nStock = voucher.getQntyShipped();
        double nValue  = voucher.getTotalAmount();

        double oStock = eVch.getQntyShipped();
        double oValue = eVch.getTotalAmount();

        // signed difference decides direction, its absolute value the quantity
        double q = oStock - nStock;
        double qnty = q < 0 ? q * -1 : q;

        double d = oValue - nValue;
        double value = d < 0 ? d * -1 : d;

        if (voucher.getInventoryIO().equals(INWARD)) {
            new Stock_Updater_POS(voucher).updateInward(qnty, q < 0);
        }

        if (voucher.getInventoryIO().equals(OUTWARD)) {
            new Stock_Updater_POS(voucher).updateOutward(qnty, q > 0);
        }

        if (voucher.getVchGroup() == 10) {
            new Stock_Updater_POS(voucher).updatePO(qnty, q < 0);
        }

        if (voucher.getVchGroup() == 9) {
            new Stock_Updater_POS(voucher).updateSO(qnty, q < 0);
        }

    }

    /**
     * Passes each updater the opposite flag from the one onAdd passes for the same row.
     */
    public synchronized void onDelete() {

        if (voucher.getInventoryIO().equals(INWARD)) {
            new Stock_Updater_POS(voucher).updateInward(voucher.getQntyShipped(), false);
        }

        if (voucher.getInventoryIO().equals(OUTWARD)) {
            new Stock_Updater_POS(voucher).updateOutward(voucher.getQntyShipped(), true);
        }

        if (voucher.getVchGroup() == 10) {
            new Stock_Updater_POS(voucher).updatePO(voucher.getQntyShipped(), false);
        }

        if (voucher.getVchGroup() == 9) {
            new Stock_Updater_POS(voucher).updateSO(voucher.getQntyShipped(), false);
        }

    }

    public synchronized void onAddAll() {

        // The voucher field keeps the last row after the loop.
        for (InvVoucher vch : vchList) {
            voucher = vch;
            onAdd();
        }

    }

    public synchronized void onDeleteAll() {

        for (InvVoucher vch : vchList) {
            voucher = vch;
            onDelete();
        }

    }

}
