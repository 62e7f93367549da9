// Stand-in for the desktop library's table search: rows are filtered as the user types.
package uiAction.table;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/** Filters the rows of a table on the text of a search field, matching any column. */
public class TableRowFilter {

    private final JTable table;

    public TableRowFilter(JTable table) {
        this.table = table;
    }

    /** Each key released in {@code field} filters the rows on its text (ignoring case). */
    public void filterOnKeyPress(JTextComponent field) {
        RowFilters.filterOnKeyPress(table, table.getModel(), field, new int[0]);
    }

    /** Shows all rows again. */
    public void removeFilter() {
        RowFilters.apply(table, table.getModel(), "", new int[0]);
    }
}
