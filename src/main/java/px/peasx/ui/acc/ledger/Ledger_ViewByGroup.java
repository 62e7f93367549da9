/*
 * Lists the ledgers of one ledger group, passing the group id to its parent view, and binds keys
 * that open windows for the selected ledger.
 */
package px.peasx.ui.acc.ledger;

import px.accounts.v3ui.account.ledger.entr.Entr_Address;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;
import px.accounts.v3ui.account.ledger.ui.LedgerView_ByGroup;
import px.peasx.ui.acc.stmts.StatementOfLedger;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

public class Ledger_ViewByGroup extends LedgerView_ByGroup {

    public Ledger_ViewByGroup(long ledgerGroupId) {
        super(ledgerGroupId);
    }

   
    @Override
    public void setTableKeys() {
        TableKeysAction tKey = new TableKeysAction(getTable());
        // Each handler calls getSelectedId when its key fires, so it acts on whichever row is
        // selected at that moment.
        tKey.onCtrlEnter(() ->  new WindowOpener(this).OpenDown(new StatementOfLedger(getSelectedId())));
        tKey.onENTER(() ->  new WindowOpener(this).OpenDown(new Entr_Ledger(getSelectedId())));
        tKey.onU(() -> new WindowOpener(this).OpenDown(new Entr_Address(getSelectedId())));
    }
    
}
