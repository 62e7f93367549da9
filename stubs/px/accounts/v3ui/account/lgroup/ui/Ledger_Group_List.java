// Stand-in for the accounts library's list of ledger groups.
package px.accounts.v3ui.account.lgroup.ui;

import java.util.Map;
import java.util.stream.Collectors;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.LedgerGroup;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/** The ledger groups with their number of ledgers; Enter calls {@link #onEnterPress(long)}. */
public abstract class Ledger_Group_List extends AcFrame {

    public Ledger_Group_List() {
        super("LEDGER GROUPS", "ID", "GROUP NAME", "LEDGERS");
        headLine.setText("LEDGER GROUPS  |  ENTER: LEDGERS OF THE GROUP");
        onKey("ENTER", () -> onEnterPress(getSelectedId()));
        reload();
    }

    public abstract void onEnterPress(long id);

    @Override
    protected void loadRows() {
        Map<Long, Long> count = new LedgerList2().getAll().stream()
                .collect(Collectors.groupingBy(Ledgers::getGroupId, Collectors.counting()));
        for (LedgerGroup g : new LedgerList2().getGroups()) {
            model.addRow(new Object[] {g.getId(), g.getGroupName(), count.getOrDefault(g.getId(), 0L)});
        }
    }
}
