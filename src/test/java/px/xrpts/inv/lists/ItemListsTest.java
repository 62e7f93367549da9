/*
 * Drives the inventory report lists opened from the main window: items, all batches, brands and
 * publishers. Shared fixture items A, B and C are built once and found by searching for TAG. Each
 * test also adds its own items, named with System.nanoTime() so they never clash. Row shortcuts
 * are checked by the internal frame each one opens on the same desktop pane. Deletions show a
 * modal confirmation, so the key press runs on its own thread while pane() finds the dialog and
 * answers yes.
 */
package px.xrpts.inv.lists;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.xrpts.inv.InvReportsFixture.TAG;
import static px.xrpts.inv.InvReportsFixture.cell;
import static px.xrpts.inv.InvReportsFixture.frame;
import static px.xrpts.inv.InvReportsFixture.hasRow;
import static px.xrpts.inv.InvReportsFixture.key;
import static px.xrpts.inv.InvReportsFixture.keyUp;
import static px.xrpts.inv.InvReportsFixture.select;
import static px.xrpts.inv.InvReportsFixture.waitFor;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;

import px.peasx.MainWindowTest;
import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.ui.extr.master.BookPublisher_Add;
import px.peasx.ui.extr.master.ITM_Brands;
import px.peasx.ui.inv.barcode.ui.PBarcodeFSN;
import px.peasx.ui.inv.barcode.ui.PBarcode_FSNPrint;
import px.peasx.ui.inv.barcode.ui.PBarcode_Q;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.entr.Update_OpStock;
import px.peasx.ui.inv.entr.Update_Pricing;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.lists.ListOfBatches;
import px.peasx.ui.inv.lists.ListOfItems;
import px.peasx.ui.inv.pricing.InvItems;
import px.xrpts.inv.InvReportsFixture;

class ItemListsTest {

    /**
     * One fixture build serves every test here; the counts below assume the tagged items A, B and
     * C from it.
     */
    @BeforeAll
    static void data() {
        InvReportsFixture.make();
    }

    /** Another frame of the type than the one given. */
    static <T> T other(JDesktopPane d, Class<T> type, Object not) {
        // The frame passed in is skipped even when it matches the type, so a list that is itself
        // of that type is not returned. orElseThrow fails the test when no other such frame is
        // open.
        return type.cast(Arrays.stream(d.getAllFrames()).filter(f -> type.isInstance(f) && f != not)
                .findFirst().orElseThrow());
    }

