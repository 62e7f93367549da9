/*
 * Reads single inv_price rows by batch id or by item id, and checks whether an item already has a
 * given batch number.
 */
package px.peasx.db.db.inv.price;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvPrice;

/**
 * Loads one batch; an empty InvPrice when there is none.
 */
public class PriceLoader {

    public InvPrice getPrice(long priceId) {
        return new DbObjects(InvPrice.class).get("SELECT * FROM inv_price WHERE id = ?", priceId);
    }

    /** The item's first active batch. */
    public InvPrice getPriceByInvId(long invId) {
        return new DbObjects(InvPrice.class)
                .get("SELECT * FROM inv_price WHERE invId = ? AND isActive = 'Y' ORDER BY id LIMIT 1", invId);
    }

    public boolean isDuplicateBatch(long invId, String batchNo) {
        InvPrice p = new DbObjects(InvPrice.class)
                .get("SELECT * FROM inv_price WHERE invId = ? AND UPPER(batchNO) = ? LIMIT 1", invId, batchNo.toUpperCase());
        return p.getId() > 0;
    }
}
