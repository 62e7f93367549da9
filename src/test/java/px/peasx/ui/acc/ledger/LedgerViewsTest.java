/*
 * Tests the ledger lists on the AccFixture data. Enter on All ledgers opens the monthly statement
 * of the selected ledger. In a group's ledger list, Ctrl+Enter opens the ledger statement, Enter
 * opens the ledger form and U opens the address form. Saving those forms must change only the name
 * and the phone. Debtors and creditors must show A's and B's balances.
 */
package px.peasx.ui.acc.ledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static px.peasx.ui.acc.AccFixture.cell;
import static px.peasx.ui.acc.AccFixture.click;
import static px.peasx.ui.acc.AccFixture.find;
import static px.peasx.ui.acc.AccFixture.press;
import static px.peasx.ui.acc.AccFixture.select;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.ledger.entr.Entr_Address;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;
import px.peasx.MainWindowTest;
import px.peasx.ui.acc.AccFixture;
import px.peasx.ui.acc.groups.LedgerGroup_List;
import px.peasx.ui.acc.stmts.MonthlyStatement_Ledger;
import px.peasx.ui.acc.stmts.StatementOfLedger;

class LedgerViewsTest {

    @Test
    void allLedgersEnterOpensTheMonthlyStatement() {
        AccFixture x = new AccFixture();
        Ledger_ViewAll all = (Ledger_ViewAll) MainWindowTest.open("Accounts", "All ledgers");
        select(all.getTable(), x.b);
        JInternalFrame f = press(all, all.getTable(), "ENTER");
        // The statement must be for the selected ledger, B.
        assertEquals(x.b, ((MonthlyStatement_Ledger) f).getLedgerId());
    }

    @Test
    void groupListOpensItsLedgersWhoseKeysOpenStatementLedgerAndAddressForms() {
        AccFixture x = new AccFixture();
        LedgerGroup_List groups = (LedgerGroup_List) MainWindowTest.open("Accounts", "Ledger groups");
        select(groups.getTable(), LedgerList2.DEBTORS);
        Ledger_ViewByGroup g = (Ledger_ViewByGroup) press(groups, groups.getTable(), "ENTER");
        select(g.getTable(), x.a);
        // Ctrl+Enter on A's row opens the statement, while plain Enter on the same row opens the
        // edit form below.
        assertEquals(x.a, ((StatementOfLedger) press(g, g.getTable(), "ctrl ENTER")).getLedgerId());

        JInternalFrame form = press(g, g.getTable(), "ENTER");
        assertInstanceOf(Entr_Ledger.class, form);
        ((JTextField) find(form, "LEDGER NAME")).setText("renamed " + x.a);
        // The name is typed in lower case and is expected back upper-cased.
        click(form, "SAVE");
        form = press(g, g.getTable(), "U");
        assertInstanceOf(Entr_Address.class, form);
        ((JTextField) find(form, "PHONE NO")).setText("98450 12345");
        click(form, "SAVE");

        // Reloads A from the database to check the saved name and phone, and that the opening 100
        // survived both saves.
        Ledgers l = new LedgerLoader().getLedger(x.a);
        assertEquals("RENAMED " + x.a, l.getLedgerName());
        assertEquals("98450 12345", l.getPhoneNo());
        assertEquals(100, l.getOpeningBalance());
        g.reload();
        // Only after reload does the new name show in column 1.
        assertEquals("RENAMED " + x.a, cell(g.getTable(), x.a, 1));
    }

    @Test
    void debtorsAndCreditorsShowBalancesAndOpenTheMonthlyStatement() {
        AccFixture x = new AccFixture();
        Ledger_DebtorNCreditor d = (Ledger_DebtorNCreditor) MainWindowTest.open("Accounts", "Debtors and creditors");
        // A's debits are 1200 (sale 1000 plus payment 200), and its closing is 1300 Dr after the
        // opening 100. B, with an opening of 0, closes at 300 Dr.
        assertEquals("1200.00", cell(d.getTable(), x.a, 4));
        assertEquals("1300.00 Dr", cell(d.getTable(), x.a, 6));
        assertEquals("300.00 Dr", cell(d.getTable(), x.b, 6));
        // No select is needed here, because the last cell call left B's row selected.
        assertEquals(x.b, ((MonthlyStatement_Ledger) press(d, d.getTable(), "ENTER")).getLedgerId());
    }
}
