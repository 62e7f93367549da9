/*
 * Opens the inherited Update_Pricing form on one batch of an item: the item id and batch number
 * are turned into the id of the price row that the form is then built on.
 */
package px.peasx.ui.inv.master.entr;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvPrice;
import px.peasx.ui.inv.entr.Update_Pricing;

/**
 * The batch and price form opened on one batch of an item, found by its batch number. The callers
 * edit an existing batch (createNew false); firstEntry lifts the admin rule for a just-saved item.
 */
public class Update_BatchDetail2 extends Update_Pricing {

    public Update_BatchDetail2(long invId, String batchNo, boolean createNew) {
        this(invId, batchNo, createNew, false);
    }

    public Update_BatchDetail2(long invId, String batchNo, boolean createNew, boolean firstEntry) {
        // The createNew flag is not passed on; only the item id, the looked-up price row id and
        // firstEntry reach the superclass.
        super(invId, priceId(invId, batchNo), firstEntry);
    }

    /**
     * Static because it runs inside the super(...) argument, before any instance exists. When
     * several price rows share the batch number, ORDER BY id LIMIT 1 picks the one with the lowest
     * id.
     */
    private static long priceId(long invId, String batchNo) {
        InvPrice p = new DbObjects(InvPrice.class)
                .get("SELECT * FROM inv_price WHERE invId = ? AND batchNO = ? ORDER BY id LIMIT 1", invId, batchNo);
        return p.getId();
    }
}
