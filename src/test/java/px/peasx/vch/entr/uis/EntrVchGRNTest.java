/*
 * Drives the goods-received voucher screen through its real Swing components against the
 * application database, the way a user would. Each test seeds suppliers and items under a unique
 * tag and calls open to start the app and show the screen. It then types into fields, fires table
 * key actions and clicks buttons, and checks both the labels on screen and the rows stored in the
 * database. The static helpers find components by type, simulate typing and run table key
 * bindings, while waitUntil lets queued event-thread work finish before a check. GRN wraps the
 * open frame and its entry fields, and every test must call open so that close has a window to
 * dispose.
 */
package px.peasx.vch.entr.uis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.ui.controls.TextField;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.models.Ledgers;
import px.peasx.Main;
import px.peasx.MainWindow;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.inv.InvMaster;
import px.peasx.db.models.inv.InvPrice;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.vchType.Vch_TypeSetup0;
import uiAction.win.WindowOpener;

class EntrVchGRNTest {

    /**
     * Set by open and disposed after each test.
     */
    MainWindow w;

    /**
     * Polls the condition up to 100 times with 50 ms sleeps, about five seconds in all. The empty
     * invokeAndWait between polls returns only after the event-dispatch thread has run everything
     * queued before it, so work the screen posted after a key or click gets done. The final assert
     * fails the test if the condition never held.
     */
    static void waitUntil(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Searches the whole tree below c depth-first, adding parents before their children, so the
     * list follows the layout order. The index lookups into entry rely on that order staying the
     * same.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            // Every Swing component is a Container, so the recursion reaches into text fields and
            // tables too, not only panels.
            if (k instanceof Container kc) {
                found.addAll(find(kc, type));
            }
        }
        return found;
    }

    /**
     * setText alone fires no key events, so listeners that react to key releases would never run;
     * a synthetic KEY_RELEASED is therefore sent straight to each listener. The component must be
     * the application's TextField or the cast throws.
     */
    static void type(JComponent c, String text) {
        ((TextField) c).setText(text);
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'A');
        Arrays.stream(c.getKeyListeners()).forEach(k -> k.keyReleased(e));
    }

    /**
     * Waits for rows, since they may arrive after the search, then selects view row 0. It runs the
     * action that the table's focused input map binds to ENTER, as a user pressing ENTER on the
     * first shown row would; the action gets a null event.
     */
    static void enterOnFirstRow(JTable t) throws Exception {
        waitUntil(() -> t.getRowCount() > 0);
        t.setRowSelectionInterval(0, 0);
        t.getActionMap().get(t.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))).actionPerformed(null);
    }

    /**
     * Like pressing the key on the given view row, but without waiting for rows; a row that
     * doesn't exist makes setRowSelectionInterval throw.
     */
    static void key(JTable t, int row, int key) {
        t.setRowSelectionInterval(row, row);
        t.getActionMap().get(t.getInputMap().get(KeyStroke.getKeyStroke(key, 0))).actionPerformed(null);
    }

    /**
     * Reads the stored closing stock of one stock row, so tests check the database rather than the
     * screen.
     */
    static double closing(long stockId) {
        InvStock s = new DbObjects(InvStock.class).get("SELECT * FROM inv_stock WHERE id = ?", stockId);
        return s.getClosingStock();
    }

    /** A new item with one batch and a stock row in godown 1; returns the stock row's id. */
    static long item(String name, double price, double tax) {
        // Takes three fresh ids, for the item, the price and the stock row. The item code reuses
        // the item id, the MRP is twice the price, both units are PCS with conversion 1, and the
        // stock row sits in godown 1.
        long id = AutoIncrement.get().getId(), pid = AutoIncrement.get().getId();
        InvMaster m = new InvMaster();
        m.setId(id);
        m.setItemCode("C" + id);
        m.setItemName(name);
        m.setUnit("PCS");
        m.setAltUnit("PCS");
        m.setUnitConversion(1);
        InvPrice p = new InvPrice();
        p.setId(pid);
        p.setInvId(id);
        p.setMrp(price * 2);
        p.setPriceWithoutTax(price);
        p.setTaxPercentage(tax);
        InvStock s = new InvStock();
        s.setId(AutoIncrement.get().getId());
        s.setInvId(id);
        s.setPricingId(pid);
        s.setGodownId(1);
        new InventorySave().createNew(m, p, s);
        return s.getId();
    }

    /**
     * Starts the application, shows a fresh main window and opens a new GRN frame on its desktop;
     * the window is kept in w for close.
     */
    GRN open() {
        Main.start();
        w = new MainWindow();
        w.setVisible(true);
        EntrVch_GRN f = new EntrVch_GRN();
        new WindowOpener(w.desktop).Open(f);
        return new GRN(f);
    }

    /**
     * Disposes the window that open made; each test builds its own.
     */
    @AfterEach
    void close() {
        w.dispose();
    }

    /** The parts of the screen a user works with. */
    static class GRN {
        final EntrVch_GRN f;
        /**
         * Holds the entry panel's text fields in component order, collected once and reused for
         * every line. Index 2 is the quantity, 3 the price and 4 the discount percent; 5 and 6 are
         * read back after a save.
         */
        final List<TextField> entry;

        GRN(EntrVch_GRN f) {
            this.f = f;
            entry = find(f.itemUI.get(), TextField.class);
        }

        /**
         * Enters one line: it searches by text, presses ENTER on the first result to open the
         * entry panel, and types quantity and discount percent. It then clicks the panel's SAVE
         * button; a missing button ends the test with NoSuchElementException.
         */
        void addItem(String search, String qnty, String discP) throws Exception {
            type(f.pActions.getTfItem(), search);
            enterOnFirstRow(find((Container) f.itemPkr, JTable.class).get(0));
            assertTrue(f.itemUI.get().isVisible());
            type(entry.get(2), qnty);
            type(entry.get(4), discP);
            find(f.itemUI.get(), AbstractButton.class).stream().filter(b -> "SAVE".equals(b.getText()))
                    .findFirst().orElseThrow().doClick();
        }
    }

    @Test
    void enterSupplierAndItemsWithDiscountAndTax() throws Exception {
        // The nanosecond tag keeps this run's names apart from any other rows in the database, so
        // searches by tag find only this test's records.
        String tag = "G" + System.nanoTime();
        Ledgers l = new Ledgers();
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName("SUPPLIER " + tag);
        l.setGroupId(25);
        new DbUpdater().insert(l);
        long pen = item("PEN " + tag, 100, 5);
        long ink = item("INK " + tag, 50, 12);
        GRN g = open();

        // Searching by the tag alone matches only the ledger made above; ENTER on it sets the
        // voucher's ledger id and fills the field with the full name.
        type(g.f.pCustomer.getTfLedger(), tag);
        enterOnFirstRow(g.f.ledgerPkr.getLedgerTable());
        assertEquals(l.getId(), g.f.vchComponent.getMaster().getLedgerId());
        assertEquals("SUPPLIER " + tag, g.f.pCustomer.getTfLedger().getText());

        g.addItem("PEN " + tag, "3", "10");
        // 3 × 100 less 10 % gives the line's 270.00. With 5 % tax that is 283.50, which the grand
        // total shows as 284.00.
        assertEquals("270.00", g.entry.get(6).getText());
        assertEquals("10.00", g.entry.get(5).getText());
        assertEquals("284.00", g.f.pCustomer.getL_GrandTotal().getText());
        assertEquals("1 ITEM", g.f.pCustomer.getL_itemCount().getText());
        // Saving the first line has already numbered the voucher and given it a serial, and the
        // entry panel closes after the save.
        assertTrue(g.f.vchRoot.getVchNoLabel().getText().startsWith(" | NO: "));
        assertTrue(g.f.vchComponent.getMaster().getSlNo() > 0);
        assertTrue(!g.f.itemUI.get().isVisible());
        // Ctrl+F9 is bound in the frame's ancestor input map, so it works whichever child has
        // focus; its action opens an IO_LatestHistory frame.
        KeyStroke ctrlF9 = KeyStroke.getKeyStroke(KeyEvent.VK_F9, java.awt.event.InputEvent.CTRL_DOWN_MASK);
        g.f.getActionMap().get(g.f.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ctrlF9)).actionPerformed(null);
        assertTrue(Arrays.stream(w.desktop.getAllFrames()).anyMatch(f -> f.getClass().getSimpleName().equals("IO_LatestHistory")));

        // 2 × 50 with no discount plus 12 % tax gives 112.0; the line is marked inward (I) in
        // voucher group 4.
        g.addItem("INK " + tag, "2", "0");
        assertEquals("2 ITEMS", g.f.pCustomer.getL_itemCount().getText());
        assertEquals(112.0, g.f.vchComponent.getItems().get(1).getTotalAmount());
        assertEquals("I", g.f.vchComponent.getItems().get(1).getInventoryIO());
        assertEquals(4, g.f.vchComponent.getItems().get(1).getVchGroup());

        // stored with its number and lines; stock received
        long id = g.f.vchComponent.getMaster().getId();
        DbObjects masters = new DbObjects(InvVoucherMaster.class), lines = new DbObjects(InvVoucher.class);
        String sql = "SELECT * FROM inv_voucher_master WHERE id = ?";
        InvVoucherMaster m = masters.get(sql, id);
        assertEquals(g.f.vchComponent.getMaster().getVchNo(), m.getVchNo());
        assertTrue(m.getSlNo() > 0);
        // 283.50 + 112 = 395.50 is stored as 396.0, matching the total on screen.
        assertEquals(396.0, m.getGrandTotal());
        assertEquals(2, lines.list("SELECT * FROM inv_voucher WHERE masterId = ?", id).size());
        // The quantities received become the closing stock: 3 pens and 2 inks.
        assertEquals(3.0, closing(pen));
        assertEquals(2.0, closing(ink));
        JTable t = g.f.pActions.getItemTable();
        // Column 3 of the item table's model holds the item name, and the ink line is row 1.
        assertEquals("INK " + tag, t.getModel().getValueAt(1, 3));

        // edit the first line: 5 pens
        key(t, 0, KeyEvent.VK_ENTER);
        // ENTER on a saved line reopens the entry panel loaded with that line, here its quantity
        // 3.
        assertEquals("3", g.entry.get(2).getText());
        type(g.entry.get(2), "5");
        find(g.f.itemUI.get(), AbstractButton.class).stream().filter(b -> "SAVE".equals(b.getText()))
                .findFirst().orElseThrow().doClick();
        // An edit replaces the quantity rather than adding to it, so closing stock goes from 3 to
        // 5, not 8. The total becomes 5 × 100 × 0.9 × 1.05 = 472.50 plus 112 = 584.50, shown as
        // 585.00, and column 6 shows the quantity with its unit.
        assertEquals(5.0, closing(pen));
        assertEquals("585.00", g.f.pCustomer.getL_GrandTotal().getText());
        assertEquals("5 PCS", t.getModel().getValueAt(0, 6));

        // remove the ink line
        key(t, 1, KeyEvent.VK_DELETE);
        // DELETE removes the row, takes the ink stock from 2 back to 0 and rewrites the stored
        // voucher: 472.50 is stored as 473.0, with one line left.
        assertEquals(1, t.getRowCount());
        assertEquals("1 ITEM", g.f.pCustomer.getL_itemCount().getText());
        assertEquals(0.0, closing(ink));
        m = masters.get(sql, id);
        assertEquals(473.0, m.getGrandTotal());
        assertEquals(1, lines.list("SELECT * FROM inv_voucher WHERE masterId = ?", id).size());

        // a new line: typing replaces the last line's quantity
        type(g.f.pActions.getTfItem(), "INK " + tag);
        enterOnFirstRow(find((Container) g.f.itemPkr, JTable.class).get(0));
        // replaceSelection stands in for a keystroke and replaces only the selected text, so
        // getting exactly 4 shows the preloaded quantity was fully selected.
        g.entry.get(2).replaceSelection("4");
        assertEquals("4", g.entry.get(2).getText());
        // ENTER goes to the price, reloaded and selected, so typing replaces it
        KeyEvent enter = new KeyEvent(g.entry.get(2), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
        // The key press goes straight to the field's listeners. The focus move it requests happens
        // later on the event thread, hence the wait before using the price field, which is also
        // edited on that thread.
        Arrays.stream(g.entry.get(2).getKeyListeners()).forEach(k -> k.keyPressed(enter));
        waitUntil(() -> g.entry.get(3).isFocusOwner());
        SwingUtilities.invokeAndWait(() -> g.entry.get(3).replaceSelection("60"));
        assertEquals("60", g.entry.get(3).getText());

        // Print opens a PrintPreview frame on the desktop.
        g.f.fButtons.getBtnPrint().doClick();
        assertTrue(Arrays.stream(w.desktop.getAllFrames()).anyMatch(f -> f.getClass().getSimpleName().equals("PrintPreview")));
    }

    /** Pickers sorted by name descending take the row shown first; Save without typing adds the picked item, an empty quantity counting 1. */
    @Test
    void sortedPickersAndSaveWithoutTyping() throws Exception {
        String tag = "S" + System.nanoTime();
        // Two suppliers, A and Z, share the tag, so the ledger search returns exactly two rows.
        for (String n : new String[] {"A", "Z"}) {
            Ledgers l = new Ledgers();
            l.setId(AutoIncrement.get().getId());
            l.setLedgerName("SUPPLIER " + n + " " + tag);
            l.setGroupId(25);
            new DbUpdater().insert(l);
        }
        // Two items with zero tax share the tag: A PEN at 100 and Z PEN at 50.
        item("A PEN " + tag, 100, 0);
        item("Z PEN " + tag, 50, 0);
        GRN g = open();
        List<javax.swing.RowSorter.SortKey> byNameDesc = List.of(new javax.swing.RowSorter.SortKey(1, javax.swing.SortOrder.DESCENDING));

        type(g.f.pCustomer.getTfLedger(), tag);
        JTable lt = g.f.ledgerPkr.getLedgerTable();
        waitUntil(() -> lt.getRowCount() == 2);
        // Sorting column 1 descending puts the Z supplier in view row 0; picking it shows the
        // picker takes the row as displayed after sorting.
        SwingUtilities.invokeAndWait(() -> lt.getRowSorter().setSortKeys(byNameDesc));
        enterOnFirstRow(lt);
        assertEquals("SUPPLIER Z " + tag, g.f.vchComponent.getMaster().getLedgerName());

        // the first line: the empty quantity becomes 1 when the field loses focus
        type(g.f.pActions.getTfItem(), tag);
        enterOnFirstRow(find((Container) g.f.itemPkr, JTable.class).get(0));
        // The quantity field opens empty for the first line.
        assertEquals("", g.entry.get(2).getText());
        java.awt.event.FocusEvent lost = new java.awt.event.FocusEvent(g.entry.get(2), java.awt.event.FocusEvent.FOCUS_LOST);
        Arrays.stream(g.entry.get(2).getFocusListeners()).forEach(l -> l.focusLost(lost));
        find(g.f.itemUI.get(), AbstractButton.class).stream().filter(b -> "SAVE".equals(b.getText()))
                .findFirst().orElseThrow().doClick();
        assertEquals(1.0, g.f.vchComponent.getItems().get(0).getQntyBilledd());

        type(g.f.pActions.getTfItem(), tag);
        JTable it = find((Container) g.f.itemPkr, JTable.class).get(0);
        waitUntil(() -> it.getRowCount() == 2);
        // Once column 5 is sorted descending, Z PEN is shown first, as the item-name checks at the
        // end confirm.
        SwingUtilities.invokeAndWait(() -> it.getRowSorter().setSortKeys(List.of(new javax.swing.RowSorter.SortKey(5, javax.swing.SortOrder.DESCENDING))));
        enterOnFirstRow(it);
        find(g.f.itemUI.get(), AbstractButton.class).stream().filter(b -> "SAVE".equals(b.getText()))
                .findFirst().orElseThrow().doClick();
        assertEquals("A PEN " + tag, g.f.vchComponent.getItems().get(0).getItemName());
        assertEquals("Z PEN " + tag, g.f.vchComponent.getItems().get(1).getItemName());
        assertEquals(1.0, g.f.vchComponent.getItems().get(1).getQntyBilledd());
        // No quantity was typed, yet the line bills 1 at 50 with no tax, giving 50.0.
        assertEquals(50.0, g.f.vchComponent.getItems().get(1).getTotalAmount());
    }

    @Test
    void actionMenuOpensVoucherSetupAndItemTableController() throws Exception {
        GRN g = open();
        // The frame's More button and the action button on the item panel both show the same
        // action menu.
        g.f.fButtons.getBtnMore().doClick();
        assertTrue(g.f.actionMenu.isVisible());
        g.f.pActions.getBtnAction().doClick();
        assertTrue(g.f.actionMenu.isVisible());
        // Each menu entry opens its own frame on the desktop, and both must still be open at the
        // end.
        find(g.f.actionMenu, AbstractButton.class).stream().filter(b -> b.getText().equals("Voucher Setup"))
                .findFirst().orElseThrow().doClick();
        find(g.f.actionMenu, AbstractButton.class).stream().filter(b -> b.getText().equals("Item Table Controller"))
                .findFirst().orElseThrow().doClick();
        List<String> frames = Arrays.stream(w.desktop.getAllFrames()).map(f -> f.getClass().getSimpleName()).toList();
        assertTrue(frames.contains(Vch_TypeSetup0.class.getSimpleName()));
        assertTrue(frames.contains("TableColumnController"));
    }
}
