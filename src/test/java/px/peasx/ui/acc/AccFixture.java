/*
 * Builds the accounting test data and helpers for driving screens by component name. The
 * constructor fixes the app period and starts the application. It then inserts two uniquely named
 * ledgers and a sale row directly through SQL, enters the payment through the Payment screen
 * itself, and keeps the payment's serial number. The static helpers find named components
 * depth-first, click buttons, select rows by the id in column 0, fire a table's key binding and
 * read cells.
 */
package px.peasx.ui.acc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.MainWindowTest;

/**
 * Two new ledgers of this month: debtor A (opening 100 Dr, a sale of 1000) and creditor B, and a
 * payment entered through Accounts > Payment: Dr A 200, Dr B 300, Cr CASH 500. Plus the ways a
 * user works the screens: find a field, click, select a ledger's row, press a key.
 */
public class AccFixture {

    public final long a, b, saleSlNo, paymentSlNo;

    public AccFixture() {
        // The period is set before anything else, so that the sale and the payment, both dated
        // today, fall inside it.
        Duration.setAppDuration(Duration.thisMonth()[0], Duration.thisMonth()[1]);
        // System.nanoTime keeps each fixture's ledger names apart, since every test builds a new
        // fixture on the same database.
        String tag = " " + System.nanoTime();
        px.peasx.Main.start();
        a = ledger("DEBTOR" + tag, LedgerList2.DEBTORS, 100);
        b = ledger("CREDITOR" + tag, LedgerList2.CREDITORS, 0);
        // One AutoIncrement id serves as both the voucher id and the slNo, and the voucher number
        // is S followed by that id.
        saleSlNo = AutoIncrement.get().getId();
        // Only the master row is inserted. Its 1000 against A, added to A's opening 100 and the
        // payment's 200, gives the 1300 Dr the tests expect.
        new DbUpdater().execute("INSERT INTO inv_voucher_master (id, slNo, longDate, ledgerId, vchGroup, vchType,"
                + " vchNo, grandTotal) VALUES (?, ?, ?, ?, 1, 'SALE', ?, 1000)",
                saleSlNo, saleSlNo, System.currentTimeMillis(), a, "S" + saleSlNo);
        JInternalFrame pay = MainWindowTest.open("Accounts", "Payment");
        // The three rows written below need rows 0 to 2 to exist after this click.
        click(pay, "ADD LINE");
        JTable lines = find(pay, "lines");
        LedgerLoader l = new LedgerLoader();
        // Each row is ledger, debit, credit: A is debited 200, B is debited 300 and ledger 1 is
        // credited 500, so the voucher balances at 500.
        Object[][] rows = {{l.getLedger(a), "200", ""}, {l.getLedger(b), "300", ""}, {l.getLedger(1), "", "500"}};
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                lines.setValueAt(rows[r][c], r, c);
            }
        }
        click(pay, "SAVE");
        // A failed save stops the fixture here, before paymentSlNo is read.
        assertTrue(((JLabel) find(pay, "status")).getText().startsWith("SAVED AS PAYMENT"));
        // Keeps the serial shown after the save, which tests compare when the payment is reopened.
        paymentSlNo = Long.parseLong(((JTextField) find(pay, "SL NO")).getText());
    }

    /**
     * Only the name, group and opening balance are set on the new ledger; the fresh id is
     * returned.
     */
    private static long ledger(String name, long group, double opening) {
        Ledgers l = new Ledgers();
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(name);
        l.setGroupId(group);
        l.setOpeningBalance(opening);
        new DbUpdater().insert(l);
        return l.getId();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container c, String name) {
        for (Component k : c.getComponents()) {
            if (name.equals(k.getName())) {
                return (T) k;
            }
            T found = k instanceof Container kc ? find(kc, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(Container c, String button) {
        ((AbstractButton) find(c, button)).doClick();
    }

    /** Selects the row whose first column is this id. */
    public static void select(JTable t, long id) {
        for (int r = 0; r < t.getRowCount(); r++) {
            // Column 0 must hold a Number.
            if (((Number) t.getValueAt(r, 0)).longValue() == id) {
                t.setRowSelectionInterval(r, r);
                return;
            }
        }
        throw new AssertionError("No row " + id);
    }

    /** Runs the table's action for the key (KeyStroke form, e.g. "ctrl ENTER") and returns the front frame. */
    public static JInternalFrame press(JInternalFrame f, JTable t, String key) {
        JDesktopPane desktop = f.getDesktopPane();
        // Falls back to the released form of the key, so a screen may bind either the press or the
        // release.
        Object k = t.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key));
        if (k == null) k = t.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke("released " + key));
        t.getActionMap().get(k).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, key));
        // The desktop is taken before the action runs, so it is still at hand if the action closes
        // f.
        return desktop.getAllFrames()[0];
    }

    /** The text of the cell of the row whose first column is this id. */
    public static String cell(JTable t, long id, int col) {
        // Selecting first also leaves that row selected for a following press.
        select(t, id);
        return String.valueOf(t.getValueAt(t.getSelectedRow(), col));
    }
}
