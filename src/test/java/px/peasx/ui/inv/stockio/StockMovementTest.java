/*
 * Drives the stock movement screens on the StockMoves data for April to May 1997. The per-item
 * list leads by Enter to the item's date-wise list, then to a sale voucher and to the monthly
 * summary. The brand, category, group and supplier lists each lead to the per-item list for their
 * own period. Cells are always read from the table model, so view filtering and sorting do not
 * change the indexes used. Static program state that the tests change (the fiscal year, the
 * program-wide period) is restored or set explicitly.
 */
package px.peasx.ui.inv.stockio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static px.peasx.ui.inv.stockio.StockMoves.*;
import static px.peasx.ui.pos.entr.PosFixture.field;
import static px.peasx.ui.pos.entr.PosFixture.waitFor;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.MainWindowTest;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.itemio.IOMonthly;
import px.peasx.ui.pos.entr.ui.Entr_Sale;

public class StockMovementTest {

    /**
     * ensure seeds the data only once, but it resets the program-wide period before every test.
     */
    @BeforeEach
    void data() {
        ensure();
    }

    /**
     * Reads a private JLabel of the frame by reflection and returns the text the user sees.
     */
    private static String text(Object frame, String label) {
        return ((JLabel) field(frame, label)).getText();
    }

    /** Items list: per item in/out of the period; Enter opens the item by date, its voucher and its months. */
    @Test
    void itemsByDateAndMonth() throws Exception {
        StockIOAllItems f = (StockIOAllItems) MainWindowTest.open("Stock movement", "Inward and outward of items");
        JTable t = table(f);
        waitFor(() -> row(t, 0, String.valueOf(itemA)) >= 0);
        int a = row(t, 0, String.valueOf(itemA));
        // Columns 4 and 6 are A's inward and outward values without tax: in 200, out 160 + 40 =
        // 200. After Incl Tax they are 220 and 176 + 44 = 220.
        assertEquals("200.00 / 200.00", cell(t, a, 4) + " / " + cell(t, a, 6));
        button(f, "Incl Tax").doClick();
        assertEquals("220.00 / 220.00", cell(t, row(t, 0, String.valueOf(itemA)), 4) + " / " + cell(t, row(t, 0, String.valueOf(itemA)), 6));

        IODatewise d = enter(f, t, row(t, 0, String.valueOf(itemA)), IODatewise.class);
        // opening 10 stored + 5 bought in March; 20 in and 10 out in April-May
        assertEquals("15 PCS|20 PCS|10 PCS|25 PCS", text(d, "l_Opening") + "|" + text(d, "l_Inward") + "|"
                + text(d, "l_Outward") + "|" + text(d, "l_Closing"));
        JTable dt = table(d);
        // Three movements in the period: the April purchase and the two May sales. Model row 2 is
        // a sale, so Enter there opens the sale entry screen.
        assertEquals(3, dt.getRowCount());
        Entr_Sale sale = enter(d, dt, 2, Entr_Sale.class);
        assertTrue(sale.isVisible());

        // FISCAL_YEAR is a shared static, so it is saved here and put back in finally even when an
        // assertion fails.
        String fy = Application.FISCAL_YEAR;
        try {
            Application.FISCAL_YEAR = "1997-98";
            button(d, "MONTHLY SUMMARY").doClick();
            IOMonthly m = opened(d, IOMonthly.class);
            JTable mt = table(m);
            // The monthly table loads in the background. Row 12, read below as the whole-year line
            // (opening 15, closing 25), is awaited as the last row to fill.
            waitFor(() -> cell(mt, 12, 8).contains("PCS"));
            // April: opening 15, in 20, nothing out, closing 35. May (row 1) starts from April's
            // closing 35, sends out 8 + 2 = 10 and closes at 25.
            assertEquals("15 PCS|20 PCS|0 PCS|35 PCS", cell(mt, 0, 2) + "|" + cell(mt, 0, 4) + "|" + cell(mt, 0, 6) + "|" + cell(mt, 0, 8));
            assertEquals("35 PCS|10 PCS|25 PCS", cell(mt, 1, 2) + "|" + cell(mt, 1, 6) + "|" + cell(mt, 1, 8));
            assertEquals("15 PCS|25 PCS", cell(mt, 12, 2) + "|" + cell(mt, 12, 8));

            // with only May shown by the search, Incl Tax works out every month and Enter opens May
            javax.swing.JTextField search = ((app.ui.panels.ReportPanel1) field(m, "rptPanel")).getSearchField();
            // Setting the text alone does not filter. The search applies only when its key
            // listeners get the release sent on the next line.
            search.setText("MAY");
            java.awt.event.KeyEvent y = new java.awt.event.KeyEvent(search, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0, java.awt.event.KeyEvent.VK_Y, 'Y');
            java.util.Arrays.stream(search.getKeyListeners()).forEach(k -> k.keyReleased(y));
            // Only the view is narrowed to May. The model keeps every month, so rows 0, 1 and 12
            // are still read by model index below.
            assertEquals(1, mt.getRowCount());
            button(m, "Incl Tax").doClick();
            // With tax, the closing 25 pieces are valued at 25 × 11 = 275.00, since the items'
            // cost with tax is 11. Waiting for the total row shows the recalculation has finished.
            waitFor(() -> cell(mt, 12, 9).equals("275.00"));
            assertEquals("15 PCS|20 PCS|0 PCS|35 PCS", cell(mt, 0, 2) + "|" + cell(mt, 0, 4) + "|" + cell(mt, 0, 6) + "|" + cell(mt, 0, 8));
            assertEquals("35 PCS|10 PCS|25 PCS|275.00", cell(mt, 1, 2) + "|" + cell(mt, 1, 6) + "|" + cell(mt, 1, 8) + "|" + cell(mt, 1, 9));
            // enter converts model row 1 (May) to its view row before selecting, and opening it
            // sets the program-wide period to start on 1 May 1997.
            enter(m, mt, 1, IODatewise.class);
            assertEquals(date(1997, 5, 1), Duration.getAppDuration()[0]);
        } finally {
            Application.FISCAL_YEAR = fy;
        }
    }

