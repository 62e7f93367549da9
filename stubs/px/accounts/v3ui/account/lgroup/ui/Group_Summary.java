// Stand-in for the accounts library's ledger group summary for a period.
package px.accounts.v3ui.account.lgroup.ui;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.LedgerGroup;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/**
 * Each group's debit and credit in the period and its closing balance. Enter calls
 * {@link #onEnter(long)}, Ctrl+Enter {@link #onCtrlEnter(long)} and M {@link #openMonthly(long)}
 * with the selected group's id.
 */
public abstract class Group_Summary extends AcFrame {

    public Group_Summary() {
        super("GROUP SUMMARY", "ID", "GROUP NAME", "DEBIT", "CREDIT", "CLOSING BALANCE");
        headLine.setText("ENTER / M: GROUP STATEMENT  |  CTRL+ENTER: LEDGERS");
        addPeriod(Duration.getAppDuration());
        onKey("ENTER", () -> onEnter(getSelectedId()));
        onKey("ctrl ENTER", () -> onCtrlEnter(getSelectedId()));
        onKey("M", () -> openMonthly(getSelectedId()));
        reload();
    }

    public abstract void onEnter(long gid);

    public abstract void onCtrlEnter(long gid);

    public abstract void openMonthly(long gid);

    @Override
    protected void loadRows() {
        long[] p = getPeriod();
        java.util.List<Ledgers> ledgers = new LedgerList2().getBalances(p[0], p[1]);
        for (LedgerGroup g : new LedgerList2().getGroups()) {
            double dr = 0, cr = 0, bal = 0;
            for (Ledgers l : ledgers) {
                if (l.getGroupId() == g.getId()) {
                    dr += l.getDebit();
                    cr += l.getCredit();
                    bal += l.getBalance();
                }
            }
            model.addRow(new Object[] {g.getId(), g.getGroupName(), amount(dr), amount(cr), balance(bal)});
        }
    }
}
