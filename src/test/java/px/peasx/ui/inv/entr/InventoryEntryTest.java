/*
 * Exercises the inventory item screens end to end: adding items with a brand, price and stock,
 * updating them, editing batch prices and the tax class, opening stock, currencies and the
 * reconcilers. Tests fill form fields, click save, then read the database directly through val and
 * its typed wrappers num, dbl and str, each running one SQL query. Item codes carry a nanoTime
 * prefix so every run adds fresh rows to the shared database. Screens that load in the background
 * are awaited with waitFor, which flushes the Swing event queue before each check; find reaches
 * private fields by reflection and type fires the key-release handlers the forms compute on.
 */
package px.peasx.ui.inv.entr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.KeyValue;

import px.peasx.Main;
import px.peasx.MainWindowTest;
import px.peasx.ui.extr.master.ITM_Brands;

public class InventoryEntryTest {

    static final String CODE = "T" + System.nanoTime();

    /** Adds an item through the form: price 100 before GST 12%, with the opening stock given. */
    static long addItem(Inventory_Add f, String suffix, String stock) {
        f.TF_Code.setText(CODE + suffix);
        f.TF_ItemName.setText("test item " + suffix);
        f.TF_UnitPrice.setText("100");
        f.cBox_Tax.setSelectedIndex(2); // GST 12%, recalculates the price
        f.TF_Stock.setText(stock);
        f.Btn_Save.doClick();
        // The id is looked up by the unique item code; it is 0 if the save stored no row.
        return num("SELECT id FROM inv_master WHERE itemCode = ?", CODE + suffix);
    }

    @Test
    void addItemWithBrandStoresItemPriceAndStock() throws Exception {
        Inventory_Add f = (Inventory_Add) MainWindowTest.open("Inventory", "New item");
        f.btnBrand.doClick(); // F4/ADD opens the brand master, whose save selects the new brand
        // The brand form is picked from the desktop's frames, and its private fields are reached
        // through find.
        ITM_Brands brand = (ITM_Brands) java.util.Arrays.stream(f.getDesktopPane().getAllFrames())
                .filter(x -> x instanceof ITM_Brands).findFirst().orElseThrow();
        ((JTextField) find(brand, "tf_MasterName")).setText("brand " + CODE);
        ((AbstractButton) find(brand, "Btn_Save")).doClick();
        // Saving the brand selects it, upper-cased, in the item form's brand combo.
        assertEquals(("BRAND " + CODE), ((KeyValue) f.cBox_Brand.getSelectedItem()).getString());

        long a = addItem(f, "A", "5");
        long b = addItem(f, "B", "2");
        assertEquals("Data saved successfully.", f.L_Message_1.getText());
        // Ids rise with each save, so the second item's id exceeds the first's.
        assertTrue(a > 0 && b > a);
        assertEquals("BRAND " + CODE, str("SELECT brandName FROM inv_master WHERE id = ?", a));
        // With no group chosen the item is stored under GENERAL.
        assertEquals("GENERAL", str("SELECT groupName FROM inv_master WHERE id = ?", a));
        // 100 before tax at 12% gives 112 with tax.
        assertEquals(112.0, dbl("SELECT priceWithTax FROM inv_price WHERE invId = ?", a));
        // The opening stock of 5 is also the closing stock while no voucher uses the item.
        assertEquals(5, num("SELECT closingStock FROM inv_stock WHERE invId = ?", a));
        assertEquals(2, num("SELECT openingStock FROM inv_stock WHERE invId = ?", b));

        f.TF_Code.setText(CODE + "C");
        f.Btn_Save.doClick();
        // The previous save left the name field empty, so with only a code set the save is
        // refused, and the count of 0 shows no row was written.
        assertEquals("Item name is empty.", f.L_Message_1.getText());
        assertEquals(0, num("SELECT COUNT(*) FROM inv_master WHERE itemCode = ?", CODE + "C"));
    }

    @Test
    void updateItemSavesToTheSameRow() {
        Main.start();
        long a = addItem(new Inventory_Add(), "U1", "0");
        addItem(new Inventory_Add(), "U2", "0");
        // The updater opens on item a; U2 is checked afterwards to show that no other row changed.
        Inventory_Updater u = new Inventory_Updater(a);
        assertEquals("TEST ITEM U1", u.TF_ItemName.getText());
        u.TF_ItemName.setText("renamed u1");
        u.TF_hsn.setText("9999");
        u.Btn_Save.doClick();
        assertEquals("RENAMED U1", str("SELECT itemName FROM inv_master WHERE id = ?", a));
        assertEquals("9999", str("SELECT hsnCode FROM inv_master WHERE id = ?", a));
        assertEquals("TEST ITEM U2", str("SELECT itemName FROM inv_master WHERE itemCode = ?", CODE + "U2"));
    }

