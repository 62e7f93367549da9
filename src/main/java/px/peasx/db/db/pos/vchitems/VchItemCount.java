/*
 * Runs one COUNT query over inv_voucher through a prepared statement on the shared DbConnection,
 * and closes the statement and result set itself.
 */
package px.peasx.db.db.pos.vchitems;

import com.peasx.desktop.db2.query.DbConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Counts saved voucher lines.
 */
public class VchItemCount {

    /** The number of voucher lines of the item. */
    public int rowCountInVoucher(long itemId) {
        try (PreparedStatement ps = DbConnection.get().prepareStatement("SELECT COUNT(*) FROM inv_voucher WHERE itemId = ?")) {
            ps.setLong(1, itemId);
            try (ResultSet rs = ps.executeQuery()) {
                // COUNT(*) always yields one row, so next() is not checked; an item with no lines
                // gives 0.
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
