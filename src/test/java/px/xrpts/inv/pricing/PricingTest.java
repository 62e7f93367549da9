/*
 * Tests the pricing screens. These are scheme creation and renaming, per-item scheme prices with
 * tax conversion, item discounts, bulk price update from saved vouchers, and the price list with
 * its brand and category pickers. Items come from InvItems.add, whose result holds the item id at
 * index 0 and the price id at index 1. Results are checked in the screens' table models and read
 * straight from the database through dbl. Private controls are reached by field name through get.
 * TAG is fixed when the class loads and keeps one run's names apart from any other run's.
 */
package px.xrpts.inv.pricing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.inv.pricing.InvItems.add;
import static px.peasx.ui.inv.pricing.InvItems.brand;
import static px.peasx.ui.inv.pricing.InvItems.category;
import static px.peasx.ui.inv.pricing.InvItems.dbl;
import static px.peasx.ui.inv.pricing.InvItems.frame;
import static px.peasx.ui.inv.pricing.InvItems.get;
import static px.peasx.ui.inv.pricing.InvItems.key;
import static px.peasx.ui.inv.pricing.InvItems.keyUp;
import static px.peasx.ui.inv.pricing.InvItems.waitFor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.MainWindowTest;
import px.peasx.db.db.inv.price.SchemeLoader;
import px.peasx.ui.inv.entr.Entr_SchemeMaster;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.entr.Update_Pricing;
import px.peasx.ui.inv.pricing.PriceListAllItems;
import px.peasx.ui.inv.entr.Scheme_ItemSave;
import px.peasx.ui.inv.entr.SetDiscount_Item;
import px.peasx.ui.inv.entr.SetDiscount_Items;
import px.peasx.ui.inv.entr.Update_PriceInBulk;
import px.xrpts.inv.filter.InvGroup_Filtre;

class PricingTest {

    static final String TAG = "" + System.nanoTime();

    /**
     * Compares string forms, so Long ids match cells stored as text. Returns a model index, or -1
     * when no row matches, and callers convert it to a view index before selecting.
     */
    static int row(javax.swing.table.TableModel m, int col, Object value) {
        for (int i = 0; i < m.getRowCount(); i++) {
            if (String.valueOf(value).equals(String.valueOf(m.getValueAt(i, col)))) return i;
        }
        return -1;
    }

