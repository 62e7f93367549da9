/*
 * Tests the sale and purchase entry screens end to end: adding items by search, picking or
 * creating a party, extra details and sales persons, receipts, saving, reopening by serial number,
 * printing, sharing and Excel import. Screens open through MainWindowTest.open and are driven
 * through PosFixture: field reaches private controls, type and press fire keys, and waitFor,
 * settle and dialog let event-thread work finish. Results are checked in inv_voucher_master and
 * inv_voucher, in stock sums, and in what a reopened screen shows. Printing and sharing write into
 * temporary directories named by the peasx.print.dir and peasx.http.dir system properties.
 * Preference switches are turned on for one test and turned back off in finally.
 */
package px.peasx.ui.pos.entr.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.pos.entr.PosFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.print.preview.ui.PrintPreview;
import com.peasx.desktop.print.preview.ui.PrintQnty;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.peasx.MainWindowTest;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.cmn.RcptFromSale;
import px.peasx.ui.pos.entr.parts.Add_Party;
import px.peasx.ui.pos.entr.parts.SalesPersons;
import px.peasx.ui.pos.entr.parts.ShareInvoices;
import px.peasx.ui.pos.entr.parts.XtraWinFSN__CS;

class Entr_SaleTest {

    static Entr_Sale open(String item) {
        Entr_Sale f = (Entr_Sale) MainWindowTest.open("POS", item);
        // Made visible so focus and keys act as they do for a user.
        SwingUtilities.getWindowAncestor(f).setVisible(true);
        return f;
    }

    /** Searches the code (one match picks it), then adds it with quantity, price and discount. */
    static void add(Entr_Sale f, String code, String qnty, String price, String disc) throws Exception {
        // Settles first so a queued focus change cannot clear the search text.
        settle();
        f.tf_ItemSearch.setText(code);
        type(f.tf_ItemSearch, KeyEvent.VK_END);
        // END's release fills the list, and ENTER then picks the single match into the entry
        // panel.
        type(f.tf_ItemSearch, KeyEvent.VK_ENTER);
        // The entry panel is reached through the screen's actions; its fields are private.
        Object entry = f.actions.itemEntry;
        ((JTextField) field(entry, "tf_qnty")).setText(qnty);
        ((JTextField) field(entry, "tf_price")).setText(price);
        ((JTextField) field(entry, "tf_disc")).setText(disc);
        ((AbstractButton) field(entry, "btnAdd")).doClick();
    }

    static long ledger(String name, long group, String phone) {
        // A ledger inserted straight into the database under the given group, with an
        // AutoIncrement id.
        Ledgers l = new Ledgers();
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(name);
        l.setGroupId(group);
        l.setPhoneNo(phone);
        new DbUpdater().insert(l);
        return l.getId();
    }

    static InvVoucherMaster master(Entr_Sale f) {
        // Reads the saved master back by the id the screen holds.
        return new DbObjects(InvVoucherMaster.class).get("SELECT * FROM inv_voucher_master WHERE id = ?", f.pos.getMaster().getId());
    }

    static ArrayList<InvVoucher> lines(long masterId) {
        return new DbObjects(InvVoucher.class).list("SELECT * FROM inv_voucher WHERE masterId = ? ORDER BY id", masterId);
    }

    static JInternalFrame front(JInternalFrame f) {
        // Frame at index 0 of getAllFrames, where the tests expect the window just opened.
        return f.getDesktopPane().getAllFrames()[0];
    }

    /** A saved sale of one item (stock 10) to a new party with a phone number. */
    static Entr_Sale savedSale(String tag) throws Exception {
        item(tag + "A", 10);
        Entr_Sale f = open("Sale");
        // Sets the party by handing the loaded ledger to the screen's actions, without the search.
        f.actions.process(new px.accounts.v3.db.ledger.LedgerLoader().getLedger(ledger("PARTY " + tag, LedgerList2.DEBTORS, "9000000001")));
        add(f, tag + "A", "1", "80", "0");
        // A stock of 10 and one line at 80 give a saved sale that can be printed and shared.
        f.btnSave.doClick();
        return f;
    }

