/*
 * Keeps the stock renderer's red for negatives but undoes its orange for zero, reading the sign
 * again after the super call has coloured the cell.
 */
package px.peasx.ui.extr.uistyle;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Right-aligned renderer that shows an amount of the given model column in red when it is below
 * zero; a zero amount keeps the table's colour.
 */
public class TableCell_NegativeValueHighlighter extends TableCell_NegativeStockHighlighter {

    public TableCell_NegativeValueHighlighter(int column) {
        super(column);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        if (signOf(table.getModel().getValueAt(table.convertRowIndexToModel(row), column)) == 0) {
            // Same reset as the parent's positive case: the selection colour when the row is
            // selected, the table colour otherwise.
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }
        return this;
    }
}
