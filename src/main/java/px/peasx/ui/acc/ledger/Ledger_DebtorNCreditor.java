/*
 * Makes Enter in the LedgerView_DebtorsNcreditors list open a MonthlyStatement_Ledger window below
 * it for the ledger id the key handler receives.
 */
package px.peasx.ui.acc.ledger;

import px.accounts.v3ui.account.ledger.ui.LedgerView_DebtorsNcreditors;
import px.peasx.ui.acc.stmts.MonthlyStatement_Ledger;

import uiAction.win.WindowOpener;

public class Ledger_DebtorNCreditor extends LedgerView_DebtorsNcreditors {

    @Override
    public void onEntrKey(long ledgerId) {
        new WindowOpener(this)
            .OpenDown(new MonthlyStatement_Ledger(ledgerId));
    }
}
