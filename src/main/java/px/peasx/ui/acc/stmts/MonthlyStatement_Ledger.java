/*
 * Shows a ledger's monthly statement; choosing a period stores it in the app-wide Duration and
 * then opens StatementOfLedger for the same ledger.
 */
package px.peasx.ui.acc.stmts;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3ui.account.stmts.LedgerStatement_Monthly;

import uiAction.win.WindowOpener;

public class MonthlyStatement_Ledger extends LedgerStatement_Monthly {

    public MonthlyStatement_Ledger(long ledgerId) {
        super(ledgerId);
    }

    @Override
    public void onEnter(long from, long to) {
        Duration.setAppDuration(from, to);
        new WindowOpener(this).Open(new StatementOfLedger(getLedgerId()));
    }
    
}