    @Test
    void secondItemIsSavedWithItsOwnPrice() {
        Main.start();
        Inventory_Add f = new Inventory_Add();
        addItem(f, "N1", "0");
        // the next item keeps the reset price field, 0, and the tax class GST 12%
        f.TF_Code.setText(CODE + "N2");
        f.TF_ItemName.setText("test item N2");
        f.Btn_Save.doClick();
        long b = num("SELECT id FROM inv_master WHERE itemCode = ?", CODE + "N2");
        assertEquals(0.0, dbl("SELECT priceWithTax FROM inv_price WHERE invId = ?", b));
        assertEquals(12.0, dbl("SELECT taxPercentage FROM inv_price WHERE invId = ?", b));
    }

    @Test
    void updateItemUsedInVouchersKeepsItsUnitScale() {
        Main.start();
        long a = addItem(new Inventory_Add(), "K1", "0");
        DbUpdater db = new DbUpdater();
        // Makes the item look used: unit KG with three decimals, and a voucher line pointing at
        // it.
        db.execute("UPDATE inv_master SET unit = 'KG', altUnit = 'KG', unitDecimalScale = 3 WHERE id = ?", a);
        db.execute("INSERT INTO inv_voucher (id, itemId, qntyShipped) VALUES (?, ?, 1)", AutoIncrement.get().getId(), a);
        Inventory_Updater u = new Inventory_Updater(a);
        u.TF_hsn.setText("1234");
        u.Btn_Save.doClick();
        assertEquals("1234", str("SELECT hsnCode FROM inv_master WHERE id = ?", a));
        // Saving other fields of an item used in a voucher leaves its decimal scale at 3.
        assertEquals(3, num("SELECT unitDecimalScale FROM inv_master WHERE id = ?", a));
    }

    @Test
    void currenciesKeepInrAtOne() {
        ItemCurrency c = (ItemCurrency) MainWindowTest.open("Inventory", "Currencies");
        // Waits for the background load to fill the fields, so it cannot overwrite the values
        // typed next.
        waitFor(() -> !c.tf_usdVal.getText().isEmpty());
        c.tf_inrVal.setText("5");
        c.tf_usdVal.setText("83.5");
        c.tf_eurVal.setText("90");
        c.btnSave.doClick();
        // The INR value typed as 5 is still stored as 1.
        assertEquals(1.0, dbl("SELECT currValue FROM inv_currency WHERE id = 101"));
        assertEquals(83.5, dbl("SELECT currValue FROM inv_currency WHERE id = 102"));
        assertEquals(90.0, dbl("SELECT currValue FROM inv_currency WHERE id = 104"));
    }

    @Test
    void openingStockRecomputesClosingFromVoucherLines() {
        Main.start();
        long a = addItem(new Inventory_Add(), "O1", "1");
        long stockId = num("SELECT id FROM inv_stock WHERE invId = ?", a);
        long priceId = num("SELECT id FROM inv_price WHERE invId = ?", a);
        // a sale line of 3 out of this batch's stock
        new DbUpdater().execute("INSERT INTO inv_voucher (id, itemId, pricingId, godownId, stockId, qntyShipped,"
                + " inventoryIO) VALUES (?, ?, ?, 1, ?, 3, 'O')", AutoIncrement.get().getId(), a, priceId, stockId);

        Update_OpStock op = new Update_OpStock(a);
        waitFor(() -> op.cbox_godown.getItemCount() > 0);
        assertTrue(op.btnSave.isEnabled()); // admin
        op.tf_OpStock_Unit.setText("10");
        op.btnSave.doClick();
        // The stock row is polled because the new values may land after the click returns.
        waitFor(() -> num("SELECT openingStock FROM inv_stock WHERE id = ?", stockId) == 10);
        // Closing is the new opening of 10 minus the 3 shipped out, so 7.
        waitFor(() -> num("SELECT closingStock FROM inv_stock WHERE id = ?", stockId) == 7);
        // cost without tax 100 per unit
        assertEquals(700.0, dbl("SELECT closingValue FROM inv_stock WHERE id = ?", stockId));
        // 10 units at 100 each.
        assertEquals(1000.0, dbl("SELECT openingValue FROM inv_stock WHERE id = ?", stockId));

        long admin = Application.PEASX_USER_ID;
        Application.PEASX_USER_ID = -1; // nobody: not an admin
        try {
            Update_OpStock other = new Update_OpStock(a);
            waitFor(() -> other.cbox_godown.getItemCount() > 0);
            assertFalse(other.btnSave.isEnabled());
        } finally {
            // The finally puts the user id back even when an assertion fails, so later tests still
            // run as before.
            Application.PEASX_USER_ID = admin;
        }
    }

