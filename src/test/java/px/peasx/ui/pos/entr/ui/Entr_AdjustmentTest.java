/*
 * Drives the stock adjustment screen through its Swing widgets against the shared database and
 * checks what each count posts. Each test creates items with tagged codes through the fixture,
 * opens the screen with open() and enters counts with count(), which searches, picks the single
 * match, types the physical stock and saves. Results are read back from the fixture's stock lookup
 * and from lines(), which joins voucher lines to masters under the screen's stockJournalId. The
 * reset test copies the stock table first and puts it back afterwards, and find() locates the
 * reset panel inside the glass pane.
 */
package px.peasx.ui.pos.entr.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.ui.pos.entr.PosFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.MainWindowTest;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.itemui.ItemEntryUI_Reset;

class Entr_AdjustmentTest {

    /**
     * Casts the panel that the main window opens for the POS menu's "Stock adjustment" entry, and
     * shows its window before the tests drive its widgets.
     */
    static Entr_Adjustment open() {
        Entr_Adjustment f = (Entr_Adjustment) MainWindowTest.open("POS", "Stock adjustment");
        SwingUtilities.getWindowAncestor(f).setVisible(true);
        return f;
    }

    /** Searches the item by code, picks it and saves the counted stock; returns the panel's message. */
    static String count(Entr_Adjustment f, String code, String physical) throws Exception {
        settle();
        f.tf_ItemSearch.setText(code);
        type(f.tf_ItemSearch, KeyEvent.VK_END);
        JTable list = field(f.itemPkr, "table");
        // The tagged code matches one item, so the list must settle to exactly that row, with the
        // code in column 1, before it is picked; otherwise a stale list could be selected.
        waitFor(() -> list.getRowCount() == 1 && code.equals(list.getValueAt(0, 1)));
        list.setRowSelectionInterval(0, 0);
        press(list, "ENTER");
        ((JTextField) field(f.entryUi, "tf_physicalStock")).setText(physical);
        ((JButton) field(f.entryUi, "btnSave")).doClick();
        SwingUtilities.invokeAndWait(() -> { }); // the table refresh the save queued
        return ((JLabel) field(f.entryUi, "l_Message")).getText();
    }

    /** itemId, voucher group and quantity of the lines saved under the screen's parent id. */
    static ArrayList<InvVoucher> lines(Entr_Adjustment f) {
        // The ledger comes from the master, so each line carries its master's ledger, and the
        // lines are ordered by their id.
        return new DbObjects(InvVoucher.class).list("SELECT v.itemId, v.vchGroup, v.qntyShipped, m.ledgerId"
                + " FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId WHERE m.parentId = ? ORDER BY v.id",
                f.stockJournalId);
    }

    @Test
    void countedStockPostsTheDifferenceInOrOut() throws Exception {
        // The nanoTime tag keeps codes apart from items left in the shared database, so a search
        // for tag + "A" finds only this item.
        String tag = "ADJ" + System.nanoTime();
        long a = item(tag + "A", 10), b = item(tag + "B", -4);
        Entr_Adjustment f = open();
        long date = new GregorianCalendar(2026, Calendar.MARCH, 5).getTimeInMillis();
        SwingUtilities.invokeAndWait(() -> f.dtPkr.setValue(new Date(date)));
        // A drops from 10 to 7, an outward gap of 3; B rises from -4 to 2, an inward gap of 6, so
        // a negative book stock still yields the full difference.
        count(f, tag + "A", "7");
        count(f, tag + "B", "2");

        assertEquals(7, stock(a));
        assertEquals(2, stock(b));
        ArrayList<InvVoucher> l = lines(f);
        assertEquals(2, l.size());
        assertEquals(a, l.get(0).getItemId());
        // The lowered item's line carries group 17 and the raised item's line carries group 16;
        // the later tests assert the same pairing.
        assertEquals(17, l.get(0).getVchGroup());
        assertEquals(3, l.get(0).getQntyShipped());
        assertEquals(b, l.get(1).getItemId());
        assertEquals(16, l.get(1).getVchGroup());
        assertEquals(6, l.get(1).getQntyShipped());
        assertEquals(1, l.get(0).getLedgerId());
        assertEquals(1, f.tableOut.getRowCount());
        assertEquals(1, f.tableIn.getRowCount());
        ArrayList<InvVoucherMaster> masters = new DbObjects(InvVoucherMaster.class).list(
                "SELECT longDate, dueDate FROM inv_voucher_master WHERE parentId = ?", f.stockJournalId);
        // Each saved count has its own master here, and both must carry the date set on the picker
        // as longDate and as dueDate.
        assertEquals(2, masters.size());
        for (InvVoucherMaster m : masters) {
            assertEquals(date, m.getLongDate());
            assertEquals(date, m.getDueDate());
        }
    }

