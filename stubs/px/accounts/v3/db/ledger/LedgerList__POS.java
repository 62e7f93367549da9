// Stand-in for the accounts library's party search of the voucher screens.
package px.accounts.v3.db.ledger;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.accounts.v3.models.Ledgers;

public class LedgerList__POS {

    /** Cash, bank, debtor and creditor ledgers whose name or phone contains the text. */
    public ArrayList<Ledgers> search(String text) {
        String like = "%" + text.toUpperCase() + "%";
        return new DbObjects(Ledgers.class).list("SELECT l.*, g.groupName FROM ledgers l"
                + " LEFT JOIN ledger_group g ON g.id = l.groupId WHERE l.groupId IN (12, 16, 25, 26)"
                + " AND (UPPER(l.ledgerName) LIKE ? OR l.phoneNo LIKE ?) ORDER BY l.ledgerName", like, like);
    }
}
