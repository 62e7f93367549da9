/*
 * Writes to inv_master, inv_price, inv_stock and inv_scheme_price through one DbUpdater. Item
 * names, supplier and currency rate are copied onto inv_master, so edits elsewhere must be pushed
 * here to keep lists right. Writes that touch several tables go through inTransaction on the
 * shared connection and give 0 on failure. Single updates return DbUpdater's row count directly.
 */
package px.peasx.db.db.inv.master;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.IntSupplier;

import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.db.pos.vchitems.VchItemCount;
import px.peasx.db.models.inv.InvMaster;
import px.peasx.db.models.inv.InvPrice;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.ViewInventory;

/**
 * Writes items: a new item with its first batch and stock row, edits of the master, and the
 * names, supplier, re-order figures and currency rates that items carry. Methods return the
 * number of rows written.
 */
public class InventorySave {

    /**
     * One DbUpdater serves all the writes of this instance.
     */
    private final DbUpdater db = new DbUpdater();

    /** Inserts the item, its first batch and its opening stock together, or none of them. */
    public int createNew(InvMaster master, InvPrice price, InvStock stock) {
        // The result is the sum of the three writes, so a full success usually gives 3. Any error
        // rolls all three back and gives 0.
        return inTransaction(() -> db.insert(master) + db.insert(price) + db.insert(stock));
    }

    public int update(InvMaster master) {
        return db.update(master);
    }

    /** Carries an edited group's name, supply type and stock flag to its items. */
    public int updateGroupName(long groupId, String groupName, String supplyType, String maintainStock) {
        // inv_master keeps its own copy of the group's name, supply type and stock flag. Without
        // this call, lists and the picker's maintainStock test would keep the old values.
        return db.execute("UPDATE inv_master SET groupName = ?, supplyType = ?, maintainStock = ? WHERE groupId = ?",
                groupName, supplyType, maintainStock, groupId);
    }

    public int updateCategoryName(long categoryId, String categoryName) {
        // Category and brand names are copied onto each item in the same way and need the same
        // update after an edit.
        return db.execute("UPDATE inv_master SET categoryName = ? WHERE categoryId = ?", categoryName, categoryId);
    }

    public int updateBrandName(long brandId, String brandName) {
        return db.execute("UPDATE inv_master SET brandName = ? WHERE brandId = ?", brandName, brandId);
    }

    public int updateSupplier(long itemId, long supplierId, String supplierName) {
        // Touches only the one item given; the supplier name is stored beside the id as given.
        return db.execute("UPDATE inv_master SET supplierId = ?, supplierName = ? WHERE id = ?",
                supplierId, supplierName, itemId);
    }

    /** Stores the re-order days, maximum, level and daily demand of item getItemId(). */
    public int updateROL(ViewInventory item) {
        // All four figures are written together from the view, so figures the caller did not set
        // are written as they are.
        return db.execute("UPDATE inv_master SET rolDays = ?, rolMaxQnty = ?, rolQnty = ?, rolDemand = ? WHERE id = ?",
                item.getRolDays(), item.getRolMaxQnty(), item.getRolQnty(), item.getRolDemand(), item.getItemId());
    }

    /** Sets the exchange rate on the items priced in the currency with this symbol. */
    public int updateCurrValue(String currSymbol, double currValue) {
        // Items are matched by the currency symbol stored in bkCurrency, not by currency id.
        return db.execute("UPDATE inv_master SET bkCurrValue = ? WHERE bkCurrency = ?", currValue, currSymbol);
    }

    /** Deletes an item with its batches and stock, unless a voucher uses it (then returns 0). */
    public int deleteItem(long itemId) {
        // The voucher check runs before the transaction, and a used item is left untouched with 0
        // returned. deActivateItem covers items that cannot be deleted.
        if (new VchItemCount().rowCountInVoucher(itemId) > 0) {
            return 0;
        }
        return inTransaction(() -> {
            // Rows are deleted children first: stock, scheme prices, batches, then the item. The
            // result is the count from the last delete, so 1 when the item row went.
            db.execute("DELETE FROM inv_stock WHERE invId = ?", itemId);
            db.execute("DELETE FROM inv_scheme_price WHERE pricingId IN (SELECT id FROM inv_price WHERE invId = ?)", itemId);
            db.execute("DELETE FROM inv_price WHERE invId = ?", itemId);
            return db.execute("DELETE FROM inv_master WHERE id = ?", itemId);
        });
    }

    public int deActivateItem(long itemId) {
        // Only the item is marked; its batches keep their flag, but ACTIVE hides them all because
        // it tests m.isActive.
        return db.execute("UPDATE inv_master SET isActive = 'N' WHERE id = ?", itemId);
    }

    /** True while the item has more than one active batch, so one may go. */
    public boolean isPriceDeletable(long itemId) {
        // An item with one active batch gives false, so its last active batch is never offered for
        // deletion.
        try (PreparedStatement ps = DbConnection.get().prepareStatement(
                "SELECT COUNT(*) FROM inv_price WHERE invId = ? AND isActive = 'Y'")) {
            ps.setLong(1, itemId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && rs.getInt(1) > 1;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Deletes a batch with its stock rows and scheme prices. */
    public int deletePricing(long priceId) {
        // Stock and scheme prices go before the batch, inside one transaction, and the result is
        // the number of batch rows deleted.
        return inTransaction(() -> {
            db.execute("DELETE FROM inv_stock WHERE pricingId = ?", priceId);
            db.execute("DELETE FROM inv_scheme_price WHERE pricingId = ?", priceId);
            return db.execute("DELETE FROM inv_price WHERE id = ?", priceId);
        });
    }

    public int deActivatePricing(long priceId) {
        // The batch stays in the database but drops out of every list built on ACTIVE.
        return db.execute("UPDATE inv_price SET isActive = 'N' WHERE id = ?", priceId);
    }

    /** Runs the writes as one transaction; on an error nothing is kept and 0 is returned. */
    private static int inTransaction(IntSupplier work) {
        // The connection is the one DbConnection.get() hands to everyone, so other writes made on
        // it meanwhile join this transaction.
        Connection c = DbConnection.get();
        try {
            c.setAutoCommit(false);
            int rows = work.getAsInt();
            c.commit();
            return rows;
        } catch (SQLException | RuntimeException e) {
            try {
                c.rollback();
            } catch (SQLException ignored) {
                // the connection is unusable; the error below says why
            }
            // The error is printed, not rethrown, so callers see only the 0.
            System.err.println("Inventory not saved: " + e.getMessage());
            return 0;
        } finally {
            try {
                // Auto-commit is switched back on whether the work succeeded or failed, so later
                // single writes on the shared connection commit at once again.
                c.setAutoCommit(true);
            } catch (SQLException ignored) {
                // keeps the first error
            }
        }
    }
}
