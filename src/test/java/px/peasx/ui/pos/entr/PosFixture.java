/*
 * Helpers shared by the POS entry tests. item inserts rows straight into inv_master, inv_price and
 * inv_stock with ids from AutoIncrement, and stock sums them back. field and call reach private
 * members by reflection, while press and type fire key bindings or key events. settle, dialog and
 * waitFor let queued event-thread work run between steps, because the screens react on that thread
 * while the tests run on their own.
 */
package px.peasx.ui.pos.entr;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.inv.InvStock;
import com.peasx.desktop.db2.query.DbObjects;

/** Items with stock made straight in the database, and the ways a test works the POS screens. */
public class PosFixture {

    /** A new item (unit PCS) with one batch (MRP 100, cost 50, sale price 80, tax 0) and stock in godown 1; returns its id. */
    public static long item(String code, double stock) {
        // Two ids for the item and its price row; the stock row takes a third below.
        long inv = AutoIncrement.get().getId(), price = AutoIncrement.get().getId();
        DbUpdater u = new DbUpdater();
        u.execute("INSERT INTO inv_master (id, itemCode, itemName, unit, altUnit, unitConversion) VALUES (?, ?, ?, 'PCS', 'PCS', 1)",
                inv, code, "ITEM " + code);
        u.execute("INSERT INTO inv_price (id, invId, mrp, costWithTax, costWithoutTax, priceWithTax, priceWithoutTax)"
                + " VALUES (?, ?, 100, 50, 50, 80, 80)", price, inv);
        // Opening and closing stock both start at the given amount, which may be negative.
        u.execute("INSERT INTO inv_stock (id, invId, pricingId, godownId, openingStock, closingStock) VALUES (?, ?, ?, 1, ?, ?)",
                AutoIncrement.get().getId(), inv, price, stock, stock);
        return inv;
    }

    public static double stock(long itemId) {
        // Sums closing stock over every stock row of the item, so all godowns and batches count.
        InvStock s = new DbObjects(InvStock.class).get("SELECT SUM(closingStock) AS closingStock FROM inv_stock WHERE invId = ?", itemId);
        return s.getClosingStock();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        // Walks up the class chain so fields declared in superclasses are found too; the first
        // declaring class wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("No field " + name);
    }

    /** Calls a private method without arguments (to pass a confirmation dialog). */
    public static void call(Object o, String name) throws Exception {
        // getDeclaredMethod looks only at the object's own class, not its superclasses.
        Method m = o.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(o);
    }

    /** Runs the table's action bound to the key (KeyStroke form, e.g. "ENTER"). */
    public static void press(JTable t, String key) {
        // Only WHEN_FOCUSED bindings are searched.
        Object k = t.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key));
        t.getActionMap().get(k).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, key));
    }

    /** Sends a key press and release to the component's listeners. */
    public static void type(Component c, int keyCode) {
        long now = System.currentTimeMillis();
        // Press and release are dispatched synchronously, with the same timestamp and no
        // modifiers.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** Lets the focus changes still queued (which may clear a search field) happen first. */
    public static void settle() throws Exception {
        // The sleep gives focus events time to be queued, and the empty invokeAndWait returns only
        // after everything queued before it has run.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Runs the action on the event thread and returns the message of the option dialog it shows, closing it. */
    public static String dialog(Runnable action) throws Exception {
        // invokeLater keeps the test thread free, since the action blocks the event thread while
        // its modal dialog is open.
        SwingUtilities.invokeLater(action);
        // One-slot array so the lambda can hand back the pane it found.
        javax.swing.JOptionPane[] pane = new javax.swing.JOptionPane[1];
        waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog d && d.isVisible() && d.getContentPane().getComponentCount() > 0
                        && d.getContentPane().getComponent(0) instanceof javax.swing.JOptionPane p) {
                    pane[0] = p;
                    // Disposing on the event thread closes the dialog and lets the blocked action
                    // return.
                    SwingUtilities.invokeLater(d::dispose);
                    return true;
                }
            }
            return false;
        });
        return String.valueOf(pane[0].getMessage());
    }

    /** Waits (handling the event queue) until the condition holds, at most 10 seconds; checks it once a round (it may act). */
    public static void waitFor(BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        throw new AssertionError("timed out");
    }
}
