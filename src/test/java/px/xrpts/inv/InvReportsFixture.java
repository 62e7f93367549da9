/*
 * Seeds the inventory data shared by the list and report tests, and offers Swing helpers for
 * driving those screens. make inserts groups, categories, a brand, a publisher and items with
 * their price and stock rows straight through SQL, once per JVM. Every name carries TAG so tests
 * can find their own rows among others. The remaining statics wait for the event thread, pick
 * internal frames, find and select table rows by text, read package fields by reflection and run
 * key bindings.
 */
package px.xrpts.inv;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.Main;

/**
 * Items for the list and stock report tests: groups G1, G2 with categories C1 (under G1), C2
 * (under G2); item A (G1/C1, brand, supplier S1) with batches of 5 and 3, item B (G1/C1, same
 * brand, S1) with 0, item C (G2/C2, no brand, S2) with -2. Costs exclude tax (tax 0).
 */
public class InvReportsFixture {

    /**
     * Fixed when the class loads, so all tests in one run share the same names.
     */
    public static final String TAG = String.valueOf(System.nanoTime());
    /**
     * Set by make. s1 and s2 are only ids written onto the items together with their names, and
     * pub is set on items A and C.
     */
    public static long g1, g2, c1, c2, brand, s1, s2, pub;
    public static long[] a, a2, b, c;
    /**
     * Guards make so the data is inserted once, however many test classes call it.
     */
    static boolean made;

    public static synchronized void make() {
        // Every call starts the application first, even after the data exists.
        Main.start();
        if (made) {
            return;
        }
        made = true;
        // Both groups take parent id 1; each category then takes its group's id as its parent.
        g1 = category("G1 " + TAG, 1);
        g2 = category("G2 " + TAG, 1);
        c1 = category("C1 " + TAG, g1);
        c2 = category("C2 " + TAG, g2);
        brand = id();
        new DbUpdater().execute("INSERT INTO sundry_master (id, masterType, masterName) VALUES (?, 'ITEM_BRAND', ?)",
                brand, "BR " + TAG);
        s1 = id();
        s2 = id();
        pub = id();
        new DbUpdater().execute("INSERT INTO sundry_master (id, masterType, masterName) VALUES (?, 'BOOK_PUBLISHER', ?)",
                pub, "PUB " + TAG);
        // A has two batches at cost 100 with 5 and 3 in stock, and B one empty batch at 50. C has
        // one batch at 20 with -2 in stock, and brand 0, so its brand name is empty.
        a = item("A " + TAG, g1, c1, brand, s1, 100, 5);
        a2 = batch(a[0], 100, 3);
        b = item("B " + TAG, g1, c1, brand, s1, 50, 0);
        c = item("C " + TAG, g2, c2, 0, s2, 20, -2);
        // Only A and C get the publisher, by id and by name.
        new DbUpdater().execute("UPDATE inv_master SET bkPubId = ?, bkPubName = ? WHERE id IN (?, ?)",
                pub, "PUB " + TAG, a[0], c[0]);
    }

    static long id() {
        return AutoIncrement.get().getId();
    }

    /**
     * Returns the new id so it can serve as the parent of the next category.
     */
    static long category(String name, long parent) {
        long id = id();
        new DbUpdater().execute("INSERT INTO inv_category (id, pid, categoryName) VALUES (?, ?, ?)", id, parent, name);
        return id;
    }

    /** An item with one batch (MRP = cost + 10) and its stock row; {itemId, priceId, stockId}. */
    static long[] item(String name, long group, long cat, long brand, long supplier, double cost, double stock) {
        long id = id();
        // Names are chosen by comparing ids: g1, c1 and s1 get the 1 names, any other id gets the
        // 2 names, and brand 0 gets an empty name. batchItem's item, with every id 0, therefore
        // carries the G2, C2 and S2 names.
        new DbUpdater().execute("INSERT INTO inv_master (id, itemCode, itemName, groupId, groupName, categoryId,"
                + " categoryName, brandId, brandName, supplierId, supplierName, unit, altUnit, unitConversion)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'NOS', 'NOS', 1)", id, "IC" + id, name, group,
                "G" + (group == g1 ? 1 : 2) + " " + TAG, cat, "C" + (cat == c1 ? 1 : 2) + " " + TAG, brand,
                brand == 0 ? "" : "BR " + TAG, supplier, "S" + (supplier == s1 ? 1 : 2) + " " + TAG);
        long[] row = batch(id, cost, stock);
        return new long[]{id, row[0], row[1]};
    }

