/*
 * Turns an item id or a stock id into the list of stock ids that the inherited barcode print frame
 * works on.
 */
package px.peasx.ui.inv.barcode.ui;

import java.util.ArrayList;

import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.db.models.inv.InvStock;

/**
 * The barcode print list for the stock rows of one item (byStock false: the id is an item id) or
 * for one stock row (byStock true), each row printing as many labels as it holds stock.
 */
public class PBarcode_Q extends PBarcode_FSNPrint {

    public PBarcode_Q(long id, boolean byStock) {
        super(stockIds(id, byStock), 0L);
    }

    /**
     * Static because the list must exist before the super constructor runs; an item with no stock
     * rows gives an empty list.
     */
    private static ArrayList<Long> stockIds(long id, boolean byStock) {
        ArrayList<Long> ids = new ArrayList<>();
        if (byStock) {
            ids.add(id);
            return ids;
        }
        for (InvStock stk : new Stock_ListLoader().getByInvId(id)) {
            ids.add(stk.getId());
        }
        return ids;
    }
}
