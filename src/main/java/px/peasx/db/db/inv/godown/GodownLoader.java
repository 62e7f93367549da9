/*
 * Reads the inv_godown rows marked active, in id order.
 */
package px.peasx.db.db.inv.godown;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvGodown;

/**
 * Loads stock locations.
 */
public class GodownLoader {

    public ArrayList<InvGodown> getActiveGodowns() {
        // Inactive stock locations never appear, so they cannot be chosen.
        return new DbObjects(InvGodown.class).list("SELECT * FROM inv_godown WHERE isActive = 'Y' ORDER BY id");
    }
}