    @Test
    void saleWithNewPartyDetailsAndSalesPersonsIsSavedAndReopened() throws Exception {
        String tag = "SAL" + System.nanoTime();
        long a = item(tag + "A", 10), b = item(tag + "B", 5);
        long sp = ledger("SP " + tag, LedgerList2.SALES_PERSONS, "");
        Entr_Sale f = open("Sale");

        f.btnParty.doClick();
        // Add_Party creates the party, and the screen then shows its name upper-cased along with
        // its phone.
        Add_Party party = (Add_Party) front(f);
        ((JTextField) field(party, "tf_Name")).setText("cust " + tag);
        ((JTextField) field(party, "tf_Phone")).setText("9812345678");
        ((AbstractButton) field(party, "btnSave")).doClick();
        assertEquals("CUST " + tag, f.tf_Ledger.getText());
        assertEquals("9812345678", f.tf_PhoneNo.getText());

        add(f, tag + "A", "2", "80", "10");
        add(f, tag + "B", "1", "80", "0");
        // A: 2 × 80 = 160, less 10% is 144; adding B's 80 gives a grand total of 224.
        waitFor(() -> "224.00".equals(f.rptGt.getValue()));

        f.btnDetails.doClick();
        XtraWinFSN__CS details = (XtraWinFSN__CS) front(f);
        ((JTextField) field(details, "tf_BuyerName")).setText("buyer");
        ((JTextField) field(details, "tf_CrTime")).setText("15");
        ((AbstractButton) field(details, "btnSave")).doClick();
        // The credit term reaches the screen's master after the details window saves.
        waitFor(() -> f.pos.getMaster().getCreditTerm() == 15);

        f.btnSalesP.doClick();
        SalesPersons persons = (SalesPersons) front(f);
        JComboBox<?> cbx = field(persons, "cbxSalesPerson");
        // The combo fills later; more than one item means the names have loaded.
        waitFor(() -> cbx.getItemCount() > 1);
        for (int i = 0; i < cbx.getItemCount(); i++) {
            if (cbx.getItemAt(i).toString().equals("SP " + tag)) {
                cbx.setSelectedIndex(i);
            }
        }
        ((AbstractButton) field(persons, "btnSetOnItem")).doClick();
        ((AbstractButton) field(persons, "btnSetOnItem")).doClick();
        // Receipts of 100 in cash and 50 by bank against 224.
        f.tf_RcptCash.setText("100");
        f.tf_RcptBank.setText("50");
        f.tf_RcptTrnsNo.setText("UTR " + tag);

        f.btnSave.doClick();
        InvVoucherMaster m = master(f);
        // The message names the voucher number the master got.
        assertEquals("SAVED AS " + m.getVchNo(), f.l_Message.getText());
        assertEquals(1, m.getVchGroup());
        assertEquals("BUYER", m.getName());
        assertEquals(15, m.getCreditTerm());
        assertEquals(224, m.getGrandTotal());
        // Receipts total 100 + 50 = 150, and the party is the ledger Add_Party created.
        assertEquals(150, m.getRcptTotal());
        assertEquals(f.pos.getMaster().getLedgerId(), new DbObjects(Ledgers.class).<Ledgers>get(
                "SELECT * FROM ledgers WHERE ledgerName = ?", "CUST " + tag).getId());
        ArrayList<InvVoucher> l = lines(m.getId());
        assertEquals(2, l.size());
        // The first line's total is 144, and after the two clicks both lines carry the sales
        // person.
        assertEquals(144, l.get(0).getTotalAmount());
        assertEquals(sp, l.get(0).getSalesPId());
        assertEquals(sp, l.get(1).getSalesPId());
        // Stock falls by the quantities sold: 10 to 8 and 5 to 4.
        assertEquals(8, stock(a));
        assertEquals(4, stock(b));

        // Reopening by serial number refills the lines, party, total and receipts.
        Entr_Sale again = new Entr_Sale(m.getSlNo());
        waitFor(() -> again.table.getRowCount() == 2);
        assertEquals("CUST " + tag, again.tf_Ledger.getText());
        assertEquals("224.00", again.rptGt.getValue());
        assertEquals("100.00", again.tf_RcptCash.getText());
        assertEquals("50.00", again.tf_RcptBank.getText());
        assertEquals("UTR " + tag, again.tf_RcptTrnsNo.getText());

        RcptFromSale rcpt = (RcptFromSale) MainWindowTest.open("Sales by date", "Receipts from sale");
        ((AbstractButton) field(rcpt, "btnToday")).doClick();
        TableModel t = rcpt.getTable().getModel();
        // Finds the voucher's row by its number in column 2. The report shows cash, bank and a
        // balance of 224 - 150 = 74.
        int row = 0;
        while (!m.getVchNo().equals(t.getValueAt(row, 2))) {
            row++;
        }
        assertEquals("100.00", t.getValueAt(row, 7));
        assertEquals("50.00", t.getValueAt(row, 8));
        assertEquals("74.00", t.getValueAt(row, 9));
    }

