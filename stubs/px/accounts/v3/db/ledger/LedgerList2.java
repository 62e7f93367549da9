// Stand-in for the accounts library's ledger lists: by group, debtors, sales persons, balances.
package px.accounts.v3.db.ledger;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.accounts.v3.models.LedgerGroup;
import px.accounts.v3.models.Ledgers;

public class LedgerList2 {

    public static final long CREDITORS = 25, DEBTORS = 26, SALES_PERSONS = 27;

    private static final String SELECT = "SELECT l.*, g.groupName FROM ledgers l"
            + " LEFT JOIN ledger_group g ON g.id = l.groupId ";

    public ArrayList<Ledgers> getAll() {
        return new DbObjects(Ledgers.class).list(SELECT + "ORDER BY l.ledgerName");
    }

    public ArrayList<Ledgers> getByGroup(long groupId) {
        return new DbObjects(Ledgers.class).list(SELECT + "WHERE l.groupId = ? ORDER BY l.ledgerName", groupId);
    }

    /** Sundry debtors (the customers), with the loyalty points of their inventory vouchers. */
    public ArrayList<Ledgers> getDebtors() {
        return new DbObjects(Ledgers.class).list("SELECT l.*, g.groupName,"
                + " COALESCE(p.c, 0) AS loyaltyPointCollected, COALESCE(p.r, 0) AS loyaltyPointRedeemed"
                + " FROM ledgers l LEFT JOIN ledger_group g ON g.id = l.groupId"
                + " LEFT JOIN (SELECT ledgerId, SUM(pointCollected) AS c, SUM(pointRedeemed) AS r"
                + " FROM inv_voucher_master GROUP BY ledgerId) p ON p.ledgerId = l.id"
                + " WHERE l.groupId = ? ORDER BY l.ledgerName", DEBTORS);
    }

    /** The sales persons. */
    public ArrayList<Ledgers> getEmployees() {
        return getByGroup(SALES_PERSONS);
    }

    /**
     * Every ledger with its debit and credit dated from..to and its balance at the end of to
     * (opening balance included).
     */
    public ArrayList<Ledgers> getBalances(long from, long to) {
        return new DbObjects(Ledgers.class).list("SELECT l.*, g.groupName, COALESCE(s.dr, 0) AS debit,"
                + " COALESCE(s.cr, 0) AS credit, l.openingBalance + COALESCE(s.bal, 0) AS balance"
                + " FROM ledgers l LEFT JOIN ledger_group g ON g.id = l.groupId LEFT JOIN (SELECT ledgerId,"
                + " SUM(CASE WHEN longDate BETWEEN ? AND ? THEN debit ELSE 0 END) AS dr,"
                + " SUM(CASE WHEN longDate BETWEEN ? AND ? THEN credit ELSE 0 END) AS cr,"
                + " SUM(CASE WHEN longDate <= ? THEN debit - credit ELSE 0 END) AS bal"
                + " FROM " + LedgerLoader.ENTRIES + " GROUP BY ledgerId) s ON s.ledgerId = l.id"
                + " ORDER BY l.ledgerName", from, to, from, to, to);
    }

    public ArrayList<LedgerGroup> getGroups() {
        return new DbObjects(LedgerGroup.class).list("SELECT * FROM ledger_group ORDER BY groupName");
    }
}
