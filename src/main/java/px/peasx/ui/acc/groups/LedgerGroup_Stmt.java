/*
 * Shows each ledger of one ledger group with its opening, debit, credit and closing for the chosen
 * period, and the group totals in the headline. loadRows fetches the balances of all ledgers for
 * the period, keeps those whose group is groupId, and sums the four amounts as it adds each row.
 */
package px.peasx.ui.acc.groups;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.LedgerGroup;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;
import px.peasx.ui.acc.stmts.StatementOfLedger;

import uiAction.win.WindowOpener;

/**
 * Statement of a ledger group for the app's period: each ledger of the group with its opening
 * balance, debit, credit and closing balance. Enter opens the selected ledger's statement for the
 * period.
 */
public class LedgerGroup_Stmt extends AcFrame {

    private final long groupId;

    public LedgerGroup_Stmt(long groupId) {
        super("GROUP STATEMENT", "ID", "LEDGER NAME", "OPENING", "DEBIT", "CREDIT", "CLOSING");
        this.groupId = groupId;
        addPeriod(Duration.getAppDuration());
        // The picked period is made app-wide first, so the ledger statement opened next starts
        // from the same dates.
        onKey("ENTER", () -> {
            long[] p = getPeriod();
            Duration.setAppDuration(p[0], p[1]);
            new WindowOpener(this).OpenDown(new StatementOfLedger(getSelectedId()));
        });
        reload();
    }

    @Override
    protected void loadRows() {
        long[] p = getPeriod();
        double opening = 0, dr = 0, cr = 0, closing = 0;
        for (Ledgers l : new LedgerList2().getBalances(p[0], p[1])) {
            if (l.getGroupId() == groupId) {
                // The opening is worked backwards from the closing: closing 500 with debit 200 and
                // credit 50 gives 500 - 200 + 50 = 350.
                double open = l.getBalance() - l.getDebit() + l.getCredit();
                model.addRow(new Object[] {l.getId(), l.getLedgerName(), balance(open), amount(l.getDebit()),
                    amount(l.getCredit()), balance(l.getBalance())});
                opening += open;
                dr += l.getDebit();
                cr += l.getCredit();
                closing += l.getBalance();
            }
        }
        // Groups are fetched again only to find the name; an unknown groupId leaves the name in
        // the headline blank.
        String name = new LedgerList2().getGroups().stream().filter(g -> g.getId() == groupId)
                .map(LedgerGroup::getGroupName).findFirst().orElse("");
        headLine.setText(name + "  |  OPENING: " + balance(opening) + "  |  DEBIT: " + amount(dr)
                + "  |  CREDIT: " + amount(cr) + "  |  CLOSING: " + balance(closing) + "  |  ENTER: LEDGER STATEMENT");
    }
}
