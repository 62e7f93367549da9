/*
 * Builds one set of sale data per test run for the POS screen tests, plus Swing and reflection
 * helpers. get starts the program and creates the fixture once. On every call it puts back the
 * program-wide period and user id 1, which tests may change. Customers, the clerk and the sales
 * are inserted directly. Each sale master gets one inventory line whose values follow from its
 * total. The static helpers find a table, select a row by text, run a key binding and wait for
 * background loads.
 */
package px.peasx.ui.pos.cmn;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.Duration;
import com.peasx.desktop.utils.xtra.FYMonths;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * Made once per test run: customers A and B and a clerk (not an admin); sales on day 1 (in the
 * first month of the financial year) and day 2 (in the second): A 1000 on day 1 by the admin, A 500
 * and B 300 on day 2, A's by the clerk. Each sale has one line of item ITEM-A (A's) or ITEM-B.
 */
public class SaleFixture {

    /**
     * One day in milliseconds.
     */
    static final long DAY = 86_400_000L;
    /**
     * Created on the first get and kept for the rest of the JVM, so all tests share the same
     * customers and sales.
     */
    private static SaleFixture made;

    /**
     * The nanoTime suffix keeps names and codes from clashing with rows left by earlier runs on
     * the same database.
     */
    public final String tag = " " + System.nanoTime();
    public final long a, b, clerk, vA1, vA2, vB2, day1, day2;

    public static SaleFixture get() {
        px.peasx.Main.start();
        if (made == null) {
            made = new SaleFixture();
        }
        made.period();
        // Puts back user 1 as the current user after tests that act as another user.
        Application.PEASX_USER_ID = 1;
        return made;
    }

    private SaleFixture() {
        List<FYMonths.FYDates> m = new FYMonths().getMonths();
        // Ten days plus 10 hours (36,000,000 ms) into the first month of the financial year. day2
        // is twelve days plus 10 hours into the second month, so the two sales fall in different
        // months.
        day1 = m.get(0).getDatFrom() + 10 * DAY + 36_000_000L;
        day2 = m.get(1).getDatFrom() + 12 * DAY + 36_000_000L;
        a = ledger("CUST A" + tag);
        b = ledger("CUST B" + tag);
        clerk = AutoIncrement.get().getId();
        // The clerk gets user type USER, not an admin type, and sells A's second sale.
        new DbUpdater().execute("INSERT INTO app_users (id, userName, fullName, userType) VALUES (?, ?, ?, 'USER')",
                clerk, "clerk" + tag, "CLERK" + tag);
        // A pays 1000 in cash on day 1 through user 1. On day 2, A pays 500, of which 200 is cash,
        // through the clerk, earns 5 points and redeems 3. B pays 300 by bank.
        vA1 = sale(a, day1, 1000, 10, 0, 1, 1000, 0);
        vA2 = sale(a, day2, 500, 5, 3, clerk, 200, 0);
        vB2 = sale(b, day2, 300, 3, 0, 1, 0, 300);
    }

    /** The application period: day 1 to day 2. */
    public void period() {
        // Starts 10 hours before day1 and ends 10 hours after day2, so both sale times fall inside
        // with a margin.
        Duration.setAppDuration(day1 - 36_000_000L, day2 + 36_000_000L);
    }

    private long ledger(String name) {
        Ledgers l = new Ledgers();
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(name);
        // Customers go in the debtors group. Address and phone are derived from the name, so tests
        // can predict them.
        l.setGroupId(LedgerList2.DEBTORS);
        l.setAddress("ADDR" + name);
        l.setPhoneNo("PH" + name);
        l.setbDay(day1);
        new DbUpdater().insert(l);
        return l.getId();
    }

    /** A sale voucher (tax 10% of the total, discount 5) with one line; returns its id. */
    public long sale(long ledger, long date, double total, double pointsIn, double pointsOut, long by, double cash, double bank) {
        InvVoucherMaster v = new InvVoucherMaster();
        v.setId(AutoIncrement.get().getId());
        v.setSlNo((int) v.getId());
        v.setVchGroup(1);
        v.setVchType("SALE");
        v.setVchNo("S" + v.getId());
        v.setLongDate(date);
        v.setLedgerId(ledger);
        // Any ledger other than a is named as customer B.
        v.setLedgerName(ledger == a ? "CUST A" + tag : "CUST B" + tag);
        v.setItemCount(1);
        v.setSumItemTotal(total);
        v.setTotalDiscAmount(5);
        v.setCashDiscAmount(5);
        v.setTaxableValue(total - total / 11);
        v.setTaxAmount(total / 11);
        v.setGrandTotal(total);
        v.setRcptCash(cash);
        v.setRcptBank(bank);
        v.setRcptTotal(cash + bank);
        v.setPointCollected(pointsIn);
        v.setPointRedeemed(pointsOut);
        v.setCreateBy(by);
        new DbUpdater().insert(v);
        // The line always carries 2 pieces, with values split from the total the same way as the
        // master. The item code carries the run tag, and the item name does not.
        String item = ledger == a ? "ITEM-A" : "ITEM-B";
        new DbUpdater().execute("INSERT INTO inv_voucher (id, masterId, itemId, itemCode, itemName, inventoryIO, qntyBilledd,"
                + " qntyShipped, billedAmountExclTax, itemTotalExclTax, totalTax, itemTotalInclTax) VALUES (?, ?, ?, ?, ?, 'O', 2, 2, ?, ?, ?, ?)",
                AutoIncrement.get().getId(), v.getId(), ledger == a ? 900_000_001L : 900_000_002L, item + tag, item,
                total - total / 11, total - total / 11, total / 11, total);
        return v.getId();
    }

    /** A field of the frame or of its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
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

    /**
     * Same depth-first search as StockMoves.table: the first JTable in component order, or null.
     */
    public static JTable table(Container c) {
        for (Component k : c.getComponents()) {
            JTable t = k instanceof JTable kt ? kt : k instanceof Container kc ? table(kc) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Selects the first row having this text in the column. */
    public static void select(JTable t, int col, String text) {
        // Walks view rows and reads each one through its model index, so it works on sorted or
        // filtered tables. The view row is what gets selected. The model value must equal the text
        // as a String.
        for (int r = 0; r < t.getRowCount(); r++) {
            if (text.equals(t.getModel().getValueAt(t.convertRowIndexToModel(r), col))) {
                t.setRowSelectionInterval(r, r);
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    /** Runs the table's action for the key (KeyStroke form) and returns the front frame. */
    public static JInternalFrame press(JInternalFrame f, JTable t, String key) {
        // The key is given in KeyStroke text form, such as "ENTER". When no binding exists for the
        // press, the binding for the release of the same key is used.
        Object k = t.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key));
        if (k == null) k = t.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke("released " + key));
        t.getActionMap().get(k).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, key));
        // Returns the first frame the desktop lists, taken as the frame the action brought
        // forward.
        return f.getDesktopPane().getAllFrames()[0];
    }

    /** Waits (up to 10 s) for what a background load fills in. */
    public static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 200 checks, 50 ms apart. One more check after the loop catches a load that
        // finished during the last wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("Not loaded");
        }
    }
}
