// Stand-in for the accounts library's report window: a table of rows loaded from the database.
package px.accounts.v3ui.account;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * Base of the account screens: a headline, an optional period (from/to dates) and a read-only
 * table whose rows {@link #loadRows()} fills; the rows load again whenever the window is
 * activated, so edits made in a window opened from here show on return.
 */
public abstract class AcFrame extends JInternalFrame {

    public static final String DATE = "dd-MM-yyyy";

    protected final DefaultTableModel model;
    protected final JXTable table;
    protected final JPanel top = new JPanel(new MigLayout("insets 8, wrap 1", "[grow]"));
    protected final JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    protected final JLabel headLine = new JLabel();
    protected JTextField tfFrom, tfTo;

    protected AcFrame(String title, String... columns) {
        super(title, true, true, true, true);
        model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JXTable(model);
        table.setName("table");
        headLine.setName("headLine");
        top.add(headLine, "growx");
        top.add(bar, "growx");
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        setSize(900, 560);
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                reload();
            }
        });
    }

    /** Fills the table model (cleared before). */
    protected abstract void loadRows();

    /** Reloads the rows, keeping the selected row. */
    public void reload() {
        int row = table.getSelectedRow();
        model.setRowCount(0);
        loadRows();
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
        } else if (table.getRowCount() > 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    public JXTable getTable() {
        return table;
    }

    /** The id (column 0) of the selected row, 0 when none is selected. */
    public long getSelectedId() {
        int row = table.getSelectedRow();
        return row < 0 ? 0 : ((Number) model.getValueAt(table.convertRowIndexToModel(row), 0)).longValue();
    }

    /** The model index of the selected row, -1 when none is selected. */
    protected int selectedModelRow() {
        int row = table.getSelectedRow();
        return row < 0 ? -1 : table.convertRowIndexToModel(row);
    }

    /** Runs the action on a key (KeyStroke form, e.g. "ENTER", "ctrl ENTER", "M") in the table. */
    protected void onKey(String key, Runnable action) {
        table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key), key);
        table.getActionMap().put(key, new AbstractAction() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                action.run();
            }
        });
    }

    /** Adds a button to the top bar. */
    protected JButton addButton(String text, Runnable action) {
        JButton b = new JButton(text);
        b.setName(text);
        b.addActionListener(e -> action.run());
        bar.add(b);
        return b;
    }

    /** Adds from/to date fields showing the period; SHOW (or Enter in a field) reloads. */
    protected void addPeriod(long[] period) {
        tfFrom = new JTextField(date(period[0]), 10);
        tfTo = new JTextField(date(period[1]), 10);
        tfFrom.setName("from");
        tfTo.setName("to");
        bar.add(new JLabel("FROM"));
        bar.add(tfFrom);
        bar.add(new JLabel("TO"));
        bar.add(tfTo);
        tfFrom.addActionListener(e -> reload());
        tfTo.addActionListener(e -> reload());
        addButton("SHOW", this::reload);
    }

    /** The period of the date fields: from the start of the first day to the end of the last. */
    public long[] getPeriod() {
        return new long[] {parse(tfFrom.getText(), false), parse(tfTo.getText(), true)};
    }

    public static String date(long millis) {
        return new SimpleDateFormat(DATE).format(millis);
    }

    /** The day's first millisecond, or its last with endOfDay; 0 for an empty or bad date. */
    public static long parse(String text, boolean endOfDay) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(DATE);
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(text.trim()));
            if (endOfDay) {
                c.add(Calendar.DATE, 1);
                c.add(Calendar.MILLISECOND, -1);
            }
            return c.getTimeInMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String amount(double v) {
        return String.format("%.2f", v);
    }

    /** A balance with its side, e.g. "120.00 Dr", "40.00 Cr". */
    public static String balance(double v) {
        return String.format("%.2f %s", Math.abs(v), v < 0 ? "Cr" : "Dr");
    }
}
