/*
 * Drives Accounts > Group summary for the debtors group. Enter opens the group statement for the
 * summary's period. After the period moves to tomorrow, M opens it again, and Enter there opens
 * A's ledger statement with that period. Ctrl+Enter opens the group's ledger list.
 */
package px.peasx.ui.acc.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.ui.acc.AccFixture.cell;
import static px.peasx.ui.acc.AccFixture.find;
import static px.peasx.ui.acc.AccFixture.press;
import static px.peasx.ui.acc.AccFixture.select;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3ui.account.AcFrame;
import px.peasx.MainWindowTest;
import px.peasx.ui.acc.AccFixture;
import px.peasx.ui.acc.ledger.Ledger_ViewByGroup;
import px.peasx.ui.acc.stmts.StatementOfLedger;

class LedgerGroupsTest {

    @Test
    void groupSummaryOpensTheGroupStatementForItsPeriodAndTheGroupLedgers() {
        AccFixture x = new AccFixture();
        LedgerGroup_Summary s = (LedgerGroup_Summary) MainWindowTest.open("Accounts", "Group summary");
        select(s.getTable(), LedgerList2.DEBTORS);
        LedgerGroup_Stmt st = (LedgerGroup_Stmt) press(s, s.getTable(), "ENTER");
        // Columns 2, 3 and 5 for A this month: opening 100 Dr, debits 1200 (the sale 1000 plus the
        // payment 200), and closing 1300 Dr.
        assertEquals("100.00 Dr", cell(st.getTable(), x.a, 2));
        assertEquals("1200.00", cell(st.getTable(), x.a, 3));
        assertEquals("1300.00 Dr", cell(st.getTable(), x.a, 5));

        // a later period brings everything forward
        String tomorrow = AcFrame.date(System.currentTimeMillis() + 86_400_000L);
        ((JTextField) find(s, "from")).setText(tomorrow);
        ((JTextField) find(s, "to")).setText(tomorrow);
        select(s.getTable(), LedgerList2.DEBTORS);
        // With both dates set to tomorrow, today's vouchers fall before the period, so A's 1300 Dr
        // becomes the opening and the period's debits are 0.00.
        st = (LedgerGroup_Stmt) press(s, s.getTable(), "M");
        assertEquals("1300.00 Dr", cell(st.getTable(), x.a, 2));
        assertEquals("0.00", cell(st.getTable(), x.a, 3));
        StatementOfLedger l = (StatementOfLedger) press(st, st.getTable(), "ENTER");
        assertEquals(x.a, l.getLedgerId());
        // The ledger statement takes its from date, tomorrow, from the group statement.
        assertEquals(tomorrow, ((JTextField) find(l, "from")).getText());

        select(s.getTable(), LedgerList2.DEBTORS);
        Ledger_ViewByGroup g = (Ledger_ViewByGroup) press(s, s.getTable(), "ctrl ENTER");
        select(g.getTable(), x.a);
        // Puts the app period back to this month for later tests.
        Duration.setAppDuration(Duration.thisMonth()[0], Duration.thisMonth()[1]);
    }
}
