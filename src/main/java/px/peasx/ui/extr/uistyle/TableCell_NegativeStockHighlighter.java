/*
 * Colours a cell by the sign of the leading number in a fixed model column: red below zero, orange
 * at zero, the normal colour otherwise. The default rendering runs first, and then the colour is
 * chosen from signOf.
 */
package px.peasx.ui.extr.uistyle;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Right-aligned renderer that shows a stock text of the given model column ("-2 CASE 5 BTL",
 * "-3 PCS") in red when it is below zero and in orange when it is zero.
 */
public class TableCell_NegativeStockHighlighter extends DefaultTableCellRenderer {

    public static final Color NEGATIVE = new Color(204, 0, 0);
    public static final Color ZERO = new Color(204, 102, 0);

    final int column;

    public TableCell_NegativeStockHighlighter(int column) {
        this.column = column;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        // The view row is converted to the model row, so sorting keeps the colour on the right
        // row, and any view column can be coloured by this column's value.
        int sign = signOf(table.getModel().getValueAt(table.convertRowIndexToModel(row), column));
        if (sign < 0) {
            setForeground(NEGATIVE);
        } else if (sign == 0) {
            setForeground(ZERO);
        } else {
            // One renderer instance paints every cell, so the colour must be reset here or a red
            // foreground would stick to later cells.
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }
        return this;
    }

    /** The sign of the number the text starts with ("-2 CASE 5 BTL" is negative); 1 for no number. */
    int signOf(Object value) {
        String s = value == null ? "" : value.toString().trim().replace(",", "");
        int end = 0;
        // Only a leading minus, digits and dots are taken: "1,250 PCS" gives "1250" and sign 1,
        // and "0 PCS" gives 0.
        while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.'
                || (end == 0 && s.charAt(end) == '-'))) {
            end++;
        }
        try {
            return new java.math.BigDecimal(s.substring(0, end)).signum();
        } catch (NumberFormatException e) {
            // No number ("PCS", "", null) or a malformed one such as "-" or "1.2.3" fails
            // BigDecimal parsing and counts as positive.
            return 1;
        }
    }
}
