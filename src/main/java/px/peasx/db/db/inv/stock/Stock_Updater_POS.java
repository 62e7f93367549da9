/*
 * Every stock move finds its row through stockId, adds a signed quantity to one column, then has
 * Stock_Reconciler refresh that row's rate and revalue it. The voucher given to the constructor
 * supplies every key, so one instance serves one voucher line.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.pos.InvVoucher;

/**
 * Applies one voucher line to its stock row: the row it names (stockId), else the row of its
 * item, pricing and godown, which is created when missing. The flag of each update tells whether
 * stock goes up: adding an inward line or removing an outward line raises it. Closing and the
 * values follow at the price's current cost.
 */
public class Stock_Updater_POS {

    /**
     * Read again on every call, so changing this line's ids between calls changes which row is
     * updated.
     */
    InvVoucher voucher;

    public Stock_Updater_POS(InvVoucher voucher) {
        this.voucher = voucher;
    }

    /** add: inward and closing rise by qnty; otherwise both fall. */
    public int updateInward(double qnty, boolean add) {
        return move("inwardStock", add ? qnty : -qnty);
    }

    /** add: outward falls by qnty (closing rises); otherwise outward rises and closing falls. */
    public int updateOutward(double qnty, boolean add) {
        return move("outwardStock", add ? -qnty : qnty);
    }

    /** Quantity on pending purchase orders. */
    public int updatePO(double qnty, boolean add) {
        // Only the order quantity changes here; unlike move, no rate refresh or revaluation
        // follows.
        return new DbUpdater().execute("UPDATE inv_stock SET poQnty = poQnty + ? WHERE id = ?", add ? qnty : -qnty, stockId());
    }

    /** Quantity on pending sales orders. */
    public int updateSO(double qnty, boolean add) {
        return new DbUpdater().execute("UPDATE inv_stock SET soQnty = soQnty + ? WHERE id = ?", add ? qnty : -qnty, stockId());
    }

    private int move(String column, double qnty) {
        long id = stockId();
        new DbUpdater().execute("UPDATE inv_stock SET " + column + " = " + column + " + ? WHERE id = ?", qnty, id);
        // The rate is refreshed before revalue so that the closing value is figured at the price's
        // current cost; both calls match the single row by id.
        Stock_Reconciler.refreshRate("id = ?", id);
        return Stock_Reconciler.revalue("id = ?", id);
    }

    private long stockId() {
        // A stockId that matches no row gives 0 here, so the lookup falls back to the lowest-id
        // row for the item, pricing and godown.
        long id = Stock_Reconciler.queryLong("SELECT id FROM inv_stock WHERE id = ?", voucher.getStockId());
        if (id == 0) {
            id = Stock_Reconciler.queryLong("SELECT MIN(id) FROM inv_stock WHERE invId = ? AND pricingId = ? AND godownId = ?",
                    voucher.getItemId(), voucher.getPricingId(), voucher.getGodownId());
        }
        // When neither lookup finds a row, a new one is created and its id is used; later calls
        // then find it through the second query.
        return id > 0 ? id : Stock_Reconciler.createRow(voucher.getItemId(), voucher.getPricingId(), voucher.getGodownId());
    }
}
