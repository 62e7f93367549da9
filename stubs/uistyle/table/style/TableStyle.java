// Stand-in for the desktop library's table styling: header, alignment, hidden columns, row access.
package uistyle.table.style;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/** Column numbers are model column indexes. */
public class TableStyle {

    public static final int CELL_ALIGN_RIGHT = SwingConstants.RIGHT;

    private final JTable table;

    public TableStyle(JTable table) {
        this.table = table;
    }

    /** Bold, taller header whose columns cannot be dragged around; rows a little taller too. */
    public void changeHeader() {
        JTableHeader header = table.getTableHeader();
        if (header != null) {
            header.setFont(header.getFont().deriveFont(Font.BOLD));
            header.setReorderingAllowed(false);
            if (header.getDefaultRenderer() instanceof DefaultTableCellRenderer) {
                ((DefaultTableCellRenderer) header.getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
            }
        }
        table.setRowHeight(Math.max(table.getRowHeight(), 24));
    }

    /** Columns share the table's width as it is resized. */
    public void autoResize() {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setFillsViewportHeight(true);
    }

    /** Removes every row (the model must be a DefaultTableModel). */
    public void clearRows() {
        ((DefaultTableModel) table.getModel()).setRowCount(0);
    }

    public void ClearRows() {
        clearRows();
    }

    /** Keeps the column (its values stay readable) but gives it zero width. */
    public void HideColumn(int column) {
        TableColumn c = column(column);
        if (c != null) {
            c.setMinWidth(0);
            c.setMaxWidth(0);
            c.setPreferredWidth(0);
            c.setWidth(0);
            c.setResizable(false);
        }
    }

    public void cellAlignRight(int column) {
        cellAlign(column, CELL_ALIGN_RIGHT);
    }

    /** {@code align} is a SwingConstants value, e.g. CELL_ALIGN_RIGHT. */
    public void cellAlign(int column, int align) {
        TableColumn c = column(column);
        if (c != null) {
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(align);
            c.setCellRenderer(r);
        }
    }

    /** The value in {@code column} of the selected row as a long; 0 with no selection or no number. */
    public long getLong(int column) {
        int row = table.getSelectedRow();
        if (row < 0) {
            return 0;
        }
        Object v = table.getModel().getValueAt(table.convertRowIndexToModel(row), column);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private TableColumn column(int modelIndex) {
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn c = table.getColumnModel().getColumn(i);
            if (c.getModelIndex() == modelIndex) {
                return c;
            }
        }
        return null;
    }
}
