/*
 * Passes the type to DbUpdater.update; SETUP_LIST is not refreshed here, so cached lookups keep
 * the old settings until VoucherSetup.loadAll runs.
 */
package px.peasx.db.db.xtra.vch;

import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.pos.InvVoucherType;

/**
 * Saves the settings of a voucher type.
 */
public class VoucherSetup_S {

    /** Returns the number of rows written. */
    public int update(InvVoucherType vchType) {
        return new DbUpdater().update(vchType);
    }
}