    @Test
    void batchAndPriceRefusesCostAboveSalePrice() {
        Main.start();
        long a = addItem(new Inventory_Add(), "P1", "0");
        long b = addItem(new Inventory_Add(), "P2", "0");
        long priceId = num("SELECT id FROM inv_price WHERE invId = ?", a);
        Update_Pricing p = new Update_Pricing(a, priceId, false);
        JComboBox<?> units = find(p, "cbxSPrice");
        JTextField cost = find(p, "tf_PPrice_Incl"), sale = find(p, "tf_SPriceIncl");
        AbstractButton save = find(p, "BtnSave");
        waitFor(() -> units.getItemCount() > 0);
        // type rather than setText, so the form's key handlers see the new prices.
        type(cost, "200");
        type(sale, "150");
        save.doClick();
        // A cost of 200 above a sale price of 150 is refused, and the stored price keeps the 112
        // from the add.
        assertEquals("Purchase price is greater than sale price", ((JLabel) find(p, "l_Message")).getText());
        assertEquals(112.0, dbl("SELECT priceWithTax FROM inv_price WHERE id = ?", priceId));

        type(sale, "224");
        save.doClick();
        assertEquals(224.0, dbl("SELECT priceWithTax FROM inv_price WHERE id = ?", priceId));
        // 224 with 12% tax is 200 before tax.
        assertEquals(200.0, dbl("SELECT priceWithoutTax FROM inv_price WHERE id = ?", priceId));
        // Item b's price row is untouched by the edit on item a.
        assertEquals(112.0, dbl("SELECT priceWithTax FROM inv_price WHERE invId = ?", b));
    }

    @Test
    void changedTaxClassRecomputesTheSavedPrices() {
        Main.start();
        long a = addItem(new Inventory_Add(), "G1", "0");
        long priceId = num("SELECT id FROM inv_price WHERE invId = ?", a);
        Update_Pricing p = new Update_Pricing(a, priceId, false);
        JComboBox<?> tax = find(p, "cbx_Tax");
        waitFor(() -> ((JComboBox<?>) find(p, "cbxSPrice")).getItemCount() > 0);
        type(find(p, "tf_SPriceIncl"), "224");
        tax.setSelectedIndex(1); // GST 5%
        ((AbstractButton) find(p, "BtnSave")).doClick();
        assertEquals(5.0, dbl("SELECT taxPercentage FROM inv_price WHERE id = ?", priceId));
        // prices are exclusive of tax by default: 200 and 100 before tax keep, the taxed figures follow
        assertEquals(200.0, dbl("SELECT priceWithoutTax FROM inv_price WHERE id = ?", priceId));
        // 200 at 5% is 210, and the cost 100 at 5% is 105.
        assertEquals(210.0, dbl("SELECT priceWithTax FROM inv_price WHERE id = ?", priceId));
        assertEquals(105.0, dbl("SELECT costWithTax FROM inv_price WHERE id = ?", priceId));
    }

