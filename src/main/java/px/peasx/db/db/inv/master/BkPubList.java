package px.peasx.db.db.inv.master;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.ViewInventory;

/**
 * The publishers of book items: one ViewInventory per publisher with bkPubId, bkPubName and
 * itemCount.
 */
public class BkPubList {

    public ArrayList<ViewInventory> getPubLishers() {
        return new DbObjects(ViewInventory.class).list("SELECT bkPubId, MAX(bkPubName) AS bkPubName,"
                + " COUNT(*) AS itemCount FROM inv_master WHERE isActive = 'Y' AND bkPubId > 0"
                + " GROUP BY bkPubId ORDER BY bkPubName");
    }
}
