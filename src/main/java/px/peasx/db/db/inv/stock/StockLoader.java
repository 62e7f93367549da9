/*
 * Looks up one item's stock through the same joined query and per-item summing as
 * Stock_ListLoader, and falls back to the bare item when it has no stock row.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.inv.InvStock;

/**
 * One item's stock, all its batches and godowns added up: {@code new StockLoader().byId(itemId).get()}.
 */
public class StockLoader {

    private long itemId;

    /**
     * Must be called before get; otherwise get looks up item id 0.
     */
    public StockLoader byId(long itemId) {
        this.itemId = itemId;
        return this;
    }

    /** The item's summed stock; an item without a stock row gets its item details and no stock. */
    public InvStock get() {
        ArrayList<InvStock> list = Stock_ListLoader.perItem(new DbObjects(InvStock.class)
                .list(Stock_ListLoader.STOCK_ROWS + " WHERE s.invId = ?" + Stock_ListLoader.ORDER, itemId));
        if (!list.isEmpty()) {
            return list.get(0);
        }
        InvStock stk = new DbObjects(InvStock.class).get("SELECT i.*, i.unit AS itemUnit, i.altUnit AS itemAltUnit,"
                + " i.unitConversion AS itemUnitConversion, i.unitDecimalScale AS itemUnitScale"
                + " FROM inv_master i WHERE i.id = ?", itemId);
        // i.* fills id with the item's own id. Clearing it keeps the result from passing as a
        // stock row, and invId carries the item instead.
        stk.setId(0);
        stk.setInvId(itemId);
        return stk;
    }
}
