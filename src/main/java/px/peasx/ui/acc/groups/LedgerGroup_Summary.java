/*
 * Binds group summary actions to follow-up windows. Enter and the monthly action both copy the
 * summary's selected period into the application-wide Duration before opening a LedgerGroup_Stmt
 * for the group, while Ctrl+Enter skips the period and opens Ledger_ViewByGroup.
 */
package px.peasx.ui.acc.groups;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3ui.account.lgroup.ui.Group_Summary;
import px.peasx.ui.acc.ledger.Ledger_ViewByGroup;

import uiAction.win.WindowOpener;

public class LedgerGroup_Summary extends Group_Summary {

    @Override
    public void onEnter(long gid) {
        long[] period = getPeriod();
        Duration.setAppDuration(period[0], period[1]);
        new WindowOpener(this)
            .OpenDown(new LedgerGroup_Stmt(gid));
    }

    @Override
    public void onCtrlEnter(long gid) {
        new WindowOpener(this)
            .OpenDown(new Ledger_ViewByGroup(gid));
    }

    @Override
    public void openMonthly(long gid) {
        long[] period = getPeriod();
        Duration.setAppDuration(period[0], period[1]);
        new WindowOpener(this)
            .OpenDown(new LedgerGroup_Stmt(gid));
    }
}