    @Test
    void itemListShowsAnItemOnceWithAllItsStockAndOpensItsScreens() throws Exception {
        // The nanoTime suffix makes this the most recently added item, which the list shows at
        // model row 0.
        String latest = "LATEST " + System.nanoTime();
        InvReportsFixture.batchItem(latest);
        ListOfAllItems l = (ListOfAllItems) MainWindowTest.open("Inventory reports", "List of items");
        JDesktopPane d = l.getDesktopPane();
        assertEquals(latest, l.table.getModel().getValueAt(0, ListOfAllItems.ITEM_NAME)); // newest first
        l.rptPanel.getSearchField().setText(TAG);
        keyUp(l.rptPanel.getSearchField());
        // The three tagged fixture items remain; A is listed once, and its stock cell totals its
        // batches as 8 NOS.
        assertEquals(3, l.table.getRowCount());
        assertEquals("8 NOS", cell(l.table, ListOfAllItems.ITEM_NAME, "A " + TAG, ListOfAllItems.STOCK));
        l.btnViewAll.doClick();
        assertTrue(hasRow(l.table, ListOfAllItems.ITEM_NAME, "C " + TAG));

        select(l.table, ListOfAllItems.ITEM_NAME, "A " + TAG);
        // Each shortcut acts on the selected row A; frame() finds the internal frame of the given
        // type that the key opened.
        key(l.table, KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
        frame(d, Inventory_Updater.class);
        key(l.table, KeyEvent.VK_O, 0);
        frame(d, Update_OpStock.class);
        key(l.table, KeyEvent.VK_P, 0);
        frame(d, Update_Pricing.class);
        key(l.table, KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK);
        frame(d, PBarcode_Q.class);
        key(l.table, KeyEvent.VK_S, 0);
        // S opens A's batches, and A has two.
        assertEquals(2, ((ListOfItemsAllBatch) frame(d, ListOfBatches.class)).table.getRowCount());
        key(l.table, KeyEvent.VK_ENTER, 0);
        frame(d, IODatewise.class);

        // Export writes the table to a temporary workbook, and a non-empty file shows it held
        // data.
        File xls = Files.createTempFile("items", ".xlsx").toFile();
        l.btnExport.doClick();
        assertTrue(frame(d, Table_XLSExport.class).export(xls).length() > 0);
        l.btnPrint.doClick();
        // The print preview opens later, so the test polls the desktop for it.
        waitFor(() -> Arrays.stream(d.getAllFrames()).anyMatch(f -> f instanceof Print_JTable));

        // CTRL+DELETE on the list sorted by name downwards de-activates the item of the selected row
        String srt = "SRT " + System.nanoTime();
        InvReportsFixture.batchItem(srt + " A");
        long[] off = InvReportsFixture.batchItem(srt + " OFF");
        l.rptPanel.getSearchField().setText(srt);
        keyUp(l.rptPanel.getSearchField());
        // The first toggle sorts ascending and the second descending, so OFF sorts above A.
        l.table.getRowSorter().toggleSortOrder(ListOfAllItems.ITEM_NAME);
        l.table.getRowSorter().toggleSortOrder(ListOfAllItems.ITEM_NAME);
        select(l.table, ListOfAllItems.ITEM_NAME, srt + " OFF");
        // The confirmation is modal and blocks its caller until answered, so the key press runs on
        // another thread.
        Thread t = new Thread(() -> key(l.table, KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK));
        t.start();
        waitFor(() -> pane() != null);
        // Setting the value closes the dialog with YES, which lets the key press return.
        pane().setValue(JOptionPane.YES_OPTION);
        t.join(5000);
        assertFalse(hasRow(l.table, ListOfAllItems.ITEM_NAME, srt + " OFF"));
        assertTrue(hasRow(l.table, ListOfAllItems.ITEM_NAME, srt + " A"));
        // The item row stays in inv_master, flagged inactive, rather than being removed.
        assertEquals(1, InvItems.dbl("SELECT COUNT(*) FROM inv_master WHERE id = ? AND isActive = 'N'", off[0]), 1e-9);
    }

    @Test
    void batchListShowsEachBatchPrintsBarcodesAndDeletesAnItem() throws Exception {
        // del[0] is used as the item id and del[2] as the stock id in the checks below.
        long[] del = InvReportsFixture.batchItem("DEL " + TAG);
        ListOfItemsAllBatch l = (ListOfItemsAllBatch) MainWindowTest.open("Inventory reports", "List of all batches");
        JDesktopPane d = l.getDesktopPane();
        l.rptPanel.getSearchField().setText(TAG);
        keyUp(l.rptPanel.getSearchField());
        assertEquals(5, l.table.getRowCount()); // A twice, B, C, DEL
        // a2[1] is the batch that holds 3 NOS.
        assertEquals("3 NOS", cell(l.table, ListOfItemsAllBatch.STOCK_ID, "" + InvReportsFixture.a2[1],
                ListOfItemsAllBatch.STOCK));

        key(l.table, KeyEvent.VK_R, 0);
        frame(d, PBarcodeFSN.class);
        l.btnPrintBarcode.doClick();
        frame(d, PBarcode_FSNPrint.class);
        // The earlier value is put back right after the key press so that later tests see it
        // unchanged. loadList follows each save so the change takes effect.
        String batchPref = Preference.getValue(1003); // new batches need the batch preference
        Preference.save(1003, "YES");
        Preference.loadList();
        key(l.table, KeyEvent.VK_B, 0);
        Preference.save(1003, batchPref);
        Preference.loadList();
        frame(d, Update_Pricing.class);
        key(l.table, KeyEvent.VK_ENTER, 0);
        frame(d, IODatewise.class);
        key(l.table, KeyEvent.VK_S, 0);
        // other() is needed because l is itself a ListOfBatches; the newly opened list shows A's
        // two batches.
        assertEquals(2, ((ListOfItemsAllBatch) other(d, ListOfBatches.class, l)).table.getRowCount());

        // DELETE asks first; the user answers yes (on the list sorted by name downwards, DEL on top)
        l.table.getRowSorter().toggleSortOrder(ListOfItemsAllBatch.ITEM_NAME);
        l.table.getRowSorter().toggleSortOrder(ListOfItemsAllBatch.ITEM_NAME);
        select(l.table, ListOfItemsAllBatch.STOCK_ID, "" + del[2]);
        Thread t = new Thread(() -> key(l.table, KeyEvent.VK_DELETE, 0));
        t.start();
        waitFor(() -> pane() != null);
        pane().setValue(JOptionPane.YES_OPTION);
        t.join(5000);
        waitFor(() -> !hasRow(l.table, ListOfItemsAllBatch.STOCK_ID, "" + del[2]));
        // A loaded item id of 0 means no inventory row is left for the deleted item.
        assertEquals(0, new InventoryLoader().getInventory(del[0]).getItemId());
    }

    /**
     * Returns the option pane of the first showing dialog whose content holds one, or null while
     * none is open, so callers poll it with waitFor.
     */
    static JOptionPane pane() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog dlg && w.isShowing() && dlg.getContentPane().getComponent(0) instanceof JOptionPane p) {
                return p;
            }
        }
        return null;
    }

    @Test
    void brandsAndPublishersCountTheirItemsReloadOnAddAndOpenTheirItems() {
        ListOf_ItmBrands l = (ListOf_ItmBrands) MainWindowTest.open("Inventory reports", "Brands");
        JDesktopPane d = l.getDesktopPane();
        waitFor(() -> hasRow(l.table, ListOf_ItmBrands.TCOL_C_NAME, "BR " + TAG));
        // BR is the brand of A and B.
        assertEquals("2", cell(l.table, ListOf_ItmBrands.TCOL_C_NAME, "BR " + TAG, ListOf_ItmBrands.TCOL_ITEMS));
        key(l.table, KeyEvent.VK_ENTER, 0);
        ListOfAllItems items = frame(d, ListOfItems.class);
        assertEquals(2, items.table.getRowCount()); // A and B
        // Saving a new brand makes the brand list reload and show it with 0 items.
        l.btnAdd.doClick();
        ITM_Brands add = frame(d, ITM_Brands.class);
        add.tf_MasterName.setText("NEW BR " + TAG);
        add.Btn_Save.doClick();
        waitFor(() -> hasRow(l.table, ListOf_ItmBrands.TCOL_C_NAME, "NEW BR " + TAG));
        assertEquals("0", cell(l.table, ListOf_ItmBrands.TCOL_C_NAME, "NEW BR " + TAG, ListOf_ItmBrands.TCOL_ITEMS));

        ListOf_Publishers p = (ListOf_Publishers) MainWindowTest.open("Inventory reports", "Publishers");
        JDesktopPane pd = p.getDesktopPane();
        waitFor(() -> hasRow(p.table, ListOf_Publishers.TCOL_C_NAME, "PUB " + TAG));
        assertEquals("2", cell(p.table, ListOf_Publishers.TCOL_C_NAME, "PUB " + TAG, ListOf_Publishers.TCOL_ITEMS));
        key(p.table, KeyEvent.VK_ENTER, 0);
        ListOfAllItems pubItems = frame(pd, ListOfItems.class);
        // Only C belongs to PUB at this point.
        assertTrue(hasRow(pubItems.table, ListOfAllItems.ITEM_NAME, "C " + TAG));
        assertFalse(hasRow(pubItems.table, ListOfAllItems.ITEM_NAME, "B " + TAG));
        // the list reloads when a publisher is added (and so shows B moved to the publisher meanwhile)
        new com.peasx.desktop.db2.query.DbUpdater().execute("UPDATE inv_master SET bkPubId = ? WHERE id = ?",
                InvReportsFixture.pub, InvReportsFixture.b[0]);
        // The publisher list re-reads the database only on reload, so B's move shows up after the
        // add: the count goes from 2 to 3.
        p.btnAdd.doClick();
        BookPublisher_Add padd = frame(pd, BookPublisher_Add.class);
        padd.tf_MasterName.setText("NEW PUB " + TAG);
        padd.Btn_Save.doClick();
        waitFor(() -> "3".equals(cell(p.table, ListOf_Publishers.TCOL_C_NAME, "PUB " + TAG, ListOf_Publishers.TCOL_ITEMS)));
        assertEquals("0", cell(p.table, ListOf_Publishers.TCOL_C_NAME, "NEW PUB " + TAG, ListOf_Publishers.TCOL_ITEMS));
    }
}