    @Test
    void schemeIsCreatedRenamedAndPricedItemByItem() throws Exception {
        long[] a = add("SCH A" + TAG, 2, 3, 0, 0, 50, 118, 18, 4);
        add("SCH B" + TAG, 2, 3, 0, 0, 60, 236, 18, 4);
        Price_Scheme ps = (Price_Scheme) MainWindowTest.open("Pricing", "Schemes");
        JDesktopPane desk = ps.getDesktopPane();

        ps.btnAdd.doClick();
        Entr_SchemeMaster add = frame(desk, Entr_SchemeMaster.class);
        get(add, "tf_SchemeName", JTextField.class).setText(" ");
        get(add, "btnSave", JButton.class).doClick();
        // A name of only a space counts as empty.
        assertEquals("Scheme name cannot be empty.", get(add, "L_Message", JLabel.class).getText());
        get(add, "tf_SchemeName", JTextField.class).setText(" gold" + TAG + " ");
        get(add, "btnSave", JButton.class).doClick();
        // After a save the form empties the field for the next entry, so an empty field shows the
        // save went through.
        assertEquals("", get(add, "tf_SchemeName", JTextField.class).getText());
        add.doDefaultCloseAction();
        // Names are stored trimmed and upper-cased, so " gold…" is listed as "GOLD…".
        waitFor(() -> row(ps.tModel, Price_Scheme.SCHEME_NAME, "GOLD" + TAG) >= 0);

        int r = ps.table.convertRowIndexToView(row(ps.tModel, Price_Scheme.SCHEME_NAME, "GOLD" + TAG));
        ps.table.setRowSelectionInterval(r, r);
        // The id is read from the selected row before the editor opens, so the database can be
        // checked afterwards.
        long id = ps.tStyle.getLong(Price_Scheme.ID);
        key(ps.table, KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
        Entr_SchemeMaster edit = frame(desk, Entr_SchemeMaster.class);
        // The editor fills its field after opening, so the test waits for the loaded name.
        waitFor(() -> get(edit, "tf_SchemeName", JTextField.class).getText().equals("GOLD" + TAG));
        get(edit, "tf_SchemeName", JTextField.class).setText("silver" + TAG);
        get(edit, "btnSave", JButton.class).doClick();
        // Saving from the editor closes it, and the rename is stored upper-cased as well.
        assertTrue(edit.isClosed());
        assertEquals("SILVER" + TAG, new SchemeLoader().getMasterById(id).getSchemeName());
        waitFor(() -> row(ps.tModel, Price_Scheme.SCHEME_NAME, "SILVER" + TAG) >= 0);

        r = ps.table.convertRowIndexToView(row(ps.tModel, Price_Scheme.SCHEME_NAME, "SILVER" + TAG));
        ps.table.setRowSelectionInterval(r, r);
        key(ps.table, KeyEvent.VK_ENTER, 0);
        PriceList_SchemeItems items = frame(desk, PriceList_SchemeItems.class);
        waitFor(() -> row(items.tModel, PriceList_SchemeItems.ID, a[1]) >= 0);
        int ra = items.table.convertRowIndexToView(row(items.tModel, PriceList_SchemeItems.ID, a[1]));
        items.table.setRowSelectionInterval(ra, ra);
        key(items.table, KeyEvent.VK_ENTER, 0);
        Scheme_ItemSave save = frame(desk, Scheme_ItemSave.class);
        assertEquals("SCH A" + TAG, get(save, "TF_ItemName", JTextField.class).getText());

        // the price without tax follows the price with tax at the item's 18%, and the other way round
        JTextField withTax = get(save, "tf_PriceWTax", JTextField.class);
        JTextField withoutTax = get(save, "tf_PriceWOTax", JTextField.class);
        withTax.setText("236");
        keyUp(withTax);
        assertEquals("200.00", withoutTax.getText());
        withoutTax.setText("100");
        keyUp(withoutTax);
        assertEquals("118.00", withTax.getText());
        get(save, "btnSave", JButton.class).doClick();
        // Both prices are stored per price id and scheme, from the last field edited.
        assertEquals(118, dbl("SELECT priceWithTax FROM inv_scheme_price WHERE pricingId = ? AND schemeId = ?", a[1], id), 1e-9);
        assertEquals(100, dbl("SELECT priceWithoutTax FROM inv_scheme_price WHERE pricingId = ? AND schemeId = ?", a[1], id), 1e-9);
        // saved: the next item is loaded, PAGE UP goes back; the reloaded scheme list shows the price
        assertEquals("SCH B" + TAG, get(save, "TF_ItemName", JTextField.class).getText());
        key(save, KeyEvent.VK_PAGE_UP, 0);
        assertEquals("SCH A" + TAG, get(save, "TF_ItemName", JTextField.class).getText());
        waitFor(() -> {
            int i = row(items.tModel, PriceList_SchemeItems.ID, a[1]);
            return i >= 0 && "118.00".equals(items.tModel.getValueAt(i, PriceList_SchemeItems.PRICE_INCL));
        });

        // a second reload before the first one ends lists each batch once
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            items.onSchemeItemChange();
            items.onSchemeItemChange();
        });
        waitFor(() -> row(items.tModel, PriceList_SchemeItems.ID, a[1]) >= 0);
        // The sleep lets any late load finish. The empty invokeAndWait then flushes its pending
        // table updates before the rows are counted.
        Thread.sleep(1000);
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        long times = java.util.stream.IntStream.range(0, items.tModel.getRowCount())
                .filter(i -> String.valueOf(a[1]).equals(items.tModel.getValueAt(i, PriceList_SchemeItems.ID))).count();
        assertEquals(1, times);
    }

    @Test
    void discountIsSetForOneItemOrAllAndListedByGroup() throws Exception {
        long g = category("DG" + TAG, 1);
        long[] a = add("DISC A" + TAG, g, 3, 0, 0, 50, 200, 0, 1);
        long[] b = add("DISC B" + TAG, g, 3, 0, 0, 50, 100, 0, 1);
        Price_ItemDiscount pd = (Price_ItemDiscount) MainWindowTest.open("Pricing", "Item discounts");
        JDesktopPane desk = pd.getDesktopPane();
        waitFor(() -> row(pd.tModel, Price_ItemDiscount.ID, a[0]) >= 0);
        // The finally block resets every discount, because the ticked and all-items saves change
        // every row of inv_price.
        try {
            SetDiscount_Item one = new SetDiscount_Item(a[0]);
            get(one, "tfDisc", JTextField.class).setText("10");
            get(one, "btnSave", JButton.class).doClick();
            // The save lands after the click, so the test polls the database; B keeps 0 because
            // only A was chosen.
            waitFor(() -> dbl("SELECT saleDisc FROM inv_price WHERE id = ?", a[1]) == 10);
            assertEquals(0, dbl("SELECT saleDisc FROM inv_price WHERE id = ?", b[1]), 1e-9);

            pd.btnFilter.doClick();
            InvGroup_Filtre filter = frame(desk, InvGroup_Filtre.class);
            JTextField search = get(filter, "tfSearch", JTextField.class);
            search.setText("DG" + TAG);
            keyUp(search);
            javax.swing.JTable t = get(filter, "table", javax.swing.JTable.class);
            t.setRowSelectionInterval(0, 0);
            // Picking the group limits the list to its two items.
            key(t, KeyEvent.VK_ENTER, 0);
            assertEquals(2, pd.tModel.getRowCount());
            int ra = row(pd.tModel, Price_ItemDiscount.ID, a[0]);
            // Worked: 10% of A's 200 price is 20.00, leaving a sale price of 180.00.
            assertEquals("10.00", pd.tModel.getValueAt(ra, Price_ItemDiscount.DISC_P));
            assertEquals("20.00", pd.tModel.getValueAt(ra, Price_ItemDiscount.DISC_A));
            assertEquals("180.00", pd.tModel.getValueAt(ra, Price_ItemDiscount.SALE_PRICE));

            SetDiscount_Item ticked = new SetDiscount_Item(a[0]);
            get(ticked, "tfDisc", JTextField.class).setText("5");
            get(ticked, "chkAll", JCheckBox.class).setSelected(true);
            get(ticked, "btnSave", JButton.class).doClick();
            waitFor(() -> dbl("SELECT saleDisc FROM inv_price WHERE id = ?", b[1]) == 5);
            assertEquals(0, dbl("SELECT COUNT(*) FROM inv_price WHERE saleDisc <> 5"), 1e-9);

            pd.btnSetAll.doClick();
            SetDiscount_Items all = frame(desk, SetDiscount_Items.class);
            get(all, "tfDisc", JTextField.class).setText("7.5");
            get(all, "btnSave", JButton.class).doClick();
            // This form closes when it is done, and then every row holds 7.5.
            waitFor(all::isClosed);
            assertEquals(0, dbl("SELECT COUNT(*) FROM inv_price WHERE saleDisc <> 7.5"), 1e-9);
        } finally {
            new DbUpdater().execute("UPDATE inv_price SET saleDisc = 0");
        }
    }

    @Test
    void bulkUpdateTakesCostAndPriceFromSavedVouchers() throws Exception {
        long[] a = add("BULK A" + TAG, 2, 3, 0, 0, 50, 100, 0, 1);
        long[] b = add("BULK B" + TAG, 2, 3, 0, 0, 70, 140, 0, 1);
        // Purchases (group 3) are dated 1000 and 2000, and sales (group 1) are dated 1500 and
        // 2500.
        line(a, 3, 1000, 40, 47.2);
        line(a, 3, 2000, 45, 53.1);
        line(a, 1, 1500, 90, 106.2);
        line(a, 1, 2500, 95, 112.1);
        Update_PriceInBulk up = (Update_PriceInBulk) MainWindowTest.open("Pricing", "Bulk price update");
        // Items load after the window opens; the list must be filled before the options are
        // chosen.
        waitFor(() -> !get(up, "list", ArrayList.class).isEmpty());

        get(up, "cBoxCost", JCheckBox[].class)[1].doClick();
        get(up, "cBoxPrice", JCheckBox[].class)[2].doClick();
        get(up, "btnApply", JButton.class).doClick();
        // n is the number of items listed. The job is finished when the message reports all n
        // updated and Apply is enabled again.
        int n = get(up, "list", ArrayList.class).size();
        waitFor(() -> get(up, "L_Message", JLabel.class).getText().equals("Updated " + n + " of " + n)
                && get(up, "btnApply", JButton.class).isEnabled());
        // Cost comes from the purchase dated 2000 (45 / 53.1). Price comes from the sale dated
        // 1500 (90 / 106.2), not the one dated 2500.
        assertEquals(53.1, dbl("SELECT costWithTax FROM inv_price WHERE id = ?", a[1]), 1e-9);
        assertEquals(45, dbl("SELECT costWithoutTax FROM inv_price WHERE id = ?", a[1]), 1e-9);
        assertEquals(106.2, dbl("SELECT priceWithTax FROM inv_price WHERE id = ?", a[1]), 1e-9);
        assertEquals(90, dbl("SELECT priceWithoutTax FROM inv_price WHERE id = ?", a[1]), 1e-9);
        // no voucher: unchanged
        assertEquals(70, dbl("SELECT costWithTax FROM inv_price WHERE id = ?", b[1]), 1e-9);
        assertEquals(140, dbl("SELECT priceWithTax FROM inv_price WHERE id = ?", b[1]), 1e-9);
    }

    @Test
    void priceListSearchesNarrowsByPickersPrintsExportsAndOpensTheEditors() throws Exception {
        long br = brand("BR" + TAG), g = category("LG" + TAG, 1), k = category("LK" + TAG, g);
        long[] a = add("PL A" + TAG, g, k, br, 1, 50, 100, 0, 1);
        add("PL B" + TAG, 2, 3, 0, 1, 60, 120, 0, 1);
        PriceList_AllItems pl = (PriceListAllItems) MainWindowTest.open("Pricing", "Price list");
        JDesktopPane desk = pl.getDesktopPane();
        assertTrue(row(pl.tModel, PriceList_AllItems.ITEM_NAME, "PL B" + TAG) >= 0);

        JTextField search = pl.rptPanel.getSearchField();
        // The lower-case text still finds "PL A", so the search ignores case; the panel's value
        // shows the one listed row.
        search.setText("pl a" + TAG);
        keyUp(search);
        assertEquals(1, pl.tModel.getRowCount());
        assertEquals("1", pl.rptPanel.getValue());
        assertEquals("100.00", pl.tModel.getValueAt(0, PriceList_AllItems.S_PRICE));

        pl.btnPrint.doClick();
        waitFor(() -> java.util.Arrays.stream(desk.getAllFrames()).anyMatch(f -> f instanceof Print_JTable));
        pl.btnExport.doClick();
        File f = File.createTempFile("price-list", ".xlsx");
        frame(desk, Table_XLSExport.class).export(f);
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(f))) {
            // getLastRowNum is zero-based, so 1 means a header row and one data row.
            assertEquals(1, wb.getSheetAt(0).getLastRowNum());
        }

        pl.table.setRowSelectionInterval(0, 0);
        key(pl.table, KeyEvent.VK_ENTER, 0);
        // ENTER opens the pricing editor on the row's price id, and CTRL+ENTER opens the item
        // editor.
        assertEquals(a[1], get(frame(desk, Update_Pricing.class), "priceId", Long.class));
        key(pl.table, KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
        frame(desk, Inventory_Updater.class);
        // An empty search lists every item again.
        search.setText("");
        keyUp(search);
        assertTrue(row(pl.tModel, PriceList_AllItems.ITEM_NAME, "PL B" + TAG) >= 0);

        // A is the only item of brand BR and of category LK, so each picker's list should show A
        // alone.
        for (String[] pick : new String[][]{{"Price list by brand", "BR"}, {"Price list by group / category", "LK"}}) {
            JInternalFrame picker = MainWindowTest.open("Pricing", pick[0]);
            JDesktopPane d = picker.getDesktopPane();
            JTextField tf = get(picker, "tfSearch", JTextField.class);
            tf.setText(pick[1] + TAG);
            keyUp(tf);
            javax.swing.JTable t = get(picker, "table", javax.swing.JTable.class);
            waitFor(() -> t.getRowCount() == 1);
            t.setRowSelectionInterval(0, 0);
            key(t, KeyEvent.VK_ENTER, 0);
            PriceList_AllItems byKey = frame(d, PriceListAllItems.class);
            // the ENTER's release lands in the opened list's search field
            keyUp(byKey.rptPanel.getSearchField());
            assertEquals(1, byKey.tModel.getRowCount());
            assertEquals("PL A" + TAG, byKey.tModel.getValueAt(0, PriceList_AllItems.ITEM_NAME));
        }
    }

    /** A saved voucher line of the batch: sale (1) or purchase (3) at the date, prices without/with tax. */
    static void line(long[] item, int vchGroup, long date, double excl, double incl) {
        long m = AutoIncrement.get().getId();
        DbUpdater db = new DbUpdater();
        db.execute("INSERT INTO inv_voucher_master (id, vchGroup, longDate) VALUES (?, ?, ?)", m, vchGroup, date);
        db.execute("INSERT INTO inv_voucher (id, masterId, itemId, pricingId, priceExclTax, priceInclTax,"
                + " discPriceExclTax, discPriceInclTax) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                AutoIncrement.get().getId(), m, item[0], item[1], excl, incl, excl, incl);
    }
}
