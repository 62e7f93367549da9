/*
 * Gives static access to the active stock locations by delegating to GodownLoader.
 */
package px.peasx.db.db.inv.godown;

import java.util.ArrayList;

import px.peasx.db.models.inv.InvGodown;

/**
 * The active stock locations, for choosing a default location.
 */
public class Godowns {

    public static ArrayList<InvGodown> getList() {
        // Each call reads the table again; nothing is cached.
        return new GodownLoader().getActiveGodowns();
    }
}
