/*
 * Inserts or updates inv_schemes rows from an InvSchemes.
 */
package px.peasx.db.db.inv.price;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.inv.InvSchemes;

/**
 * Writes price schemes.
 */
public class SchemeSave {

    /** Inserts the scheme under a new id. */
    public int insertMaster(InvSchemes scheme) {
        // Unlike PriceSave.insert, any id already on the scheme is always replaced by a new one.
        scheme.setId(AutoIncrement.get().getId());
        return new DbUpdater().insert(scheme);
    }

    public int updateMaster(InvSchemes scheme) {
        return new DbUpdater().update(scheme);
    }
}
