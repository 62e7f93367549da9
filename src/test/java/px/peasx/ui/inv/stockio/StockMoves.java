/*
 * Seeds the stock movement data once per run and gives the stock screen tests their Swing lookups.
 * ensure starts the program and seeds only while itemA is still 0. Seeding inserts ids,
 * categories, ledgers and items, then saves four vouchers through the same stock updater the POS
 * screens use, so stock rows change as they would in use. Every call then sets the program-wide
 * period to PERIOD. The static lookups find tables and buttons in component trees, frames on the
 * desktop, and rows and cells by model index. enter combines them to select a row, press Enter and
 * return the frame that opened.
 */
package px.peasx.ui.inv.stockio;

import java.awt.Component;
import java.awt.Container;
import java.time.LocalDate;
import java.time.ZoneId;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.Main;
import px.peasx.db.db.inv.stock.Stock_Updater_POS;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * Two items, each of its own brand, group, category and supplier (a ledger), moved by four saved vouchers of
 * 1997: purchases from supplier A in March (before the period) and April, and two cash sales in May. The
 * period of the tests is April and May 1997. Item A opens with 10 in stock, B with none.
 *
 * A: opening 10 + 5 = 15, in 20 (200 / 220 with tax), out 8 + 2 (160 + 40 / 176 + 44), closing 25.
 * B: in 10 (100 / 110), out 3 (90 / 99).
 */
public class StockMoves {

    /**
     * Static and shared by every test class in the run. itemA stays 0 until seeding, and ensure
     * uses that as its "already seeded" flag.
     */
    public static long itemA, itemB, brandA, brandB, groupA, groupB, catA, catB, supplA, supplB;
    /**
     * The end bound is 1 ms before local midnight of 1 June 1997, so the period covers every
     * moment of April and May.
     */
    public static final long[] PERIOD = {date(1997, 4, 1), date(1997, 6, 1) - 1};

    /**
     * Synchronized so that two test classes starting together cannot both see itemA == 0 and seed
     * twice.
     */
    public static synchronized void ensure() {
        Main.start();
        if (itemA == 0) {
            brandA = id(); brandB = id(); groupA = id(); groupB = id(); catA = id(); catB = id(); supplA = id(); supplB = id();
            DbUpdater u = new DbUpdater();
            // Each group is a category row with parent 1. Its category is a second row whose
            // parent is that group.
            for (long[] gc : new long[][]{{groupA, catA}, {groupB, catB}}) {
                u.execute("INSERT INTO inv_category (id, pid, categoryName) VALUES (?, 1, ?)", gc[0], "MV GROUP " + gc[0]);
                u.execute("INSERT INTO inv_category (id, pid, categoryName) VALUES (?, ?, ?)", gc[1], gc[0], "MV CAT " + gc[1]);
            }
            for (long l : new long[]{supplA, supplB}) {
                u.execute("INSERT INTO ledgers (id, ledgerName) VALUES (?, ?)", l, "MV SUPPLIER " + l);
            }
            itemA = item("A", brandA, groupA, catA, supplA, 10);
            itemB = item("B", brandB, groupB, catB, supplB, 0);
            // Purchases use group 3 with inventory "I" and sales use group 1 with "O". The 5 March
            // pieces fall before PERIOD and raise item A's opening from 10 to 15.
            voucher(3, "I", date(1997, 3, 5), line(itemA, 5, 50, 55));
            voucher(3, "I", date(1997, 4, 10), line(itemA, 20, 200, 220), line(itemB, 10, 100, 110));
            voucher(1, "O", date(1997, 5, 15), line(itemA, 8, 160, 176), line(itemB, 3, 90, 99));
            voucher(1, "O", date(1997, 5, 20), line(itemA, 2, 40, 44));
            // and one account voucher (a receipt, group 19) in May
            u.execute("INSERT INTO ac_voucher (id, voucherGroup, vchType, slNo, vchNo, longDate, ledgerId, debit)"
                    + " VALUES (?, 19, 'RECEIPT', ?, 'MV', ?, 1, 50)", id(), id(), date(1997, 5, 16));
        }
        // Runs on every call, not only when seeding, because tests move the program-wide period,
        // for example to the current month.
        Duration.setAppDuration(PERIOD[0], PERIOD[1]);
    }

