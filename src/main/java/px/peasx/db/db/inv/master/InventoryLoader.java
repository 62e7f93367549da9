/*
 * Loads single items by id, code, stock id or batch id. All of these go through first(), which
 * adds LIMIT 1 to an InventoryList query and returns an empty ViewInventory instead of null. It
 * also answers the entry form's checks for name suggestions and for codes or names already in use,
 * using plain statements on the shared connection.
 */
package px.peasx.db.db.inv.master;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.peasx.desktop.db2.query.DbConnection;

import px.peasx.db.models.inv.ViewInventory;

/**
 * Single items as ViewInventory (an empty one when nothing matches), and the look-ups of the item
 * entry form.
 */
public class InventoryLoader {

    /** The item with its first batch and that batch's first stock row. */
    public ViewInventory getInventory(long invId) {
        // There is no ACTIVE filter, so an inactive item is still found. Sorting isActive
        // descending puts a 'Y' batch before 'N' ones, and then the lowest batch id and stock id
        // win.
        return first(InventoryList.SELECT + " WHERE m.id = ? ORDER BY p.isActive DESC, p.id, s.id", invId);
    }

    /** The item whose code or barcode is the given code, with its stock in the godown. */
    public ViewInventory getInventory(String code, long godownId) {
        String c = code.trim().toUpperCase();
        // When the code is both one item's barcode and another's item code, the CASE sorts the
        // barcode match first. The parameters are the code twice, the godown id, then the code
        // again for the CASE, matching the question marks in order. A batch with no stock row
        // passes the godown test.
        return first(InventoryList.SELECT + InventoryList.ACTIVE
                + " AND (UPPER(m.itemCode) = ? OR UPPER(p.barcode) = ?) AND (s.godownId = ? OR s.id IS NULL)"
                + " ORDER BY CASE WHEN UPPER(p.barcode) = ? THEN 0 ELSE 1 END, p.id, s.id", c, c, godownId, c);
    }

    public ViewInventory getInventoryByStockId(long stockId) {
        // No active filter here, so a stock id of an inactive item or batch still resolves.
        return first(InventoryList.SELECT + " WHERE s.id = ?", stockId);
    }

    public ViewInventory getInventoryByPriceId(long priceId) {
        // A batch with several stock rows gives the one with the lowest stock id, and a batch with
        // none gives stock id 0.
        return first(InventoryList.SELECT + " WHERE p.id = ? ORDER BY s.id", priceId);
    }

    /** Names of items starting with the text, for the name suggestion of the entry form. */
    public List<String> getNameList(String text) {
        // Inactive items are included too, and at most 50 names come back. "gre" matches names
        // starting with GRE, ignoring case.
        List<String> names = new ArrayList<>();
        try (PreparedStatement ps = DbConnection.get().prepareStatement(
                "SELECT itemName FROM inv_master WHERE UPPER(itemName) LIKE ? ORDER BY itemName LIMIT 50")) {
            ps.setString(1, text.trim().toUpperCase() + "%");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return names;
    }

    public boolean itemCodeExists(String code) {
        // Inactive items count, so a code held by an inactive item is still taken. Case and outer
        // spaces are ignored.
        return exists("SELECT 1 FROM inv_master WHERE UPPER(itemCode) = ?", code.trim().toUpperCase());
    }

    public boolean itemNameExists(String name) {
        return exists("SELECT 1 FROM inv_master WHERE UPPER(itemName) = ?", name.trim().toUpperCase());
    }

    private ViewInventory first(String sql, Object... params) {
        // LIMIT 1 is added after any ORDER BY, so a caller's sql must not already end in LIMIT.
        // The row still goes through load, so its scheme prices are filled in.
        ArrayList<ViewInventory> list = InventoryList.load(sql + " LIMIT 1", params);
        return list.isEmpty() ? new ViewInventory() : list.get(0);
    }

    /**
     * True as soon as one row matches; a database error is rethrown as IllegalStateException.
     */
    private boolean exists(String sql, String value) {
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            ps.setString(1, value);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