    @Test
    void purchaseFromPickedSupplierRaisesStock() throws Exception {
        String tag = "PUR" + System.nanoTime();
        long a = item(tag + "A", 1), b = item(tag + "B", 0);
        // Both suppliers share a prefix, so the search lists both.
        ledger("SUPPLIER " + tag + " A", LedgerList2.CREDITORS, "");
        long supplier = ledger("SUPPLIER " + tag + " B", LedgerList2.CREDITORS, "");
        Entr_Sale f = open("Purchase");
        settle();
        // With the full name typed, ENTER picks supplier A.
        f.tf_Ledger.setText("SUPPLIER " + tag + " A");
        type(f.tf_Ledger, KeyEvent.VK_END);
        type(f.tf_Ledger, KeyEvent.VK_ENTER);
        assertEquals("SUPPLIER " + tag + " A", f.tf_Ledger.getText());
        // DOWN's release reaches the field; the list keeps its row, and DOWN again picks the second party
        f.tf_Ledger.setText("SUPPLIER " + tag);
        type(f.tf_Ledger, KeyEvent.VK_END);
        type(f.tf_Ledger, KeyEvent.VK_DOWN);
        // The party picker's table is on the glass pane.
        JTable list = field(f.getGlassPane(), "table");
        type(list, KeyEvent.VK_DOWN);
        type(list, KeyEvent.VK_ENTER);
        // A purchase raises stock: 1 + 3 = 4 and 0 + 2 = 2, with a total of 3 × 50 + 2 × 50 = 250.
        add(f, tag + "A", "3", "50", "0");
        add(f, tag + "B", "2", "50", "0");
        f.btnSave.doClick();

        InvVoucherMaster m = master(f);
        assertEquals(3, m.getVchGroup());
        assertEquals(supplier, m.getLedgerId());
        assertEquals(250, m.getGrandTotal());
        assertEquals(4, stock(a));
        assertEquals(2, stock(b));
        // A saved purchase reopens in Purchase by serial number.
        Purchase again = new Purchase(m.getSlNo());
        waitFor(() -> again.table.getRowCount() == 2);
    }