    /** Brand, category, group and supplier lists; Enter lists the items of the row over the list's period; print shows the table. */
    @Test
    void byBrandCategoryGroupSupplier() throws Exception {
        // Each pair holds a menu entry and the id of the row that carries item A's figures in that
        // list.
        String[][] menus = {{"Inward and outward by brand", "" + brandA}, {"Inward and outward by category", "" + catA},
            {"Inward and outward by group", "" + groupA}, {"Inward and outward by supplier", "" + supplA}};
        for (String[] m : menus) {
            javax.swing.JInternalFrame f = MainWindowTest.open("Stock movement", m[0]);
            JTable t = table(f);
            int r = row(t, 0, m[1]);
            // In these lists the last two model columns hold the inward and outward values.
            int in = t.getModel().getColumnCount() - 2;
            // These lists open with values including tax (220 / 220), and Incl Tax switches them
            // to the values without tax (200 / 200), the reverse of the per-item list.
            assertEquals("220.00 / 220.00", cell(t, r, in) + " / " + cell(t, r, in + 1), m[0]);
            button(f, "Incl Tax").doClick();
            assertEquals("200.00 / 200.00", cell(t, r, in) + " / " + cell(t, r, in + 1), m[0]);
            // Printing is checked once, on the group list. The print preview must use the very
            // table shown on screen.
            if (m[1].equals("" + groupA)) {
                button(f, "PRINT").doClick();
                assertEquals(t, field(opened(f, Print_JTable.class), "table"));
            }
            long[] now = Duration.thisMonth(); // the program-wide period is not the list's
            Duration.setAppDuration(now[0], now[1]);
            StockIOAllItems items = enter(f, t, r, StockIOAllItems.class);
            JTable it = table(items);
            // Enter lists only the items of the chosen row, here item A alone. The values shown
            // must equal the row's, which shows the item list used the list's period, not this
            // month.
            waitFor(() -> it.getRowCount() == 1);
            assertEquals(String.valueOf(itemA), cell(it, 0, 0), m[0]);
            assertEquals(cell(t, r, in) + " / " + cell(t, r, in + 1), cell(it, 0, 4) + " / " + cell(it, 0, 6), m[0]);
        }
    }
}
