// Stand-in for the app.ui toolkit library: builds a JXTable and applies its column layout.
package app.ui.controls;

import app.ui.utils.TableColumnCtrl;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * Holds a table, its model and the column list; with a layout name, the shown columns follow the
 * layout saved by the column controller. Row arguments are view rows, column arguments model
 * columns.
 */
public class Tables {

    private final String layoutName;
    private JXTable table;
    private DefaultTableModel model;
    private ArrayList<TableColumnCtrl> defaults;
    private ArrayList<TableColumnCtrl> cols;

    public Tables() {
        this("");
    }

    public Tables(String layoutName) {
        this.layoutName = layoutName;
    }

    public Tables build(DefaultTableModel model) {
        this.model = model;
        table = new JXTable(model) {
            // The screens set cells by their model column numbers, read-only tables too: a value
            // set through the table goes straight to that model cell.
            @Override
            public void setValueAt(Object value, int row, int column) {
                getModel().setValueAt(value, convertRowIndexToModel(row), column);
            }
        };
        table.setFont(table.getFont().deriveFont(Font.PLAIN, 14f));
        table.setRowHeight(26);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        return this;
    }

    public Tables build(String[] colNames) {
        return build(readOnlyModel(colNames));
    }

    public Tables build(ArrayList<TableColumnCtrl> columns) {
        String[] names = new String[columns.stream().mapToInt(TableColumnCtrl::getColNo).max().orElse(-1) + 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = "";
        }
        columns.forEach(c -> names[c.getColNo()] = c.getColName());
        build(readOnlyModel(names));
        defaults = columns;
        resetColumns();
        return this;
    }

    private static DefaultTableModel readOnlyModel(String[] colNames) {
        return new DefaultTableModel(colNames, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    public JXTable get() {
        return table;
    }

    public DefaultTableModel getTableModel() {
        return model;
    }

    /** Applies the column list again, with the shown flags of the saved layout. */
    public void resetColumns() {
        if (defaults == null) {
            return;
        }
        cols = TableColumnCtrl.load(layoutName, defaults);
        for (TableColumnCtrl c : cols) {
            TableColumnExt col = column(c.getColNo());
            if (col == null) {
                continue;
            }
            col.setVisible("Y".equals(c.getIsActive()));
            width(col, c.getMinWidth(), c.getPrefWidth(), c.getMaxWidth());
        }
    }

    /** Spreads the table width over the columns that may grow. */
    public void autoResize() {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    public void clearRows() {
        model.setRowCount(0);
    }

    public void setColumnWidth(int col, int min, int pref, int max) {
        TableColumnExt column = column(col);
        if (column != null) {
            width(column, min, pref, max);
        }
    }

    public void setCellRight(int... columns) {
        align(SwingConstants.RIGHT, columns);
    }

    public void setCellCenter(int... columns) {
        align(SwingConstants.CENTER, columns);
    }

    private void align(int alignment, int[] columns) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignment);
        for (int c : columns) {
            TableColumnExt column = column(c);
            if (column != null) {
                column.setCellRenderer(renderer);
            }
        }
    }

    /** Titles of the shown columns, in the order of the column list. */
    public String[] getColNames() {
        if (cols == null) {
            String[] names = new String[model.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                names[i] = model.getColumnName(i);
            }
            return names;
        }
        return cols.stream().filter(c -> "Y".equals(c.getIsActive()))
                .map(TableColumnCtrl::getColName).toArray(String[]::new);
    }

    /** Model numbers of the shown columns, matching getColNames. */
    public int[] getColNos() {
        if (cols == null) {
            return java.util.stream.IntStream.range(0, model.getColumnCount()).toArray();
        }
        return cols.stream().filter(c -> "Y".equals(c.getIsActive()))
                .mapToInt(TableColumnCtrl::getColNo).toArray();
    }

    // Cell values of the selected row, or of a given view row.
    public String getString(int col) {
        return getString(table.getSelectedRow(), col);
    }

    public String getString(int row, int col) {
        if (row < 0 || row >= table.getRowCount()) {
            return "";
        }
        Object value = model.getValueAt(table.convertRowIndexToModel(row), col);
        return value == null ? "" : String.valueOf(value);
    }

    public long getLong(int col) {
        return getLong(table.getSelectedRow(), col);
    }

    public long getLong(int row, int col) {
        return getBigDecimal(row, col).longValue();
    }

    public int getInt(int col) {
        return getInt(table.getSelectedRow(), col);
    }

    public int getInt(int row, int col) {
        return getBigDecimal(row, col).intValue();
    }

    public double getDouble(int row, int col) {
        return getBigDecimal(row, col).doubleValue();
    }

    /** The cell as a number; thousands separators are ignored, a blank or non-number is zero. */
    public BigDecimal getBigDecimal(int row, int col) {
        String s = getString(row, col).replace(",", "").trim();
        try {
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private TableColumnExt column(int modelIndex) {
        for (javax.swing.table.TableColumn c : table.getColumns(true)) {
            if (c.getModelIndex() == modelIndex) {
                return (TableColumnExt) c;
            }
        }
        return null;
    }

    private static void width(TableColumnExt col, int min, int pref, int max) {
        int lo = Math.max(0, min);
        int hi = max > 0 ? Math.max(max, lo) : (max == 0 && lo == 0 ? 0 : Integer.MAX_VALUE);
        col.setMinWidth(lo);
        col.setMaxWidth(hi);
        col.setPreferredWidth(pref >= 0 ? Math.max(lo, Math.min(pref, hi)) : Math.max(lo, 75));
        if (hi == 0) {
            col.setWidth(0);
        }
    }
}
