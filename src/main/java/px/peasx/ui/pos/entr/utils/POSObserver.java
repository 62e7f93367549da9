/*
 * The callbacks a POS_Components fires as its voucher changes. Several may arrive for one action:
 * adding a line sends updateUI, onMasterUpdate and onItemIO in that order.
 */
package px.peasx.ui.pos.entr.utils;

import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.pos.InvVoucherType;

/** What a POS_Components tells its screen. */
public interface POSObserver {

    /** The master was recalculated, saved or replaced. */
    void onMasterUpdate(InvVoucherMaster vch);

    /** A ledger with this id should become the voucher's party (e.g. one just created). */
    void onLedgerChange(long ledgerId);

    void onDateChange(long millis);

    void onVchTypeChange(InvVoucherType type);

    /**
     * balance is the party's balance with debit positive.
     */
    void onLedgerBalanceChange(double balance, double creditLimit);

    /** The item table was refreshed. */
    void updateUI(POS_UI pui);

    void showAdditional(InvVoucher vch);

    /** The voucher was cleared for a new one. */
    void resetVoucher();

    /** An item was added or removed. */
    void onItemIO();
}
