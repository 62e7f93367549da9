// Stand-in for the accounts library's debtors and creditors view with balances.
package px.accounts.v3ui.account.ledger.ui;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/**
 * Sundry debtors and creditors with their entries and balance to date; Enter calls
 * {@link #onEntrKey(long)} with the selected ledger's id.
 */
public abstract class LedgerView_DebtorsNcreditors extends AcFrame {

    public LedgerView_DebtorsNcreditors() {
        super("DEBTORS AND CREDITORS", "ID", "LEDGER NAME", "GROUP", "PHONE NO", "DEBIT", "CREDIT", "BALANCE");
        onKey("ENTER", () -> onEntrKey(getSelectedId()));
        reload();
    }

    public abstract void onEntrKey(long ledgerId);

    @Override
    protected void loadRows() {
        double debtors = 0, creditors = 0;
        for (Ledgers l : new LedgerList2().getBalances(0, Long.MAX_VALUE)) {
            if (l.getGroupId() == LedgerList2.DEBTORS) {
                debtors += l.getBalance();
            } else if (l.getGroupId() == LedgerList2.CREDITORS) {
                creditors += l.getBalance();
            } else {
                continue;
            }
            model.addRow(new Object[] {l.getId(), l.getLedgerName(), l.getGroupName(), l.getPhoneNo(),
                amount(l.getDebit()), amount(l.getCredit()), balance(l.getBalance())});
        }
        headLine.setText("DEBTORS: " + balance(debtors) + "  |  CREDITORS: " + balance(creditors)
                + "  |  ENTER: MONTHLY STATEMENT");
    }
}
