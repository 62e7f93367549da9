/*
 * Lists every BOOK_PUBLISHER row of sundry_master with the number of active items that name it,
 * packed into ViewInventory rows.
 */
package px.peasx.db.db.inv.master;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.ViewInventory;

/**
 * The book publishers, with or without items: one ViewInventory per publisher with bkPubId,
 * bkPubName and itemCount.
 */
public class BkPubList {

    public ArrayList<ViewInventory> getPubLishers() {
        // The isActive test sits in the join's ON clause, not in WHERE, so a publisher with no
        // active items still appears. Its COUNT(m.id) is 0, because unmatched item columns are
        // null.
        return new DbObjects(ViewInventory.class).list("SELECT s.id AS bkPubId, s.masterName AS bkPubName,"
                + " COUNT(m.id) AS itemCount FROM sundry_master s LEFT JOIN inv_master m ON m.bkPubId = s.id"
                + " AND m.isActive = 'Y' WHERE s.masterType = ? GROUP BY s.id, s.masterName ORDER BY bkPubName",
                "BOOK_PUBLISHER");
    }
}
