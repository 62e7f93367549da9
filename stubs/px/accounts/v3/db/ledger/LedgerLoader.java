// Stand-in for the accounts library's ledger loader: one ledger, its entries and its balance.
package px.accounts.v3.db.ledger;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.Ledgers;

public class LedgerLoader {

    /**
     * Every ledger entry: the lines of the account vouchers and the party side of the inventory
     * vouchers (table inv_voucher_master). Sale (1), purchase return (5) and debit note (28) debit
     * the party; sale return (2), purchase (3) and credit note (29) credit it; other inventory
     * groups (orders, quotations, challans, stock adjustments) post nothing.
     */
    static final String ENTRIES = "(SELECT ledgerId, longDate, voucherGroup, vchType, slNo, vchNo,"
            + " debit, credit, narration FROM ac_voucher"
            + " UNION ALL SELECT ledgerId, longDate, vchGroup, vchType, slNo, vchNo,"
            + " CASE WHEN vchGroup IN (1, 5, 28) THEN grandTotal ELSE 0 END,"
            + " CASE WHEN vchGroup IN (2, 3, 29) THEN grandTotal ELSE 0 END, ''"
            + " FROM inv_voucher_master WHERE vchGroup IN (1, 2, 3, 5, 28, 29)) e";

    /** The ledger with its group name, or null when there is none with this id. */
    public Ledgers getLedger(long id) {
        Ledgers l = new DbObjects(Ledgers.class).get("SELECT l.*, g.groupName FROM ledgers l"
                + " LEFT JOIN ledger_group g ON g.id = l.groupId WHERE l.id = ?", id);
        return l.getId() == 0 ? null : l;
    }

    /** The ledger's entries dated from..to, by date. */
    public ArrayList<AcVoucher> getEntries(long ledgerId, long from, long to) {
        return new DbObjects(AcVoucher.class).list("SELECT * FROM " + ENTRIES
                + " WHERE ledgerId = ? AND longDate BETWEEN ? AND ? ORDER BY longDate, voucherGroup, slNo",
                ledgerId, from, to);
    }

    /** Opening balance plus every entry dated before the given time (debit positive). */
    public double getBalance(long ledgerId, long before) {
        AcVoucher sum = new DbObjects(AcVoucher.class).get("SELECT COALESCE(SUM(debit - credit), 0)"
                + " AS totalAmount FROM " + ENTRIES + " WHERE ledgerId = ? AND longDate < ?", ledgerId, before);
        Ledgers l = getLedger(ledgerId);
        return (l == null ? 0 : l.getOpeningBalance()) + sum.getTotalAmount();
    }
}
