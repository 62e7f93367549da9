/*
 * Drives the sales report windows against the shared sales from SaleFixture.get(): the daily and
 * monthly summaries, the voucher list by date, and the receipts report with its per-user summary.
 * Each test opens a window through MainWindowTest.open or a constructor. It reads the JTable model
 * and the total labels through the fixture's reflective field helper. It works the window by
 * firing key bindings with press, picking rows with select, and filtering by calling the search
 * field's key listeners. Tests that act as another user set Application.PEASX_USER_ID to the clerk
 * and put it back to 1 in a finally block. Some call Duration.setAppDuration before building a
 * window to choose the dates it covers.
 */
package px.peasx.ui.pos.cmn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.pos.cmn.SaleFixture.field;
import static px.peasx.ui.pos.cmn.SaleFixture.press;
import static px.peasx.ui.pos.cmn.SaleFixture.select;
import static px.peasx.ui.pos.cmn.SaleFixture.waitFor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.MainWindowTest;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.party.PartyItems;
import px.peasx.ui.pos.party.PartyVchs;
import px.xrpts.pos.cmn.Datewise;

class SaleReportsTest {

    /**
     * Reads a label found by field name; the cast fails with ClassCastException when the field is
     * not a JLabel.
     */
    private static String text(Object frame, String label) {
        return ((JLabel) field(frame, label)).getText();
    }