    @Test
    void printNeedsASavedVoucherThenPreviewsPrintsAndSavesPdf() throws Exception {
        String tag = "PRT" + System.nanoTime();
        File dir = Files.createTempDirectory("prints").toFile();
        // Printed files go to this temp directory and are counted below.
        System.setProperty("peasx.print.dir", dir.getPath());
        Entr_Sale empty = open("Sale");
        // Preview on an unsaved sale shows the dialog instead.
        assertEquals("Please save first", dialog(() -> empty.btnPreview.doClick()));

        Entr_Sale f = savedSale(tag);
        f.btnPreview.doClick();
        assertTrue(front(f) instanceof PrintPreview);
        f.btnPdf.doClick();
        // The PDF button writes document.pdf in the working directory, which is deleted after the
        // check.
        File pdf = new File("document.pdf");
        assertTrue(pdf.isFile());
        pdf.delete();
        f.btnPrint.doClick();
        // Printing writes one file, after which the screen returns to a new voucher.
        assertEquals(1, dir.listFiles().length);
        waitFor(() -> "NEW".equals(f.l_VchNo.getText()));

        // With preference 2023 on, F9 on a saved sale opens a PrintQnty window.
        Preference.save(2023, "YES");
        Preference.loadList();
        try {
            Entr_Sale g = savedSale(tag + "X");
            JComponent root = g;
            Object key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F9"));
            root.getActionMap().get(key).actionPerformed(null);
            assertTrue(front(g) instanceof PrintQnty);
        } finally {
            Preference.save(2023, "NO");
            Preference.loadList();
        }

        // With preference 2017 on, saving alone writes a second printed file.
        Preference.save(2017, "YES");
        Preference.loadList();
        try {
            savedSale(tag + "Y");
            assertEquals(2, dir.listFiles().length);
        } finally {
            Preference.save(2017, "NO");
            Preference.loadList();
        }
    }

    @Test
    void printOfAnUnsavedSaleKeepsItsLinesAndASavedOneResetsAfterTheCopiesDialog() throws Exception {
        String tag = "UNS" + System.nanoTime();
        System.setProperty("peasx.print.dir", Files.createTempDirectory("prints").toFile().getPath());
        item(tag + "A", 10);
        Entr_Sale f = open("Sale");
        add(f, tag + "A", "1", "80", "0");
        // Print and F9 on an unsaved sale both refuse, and the line stays in the table.
        assertEquals("Please save first", dialog(() -> f.btnPrint.doClick()));
        settle();
        assertEquals("Please save first", dialog(() -> f9(f)));
        settle();
        assertEquals(1, f.table.getRowCount());

        Preference.save(2023, "YES");
        Preference.loadList();
        try {
            Entr_Sale g = open("Sale");
            add(g, tag + "A", "1", "80", "0");
            // With 2023 on, F9 opens a window whose PRINT button also refuses an unsaved sale.
            f9(g);
            AbstractButton print = find(front(g), AbstractButton.class, "PRINT");
            assertEquals("Please save first", dialog(print::doClick));
            settle();
            assertEquals(1, g.table.getRowCount());

            Entr_Sale h = savedSale(tag + "X");
            f9(h);
            // On a saved sale, PRINT in that window resets the screen to NEW.
            find(front(h), AbstractButton.class, "PRINT").doClick();
            waitFor(() -> "NEW".equals(h.l_VchNo.getText()));
        } finally {
            Preference.save(2023, "NO");
            Preference.loadList();
        }
    }

    static void f9(JComponent root) {
        // Runs the F9 binding from the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so it works
        // wherever focus is inside the screen.
        Object key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F9"));
        root.getActionMap().get(key).actionPerformed(null);
    }

    @Test
    void shareUploadsThePdfAndMessagesTheParty() throws Exception {
        File dir = Files.createTempDirectory("received").toFile();
        // Uploads and messages land under this directory, in uploads and wapp.
        System.setProperty("peasx.http.dir", dir.getPath());
        Entr_Sale f = savedSale("SHR" + System.nanoTime());
        f.btnShare.doClick();
        ShareInvoices share = (ShareInvoices) front(f);
        // The share window takes the party's phone number.
        assertEquals("9000000001", share.getPhoneNo());
        AbstractButton send = find(share, AbstractButton.class, "SEND");
        assertEquals("Successfully sent.", dialog(send::doClick));
        // The upload leaves document.pdf in the working directory.
        new File("document.pdf").delete();

        assertEquals(1, new File(dir, "uploads").listFiles().length);
        File[] msgs = new File(dir, "wapp").listFiles();
        assertEquals(1, msgs.length);
        // The message file names the party's phone in its to field.
        assertTrue(Files.readString(msgs[0].toPath()).contains("\"to\":\"9000000001\""));
    }

