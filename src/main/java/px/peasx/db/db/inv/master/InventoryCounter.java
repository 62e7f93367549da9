/*
 * Counts the inv_master rows with isActive 'Y' in one query on the shared connection.
 */
package px.peasx.db.db.inv.master;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.peasx.desktop.db2.query.DbConnection;

/**
 * Counts the active items of the master.
 */
public class InventoryCounter {

    public int getItemCount() {
        try (Statement st = DbConnection.get().createStatement();
                ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM inv_master WHERE isActive = 'Y'")) {
            // A database error becomes an IllegalStateException; an empty result, which COUNT
            // should not give, yields 0.
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
