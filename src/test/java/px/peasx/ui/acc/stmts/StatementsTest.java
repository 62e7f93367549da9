/*
 * Tests the drill-down from Accounts > All ledgers. monthly() opens a ledger's monthly statement,
 * and statement() selects the current month's row in it and presses Enter to get that month's
 * ledger statement. The tests check the month's figures, the running balance, and that a payment
 * row reopens the saved payment. They also check which voucher window onEnter opens for each
 * voucher group number.
 */
package px.peasx.ui.acc.stmts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.acc.AccFixture.find;
import static px.peasx.ui.acc.AccFixture.press;
import static px.peasx.ui.acc.AccFixture.select;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3ui.account.AcFrame;
import px.accounts.v3ui.account.voucher.entr.Ac_Contra;
import px.accounts.v3ui.account.voucher.entr.Ac_CreditNote;
import px.accounts.v3ui.account.voucher.entr.Ac_DebitNote;
import px.accounts.v3ui.account.voucher.entr.Ac_Journal;
import px.accounts.v3ui.account.voucher.entr.Ac_Payment;
import px.accounts.v3ui.account.voucher.entr.Ac_Receipt;
import px.peasx.MainWindowTest;
import px.peasx.ui.acc.AccFixture;
import px.peasx.ui.acc.ledger.Ledger_ViewAll;
import px.peasx.ui.pos.entr.ui.Entr_Sale;
import px.peasx.ui.pos.entr.ui.Purchase;

class StatementsTest {

    /** Accounts > All ledgers, Enter on the ledger: its monthly statement. */
    private static MonthlyStatement_Ledger monthly(long ledgerId) {
        Ledger_ViewAll all = (Ledger_ViewAll) MainWindowTest.open("Accounts", "All ledgers");
        select(all.getTable(), ledgerId);
        return (MonthlyStatement_Ledger) press(all, all.getTable(), "ENTER");
    }

    /** Enter on this month's row of the monthly statement: the ledger statement of this month. */
    private static StatementOfLedger statement(long ledgerId) {
        MonthlyStatement_Ledger m = monthly(ledgerId);
        JTable t = m.getTable();
        // The label is a three-letter English month, a dash and a four-digit year, upper-cased,
        // matching column 0 of the monthly statement.
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)).toUpperCase();
        for (int r = 0; r < t.getRowCount(); r++) {
            // There is no break, so the last matching row wins.
            if (t.getValueAt(r, 0).equals(month)) {
                t.setRowSelectionInterval(r, r);
            }
        }
        return (StatementOfLedger) press(m, t, "ENTER");
    }

    @Test
    void monthlyStatementShowsTheMonthsAndEnterOpensTheMonthsStatement() {
        AccFixture x = new AccFixture();
        StatementOfLedger s = statement(x.a);
        // Index 1 is taken as the monthly statement, which sits behind the ledger statement just
        // opened.
        JTable t = ((MonthlyStatement_Ledger) s.getDesktopPane().getAllFrames()[1]).getTable();
        assertEquals(12, t.getRowCount());
        int month = t.getSelectedRow();
        // statement() left this month's row selected. A's figures for the month: debit 1200,
        // credit 0.00, closing 1300 Dr.
        assertEquals("1200.00", t.getValueAt(month, 1));
        assertEquals("0.00", t.getValueAt(month, 2));
        assertEquals("1300.00 Dr", t.getValueAt(month, 3));
        assertEquals(AcFrame.date(Duration.thisMonth()[0]), ((JTextField) find(s, "from")).getText());
        // A's statement has two rows: the payment and the sale.
        assertEquals(2, s.getTable().getRowCount());
    }

    @Test
    void ledgerStatementRunsTheBalanceFromTheOpening() {
        AccFixture x = new AccFixture();
        JTable t = statement(x.a).getTable();
        // the payment is dated at the start of today, the sale now
        assertEquals("PAYMENT", t.getValueAt(0, 1));
        assertEquals("200.00", t.getValueAt(0, 4));
        // The running balance for A: opening 100 plus the payment 200 gives 300 Dr, and adding the
        // sale 1000 gives 1300 Dr at row 1.
        assertEquals("300.00 Dr", t.getValueAt(0, 6));
        assertEquals("SALE", t.getValueAt(1, 1));
        assertEquals("1000.00", t.getValueAt(1, 4));
        assertEquals("1300.00 Dr", t.getValueAt(1, 6));
    }

    @Test
    void aPaymentSavedShowsInTheStatementsAndEnterReopensIt() {
        AccFixture x = new AccFixture();
        StatementOfLedger s = statement(x.b);
        JTable t = s.getTable();
        // B has only the payment line, which names CASH, and B stands at 300 Dr.
        assertEquals(1, t.getRowCount());
        assertTrue(t.getValueAt(0, 3).toString().contains("CASH"));
        assertEquals("300.00 Dr", t.getValueAt(0, 6));
        t.setRowSelectionInterval(0, 0);
        Ac_Payment p = (Ac_Payment) press(s, t, "ENTER");
        // The payment reopens under its saved serial, with all three lines.
        assertEquals(String.valueOf(x.paymentSlNo), ((JTextField) find(p, "SL NO")).getText());
        assertEquals(3, ((JTable) find(p, "lines")).getRowCount());
        String[] menu = {"Receipt", "Journal", "Contra", "Credit note", "Debit note"};
        for (String item : menu) {
            // Each item opens a blank entry whose title is its name upper-cased followed by " :
            // NEW".
            assertEquals(item.toUpperCase() + " : NEW", MainWindowTest.open("Accounts", item).getTitle());
        }
    }

    @Test
    void enterOpensTheVoucherWindowOfTheRowsGroup() {
        AccFixture x = new AccFixture();
        StatementOfLedger s = statement(x.a);
        // Pairs each voucher group number with the window class onEnter must open.
        Object[][] cases = {{1, Entr_Sale.class}, {3, Purchase.class}, {18, Ac_Payment.class}, {19, Ac_Receipt.class},
            {20, Ac_Journal.class}, {21, Ac_CreditNote.class}, {22, Ac_DebitNote.class}, {23, Ac_Contra.class}};
        for (Object[] c : cases) {
            // The same serial is used for every group, so the group alone decides the window
            // class.
            s.onEnter(x.saleSlNo, (Integer) c[0]);
            assertEquals(c[1], s.getDesktopPane().getAllFrames()[0].getClass());
        }
        int frames = s.getDesktopPane().getAllFrames().length;
        // Groups 2 and 16 must open no frame, so the frame count stays the same.
        s.onEnter(x.saleSlNo, 2);
        s.onEnter(x.saleSlNo, 16);
        assertEquals(frames, s.getDesktopPane().getAllFrames().length);
    }
}
