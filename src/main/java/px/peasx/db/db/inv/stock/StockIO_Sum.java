/*
 * Returns one item's shipped quantity and value for one direction and date range, choosing the
 * value column by valueMethod.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.DbConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sums one item's voucher lines of one direction over a period.
 */
public class StockIO_Sum {

    /** The line amount that values a movement: 0 excluding tax, 1 including tax, else MRP. */
    static String valueColumn(int valueMethod) {
        // Only these three fixed column names ever reach the SQL text. Any method other than 0 or
        // 1, such as 2 or -1, values at MRP.
        return valueMethod == 0 ? "v.itemTotalExclTax" : valueMethod == 1 ? "v.itemTotalInclTax" : "v.mrpTotal";
    }

    /**
     * Shipped quantity at [0] and value at [1] of the item's lines with inventoryIO io ("I" or "O")
     * dated from..to (inclusive, milliseconds).
     */
    public double[] getStockIOWithValue(long itemId, String io, int valueMethod, long from, long to) {
        String sql = "SELECT COALESCE(SUM(v.qntyShipped), 0), COALESCE(SUM(" + valueColumn(valueMethod) + "), 0)"
                + " FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId"
                + " WHERE v.itemId = ? AND v.inventoryIO = ? AND m.longDate BETWEEN ? AND ?";
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            ps.setLong(1, itemId);
            ps.setString(2, io);
            ps.setLong(3, from);
            ps.setLong(4, to);
            try (ResultSet rs = ps.executeQuery()) {
                // An aggregate without GROUP BY always yields one row, and COALESCE turns a result
                // with no matching lines into {0, 0} instead of nulls.
                rs.next();
                return new double[]{rs.getDouble(1), rs.getDouble(2)};
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
