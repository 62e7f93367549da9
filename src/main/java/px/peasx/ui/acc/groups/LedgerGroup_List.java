/*
 * Makes Enter on a ledger group open a Ledger_ViewByGroup window below this list for that group's
 * id.
 */
package px.peasx.ui.acc.groups;

import px.accounts.v3ui.account.lgroup.ui.Ledger_Group_List;
import px.peasx.ui.acc.ledger.Ledger_ViewByGroup;

import uiAction.win.WindowOpener;

public class LedgerGroup_List extends Ledger_Group_List  {

    @Override
    public void onEnterPress(long id) {
        new WindowOpener(this)
            .OpenDown(new Ledger_ViewByGroup(id));
    }
    
}
