/*
 * Tests an item's latest-history screen by reading its table. Only the fixture rows dated 1997 are
 * kept, and they are checked newest first. The test then narrows them with the party box and
 * switches prices with the tax box. A second test counts the scheduled-executor threads left alive
 * after two histories load. ensure() runs first so that the four 1997 voucher lines exist.
 */
package px.xrpts.inv.itemio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.ui.inv.stockio.StockMoves.*;
import static px.peasx.ui.pos.entr.PosFixture.waitFor;

import org.junit.jupiter.api.Test;

public class LatestHistoryTest {

    /** All voucher lines of the item newest first; this party only; without tax. */
    @Test
    void newestFirstPartyAndTax() throws Exception {
        ensure();
        IO_LatestHistory h = new IO_LatestHistory(itemA, 1);
        // The rows fill in after the constructor returns, so nothing is checked until all four
        // fixture lines are shown.
        waitFor(() -> rows1997(h, 1).size() == 4);
        assertEquals("[20-05-1997, 15-05-1997, 10-04-1997, 05-03-1997]", rows1997(h, 1).toString());
        assertEquals("44.00", rows1997(h, 9).get(0));
        // Limiting to this party drops the four rows to two.
        h.chkParty.doClick();
        assertEquals(2, rows1997(h, 1).size());
        // After the tax box is clicked, column 9 shows the prices without tax.
        h.chkTaxIncl.doClick();
        assertEquals("[40.00, 160.00]", rows1997(h, 9).toString());
    }

    /** Each load's delay thread ends once the rows are shown, so opened histories leave no thread behind. */
    @Test
    void loadsLeaveNoThread() throws Exception {
        ensure();
        // This is a baseline, because other tests may already have such threads running; the
        // second wait passes once the count falls back to it.
        long before = delayThreads();
        IO_LatestHistory h = new IO_LatestHistory(itemA, 1);
        IO_LatestHistory h2 = new IO_LatestHistory(itemA, 1);
        waitFor(() -> rows1997(h, 1).size() == 4 && rows1997(h2, 1).size() == 4);
        waitFor(() -> delayThreads() <= before);
    }

    /**
     * Counts live non-daemon threads with a ScheduledThreadPoolExecutor frame anywhere on their
     * stack.
     */
    static long delayThreads() {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> !e.getKey().isDaemon() && java.util.Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().startsWith("java.util.concurrent.ScheduledThreadPoolExecutor"))).count();
    }

    /** The column's cells of the fixture's rows (dated 1997), newest first; other tests add rows of today. */
    static java.util.List<String> rows1997(IO_LatestHistory h, int col) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (int r = 0; r < h.table.getRowCount(); r++) {
            // Column 1 holds a dd-MM-yyyy date, so the "-1997" suffix keeps fixture rows and skips
            // rows other tests add today.
            if (cell(h.table, r, 1).endsWith("-1997")) {
                list.add(cell(h.table, r, col));
            }
        }
        return list;
    }
}
