/*
 * Hands the whole refresh of one item's stock rows to Stock_Reconciler.reconcileItem and returns
 * that method's row count unchanged.
 */
package px.peasx.db.db.inv.stock;

/**
 * Refreshes an item's stock rows after their opening stock changed: the product value from each
 * row's price, then inward, outward, closing and the values from the saved voucher lines.
 */
public class Stock_Updater0 {

    /** Returns the number of rows written. */
    public int updateInventoryDetail(long inventoryId) {
        return new Stock_Reconciler().reconcileItem(inventoryId);
    }
}
