// Stand-in for the desktop library's shared row-filter code of TableRowFilter and TablexRowFilter.
package uiAction.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

final class RowFilters {

    private static final String LISTENER = "uiAction.table.RowFilters";

    /** One listener per search field: a later call replaces the earlier one. */
    static void filterOnKeyPress(JTable table, TableModel model, JTextComponent field, int[] columns) {
        Object old = field.getClientProperty(LISTENER);
        if (old instanceof KeyAdapter) {
            field.removeKeyListener((KeyAdapter) old);
        }
        KeyAdapter keys = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                apply(table, model, field.getText(), columns);
            }
        };
        field.putClientProperty(LISTENER, keys);
        field.addKeyListener(keys);
    }

    /**
     * Uses the table's own sorter when it has one (a JXTable's sorter included); otherwise
     * installs a TableRowSorter on the model. Blank text removes the filter.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void apply(JTable table, TableModel model, String text, int[] columns) {
        String t = text == null ? "" : text.trim();
        RowSorter<?> sorter = table.getRowSorter();
        if (!(sorter instanceof DefaultRowSorter) || sorter.getModel() != model) {
            if (t.isEmpty()) {
                return;
            }
            sorter = new TableRowSorter<>(model);
            table.setRowSorter((RowSorter) sorter);
        }
        RowFilter<Object, Object> filter = t.isEmpty() ? null
                : RowFilter.regexFilter("(?iu)" + Pattern.quote(t), columns);
        ((DefaultRowSorter) sorter).setRowFilter(filter);
    }
}
