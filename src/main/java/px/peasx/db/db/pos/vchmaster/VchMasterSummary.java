/*
 * Runs a single grouped query over inv_voucher_master, giving one row per voucher group.
 */
package px.peasx.db.db.pos.vchmaster;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * Saved vouchers summed per voucher group.
 */
public class VchMasterSummary {

    /** One row per voucher group with vouchers in the period {from, to}: vchGroup, invoiceCount, grandTotal. */
    public ArrayList<InvVoucherMaster> getDayBook(long[] period) {
        // Groups with no voucher in the period get no row; COALESCE only turns a group's null
        // grand total into 0.
        return new DbObjects(InvVoucherMaster.class).list("SELECT vchGroup, COUNT(*) AS invoiceCount, "
                + "COALESCE(SUM(grandTotal), 0) AS grandTotal FROM inv_voucher_master "
                + "WHERE longDate BETWEEN ? AND ? GROUP BY vchGroup ORDER BY vchGroup", period[0], period[1]);
    }
}
