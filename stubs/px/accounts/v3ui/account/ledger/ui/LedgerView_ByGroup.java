// Stand-in for the accounts library's list of the ledgers of one group.
package px.accounts.v3ui.account.ledger.ui;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.LedgerGroup;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/** The ledgers of one group; {@link #setTableKeys()} sets what the table's keys do. */
public abstract class LedgerView_ByGroup extends AcFrame {

    private final long ledgerGroupId;

    public LedgerView_ByGroup(long ledgerGroupId) {
        super("LEDGERS OF GROUP", "ID", "LEDGER NAME", "ADDRESS", "PHONE NO", "GSTIN", "OPENING BALANCE");
        this.ledgerGroupId = ledgerGroupId;
        String name = new LedgerList2().getGroups().stream().filter(g -> g.getId() == ledgerGroupId)
                .map(LedgerGroup::getGroupName).findFirst().orElse("");
        headLine.setText("GROUP: " + name);
        setTableKeys();
        reload();
    }

    public abstract void setTableKeys();

    @Override
    protected void loadRows() {
        for (Ledgers l : new LedgerList2().getByGroup(ledgerGroupId)) {
            model.addRow(new Object[] {l.getId(), l.getLedgerName(), l.getAddress(), l.getPhoneNo(),
                l.getGstn(), balance(l.getOpeningBalance())});
        }
    }
}
