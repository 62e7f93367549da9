package px.peasx.ui.pos.party;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.pos.cmn.SaleFixture.field;
import static px.peasx.ui.pos.cmn.SaleFixture.press;
import static px.peasx.ui.pos.cmn.SaleFixture.select;
import static px.peasx.ui.pos.cmn.SaleFixture.waitFor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.ledger.entr.Entr_Address;
import px.peasx.MainWindowTest;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.ui.pos.entr.PosFixture;
import px.peasx.ui.pos.entr.actions.UIActions_FSN;
import px.peasx.ui.acc.stmts.StatementOfLedger;
import px.peasx.ui.pos.cmn.SaleFixture;
import px.peasx.ui.pos.cmn.SaleMonthlySum;
import px.xrpts.pos.party.Party_Items;

class PartyReportsTest {

    /**
     * Reads the named field of a frame as a JLabel.
     */
    private static String text(Object frame, String label) {
        return ((JLabel) field(frame, label)).getText();
    }

    /**
     * Reads a column of the selected row. The view index is converted to the model index, so
     * sorting the table does not change which row is read.
     */
    private static Object cell(JTable t, int col) {
        return t.getModel().getValueAt(t.convertRowIndexToModel(t.getSelectedRow()), col);
    }

    @Test
    void customersAreListedSearchedPrintedExportedAndEnterShowsTheDetail() throws Exception {
        SaleFixture x = SaleFixture.get();
        Customers f = (Customers) MainWindowTest.open("Customers", "Customer list");
        JTable t = f.getTable();
        // Rows load after the frame opens, so the test waits for at least both customers.
        waitFor(() -> t.getRowCount() >= 2);
        // After select, cell reads its values from CUST A's row.
        select(t, 2, "CUST A" + x.tag);
        assertEquals("ADDRCUST A" + x.tag, cell(t, 3));
        assertEquals("PHCUST A" + x.tag, cell(t, 4));
        // The date column shows the fixture's day1 formatted as "dd MMM".
        assertEquals(new DateTimes().getStrDate(x.day1, "dd MMM"), cell(t, 5));

        // setText fires no key events, so each key listener's keyReleased is called by hand to run
        // the search.
        JTextField search = ((app.ui.panels.ReportPanel1) field(f, "rptpanel")).getSearchField();
        search.setText("CUST B" + x.tag);
        for (KeyListener l : search.getKeyListeners()) {
            l.keyReleased(new KeyEvent(search, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_B, 'B'));
        }
        // Only CUST B matches the search.
        assertEquals(1, t.getRowCount());

        ((AbstractButton) field(f, "btnPrint")).doClick();
        // The test expects the frame just opened by Print to be first in the desktop's frame list;
        // the same holds for Export below.
        assertTrue(f.getDesktopPane().getAllFrames()[0] instanceof Print_JTable);
        ((AbstractButton) field(f, "btnExport")).doClick();
        assertTrue(f.getDesktopPane().getAllFrames()[0] instanceof Table_XLSExport);

        t.setRowSelectionInterval(0, 0);
        // Enter on the first row opens the address entry window.
        assertTrue(press(f, t, "ENTER") instanceof Entr_Address);
    }

    @Test
    void pointsPerCustomerAndPerVoucherWithTotals() throws Exception {
        SaleFixture x = SaleFixture.get();
        CustomerPointsSummary s = (CustomerPointsSummary) MainWindowTest.open("Customers", "Points summary");
        JTable t = s.getTable();
        waitFor(() -> t.getRowCount() >= 2);
        select(t, 2, "CUST A" + x.tag);
        // For CUST A, redeemed is 3.00, collected is 15.00 and the balance is 15.00 - 3.00 =
        // 12.00.
        assertEquals("3.00", cell(t, 5));
        assertEquals("15.00", cell(t, 6));
        assertEquals("12.00", cell(t, 7));

        // Enter opens the detail for two vouchers totalling 1500.00, with the same point figures
        // as the summary.
        CustomerPointsDetail d = (CustomerPointsDetail) press(s, t, "ENTER");
        assertEquals(2, d.getTable().getRowCount());
        assertEquals("1500.00", text(d, "L_invTotal"));
        assertEquals("15.00", text(d, "L_pointCollected"));
        assertEquals("3.00", text(d, "L_pointRedeemed"));
        assertEquals("12.00", text(d, "L_pointBalance"));

        // With the clerk as the current user, a new detail lists one voucher with a 2.00 balance.
        // The finally block puts user 1 back even if an assertion fails.
        Application.PEASX_USER_ID = x.clerk;
        try {
            CustomerPointsDetail own = new CustomerPointsDetail(x.a);
            assertEquals(1, own.getTable().getRowCount());
            assertEquals("2.00", text(own, "L_pointBalance"));
        } finally {
            Application.PEASX_USER_ID = 1;
        }
    }

