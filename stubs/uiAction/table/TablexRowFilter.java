// Stand-in for the desktop library's table search on chosen columns of a model.
package uiAction.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Filters the rows of a table as the user types in a search field: a row stays when one of the
 * given model columns (all columns when none are given) contains the text, ignoring case.
 */
public class TablexRowFilter {

    private final JTable table;
    private final TableModel model;

    public TablexRowFilter(JTable table, TableModel model) {
        this.table = table;
        this.model = model;
    }

    public void filterOnKeyPress(JTextComponent field) {
        RowFilters.filterOnKeyPress(table, model, field, new int[0]);
    }

    public void filterOnKeyPress(JTextComponent field, int column) {
        RowFilters.filterOnKeyPress(table, model, field, new int[]{column});
    }

    public void filterOnKeyPress(JTextComponent field, int[] columns) {
        RowFilters.filterOnKeyPress(table, model, field, columns);
    }
}
