/*
 * Rebuilds inv_stock quantities and values for an item from its voucher lines. reconcileItem runs
 * its steps in a fixed order. First it creates rows for lines that would otherwise belong to no
 * row. Then it refreshes each row's product value and sums inward and outward per row. Finally
 * revalue derives closing and the four values from those quantities. The static helpers take a
 * where fragment on inv_stock columns, or plain ids.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.inv.ViewInventory;

/**
 * Recomputes stock from the saved voucher lines (inv_voucher): inward is the sum of the shipped
 * quantity of the item's "I" lines, outward of its "O" lines, closing = opening + inward - outward.
 * Values are the quantities at the row's product value: its price's cost excl. tax per alternate
 * unit.
 */
public class Stock_Reconciler {

    /**
     * A line of the row's item belongs to the stock row it names (stockId) when that row exists,
     * otherwise to the first row of its pricing and godown.
     */
    static final String ROW_LINES = "SELECT COALESCE(SUM(v.qntyShipped), 0) FROM inv_voucher v"
            + " WHERE v.itemId = s.invId AND v.inventoryIO = ? AND s.id = COALESCE("
            + "(SELECT x.id FROM inv_stock x WHERE x.id = v.stockId),"
            + " (SELECT MIN(x.id) FROM inv_stock x WHERE x.invId = v.itemId AND x.pricingId = v.pricingId"
            + " AND x.godownId = v.godownId))";

    /** Sets the item's product value from its cost and revalues the opening stock at it. */
    public void updateOpeningValue(ViewInventory item) {
        // The item's cost and unit conversion go into a throwaway InvStock only so that
        // StockFactory computes the product value the same way refreshRate does.
        InvStock rate = new InvStock();
        rate.setCostWithoutTax(item.getCostWithoutTax());
        rate.setItemUnitConversion(item.getUnitConversion());
        double productValue = StockFactory.getProductValue(rate).doubleValue();
        // A pricing id of 0 revalues every row of the item; any other id revalues only that
        // batch's rows. Closing and the other values stay as they were until the next revalue.
        new DbUpdater().execute("UPDATE inv_stock SET productValue = ?, openingValue = ROUND(openingStock * ?, 2)"
                + " WHERE invId = ? AND (? = 0 OR pricingId = ?)",
                productValue, productValue, item.getItemId(), item.getPricingId(), item.getPricingId());
    }

    /** Reconciles the item of a stock row id, or the item of this id. */
    public void reconcile(long id) {
        // The id is tried as a stock row id first. When no such row exists, queryLong gives 0 and
        // the id is taken as the item id.
        long invId = queryLong("SELECT invId FROM inv_stock WHERE id = ?", id);
        reconcileItem(invId > 0 ? invId : id);
    }

    /**
     * Recomputes every stock row of the item: product value from its price, inward and outward
     * from the lines, then closing and values. Returns the number of rows written.
     */
    public int reconcileItem(long itemId) {
        // Rows must exist before the line sums run, or lines whose pricing and godown have no row
        // would count toward none.
        createMissingRows(itemId);
        // The product value must be current before revalue, which multiplies by it.
        refreshRate("invId = ?", itemId);
        // The two ROW_LINES copies take "I" and "O" as their direction, then the item id; each
        // refers to the row being updated through the alias s. A line naming a missing stock row
        // goes to the lowest-id row of its pricing and godown.
        new DbUpdater().execute("UPDATE inv_stock s SET inwardStock = (" + ROW_LINES + "), outwardStock = ("
                + ROW_LINES + ") WHERE s.invId = ?", "I", "O", itemId);
        return revalue("invId = ?", itemId);
    }

    /** Product value of the matching rows from their price: cost excl. tax per alternate unit. */
    static void refreshRate(String where, Object param) {
        // The where fragment is prefixed with "s.", so callers pass an inv_stock column such as
        // "invId = ?". Each row is updated by its own statement.
        for (InvStock stk : new DbObjects(InvStock.class).<InvStock>list(Stock_ListLoader.STOCK_ROWS + " WHERE s." + where, param)) {
            new DbUpdater().execute("UPDATE inv_stock SET productValue = ? WHERE id = ?",
                    StockFactory.getProductValue(stk).doubleValue(), stk.getId());
        }
    }

    /** Closing and all values from the quantities and product value of the matching rows. */
    static int revalue(String where, Object param) {
        // Closing value repeats the closing expression instead of reading closingStock, so it does
        // not depend on whether the database sees the new closingStock within the same SET. For
        // example, 10 + 5 - 3 = 12 at a product value of 2.5 gives 30.00.
        return new DbUpdater().execute("UPDATE inv_stock SET closingStock = openingStock + inwardStock - outwardStock,"
                + " openingValue = ROUND(openingStock * productValue, 2), inwardValue = ROUND(inwardStock * productValue, 2),"
                + " outwardValue = ROUND(outwardStock * productValue, 2),"
                + " closingValue = ROUND((openingStock + inwardStock - outwardStock) * productValue, 2) WHERE " + where, param);
    }

    /** Lines of the item that have no stock row of their own get one. */
    private void createMissingRows(long itemId) {
        // Only lines that name no existing stock row, and whose pricing and godown pair has no row
        // either, are picked. DISTINCT yields one new row per pair.
        String sql = "SELECT DISTINCT v.pricingId, v.godownId FROM inv_voucher v WHERE v.itemId = ?"
                + " AND v.inventoryIO IN ('I', 'O') AND NOT EXISTS (SELECT 1 FROM inv_stock x WHERE x.id = v.stockId)"
                + " AND NOT EXISTS (SELECT 1 FROM inv_stock x WHERE x.invId = v.itemId AND x.pricingId = v.pricingId"
                + " AND x.godownId = v.godownId)";
        ArrayList<long[]> keys = new ArrayList<>();
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            ps.setLong(1, itemId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    keys.add(new long[]{rs.getLong(1), rs.getLong(2)});
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        // Rows are created only after the result set is closed, one per collected pair.
        for (long[] k : keys) {
            createRow(itemId, k[0], k[1]);
        }
    }

    /** A new empty stock row of the item, pricing and godown, named and priced from them. */
    static long createRow(long invId, long pricingId, long godownId) {
        // The left joins are keyed by the passed ids, so the item row is kept even when the
        // pricing or godown does not exist; those fields are then empty.
        InvStock stk = new DbObjects(InvStock.class).get("SELECT i.itemCode, i.itemName, i.description, p.batchNO,"
                + " p.costWithoutTax, i.unitConversion AS itemUnitConversion, g.godownName FROM inv_master i"
                + " LEFT JOIN inv_price p ON p.id = ? LEFT JOIN inv_godown g ON g.id = ? WHERE i.id = ?",
                pricingId, godownId, invId);
        // The new row gets a fresh id; within reconcileItem, the steps that follow fill its
        // quantities and values.
        stk.setId(AutoIncrement.get().getId());
        stk.setInvId(invId);
        stk.setPricingId(pricingId);
        stk.setGodownId(godownId);
        stk.setProductValue(StockFactory.getProductValue(stk).doubleValue());
        new DbUpdater().insert(stk);
        return stk.getId();
    }

    static long queryLong(String sql, Object... params) {
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // Returns 0 when the query finds no row, which reconcile reads as "no such stock
                // row".
                return rs.next() ? rs.getLong(1) : 0;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