    @Test
    void aSaleSavedWithThePointSystemOnEarnsPointsOnItsGrandTotal() throws Exception {
        SaleFixture x = SaleFixture.get();
        // The old value of preference 2020 is kept so it can be restored. The code is built from
        // the trimmed tag, so the item, ledger and configuration names are unique to this fixture.
        String old = Preference.getValue(2020), code = "PTS" + x.tag.trim();
        PosFixture.item(code, 10);
        // A debtor ledger with a generated id acts as the buying party.
        Ledgers party = new Ledgers();
        party.setId(AutoIncrement.get().getId());
        party.setLedgerName(code);
        party.setGroupId(LedgerList2.DEBTORS);
        new DbUpdater().insert(party);
        // Id 1 comes before every generated id, so it is the first configuration: 1 point per 100, DOWN.
        new DbUpdater().execute("INSERT INTO inv_voucher_point_config (id, configName, calculationType, roundingMode,"
                + " scorePoint, pointPerValue) VALUES (1, ?, 'ON BILL VALUE', 'DOWN', 1, 100)", code);
        // The list is reloaded after saving so that the new YES value is seen.
        Preference.save(2020, "YES");
        Preference.loadList();
        try {
            JInternalFrame f = MainWindowTest.open("POS", "Sale");
            SwingUtilities.getWindowAncestor(f).setVisible(true);
            UIActions_FSN actions = field(f, "actions");
            // The party is set on the sale before items are added.
            actions.process(party);
            PosFixture.settle();
            JTextField search = field(f, "tf_ItemSearch");
            search.setText(code);
            // END and then ENTER are typed into the search field to pick the new item.
            PosFixture.type(search, KeyEvent.VK_END);
            PosFixture.type(search, KeyEvent.VK_ENTER);
            ((JTextField) field(actions.itemEntry, "tf_qnty")).setText("3");
            ((JTextField) field(actions.itemEntry, "tf_price")).setText("80");
            ((JTextField) field(actions.itemEntry, "tf_disc")).setText("0");
            ((AbstractButton) field(actions.itemEntry, "btnAdd")).doClick();
            ((AbstractButton) field(f, "btnSave")).doClick();
        } finally {
            // The preference and the configuration row are undone in finally, so a failed sale
            // does not leave them for later tests.
            Preference.save(2020, old);
            Preference.loadList();
            new DbUpdater().execute("DELETE FROM inv_voucher_point_config WHERE id = 1");
        }
        CustomerPointsSummary s = (CustomerPointsSummary) MainWindowTest.open("Customers", "Points summary");
        JTable t = s.getTable();
        waitFor(() -> t.getRowCount() >= 2);
        // The summary row is found by the ledger name, which is the code.
        select(t, 2, code);
        assertEquals("2.00", cell(t, 6)); // 240 x 0.01 = 2.4, rounded down
    }

    @Test
    void partySummaryOfThePeriodOpensVouchersItemsAndLedger() {
        SaleFixture x = SaleFixture.get();
        PartySaleSummary f = (PartySaleSummary) MainWindowTest.open("Customers", "Party summary");
        JTable t = f.getTable();
        // Both parties appear, with 1800.00 over 3 invoices in total.
        assertEquals(2, t.getRowCount());
        assertEquals("1800.00", text(f, "L_GrandTotal"));
        assertEquals("3", text(f, "L_InvoiceCount"));
        select(t, 2, "CUST A" + x.tag);
        // CUST A has 2 invoices worth 1500.00, which leaves CUST B one invoice of 300.00.
        assertEquals("2", cell(t, 10));
        assertEquals("1500.00", cell(t, 14));

        assertEquals(2, ((PartyVchs) press(f, t, "ENTER")).getTable().getRowCount());
        assertEquals(1, ((PartyItems) press(f, t, "I")).getTable().getRowCount());
        assertTrue(press(f, t, "L") instanceof StatementOfLedger);
    }

    @Test
    void aPartysVouchersOpenItsMonthlySummaryAndItemsPerItemOrInvoice() {
        SaleFixture x = SaleFixture.get();
        PartyVchs f = new PartyVchs(x.a);
        // The frame is added to the desktop of an opened report so that its buttons have a desktop
        // to open frames in.
        MainWindowTest.open("Customers", "Party summary").getDesktopPane().add(f);
        assertEquals(2, f.getTable().getRowCount());
        assertEquals("1500.00", text(f, "l_GrandTotal"));

        ((AbstractButton) field(f, "btnMonthly")).doClick();
        // The monthly summary opens for the same ledger.
        assertEquals(x.a, ((SaleMonthlySum) f.getDesktopPane().getAllFrames()[0]).getLedgerId());

        ((AbstractButton) field(f, "btnItems")).doClick();
        PartyItems items = (PartyItems) f.getDesktopPane().getAllFrames()[0];
        // Per item, the party has one line of 1500.00.
        assertEquals(1, items.getTable().getRowCount());
        assertEquals("1500.00", text(items, "L_TotalAmount"));
        ((AbstractButton) field(items, "chkInvoice")).doClick();
        // Per invoice, the same 1500.00 is split into two lines.
        assertEquals(2, items.getTable().getRowCount());
        assertEquals("1500.00", text(items, "L_TotalAmount"));
    }
}