    /**
     * Epoch milliseconds of local midnight in the JVM's default zone, so the bounds follow the
     * machine's time zone.
     */
    public static long date(int y, int m, int d) {
        return LocalDate.of(y, m, d).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long id() {
        return AutoIncrement.get().getId();
    }

    /**
     * Every item gets the same price row: cost 10 without tax and 11 with it, price 20 and 22, MRP
     * 30. Opening and closing stock both start at the opening quantity, and the vouchers adjust
     * them later.
     */
    private static long item(String x, long brand, long group, long cat, long suppl, double opening) {
        long inv = id(), price = id();
        DbUpdater u = new DbUpdater();
        u.execute("INSERT INTO inv_master (id, itemCode, itemName, unit, altUnit, unitConversion, brandId, brandName, groupId,"
                + " groupName, categoryId, categoryName, supplierId, supplierName) VALUES (?, ?, ?, 'PCS', 'PCS', 1, ?, ?, ?, ?, ?, ?, ?, ?)",
                inv, "P915" + x + inv, "MOVE ITEM " + x + inv, brand, "MV BRAND " + brand, group, "MV GROUP " + group,
                cat, "MV CAT " + cat, suppl, "MV SUPPLIER " + suppl);
        u.execute("INSERT INTO inv_price (id, invId, mrp, costWithTax, costWithoutTax, priceWithTax, priceWithoutTax)"
                + " VALUES (?, ?, 30, 11, 10, 22, 20)", price, inv);
        u.execute("INSERT INTO inv_stock (id, invId, pricingId, godownId, openingStock, closingStock) VALUES (?, ?, ?, 1, ?, ?)",
                id(), inv, price, opening, opening);
        return inv;
    }

    /**
     * Takes line totals and works out the unit prices from them. Item A's 8 sold for 160 / 176
     * give 20 and 22 a piece. A quantity of 0 would make the unit prices infinite or NaN.
     */
    private static InvVoucher line(long itemId, double qnty, double exclTax, double inclTax) {
        InvVoucher v = new InvVoucher();
        v.setId(id());
        v.setItemId(itemId);
        v.setGodownId(1);
        v.setQntyBilledd(qnty);
        v.setQntyShipped(qnty);
        v.setUnit("PCS");
        v.setPriceExclTax(exclTax / qnty);
        v.setPriceInclTax(inclTax / qnty);
        v.setBilledAmountExclTax(exclTax);
        v.setItemTotalExclTax(exclTax);
        v.setItemTotalInclTax(inclTax);
        v.setTotalAmountExclTax(exclTax);
        v.setTotalAmountInclTax(inclTax);
        v.setTotalTaxAmount(inclTax - exclTax);
        v.setTotalTax(inclTax - exclTax);
        // The total amount carries the value without tax, and the tax is the gap between the two
        // totals.
        v.setTotalAmount(exclTax);
        return v;
    }

    /** Stores the voucher the way the POS screens save one: master, lines with its group, IO and date, stock. */
    private static void voucher(int group, String io, long date, InvVoucher... lines) {
        InvVoucherMaster m = new InvVoucherMaster();
        m.setId(id());
        m.setVchGroup(group);
        m.setInventoryIO(io);
        m.setLongDate(date);
        // sales to CASH (ledger 1), purchases from the supplier of item A
        m.setLedgerId(group == 1 ? 1 : supplA);
        m.setLedgerName(group == 1 ? "CASH" : "MV SUPPLIER " + supplA);
        m.setVchType(group == 1 ? "SALE" : "PURCHASE");
        m.setSlNo((int) m.getId());
        m.setVchNo("MV" + m.getId());
        // The grand total adds the tax-inclusive totals of the lines. The April purchase gives 220
        // + 110 = 330.
        m.setGrandTotal(java.util.Arrays.stream(lines).mapToDouble(InvVoucher::getTotalAmountInclTax).sum());
        new DbUpdater().insert(m);
        for (InvVoucher v : lines) {
            // Each line takes the master's id, group, IO and date before it is inserted, so the
            // line rows match their voucher.
            v.setMasterId(m.getId());
            v.setVchGroup(group);
            v.setInventoryIO(io);
            v.setLongDate(date);
            new DbUpdater().insert(v);
            // The stock row is updated after each line is stored, inward for purchases and outward
            // for sales, by the shipped quantity.
            if ("I".equals(io)) {
                new Stock_Updater_POS(v).updateInward(v.getQntyShipped(), true);
            } else {
                new Stock_Updater_POS(v).updateOutward(v.getQntyShipped(), false);
            }
        }
    }

    /** The first table among the frame's components. */
    public static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? table((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The first button among the frame's components with this text. */
    public static javax.swing.AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText())) {
                return (javax.swing.AbstractButton) child;
            }
            javax.swing.AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** The frame of this type on the desktop. */
    public static <T extends JInternalFrame> T opened(JInternalFrame from, Class<T> type) {
        // Looks at every frame on the source frame's desktop and returns the first of the type.
        // Fails with an AssertionError when none is open.
        for (JInternalFrame f : from.getDesktopPane().getAllFrames()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " opened");
    }

    /** The model row whose column col shows text, or -1. */
    public static int row(JTable t, int col, String text) {
        // Compares String.valueOf of each model value, so numeric ids match their decimal text.
        // View filters and sorting have no effect on the index returned.
        for (int r = 0; r < t.getModel().getRowCount(); r++) {
            if (text.equals(String.valueOf(t.getModel().getValueAt(r, col)))) {
                return r;
            }
        }
        return -1;
    }

    public static String cell(JTable t, int row, int col) {
        // Reads the model, not the view. A null value comes back as "null".
        return String.valueOf(t.getModel().getValueAt(row, col));
    }

    /** Selects the model row and presses Enter on the table; returns the frame of the type opened on the desktop. */
    public static <T extends JInternalFrame> T enter(JInternalFrame from, JTable t, int modelRow, Class<T> type) {
        // Selection works on view rows, so the model row is converted first. This keeps the right
        // row selected while the table is sorted or filtered.
        int view = t.convertRowIndexToView(modelRow);
        t.setRowSelectionInterval(view, view);
        px.peasx.ui.pos.entr.PosFixture.press(t, "ENTER");
        return opened(from, type);
    }
}
