// Stand-in for the desktop library's column totals: sums numeric columns over the rows in view.
package uiAction.table;

import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Sums the given model columns over the rows the table shows (so a search filter narrows the
 * sums). Cells may hold numbers or text such as "1,250.00"; blank or other text counts as 0.
 */
public class TableSum {

    private final JTable table;
    private int[] columns = new int[0];

    public TableSum(JTable table) {
        this.table = table;
    }

    public TableSum setColumns(int[] columns) {
        this.columns = columns;
        return this;
    }

    /** One sum per column, in the order the columns were given. */
    public BigDecimal[] getSum() {
        TableModel model = table.getModel();
        BigDecimal[] sums = new BigDecimal[columns.length];
        for (int c = 0; c < columns.length; c++) {
            BigDecimal sum = BigDecimal.ZERO;
            for (int r = 0; r < table.getRowCount(); r++) {
                sum = sum.add(toNumber(model.getValueAt(table.convertRowIndexToModel(r), columns[c])));
            }
            sums[c] = sum;
        }
        return sums;
    }

    private static BigDecimal toNumber(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        String s = value.toString().trim().replace(",", "");
        try {
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
