/*
 * Checks the sales reports against the fixed May 1997 sales. It walks the brand, category and
 * group views and their drill-downs, the item view with its filter and sort, and the day book.
 * Frames are opened through MainWindowTest's menus and read through PosFixture's field lookup,
 * with waitFor for values filled after opening. Each test starts from the data that ensure() puts
 * in place.
 */
package px.peasx.ui.pos.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.ui.inv.stockio.StockMoves.*;
import static px.peasx.ui.pos.entr.PosFixture.field;
import static px.peasx.ui.pos.entr.PosFixture.waitFor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.FilterKey;

import app.ui.dialogs.Dialogs;
import px.peasx.MainWindowTest;
import px.peasx.db.models.pos.InvVoucher;
import px.xrpts.pos.dbook.DayBook_Stastics;
import px.xrpts.pos.items.Utils_ItemSummary;

/** The sales of StockMoves: item A sold 8 (176.00) and 2 (44.00) on two vouchers, B 3 (99.00), in May 1997. */
public class SalesReportsTest {

    @BeforeEach
    void data() {
        // Run before every test, so each one starts from the sales the class comment lists.
        ensure();
    }

    /**
     * Reads the named field of a frame as a JLabel; a field of any other type fails the cast.
     */
    private static String text(Object frame, String label) {
        return ((JLabel) field(frame, label)).getText();
    }

    /** Sales per brand, category and group with totals; Enter lists the items, then an item's sale lines. */
    @Test
    void byBrandCategoryGroupDownToLines() throws Exception {
        // Each entry holds a menu name and the keys of the two rows to check, one belonging to A's
        // sales and one to B's.
        String[][] menus = {{"Sales by brand", "" + brandA, "" + brandB}, {"Sales by category", "" + catA, "" + catB},
            {"Sales by group", "" + groupA, "" + groupB}};
        for (String[] m : menus) {
            JInternalFrame f = MainWindowTest.open("Sales reports", m[0]);
            JTable t = table(f);
            // The last model column holds the row total.
            int total = t.getModel().getColumnCount() - 1;
            // A's row is 176.00 + 44.00 = 220.00, and B's row is 99.00.
            assertEquals("220.00 99.00", cell(t, row(t, 0, m[1]), total) + " " + cell(t, row(t, 0, m[2]), total), m[0]);
            // The grand total is 220.00 + 99.00 = 319.00.
            assertEquals("319.00", text(f, "L_GrandTotal"), m[0]);

            // Enter on A's row opens the item summary, which lists only item A: 10 PCS is 8 + 2
            // and 220.00 is 176.00 + 44.00.
            SaleItemSummary items = enter(f, t, row(t, 0, m[1]), SaleItemSummary.class);
            JTable it = table(items);
            assertEquals(1, it.getRowCount(), m[0]);
            assertEquals("" + itemA + " 2 10 PCS 220.00", cell(it, 0, 0) + " " + cell(it, 0, 14) + " " + cell(it, 0, 15) + " "
                    + cell(it, 0, 18), m[0]);

            // F5 loads the period the pickers show: March has no sales
            ((app.ui.panels.ReportPanel) field(f, "rptPanel")).setPeriod(new long[]{date(1997, 3, 1), date(1997, 4, 1) - 1});
            // The F5 binding is looked up and run with a null event, so no key press or focus is
            // needed. The period ends one unit before April 1, which keeps April out of the range.
            f.getActionMap().get(f.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("F5")))
                    .actionPerformed(null);
            // With no sales in March the reload leaves the grand total at 0.00.
            assertEquals("0.00", text(f, "L_GrandTotal"), m[0]);
        }
        SaleItemSummary items = (SaleItemSummary) MainWindowTest.open("Sales reports", "Sales by item");
        JTable it = table(items);
        // Enter on item A opens its sale lines, one for each of the two vouchers.
        SaleItemDetail d = enter(items, it, row(it, 0, "" + itemA), SaleItemDetail.class);
        assertEquals(2, table(d).getRowCount());
        // The total label is polled until it shows 220.00 rather than read at once, so the check
        // does not depend on when the label is filled.
        waitFor(() -> text(d, "L_TotalAmount").equals("220.00"));
        assertEquals("10 PCS", text(d, "l_totalQnty"));

