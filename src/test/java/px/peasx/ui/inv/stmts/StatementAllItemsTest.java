/*
 * Checks the "Statement of all items" report against the StockMoves data. It checks item A's
 * opening, inward, outward and closing quantities and values. It then drives the screen's
 * ItemStmtLoader directly, narrowing to brand B with a sort and then clearing the filter. The
 * filter and sort settings only take effect when onFilterSelect reloads the table on the Swing
 * thread. Enter on a row must open the item's date-wise movement list.
 */
package px.peasx.ui.inv.stmts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.inv.stockio.StockMoves.*;
import static px.peasx.ui.pos.entr.PosFixture.field;
import static px.peasx.ui.pos.entr.PosFixture.waitFor;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.FilterKey;

import px.peasx.MainWindowTest;
import px.peasx.db.db.inv.stock.ItemStmtLoader;
import px.peasx.ui.inv.itemio.IODatewise;

public class StatementAllItemsTest {

    /** Opening, inward, outward and closing per item; a brand filter and a sort; Enter opens the item by date. */
    @Test
    void statementFilterSortAndDetail() throws Exception {
        ensure();
        StatementAllItems f = (StatementAllItems) MainWindowTest.open("Stock movement", "Statement of all items");
        JTable t = table(f);
        // The report fills in the background, so the test waits until item A's id shows in column
        // 0 before reading cells.
        waitFor(() -> row(t, 0, "" + itemA) >= 0);
        int a = row(t, 0, "" + itemA);
        // cost 10 a piece: opening 15 = 150.00, in 200.00, average (150 + 200) / 35 = 10, out 10 = 100.00, closing 25
        assertEquals("15 PCS 150.00 20 PCS 200.00 10 PCS 100.00 10.00 25 PCS 250.00", String.join(" ", cell(t, a, 8),
                cell(t, a, 9), cell(t, a, 10), cell(t, a, 11), cell(t, a, 12), cell(t, a, 13), cell(t, a, 14), cell(t, a, 15), cell(t, a, 16)));

        // The loader is a private field read by reflection. Its brand keys, sort type and
        // direction are set here, before the reload that applies them.
        ItemStmtLoader loader = field(f, "loader");
        for (FilterKey k : loader.getBrands()) {
            // Only brand B's key stays active, so after the reload item A must be gone and B must
            // be the first model row.
            k.setActive(k.getKey() == brandB);
        }
        loader.setSortType(8);
        loader.setDirection(1);
        SwingUtilities.invokeAndWait(() -> f.onFilterSelect(loader.getBrands()));
        assertEquals(-1, row(t, 0, "" + itemA));
        assertEquals("" + itemB, cell(t, 0, 0));

        // Clearing the filters leaves the sort type and direction set above in force for the next
        // reload.
        loader.resetAllFilters();
        SwingUtilities.invokeAndWait(() -> f.onFilterSelect(loader.getBrands()));
        // highest closing value first: A (250.00) above B (7 x 10 = 70.00)
        assertTrue(t.convertRowIndexToView(row(t, 0, "" + itemA)) < t.convertRowIndexToView(row(t, 0, "" + itemB)));
        // The date-wise list holds 3 rows for the period April to May 1997: the April purchase and
        // the two May sales. The March purchase falls before the period and counts only in the
        // opening stock.
        IODatewise d = enter(f, t, row(t, 0, "" + itemA), IODatewise.class);
        assertEquals(3, table(d).getRowCount());
    }
}