    @Test
    void excelRowsBecomeLinesAndABadRowKeepsSaveOff() throws Exception {
        String tag = "XLS" + System.nanoTime();
        item(tag + "A", 5);
        item(tag + "B", 5);
        Entr_Sale f = open("Sale");

        // Both rows are valid, so SAVE is enabled.
        JInternalFrame win = importFile(f, sheet(tag + "A", "60", tag + "B", "70"));
        AbstractButton save = find(win, AbstractButton.class, "SAVE");
        assertTrue(save.isEnabled());
        // Clicked twice, yet the list ends with two lines, so the second click adds none.
        save.doClick();
        save.doClick();
        waitFor(() -> f.table.getRowCount() == 2);
        settle();
        assertEquals(2, f.pos.getPosItems().getItemList().size());
        assertEquals(60, f.pos.getPosItems().getItemList().get(0).getPrice());
        // Price 60 and the sheet's 18% tax, read as 18, arrive on the first line.
        assertEquals(18, f.pos.getPosItems().getItemList().get(0).getTaxPercentage());

        JInternalFrame bad = importFile(f, sheet(tag + "A", "60", tag + "B", "abc"));
        // The row with price abc is selected, and SAVE stays off.
        JTable rows = find(bad, JTable.class, null);
        assertEquals(1, rows.getSelectedRow());
        assertFalse(find(bad, AbstractButton.class, "SAVE").isEnabled());
    }

    /** Opens the Excel window, picks the file in its chooser and returns the window. */
    static JInternalFrame importFile(Entr_Sale f, File file) throws Exception {
        f.btnExcel.doClick();
        JInternalFrame win = front(f);
        find(win, AbstractButton.class, "IMPORT").doClick();
        JFileChooser[] chooser = new JFileChooser[1];
        // Scans the visible dialogs for the chooser that IMPORT opened.
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog d && d.isVisible()) {
                    chooser[0] = find(d, JFileChooser.class, null);
                }
            }
            return chooser[0] != null;
        });
        // Selection and approval run on the event thread, where the chooser lives.
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFile(file);
            chooser[0].approveSelection();
        });
        return win;
    }

    /** A sheet with the header and two rows: code, name, HSN, tax, price, quantity, unit. */
    static File sheet(String code1, String price1, String code2, String price2) throws Exception {
        File file = File.createTempFile("items", ".xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet s = wb.createSheet();
            // Every cell is a string, including the numbers and the 18% tax.
            String[][] rows = { { "CODE", "NAME", "HSN", "TAX", "PRICE", "QNTY", "UNIT" },
                    { code1, "ONE", "", "18%", price1, "2", "PCS" }, { code2, "TWO", "", "0", price2, "1", "PCS" } };
            for (int r = 0; r < rows.length; r++) {
                Row row = s.createRow(r);
                for (int c = 0; c < 7; c++) {
                    row.createCell(c).setCellValue(rows[r][c]);
                }
            }
            wb.write(out);
        }
        return file;
    }

    /** The first component of the type (with this button text, when given). */
    @SuppressWarnings("unchecked")
    static <T> T find(Component c, Class<T> type, String text) {
        // When text is given, the match casts to AbstractButton, so the type must then be a button
        // type.
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
            return (T) c;
        }
        // Depth-first over the children; gives null when nothing matches.
        if (c instanceof Container k) {
            for (Component child : k.getComponents()) {
                T found = find(child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