    @Test
    void reconcilersStockRolAndVendors() {
        Main.start();
        long a = addItem(new Inventory_Add(), "R1", "4");
        long b = addItem(new Inventory_Add(), "R2", "0");
        long now = System.currentTimeMillis();
        // Ids for a sale and a purchase voucher header, both dated one day back.
        long sale = AutoIncrement.get().getId(), purchase = AutoIncrement.get().getId();
        DbUpdater db = new DbUpdater();
        db.execute("INSERT INTO inv_voucher_master (id, vchGroup, longDate) VALUES (?, 1, ?)", sale, now - 86400000L);
        // The purchase names ledger 77, ACME SUPPLY, which the vendor reconciler is expected to
        // copy onto item a.
        db.execute("INSERT INTO inv_voucher_master (id, vchGroup, longDate, ledgerId, ledgerName) VALUES (?, 3, ?, 77, 'ACME SUPPLY')",
                purchase, now - 86400000L);
        // 20 units of item a on the sale and 1 on the purchase.
        db.execute("INSERT INTO inv_voucher (id, masterId, itemId, qntyShipped) VALUES (?, ?, ?, 20)",
                AutoIncrement.get().getId(), sale, a);
        db.execute("INSERT INTO inv_voucher (id, masterId, itemId, qntyShipped) VALUES (?, ?, ?, 1)",
                AutoIncrement.get().getId(), purchase, a);

        // The reconcilers rewrite every item of the shared database: its item and stock rows are put back after.
        db.execute("CREATE TABLE master_before_reconcile AS SELECT * FROM inv_master");
        db.execute("CREATE TABLE stock_before_reconcile AS SELECT * FROM inv_stock");
        try {
            Reconcile_AllStock all = (Reconcile_AllStock) MainWindowTest.open("Inventory", "Reconcile all stock");
            all.btnReconcile.doClick();
            // The progress card shows as soon as the click returns, while the reconciling goes on
            // and is awaited through the progress label.
            assertTrue(all.progressCard.isVisible());
            waitFor(() -> all.l_Progress.getText().endsWith("items reconciled successfully."));

            Reconcile_ROL rol = new Reconcile_ROL();
            rol.btnDo.doClick();
            waitFor(() -> "Daily demand calculated!".equals(rol.l_Message.getText()));
            // 20 sold in 7 days: demand 3 a day, level 3 * (7 / 2) = 9
            assertEquals(7, num("SELECT rolDays FROM inv_master WHERE id = ?", a));
            // 20 over 7 days is about 2.86 a day, stored as 3.
            assertEquals(3, num("SELECT rolDemand FROM inv_master WHERE id = ?", a));
            // The asserted 9 means 7 / 2 counts as 3, giving 3 * 3.
            assertEquals(9, num("SELECT rolQnty FROM inv_master WHERE id = ?", a));
            assertEquals(20, num("SELECT rolMaxQnty FROM inv_master WHERE id = ?", a));

            Reconcile_Vendors v = new Reconcile_Vendors();
            v.btnDo.doClick();
            waitFor(() -> v.l_Message.getText().endsWith("Items fixed"));
            assertEquals("ACME SUPPLY", str("SELECT supplierName FROM inv_master WHERE id = ?", a));
            assertEquals(77, num("SELECT supplierId FROM inv_master WHERE id = ?", a));
            // Item b has no purchase, so it is given CASH with id 1.
            assertEquals("CASH", str("SELECT supplierName FROM inv_master WHERE id = ?", b));
            assertEquals(1, num("SELECT supplierId FROM inv_master WHERE id = ?", b));
        } finally {
            // Rebuilds both tables from the copies taken before the try and then drops the copies;
            // being in finally, this runs even when an assertion fails.
            db.execute("DELETE FROM inv_master");
            db.execute("INSERT INTO inv_master SELECT * FROM master_before_reconcile");
            db.execute("DELETE FROM inv_stock");
            db.execute("INSERT INTO inv_stock SELECT * FROM stock_before_reconcile");
            db.execute("DROP TABLE master_before_reconcile, stock_before_reconcile");
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Sets the text and hands the field's key listeners the key release that the form computes on. */
    public static void type(JTextField tf, String text) {
        tf.setText(text);
        // The digit 0 only makes a complete key event; the listeners run on the event thread and
        // finish before type returns.
        KeyEvent e = new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0');
        onEdt(() -> java.util.Arrays.stream(tf.getKeyListeners()).forEach(l -> l.keyReleased(e)));
    }

    /** A field of the frame that the test cannot reach directly (private, or in a superclass). */
    @SuppressWarnings("unchecked")
    public static <T> T find(Object f, String field) {
        // Walks from the object's class up through its superclasses, so fields declared in a
        // parent form are found too.
        for (Class<?> c = f.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field fd = c.getDeclaredField(field);
                fd.setAccessible(true);
                return (T) fd.get(f);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (ReflectiveOperationException e) {
                // Any other reflective failure, such as a denied access, fails the test at once.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + field);
    }

    public static void waitFor(BooleanSupplier ok) {
        // Up to 200 checks 50 ms apart, about ten seconds in all.
        for (int i = 0; i < 200; i++) {
            // The empty task waits until every event already queued on the Swing thread has run,
            // so the work they trigger is done before the condition is read.
            onEdt(() -> {
            });
            if (ok.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    static void onEdt(Runnable r) {
        try {
            // Runs r on the event thread and waits; any failure, including one thrown by r,
            // becomes an AssertionError.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static long num(String sql, Object... params) {
        // The cast truncates, so 2.9 becomes 2; an empty result gives 0.
        return (long) dbl(sql, params);
    }

    static double dbl(String sql, Object... params) {
        Object o = val(sql, params);
        // No row and a NULL value both give 0.
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    static String str(String sql, Object... params) {
        // An empty result becomes the string "null".
        return String.valueOf(val(sql, params));
    }

    static Object val(String sql, Object... params) {
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // Parameters bind in order to the ? placeholders, starting at index 1.
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first column of the first row is read; any further rows are ignored.
                return rs.next() ? rs.getObject(1) : null;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
