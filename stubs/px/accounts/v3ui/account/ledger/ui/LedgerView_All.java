// Stand-in for the accounts library's list of all ledgers.
package px.accounts.v3ui.account.ledger.ui;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/** Every ledger; Enter calls {@link #onEnter(long)} with the selected ledger's id. */
public abstract class LedgerView_All extends AcFrame {

    public LedgerView_All() {
        super("LEDGERS", "ID", "LEDGER NAME", "GROUP", "ADDRESS", "PHONE NO", "GSTIN");
        headLine.setText("ALL LEDGERS  |  ENTER: MONTHLY STATEMENT");
        onKey("ENTER", () -> onEnter(getSelectedId()));
        reload();
    }

    public abstract void onEnter(long ledgerId);

    @Override
    protected void loadRows() {
        for (Ledgers l : new LedgerList2().getAll()) {
            model.addRow(new Object[] {l.getId(), l.getLedgerName(), l.getGroupName(), l.getAddress(),
                l.getPhoneNo(), l.getGstn()});
        }
    }
}
