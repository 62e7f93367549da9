/*
 * Opens each inventory stock report from the main window's "Inventory reports" menu and checks its
 * figures, filter buttons and key shortcuts against items that InvReportsFixture makes once, with
 * names ending in TAG. The report windows are read through their own fields (table, buttons,
 * labels). Rows are found by passing cell, hasRow and select the column that holds the key: 3 for
 * the item name, 2 for the group key, or STOCK_ID. Windows opened by a button or key are looked up
 * on the report's desktop pane with frame and the expected window class. All tests share the
 * fixture data, and the second test adds items of its own.
 */
package px.xrpts.inv.stock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.xrpts.inv.InvReportsFixture.TAG;
import static px.xrpts.inv.InvReportsFixture.cell;
import static px.xrpts.inv.InvReportsFixture.frame;
import static px.xrpts.inv.InvReportsFixture.hasRow;
import static px.xrpts.inv.InvReportsFixture.key;
import static px.xrpts.inv.InvReportsFixture.select;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.MainWindowTest;
import px.peasx.ui.extr.uistyle.TableCell_NegativeStockHighlighter;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.entr.Reconcile_AllStock;
import px.peasx.ui.inv.entr.Update_OpStock;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.pricing.InvItems;
import px.peasx.ui.inv.lists.ListOfBatches;
import px.peasx.ui.inv.stock.ClosingStocksOfItems;
import px.xrpts.inv.InvReportsFixture;

class StockReportsTest {

    @BeforeAll
    static void data() {
        // Runs once before all tests, so every test sees the same fixture items, and items that
        // one test adds stay for the tests that run after it.
        InvReportsFixture.make();
    }

