/*
 * Reads an item's active inv_price rows in id order into a list that get hands back. get returns
 * an empty list until byInv runs, and each byInv replaces the list.
 */
package px.peasx.db.db.inv.price;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvPrice;

/**
 * The active batches of an item, oldest first.
 */
public class PriceList {

    private ArrayList<InvPrice> list = new ArrayList<>();

    public PriceList byInv(long invId) {
        list = new DbObjects(InvPrice.class)
                .list("SELECT * FROM inv_price WHERE invId = ? AND isActive = 'Y' ORDER BY id", invId);
        return this;
    }

    public ArrayList<InvPrice> get() {
        return list;
    }
}