    /** An item outside the fixture's groups (for deleting). */
    public static long[] batchItem(String name) {
        // Cost 10, with one unit in stock.
        return item(name, 0, 0, 0, 0, 10, 1);
    }

    /** A further batch of the item with its stock row; {priceId, stockId}. */
    static long[] batch(long itemId, double cost, double stock) {
        // For A's first batch (cost 100, stock 5): MRP 110, both costs 100, both prices 150,
        // opening and closing stock 5 with value 500, and product value 100. For C, -2 at 20 gives
        // value -40.
        long pid = id(), sid = id();
        DbUpdater db = new DbUpdater();
        db.execute("INSERT INTO inv_price (id, invId, barcode, mrp, costWithTax, costWithoutTax, priceWithTax,"
                + " priceWithoutTax) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", pid, itemId, "BC" + pid, cost + 10, cost, cost,
                cost * 1.5, cost * 1.5);
        db.execute("INSERT INTO inv_stock (id, invId, pricingId, godownId, openingStock, openingValue, closingStock,"
                + " closingValue, productValue) VALUES (?, ?, ?, 1, ?, ?, ?, ?, ?)",
                sid, itemId, pid, stock, stock * cost, stock, stock * cost, cost);
        return new long[]{pid, sid};
    }

    /**
     * Checks before each sleep, so a condition that already holds returns at once; otherwise it
     * polls 100 times at 50 ms, flushing the event thread in between. An interruption or a failing
     * flush becomes an IllegalStateException, and never meeting the condition fails with "timed
     * out".
     */
    public static void waitFor(BooleanSupplier ok) {
        try {
            for (int i = 0; i < 100; i++) {
                if (ok.getAsBoolean()) {
                    return;
                }
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> { });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("timed out");
    }

    /** The first frame of the type on the desktop. */
    public static <T> T frame(JDesktopPane d, Class<T> type) {
        // Frames are searched in the desktop's order; if none is of the type,
        // NoSuchElementException is thrown.
        return type.cast(Arrays.stream(d.getAllFrames()).filter(type::isInstance).findFirst().orElseThrow());
    }

    /** Selects the table row whose column holds the text; returns the row. */
    public static int select(JTable t, int col, String text) {
        // Walks the view rows but reads through the model index, so it works on sorted tables; the
        // first match is selected and returned as a view row.
        for (int r = 0; r < t.getRowCount(); r++) {
            if (text.equals(String.valueOf(t.getModel().getValueAt(t.convertRowIndexToModel(r), col)))) {
                t.setRowSelectionInterval(r, r);
                return r;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** The model value at the row of the table that holds the text in column col. */
    public static String cell(JTable t, int col, String text, int valueCol) {
        // Converts the view row from select back to a model row. The row stays selected, which
        // later key actions on the table rely on.
        return String.valueOf(t.getModel().getValueAt(t.convertRowIndexToModel(select(t, col, text)), valueCol));
    }

    /**
     * Scans the model directly, so sorting makes no difference and nothing is selected; this suits
     * polling until a reload lands.
     */
    public static boolean hasRow(JTable t, int col, String text) {
        for (int r = 0; r < t.getModel().getRowCount(); r++) {
            if (text.equals(String.valueOf(t.getModel().getValueAt(r, col)))) {
                return true;
            }
        }
        return false;
    }

    /** A package field of a screen from another package (as the user sees it). */
    public static <T> T field(Object o, String name, Class<T> type) {
        // Walks up from the object's own class, so fields declared in superclasses are found too;
        // the first class declaring the name wins.
        for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                java.lang.reflect.Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return type.cast(f.get(o));
            } catch (NoSuchFieldException e) {
                // in a superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /** Runs the action bound to the key on the component. */
    public static void key(JComponent c, int keyCode, int modifiers) {
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers);
        // Tries the key-press binding, then the key-release binding of the focused map, then the
        // ancestor map. The action runs with a null event; a key bound in none of them leaves no
        // action to run, and the call fails.
        Object name = c.getInputMap(JComponent.WHEN_FOCUSED).get(ks);
        if (name == null) {
            name = c.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(keyCode, modifiers, true));
        }
        if (name == null) {
            name = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ks);
        }
        c.getActionMap().get(name).actionPerformed(null);
    }

    public static void keyUp(JComponent c) {
        // Sends a synthetic release of the 0 key straight to the listeners, for screens that react
        // on key release after their text is set.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0');
        Arrays.stream(c.getKeyListeners()).forEach(k -> k.keyReleased(e));
    }
}