    @Test
    void closingStockOfItemsTotalsZeroModesAndKeys() {
        Closing_Stocks_OfItems f = (Closing_Stocks_OfItems) MainWindowTest.open("Inventory reports", "Closing stock of items");
        // Taken before any key is pressed, since every window opened from this report is looked up
        // on this desktop.
        JDesktopPane d = f.getDesktopPane();
        assertEquals("8 NOS", cell(f.table, 3, "A " + TAG, 8));
        assertEquals("880.00", cell(f.table, 3, "A " + TAG, 11)); // MRP 110 x 8
        assertEquals("800.00", cell(f.table, 3, "A " + TAG, 13));
        // The three mode buttons refill the same table. Zero mode keeps B and drops A and C.
        // Negative mode keeps C, with its stock of -2 NOS, and drops B. btnAll brings back every
        // row.
        f.btnZero.doClick();
        assertTrue(hasRow(f.table, 3, "B " + TAG));
        assertFalse(hasRow(f.table, 3, "A " + TAG) || hasRow(f.table, 3, "C " + TAG));
        f.btnNegative.doClick();
        assertEquals("-2 NOS", cell(f.table, 3, "C " + TAG, 8));
        assertFalse(hasRow(f.table, 3, "B " + TAG));
        // btnAll comes first so the check box starts from the full list; it then hides both B
        // (zero) and C (negative).
        f.btnAll.doClick();
        f.Chk_ZeroStock.doClick(); // hide stock below 1
        assertFalse(hasRow(f.table, 3, "B " + TAG) || hasRow(f.table, 3, "C " + TAG));

        // The shortcuts act on the selected row, so A is selected first. Ctrl+Enter opens the
        // updater, O opens the opening-stock window, S opens the batch list, which holds A's two
        // batches, and plain Enter opens the date-wise movement window.
        select(f.table, 3, "A " + TAG);
        key(f.table, KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
        frame(d, Inventory_Updater.class);
        key(f.table, KeyEvent.VK_O, 0);
        frame(d, Update_OpStock.class);
        key(f.table, KeyEvent.VK_S, 0);
        assertEquals(2, frame(d, ListOfBatches.class).getTable().getRowCount());
        key(f.table, KeyEvent.VK_ENTER, 0);
        frame(d, IODatewise.class);
    }

    @Test
    void closingStockByGroupCategoryBrandAndSupplierOpensTheKeysItems() {
        // Each case holds the menu item, the group key, the count text and the value. Two keys
        // have 2 items worth 800.00 and two have 1 item worth -40.00, so each report is checked
        // against both the positive and the negative fixture totals.
        String[][] cases = {{"Closing stock by group", "G1 " + TAG, "2 ITEMS", "800.00"},
            {"Closing stock by category", "C2 " + TAG, "1 ITEM", "-40.00"},
            {"Closing stock by brand", "BR " + TAG, "2 ITEMS", "800.00"},
            {"Closing stock by supplier", "S2 " + TAG, "1 ITEM", "-40.00"}};
        for (String[] c : cases) {
            Closing_Stocks_OfX x = (Closing_Stocks_OfX) MainWindowTest.open("Inventory reports", c[0]);
            assertEquals(c[2], cell(x.table, 2, c[1], 3));
            assertEquals(c[3], cell(x.table, 2, c[1], 5));
            // Enter opens the items behind the key in a closing-stock-of-items window, whose
            // labels must agree with the row. "2 ITEMS".split(" ")[0] gives "2" for the count
            // label, and the panel value must equal the row's value, such as 800.00.
            key(x.table, KeyEvent.VK_ENTER, 0);
            Closing_Stocks_OfItems items = frame(x.getDesktopPane(), ClosingStocksOfItems.class);
            assertEquals(c[2].split(" ")[0], items.l_itemCount.getText());
            assertEquals(c[3], items.rptPanel.getValue());
        }

        // items of one brand counted in different units get no stock total
        long br = InvItems.brand("UB " + TAG);
        long[] kg = InvItems.add("UB KG " + TAG, 2, 3, br, 1, 10, 20, 0, 5);
        long[] nos = InvItems.add("UB NOS " + TAG, 2, 3, br, 1, 10, 20, 0, 2);
        // kg[0] and nos[0] are the item ids returned by InvItems.add. Only the first gets unit KG,
        // and altUnit is emptied on both, so the brand's items differ in their main unit alone.
        new DbUpdater().execute("UPDATE inv_master SET unit = 'KG', altUnit = '' WHERE id = ?", kg[0]);
        new DbUpdater().execute("UPDATE inv_master SET altUnit = '' WHERE id = ?", nos[0]);
        Closing_Stocks_OfX x = (Closing_Stocks_OfX) MainWindowTest.open("Inventory reports", "Closing stock by brand");
        // The brand is made here, not by the fixture, so its row is picked by "B" followed by the
        // brand id in column 2.
        select(x.table, 2, "B" + br);
        key(x.table, KeyEvent.VK_ENTER, 0);
        Closing_Stocks_OfItems items = frame(x.getDesktopPane(), ClosingStocksOfItems.class);
        assertEquals("2", items.l_itemCount.getText());
        // When no total can be formed, the total label holds a single space, not an empty string,
        // while the count still reads 2.
        assertEquals(" ", items.l_stockTotal.getText());
    }

    @Test
    void zeroAndNegativeStockIsListedHighlightedAndReconciled() {
        Negative_Stocks n = (Negative_Stocks) MainWindowTest.open("Inventory reports", "Zero and negative stock");
        // b and c take element 2 of the fixture's arrays for items B and C, as text, because this
        // report's rows are matched in the STOCK_ID column.
        String b = "" + InvReportsFixture.b[2], c = "" + InvReportsFixture.c[2];
        assertTrue(hasRow(n.table, Negative_Stocks.STOCK_ID, b));
        // A holds 8 NOS in the other reports, so it has no place on a list of zero and negative
        // stock.
        assertFalse(hasRow(n.table, Negative_Stocks.STOCK_ID, "" + InvReportsFixture.a[2]));
        int row = select(n.table, Negative_Stocks.STOCK_ID, c);
        // CL_STOCK is a model column index. It is turned into a view index because getCellRenderer
        // and prepareRenderer take view columns and would read the wrong cell if the columns were
        // moved.
        int col = n.table.convertColumnIndexToView(Negative_Stocks.CL_STOCK);
        // prepareRenderer returns the component the table would paint for C's stock cell, so its
        // foreground is the colour the highlighter set for a negative value.
        Component cellView = n.table.prepareRenderer(n.table.getCellRenderer(row, col), row, col);
        assertEquals(TableCell_NegativeStockHighlighter.NEGATIVE, cellView.getForeground());
        // The negative filter drops B, whose stock is zero, and keeps C.
        n.btnNegative.doClick();
        assertFalse(hasRow(n.table, Negative_Stocks.STOCK_ID, b));
        assertTrue(hasRow(n.table, Negative_Stocks.STOCK_ID, c));
        n.btnReconcile.doClick();
        frame(n.getDesktopPane(), Reconcile_AllStock.class);
    }

    @Test
    void stockSummaryShowsInOutAndClosingAndOpensBatches() {
        Summary_OfItems s = (Summary_OfItems) MainWindowTest.open("Inventory reports", "Stock summary");
        // Column 10 holds the closing quantity and column 11 its value, the same 8 NOS and 800.00
        // that the closing stock report shows for A.
        assertEquals("8 NOS", cell(s.table, 3, "A " + TAG, 10));
        assertEquals("800.00", cell(s.table, 3, "A " + TAG, 11));
        // As in the closing-stock report, S opens the batch list (two rows for A) and Enter opens
        // the date-wise movements of the row in focus.
        key(s.table, KeyEvent.VK_S, 0);
        JTable batches = frame(s.getDesktopPane(), ListOfBatches.class).getTable();
        assertEquals(2, batches.getRowCount());
        key(s.table, KeyEvent.VK_ENTER, 0);
        frame(s.getDesktopPane(), IODatewise.class);
        // Negative mode leaves only C, dropping A (positive) and B (zero).
        s.btnNegative.doClick();
        assertTrue(hasRow(s.table, 3, "C " + TAG));
        assertFalse(hasRow(s.table, 3, "A " + TAG) || hasRow(s.table, 3, "B " + TAG));
    }
}