        // a line of 100.00 less 10.00 discount: the item total before tax is 90.00
        InvVoucher line = new InvVoucher();
        line.setBilledAmountExclTax(100);
        line.setTotalDiscAmountExclTax(10);
        line.setItemTotalExclTax(90);
        line.setTotalTaxAmount(9);
        line.setTotalAmountInclTax(99);
        // The list, the table and then the totals are set in that order on the event thread, and
        // the test waits for all three to finish.
        SwingUtilities.invokeAndWait(() -> {
            d.setList(new ArrayList<>(List.of(line)));
            d.setTableItem();
            d.setTotals();
        });
        // The labels show 10.00 discount, 90.00 item total, and 99.00 total, which is 90.00 + 9.00
        // tax.
        assertEquals("10.00 90.00 99.00", text(d, "l_discountTotal") + " " + text(d, "l_itemTotal") + " " + text(d, "L_TotalAmount"));
    }

    /** Item totals; a brand filter, clearing it, and a sort by value either way. */
    @Test
    void itemFilterAndSort() throws Exception {
        SaleItemSummary f = (SaleItemSummary) MainWindowTest.open("Sales reports", "Sales by item");
        JTable t = table(f);
        // All sales together come to 319.00.
        assertEquals("319.00", text(f, "L_TotalAmount"));
        Utils_ItemSummary utils = field(f, "utils");
        Dialogs.OnFilterSelect observer = field(utils, "observer");
        List<FilterKey> brands = field(utils, "brndList");
        // Deactivating brand A's keys and passing the list to the observer runs the same path as a
        // filter dialog selection.
        brands.stream().filter(k -> k.getKey() == brandA).forEach(k -> k.setActive(false));
        observer.onFilterSelect(brands);
        // -1 means item A has no row left.
        assertEquals(-1, row(t, 0, "" + itemA));
        assertEquals("" + itemB, cell(t, 0, 0));
        // Only B remains: 1 item for 99.00.
        assertEquals("1 99.00", text(f, "L_itemCount") + " " + text(f, "L_TotalAmount"));
        // A null selection clears the filter, and both items come back for 319.00.
        observer.onFilterSelect(null);
        assertEquals("2 319.00", text(f, "L_itemCount") + " " + text(f, "L_TotalAmount"));
        ((JMenuItem) field(utils, "chkValue")).doClick();
        ((JMenuItem) field(utils, "desc")).doClick();
        // Sorting by value in descending order puts A (220.00) before B (99.00).
        assertEquals("" + itemA + " " + itemB, cell(t, 0, 0) + " " + cell(t, 1, 0));
        ((JMenuItem) field(utils, "asc")).doClick();
        // Ascending order reverses them.
        assertEquals("" + itemB + " " + itemA, cell(t, 0, 0) + " " + cell(t, 1, 0));
    }

    /** One row per voucher group: the sales and the April purchase, then the account receipt; counts added up. */
    @Test
    void dayBook() throws Exception {
        DayBook_Stastics f = (DayBook_Stastics) MainWindowTest.open("Sales reports", "Day book");
        JTable t = table(f);
        // The table stays empty until VIEW is pressed.
        assertEquals(0, t.getRowCount());
        button(f, "VIEW").doClick();
        waitFor(() -> t.getRowCount() == 3);
        // Columns 1, 3 and 4 per row: the two sales come to 319.00, the purchase is one voucher of
        // 330.00, and the receipt is one voucher of 50.00.
        assertEquals("1 2 319.00|3 1 330.00|19 1 50.00", cell(t, 0, 1) + " " + cell(t, 0, 3) + " " + cell(t, 0, 4) + "|"
                + cell(t, 1, 1) + " " + cell(t, 1, 3) + " " + cell(t, 1, 4) + "|" + cell(t, 2, 1) + " " + cell(t, 2, 3) + " "
                + cell(t, 2, 4));
        assertEquals("SALE", cell(t, 0, 2).toUpperCase());
        // The voucher count is 2 + 1 + 1 = 4.
        assertEquals("4", text(f, "L_VchCount"));
    }
}
