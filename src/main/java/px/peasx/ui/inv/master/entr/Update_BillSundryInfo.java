/*
 * Gives the shared ItemLedgerForm a bill-sundry title and a list of ledgers to choose from for the
 * item.
 */
package px.peasx.ui.inv.master.entr;

import java.util.ArrayList;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;

/**
 * A bill-sundry item (a charge or deduction on a bill) posts to an indirect expense or income
 * ledger; its voucher rows then count as bill sundry.
 */
public class Update_BillSundryInfo extends ItemLedgerForm {

    public Update_BillSundryInfo(long invId) {
        super(invId, "BILL SUNDRY LEDGER", ledgers());
    }

    private static ArrayList<Ledgers> ledgers() {
        // The ledgers of group 5 come first, and those of group 6 are appended after them, so the
        // choice list keeps that order.
        ArrayList<Ledgers> list = new LedgerList2().getByGroup(5);
        list.addAll(new LedgerList2().getByGroup(6));
        return list;
    }
}