    /** Types text into the frame's search field, as a key release does. */
    private static void search(Object frame, String text) {
        // Calls every key listener directly with a synthetic release of VK_A, so the filter runs
        // on the calling thread without focus or a visible window.
        JTextField search = ((app.ui.panels.ReportPanel) field(frame, "rptPanel")).getSearchField();
        search.setText(text);
        for (KeyListener l : search.getKeyListeners()) {
            l.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'A'));
        }
    }

    @Test
    void dailySummaryHasARowPerDateAndEnterListsThatDay() {
        SaleFixture x = SaleFixture.get();
        JInternalFrame f = MainWindowTest.open("Sales by date", "Daily summary");
        JTable t = ((SaleDailySummary) f).getTable();
        // Both dates are formatted the way the table shows them, so cells can be compared as
        // strings.
        String d1 = new DateTimes().getStrDate(x.day1), d2 = new DateTimes().getStrDate(x.day2);
        // The fixture's three sales fall on two days, so there are two rows, newest first: day2
        // holds 2 vouchers and 800, and the grand total label sums all three to 1800.
        assertEquals(2, t.getRowCount());
        assertEquals(d2, t.getModel().getValueAt(0, 1));
        assertEquals("2", t.getModel().getValueAt(0, 2));
        assertEquals("800.00", t.getModel().getValueAt(0, 11));
        assertEquals("10.00", t.getModel().getValueAt(0, 6));
        assertEquals("72.73", t.getModel().getValueAt(0, 8));
        assertEquals("1800.00", text(f, "L_grandTotal"));
        // Selects the day1 row by its date in column 1; ENTER then opens that day's voucher list,
        // which holds only vA1.
        select(t, 1, d1);
        SaleDatewise day = (SaleDatewise) press(f, t, "ENTER");
        assertEquals(1, day.getTable().getRowCount());
        assertEquals("S" + x.vA1, day.getTable().getModel().getValueAt(0, Datewise.VCH_NO));

        // with the newer day searched away, the first row shown is day 1
        search(f, d1);
        // Selecting view row 0 after the filter checks that ENTER reads the row as shown, not
        // model row 0, which is day2.
        t.setRowSelectionInterval(0, 0);
        day = (SaleDatewise) press(f, t, "ENTER");
        assertEquals(1, day.getTable().getRowCount());
        assertEquals("S" + x.vA1, day.getTable().getModel().getValueAt(0, Datewise.VCH_NO));
    }

    @Test
    void vouchersByDateListSearchSortTotalPrintExportAndOpen() {
        SaleFixture x = SaleFixture.get();
        SaleDatewise f = (SaleDatewise) MainWindowTest.open("Sales by date", "Vouchers by date");
        JTable t = f.getTable();
        // Three vouchers over the fixture's period, 1800 in total.
        assertEquals(3, t.getRowCount());
        assertEquals("1800.00", text(f, "L_grandTotal"));
        assertEquals("3", text(f, "L_Invoice"));

        ((JCheckBoxMenuItem) field(f, "chkParty")).doClick();
        ((JCheckBoxMenuItem) field(f, "chkDesc")).doClick();
        // After both menu toggles, the first row belongs to CUST B.
        assertEquals("CUST B" + x.tag, t.getModel().getValueAt(0, Datewise.LEDGER_NAME));

        // Same search as search(), written out: the search field's listeners get a VK_A release so
        // the filter runs at once.
        JTextField search = ((app.ui.panels.ReportPanel) field(f, "rptPanel")).getSearchField();
        search.setText("CUST A" + x.tag);
        for (KeyListener l : search.getKeyListeners()) {
            l.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'A'));
        }
        // Only CUST A's two vouchers remain.
        assertEquals(2, t.getRowCount());

        ((AbstractButton) field(f, "btnPrint")).doClick();
        // The asserts expect the opened print frame, and then the export frame, at index 0 of
        // getAllFrames.
        assertTrue(f.getDesktopPane().getAllFrames()[0] instanceof Print_JTable);
        ((AbstractButton) field(f, "btnExport")).doClick();
        assertTrue(f.getDesktopPane().getAllFrames()[0] instanceof Table_XLSExport);

        // ENTER on vA1's row opens the sale entry screen, whose POS_Components must hold the same
        // voucher id.
        select(t, Datewise.VCH_NO, "S" + x.vA1);
        POS_Components pos = field(press(f, t, "ENTER"), "pos");
        assertEquals(x.vA1, pos.getMaster().getId());
    }

    @Test
    void aUserWhoIsNoAdminSeesAndDeletesOnlyOwnVouchers() {
        SaleFixture x = SaleFixture.get();
        // Two extra sales three days after day2, one by the clerk for 50 and one by user 1 for 60.
        // Both fall outside the window of one day either side of day2 set below, so the clerk's
        // list shows only the fixture's vA2.
        long mine = x.sale(x.a, x.day2 + 3 * SaleFixture.DAY, 50, 0, 0, x.clerk, 0, 0);
        long admins = x.sale(x.a, x.day2 + 3 * SaleFixture.DAY, 60, 0, 0, 1, 0, 0);
        Application.PEASX_USER_ID = x.clerk;
        try {
            Duration.setAppDuration(x.day2 - SaleFixture.DAY, x.day2 + SaleFixture.DAY);
            SaleDatewise d = new SaleDatewise();
            JTable t = d.getTable();
            assertEquals(1, t.getRowCount());
            assertEquals("1", text(d, "L_Invoice"));
            assertEquals("S" + x.vA2, t.getModel().getValueAt(0, Datewise.VCH_NO));

            // As the clerk, deleting user 1's voucher is refused and deleting its own succeeds.
            assertFalse(SaleDatewise.deleteVoucher(admins));
            assertTrue(SaleDatewise.deleteVoucher(mine));
        } finally {
            Application.PEASX_USER_ID = 1;
        }
        // The clerk's voucher leaves neither its master row nor any inv_voucher line; user 1's
        // master survives until user 1 deletes it.
        assertEquals(0, exists(mine) + lines(mine));
        assertEquals(1, exists(admins));
        assertTrue(SaleDatewise.deleteVoucher(admins));
        assertEquals(0, exists(admins));
    }

    private static int exists(long id) {
        // Gives 1 when the loaded master carries the requested id, 0 otherwise.
        return ((InvVoucherMaster) new DbObjects(InvVoucherMaster.class).loadById(id)).getId() == id ? 1 : 0;
    }

    private static int lines(long id) {
        // Counts the voucher lines still pointing at the master.
        return new DbObjects(px.peasx.db.models.pos.InvVoucher.class).list("SELECT * FROM inv_voucher WHERE masterId = ?", id).size();
    }

    @Test
    void monthlySummaryOverTheYearAndForOneLedgerOpensTheMonth() throws Exception {
        SaleFixture x = SaleFixture.get();
        SaleMonthlySum all = (SaleMonthlySum) MainWindowTest.open("Sales by date", "Monthly summary");
        // The table is filled after construction, so the test waits until row 0, column 9 reads
        // 1000 before checking the 12 month rows.
        JTable t = SaleFixture.table(all);
        waitFor(() -> "1000.00".equals(t.getValueAt(0, 9)));
        assertEquals(12, t.getRowCount());
        assertEquals("800.00", t.getValueAt(1, 9));

        t.setRowSelectionInterval(1, 1);
        // P on the second month opens the voucher list with filter id 3 and moves the application
        // period to start at that month's first date.
        assertEquals(3, ((SaleDatewise) press(all, t, "P")).getFilterId());
        assertEquals(new com.peasx.desktop.utils.xtra.FYMonths().getMonths().get(1).getDatFrom(), Duration.getAppDuration()[0]);
        PartyItems items = (PartyItems) press(all, t, "I");
        assertEquals(2, items.getTable().getRowCount());

        // A summary limited to ledger a: 1000 in the first month, 500 in the second, 1500 in
        // L_Total. It fills later too, so each value is waited for.
        SaleMonthlySum one = new SaleMonthlySum(x.a);
        all.getDesktopPane().add(one);
        JTable o = SaleFixture.table(one);
        waitFor(() -> "500.00".equals(o.getValueAt(1, 9)));
        assertEquals("1", String.valueOf(o.getValueAt(0, 2)));
        assertEquals("1000.00", o.getValueAt(0, 9));
        waitFor(() -> text(one, "L_Total").equals("1500.00"));
        o.setRowSelectionInterval(1, 1);
        // ENTER on the second month lists that party's single voucher there.
        PartyVchs vchs = (PartyVchs) press(one, o, "ENTER");
        assertEquals(1, vchs.getTable().getRowCount());

        // This window uses ReportPanel1, so its search field is fetched by hand; DEC keeps only
        // the row whose month label starts with DEC-.
        JTextField search = ((app.ui.panels.ReportPanel1) field(all, "rptPanel")).getSearchField();
        search.setText("DEC");
        for (KeyListener l : search.getKeyListeners()) {
            l.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_C, 'C'));
        }
        assertEquals(1, t.getRowCount());
        assertTrue(String.valueOf(t.getValueAt(0, 1)).startsWith("DEC-"));
    }

    @Test
    void receiptsFromSaleFilterAndTheAdminOnlyUserSummary() {
        SaleFixture x = SaleFixture.get();
        RcptFromSale f = (RcptFromSale) MainWindowTest.open("Sales by date", "Receipts from sale");
        // All three vouchers: 1200 in cash, 300 by bank and 300 still owed.
        assertEquals(3, f.getTable().getRowCount());
        assertEquals("1200.00", text(f, "L_rcptCash"));
        assertEquals("300.00", text(f, "L_rcptBank"));
        assertEquals("300.00", text(f, "L_rcptBalance"));
        ((AbstractButton) field(f, "chk_UnPaid")).doClick();
        // The unpaid filter leaves one voucher, with 200 in cash and all 300 of the balance.
        assertEquals(1, f.getTable().getRowCount());
        assertEquals("200.00", text(f, "L_rcptCash"));
        assertEquals("300.00", text(f, "L_rcptBalance"));
        assertEquals("Vouchers : 1", text(f, "L_Invoice"));

        AbstractButton summary = field(f, "btnSummary");
        // Enabled because the current user is 1; the clerk's window below has it disabled.
        assertTrue(summary.isEnabled());
        summary.doClick();
        RcptUsrSummary s = (RcptUsrSummary) f.getDesktopPane().getAllFrames()[0];
        JTable t = s.getTable();
        // a reload while the search shows only the clerk still fills every user's row
        search(s, "CLERK" + x.tag);
        ((AbstractButton) field(s, "btnView")).doClick();
        // Clearing the search shows all rows again, so select can find user 1 and the clerk.
        search(s, "");
        select(t, 0, "1");
        // Values are read through convertRowIndexToModel because the selected row is a view index;
        // user 1's name carries a trailing space.
        assertEquals("ADMINISTRATOR ", t.getModel().getValueAt(t.convertRowIndexToModel(t.getSelectedRow()), 1));
        select(t, 0, String.valueOf(x.clerk));
        // The clerk's row shows 500 in column 2 and 300 in column 5.
        assertEquals("500.00", t.getModel().getValueAt(t.convertRowIndexToModel(t.getSelectedRow()), 2));
        assertEquals("300.00", t.getModel().getValueAt(t.convertRowIndexToModel(t.getSelectedRow()), 5));
        // ENTER opens the receipts report restricted to the clerk, with one voucher.
        RcptFromSale own = (RcptFromSale) press(s, t, "ENTER");
        assertEquals(1, own.getTable().getRowCount());

        Application.PEASX_USER_ID = x.clerk;
        try {
            // Built while the clerk is the user: the summary button is off and only the clerk's
            // voucher is listed.
            RcptFromSale clerks = new RcptFromSale();
            assertFalse(((AbstractButton) field(clerks, "btnSummary")).isEnabled());
            assertEquals(1, clerks.getTable().getRowCount());
            assertEquals("Vouchers : 1", text(clerks, "L_Invoice"));
        } finally {
            Application.PEASX_USER_ID = 1;
        }
    }

    @Test
    void aSalePaidInCashAndBankCentsIsPaid() {
        SaleFixture x = SaleFixture.get();
        // A 0.3 sale paid with 0.1 in cash and 0.2 by bank. In double arithmetic 0.1 + 0.2 is
        // 0.30000000000000004, yet the filters below expect the voucher to count as paid.
        long paid = x.sale(x.b, x.day2 + 5 * SaleFixture.DAY, 0.3, 0, 0, 1, 0.1, 0.2);
        try {
            // A window around the new sale's date, away from the fixture's sales, so only this
            // voucher can appear.
            Duration.setAppDuration(x.day2 + 4 * SaleFixture.DAY, x.day2 + 6 * SaleFixture.DAY);
            RcptFromSale f = new RcptFromSale();
            ((AbstractButton) field(f, "chk_Paid")).doClick();
            assertEquals(1, f.getTable().getRowCount());
            ((AbstractButton) field(f, "chk_UnPaid")).doClick();
            // After the unpaid filter is clicked as well, no row is expected.
            assertEquals(0, f.getTable().getRowCount());
        } finally {
            // Deleting in finally removes the added sale from the shared data even when an assert
            // fails.
            assertTrue(SaleDatewise.deleteVoucher(paid));
        }
    }
}
