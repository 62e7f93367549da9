/*
 * Makes Enter in the LedgerView_All list open a MonthlyStatement_Ledger window below it for the
 * ledger currently selected in the table.
 */
package px.peasx.ui.acc.ledger;

import px.accounts.v3ui.account.ledger.ui.LedgerView_All;
import px.peasx.ui.acc.stmts.MonthlyStatement_Ledger;

import uiAction.win.WindowOpener;

public class Ledger_ViewAll extends LedgerView_All {

    @Override
    public void onEnter(long ledgerId) {
        new WindowOpener(this)
            .OpenDown(
                new MonthlyStatement_Ledger(
                        getSelectedId()
                )
            );
    }
    
}