    @Test
    void moreCountedGoesInwardAndEqualCountAddsNoLine() throws Exception {
        String tag = "ADJ" + System.nanoTime();
        long a = item(tag + "A", 3), c = item(tag + "C", 5);
        Entr_Adjustment f = open();
        // A goes from 3 to 5, which posts one inward line of 2; C, counted at its book stock of 5,
        // only gets the message, so lines() holds a single row.
        count(f, tag + "A", "5");
        assertEquals("No change in stock.", count(f, tag + "C", "5"));

        ArrayList<InvVoucher> l = lines(f);
        assertEquals(1, l.size());
        assertEquals(16, l.get(0).getVchGroup());
        assertEquals(2, l.get(0).getQntyShipped());
        assertEquals(5, stock(a));
        assertEquals(5, stock(c));
    }

    @Test
    void countPicksTheRowShownFirstInASortedList() throws Exception {
        String tag = "SRT" + System.nanoTime();
        long a = item(tag + "A", 1), b = item(tag + "B", 1);
        Entr_Adjustment f = open();
        settle();
        f.tf_ItemSearch.setText(tag);
        type(f.tf_ItemSearch, KeyEvent.VK_END);
        JTable list = field(f.itemPkr, "table");
        // Both codes share the tag, so the search lists two rows.
        waitFor(() -> list.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> {
            list.getRowSorter().toggleSortOrder(1);
            list.getRowSorter().toggleSortOrder(1); // code, descending: B first
        });
        // Row 0 is a view index, which after the descending sort shows B; the asserts check that B
        // got the count of 4 and A kept 1.
        list.setRowSelectionInterval(0, 0);
        press(list, "ENTER");
        ((JTextField) field(f.entryUi, "tf_physicalStock")).setText("4");
        ((JButton) field(f.entryUi, "btnSave")).doClick();
        // Lets the table refresh queued by the save run before stock is read, as in count().
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(4, stock(b));
        assertEquals(1, stock(a));
    }

    @Test
    void resetZeroesEveryItemsStock() throws Exception {
        String tag = "RST" + System.nanoTime();
        long d = item(tag + "D", 3), e = item(tag + "E", -2);
        Entr_Adjustment f = open();
        // The reset zeroes every item of the shared database: its stock rows are put back after.
        DbUpdater db = new DbUpdater();
        // The reset touches every item, so the whole stock table is copied before it runs.
        db.execute("CREATE TABLE stock_before_reset AS SELECT * FROM inv_stock");
        try {
            f.btnReset.doClick();
            // The reset panel lives in the frame's glass pane, so it is found by searching that
            // component tree.
            ItemEntryUI_Reset reset = find(f.getGlassPane(), ItemEntryUI_Reset.class);
            call(reset, "resetStock");
            JLabel msg = field(reset, "l_Msg");
            // resetStock is called directly, and the test waits for its message, which begins with
            // "Adjusted Out".
            waitFor(() -> msg.getText().startsWith("Adjusted Out"));

            assertEquals(0, stock(d));
            assertEquals(0, stock(e));
            // Lines for other items in the database are skipped; D at 3 goes out by 3 with group
            // 17, and E at -2 comes in by 2 with group 16.
            for (InvVoucher v : lines(f)) {
                if (v.getItemId() == d) {
                    assertEquals(17, v.getVchGroup());
                    assertEquals(3, v.getQntyShipped());
                }
                if (v.getItemId() == e) {
                    assertEquals(16, v.getVchGroup());
                    assertEquals(2, v.getQntyShipped());
                }
            }
        } finally {
            // Lines are deleted before their masters because the subquery finds them through the
            // masters.
            db.execute("DELETE FROM inv_voucher WHERE masterId IN (SELECT id FROM inv_voucher_master WHERE parentId = ?)",
                    f.stockJournalId);
            db.execute("DELETE FROM inv_voucher_master WHERE parentId = ?", f.stockJournalId);
            // Clearing the table and reinserting the copy restores every item's stock row,
            // including those of items the reset zeroed outside this test.
            db.execute("DELETE FROM inv_stock");
            db.execute("INSERT INTO inv_stock SELECT * FROM stock_before_reset");
            db.execute("DROP TABLE stock_before_reset");
        }
    }

    @Test
    void countOfAnItemWithAnAlternateUnitPostsTheDifferenceInThatUnit() throws Exception {
        String tag = "ALT" + System.nanoTime();
        long a = item(tag + "A", 30);
        // Gives the item unit BOX and conversion 10 before the screen opens and loads it.
        new DbUpdater().execute("UPDATE inv_master SET unit = 'BOX', unitConversion = 10 WHERE id = ?", a);
        Entr_Adjustment f = open();
        count(f, tag + "A", "20");

        assertEquals(20, stock(a));
        // A stock of 30 counted as 20 gives a line quantity of 10, the plain difference of the two
        // values.
        assertEquals(10, lines(f).get(0).getQntyShipped());
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return (T) c;
        }
        if (c instanceof Container k) {
            for (Component child : k.getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
