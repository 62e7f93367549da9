/*
 * Test helpers for the pricing and barcode screens. They insert items, groups, categories and
 * brands straight into the database, read single values back with SQL, and drive Swing screens
 * without a real keyboard. Every id comes from AutoIncrement, and each insert goes through its own
 * DbUpdater call. The screen helpers reach key bindings, key listeners and non-public fields
 * directly. waitFor lets background loads and queued Swing events finish before a test asserts.
 */
package px.peasx.ui.inv.pricing;

import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbUpdater;

/** Test data (items, groups, brands) and the small screen helpers of the pricing and barcode tests. */
public class InvItems {

    /** Adds an active item with one batch and one stock row; returns {itemId, priceId, stockId}. */
    public static long[] add(String name, long group, long cat, long brand, long supplier,
            double cost, double price, double tax, double stock) {
        // All three ids are drawn before any insert, so the stock row can refer to both the item
        // and its price row.
        long id = AutoIncrement.get().getId(), pid = AutoIncrement.get().getId(), sid = AutoIncrement.get().getId();
        DbUpdater db = new DbUpdater();
        // Code and the group, category, brand and supplier names are built from the ids ("C" + id,
        // "G" + group and so on). Tests can therefore predict them without reading them back.
        db.execute("INSERT INTO inv_master (id, itemCode, itemName, groupId, groupName, categoryId, categoryName,"
                + " brandId, brandName, supplierId, supplierName, unit, altUnit, unitConversion)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'NOS', 'NOS', 1)", id, "C" + id, name, group,
                "G" + group, cat, "K" + cat, brand, "B" + brand, supplier, "S" + supplier);
        // Prices without tax are worked back from the prices with tax: with price 110 and tax 10,
        // priceWithoutTax = 110 / 1.1 = 100. MRP is always the price plus 10.
        db.execute("INSERT INTO inv_price (id, invId, barcode, expDate, mrp, costWithTax, costWithoutTax,"
                + " priceWithTax, priceWithoutTax, taxPercentage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                pid, id, "BC" + pid, 1893456000000L, price + 10, cost, cost / (1 + tax / 100), price,
                price / (1 + tax / 100), tax);
        db.execute("INSERT INTO inv_stock (id, invId, pricingId, godownId, itemCode, itemName, closingStock)"
                + " VALUES (?, ?, ?, 1, ?, ?, ?)", sid, id, pid, "C" + id, name, stock);
        return new long[]{id, pid, sid};
    }

    /** A new item group (parent 1), or with parent > 1 a new category under that group. */
    public static long category(String name, long parent) {
        long id = AutoIncrement.get().getId();
        new DbUpdater().execute("INSERT INTO inv_category (id, pid, categoryName) VALUES (?, ?, ?)", id, parent, name);
        return id;
    }

    public static long brand(String name) {
        long id = AutoIncrement.get().getId();
        new DbUpdater().execute("INSERT INTO sundry_master (id, masterType, masterName) VALUES (?, 'ITEM_BRAND', ?)", id, name);
        return id;
    }

    /**
     * Runs a query with positional parameters and returns the first column of the first row as a
     * double, or -1 when there is no row. A SQL NULL reads as 0 under JDBC. Any SQL or connection
     * failure becomes an IllegalStateException.
     */
    public static double dbl(String sql, Object... params) {
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : -1;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls the condition up to 100 times, 50 ms apart, about 5 seconds in all, and then fails.
     * Must run off the event dispatch thread, because invokeAndWait refuses to run on it.
     */
    public static void waitFor(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (ok.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            // The empty invokeAndWait returns only after every Swing event queued before it has
            // run, so the next check sees the screen's updates.
            SwingUtilities.invokeAndWait(() -> { });
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the first internal frame of the given type on the desktop. orElseThrow raises
     * NoSuchElementException when no frame of that type is open.
     */
    public static <T> T frame(JDesktopPane d, Class<T> type) {
        return type.cast(Arrays.stream(d.getAllFrames()).filter(type::isInstance).findFirst().orElseThrow());
    }

    /** Runs the action bound to the key on the component (when focused, else in its window). */
    public static void key(JComponent c, int keyCode, int modifiers) {
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers);
        // The three input maps are tried from the narrowest condition to the widest, so a binding
        // on the component itself wins over a window-wide one.
        Object name = c.getInputMap(JComponent.WHEN_FOCUSED).get(ks);
        if (name == null) name = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
        if (name == null) name = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ks);
        // The action gets a null event, so this only suits actions that do not read their
        // ActionEvent. A key bound in none of the three maps makes this call fail.
        c.getActionMap().get(name).actionPerformed(null);
    }

    /** A field of the screen, read as the user sees it on screen (test reach into package fields). */
    public static <T> T get(Object o, String field, Class<T> type) {
        // Walks up from the runtime class. The first class declaring the name wins, so a subclass
        // field hides a superclass field of the same name. A value of another type fails in
        // type.cast with ClassCastException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return type.cast(f.get(o));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new IllegalArgumentException(field);
    }

    /** Presses the key on the component's key listeners. */
    public static void press(JComponent c, int keyCode) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        // Listeners are called directly on the test thread, bypassing the event queue and focus,
        // so the component does not need to be showing or focused.
        Arrays.stream(c.getKeyListeners()).forEach(k -> k.keyPressed(e));
    }

    /**
     * Sends every key listener a release of the 0 key, whatever text the component holds. This
     * suits listeners that react to any release by re-reading the component's content.
     */
    public static void keyUp(JComponent c) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0');
        Arrays.stream(c.getKeyListeners()).forEach(k -> k.keyReleased(e));
    }
}
