/*
 * Tests the re-order level and re-order quantity reports and the item filter behind them. Setup
 * gives fixture item A a demand of 4 and a level of 10. It also adds a voucher of group 10 that
 * holds 12 of A, which the quantity report subtracts as on order. The two report tests share item
 * B, so each sets B's demand before opening its report. The filter test builds InvReOrder objects
 * by hand and needs no database.
 */
package px.xrpts.inv.rol.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.xrpts.inv.InvReportsFixture.TAG;
import static px.xrpts.inv.InvReportsFixture.a;
import static px.xrpts.inv.InvReportsFixture.b;
import static px.xrpts.inv.InvReportsFixture.cell;
import static px.xrpts.inv.InvReportsFixture.frame;
import static px.xrpts.inv.InvReportsFixture.hasRow;
import static px.xrpts.inv.InvReportsFixture.key;
import static px.xrpts.inv.InvReportsFixture.keyUp;
import static px.xrpts.inv.InvReportsFixture.select;
import static px.xrpts.inv.InvReportsFixture.waitFor;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.MainWindowTest;
import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.InvReOrder;
import px.peasx.ui.inv.master.entr.Update_ROL;
import px.xrpts.inv.InvReportsFixture;

class ReorderTest {

    @BeforeAll
    static void data() {
        InvReportsFixture.make();
        DbUpdater db = new DbUpdater();
        db.execute("UPDATE inv_master SET rolDemand = 4, rolQnty = 10 WHERE id = ?", a[0]);
        long po = AutoIncrement.get().getId();
        db.execute("INSERT INTO inv_voucher_master (id, vchGroup) VALUES (?, 10)", po);
        db.execute("INSERT INTO inv_voucher (id, masterId, itemId, qntyBilledd) VALUES (?, ?, ?, 12)",
                AutoIncrement.get().getId(), po, a[0]);
    }

    /**
     * Turns the selected view row of the named item into its model index.
     */
    static int rowOf(Reorder_Level l, String name) {
        return l.table.convertRowIndexToModel(select(l.table, Reorder_Level.TCOL_ITEM_NAME, name));
    }

    @Test
    void reorderLevelListsDemandOrderedSearchesAndEditsTheLevel() {
        // B's demand of 1 puts it on the list below A's 4.
        new DbUpdater().execute("UPDATE inv_master SET rolDemand = 1 WHERE id = ?", b[0]);
        Reorder_Level l = (Reorder_Level) MainWindowTest.open("Inventory reports", "Re-order level");
        waitFor(() -> hasRow(l.table, Reorder_Level.TCOL_ITEM_NAME, "B " + TAG));
        // The minimum quantity shown is A's level of 10.
        assertEquals("10 NOS", cell(l.table, Reorder_Level.TCOL_ITEM_NAME, "A " + TAG, Reorder_Level.TCOL_MIN_QNTY));
        assertTrue(rowOf(l, "A " + TAG) < rowOf(l, "B " + TAG)); // most demanded on top
        // The box puts the most demanded items at the bottom, so A moves below B.
        l.chkDemandBottom.doClick();
        assertTrue(rowOf(l, "A " + TAG) > rowOf(l, "B " + TAG));
        l.rptPanel.getSearchField().setText("B " + TAG);
        keyUp(l.rptPanel.getSearchField());
        assertEquals(1, l.table.getRowCount());

        select(l.table, Reorder_Level.TCOL_ITEM_NAME, "B " + TAG);
        key(l.table, KeyEvent.VK_ENTER, 0);
        Update_ROL edit = frame(l.getDesktopPane(), Update_ROL.class);
        JTextField demand = InvReportsFixture.field(edit, "tf_Demand", JTextField.class);
        assertEquals("1", demand.getText());
        demand.setText("2");
        InvReportsFixture.field(edit, "btnSave", javax.swing.JButton.class).doClick();
        // The edited demand is checked as saved by reloading B from the database.
        assertEquals(2, new InventoryLoader().getInventory(b[0]).getRolDemand());
    }

    @Test
    void reorderQuantityOrdersLeadDaysOfDemandLessStockAndPendingOrders() {
        // A demand of 0 keeps B off the default quantity list.
        new DbUpdater().execute("UPDATE inv_master SET rolDemand = 0 WHERE id = ?", b[0]);
        Reorder_Qnty q = (Reorder_Qnty) MainWindowTest.open("Inventory reports", "Re-order quantity");
        waitFor(() -> hasRow(q.table, 3, "A " + TAG));
        // A: 4 a day x 30 days = 120, less 8 in hand = 112 short, less 12 on order = 100 at cost 100
        assertEquals("120 NOS", cell(q.table, 3, "A " + TAG, 10));
        assertEquals("100 NOS", cell(q.table, 3, "A " + TAG, 13));
        // Worked: 100 to order at a cost of 100 gives 10000.00.
        assertEquals("10000.00", cell(q.table, 3, "A " + TAG, 14));
        assertFalse(hasRow(q.table, 3, "B " + TAG)); // no demand, nothing to order
        q.tf_LeadDays.setText("10");
        waitFor(q.btnAll::isEnabled); // the buttons are off while loading
        q.btnAll.doClick();
        waitFor(() -> "20 NOS".equals(cell(q.table, 3, "A " + TAG, 13))); // 40 - 8 - 12
        // The box lists every item, not only those with demand, which brings B back.
        q.chkAll.doClick();
        waitFor(q.btnAll::isEnabled);
        q.btnAll.doClick();
        waitFor(() -> hasRow(q.table, 3, "B " + TAG)); // shown with all items
    }

    @Test
    void filtersKeepItemsOfActiveKeysAndAnEmptySelectionKeepsAll() {
        Utils_ROLFilter f = new Utils_ROLFilter(null);
        // Items 1 and 2 share supplier 21, and item 3 has supplier 22 and category 0.
        ArrayList<InvReOrder> items = new ArrayList<>(List.of(ro(1, 11, 21), ro(2, 12, 21), ro(3, 0, 22)));
        f.setItemList(items);
        assertEquals(2, f.catsFilter.size()); // no key for category 0
        f.catsFilter.get(0).setActive(false);
        assertEquals(List.of(2L, 3L), ids(f.getItemList())); // item 3 (no category) is not limited by category
        f.catsFilter.get(1).setActive(false);
        assertEquals(List.of(1L, 2L, 3L), ids(f.getItemList())); // no key on: no limit
        // This turns off supplier 21 while supplier 22 stays on, leaving only item 3.
        f.supplFilter.get(0).setActive(false);
        assertEquals(List.of(3L), ids(f.getItemList()));
        // Clearing the filters brings back all three items.
        f.clearFilters();
        assertEquals(List.of(1L, 2L, 3L), ids(f.getItemList()));
    }

    static InvReOrder ro(long id, long cat, long supplier) {
        InvReOrder r = new InvReOrder();
        r.setItemId(id);
        r.setCategoryId(cat);
        r.setSupplierId(supplier);
        return r;
    }

    static List<Long> ids(List<InvReOrder> list) {
        return list.stream().map(InvReOrder::getItemId).toList();
    }
}
