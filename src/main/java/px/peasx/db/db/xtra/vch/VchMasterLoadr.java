/*
 * Queries voucher_master through DbObjects mapped to VoucherMaster for the top-level groups, the
 * next free id and a name check.
 */
package px.peasx.db.db.xtra.vch;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.xtra.VoucherMaster;

/**
 * Reads voucher groups and voucher names from voucher_master.
 */
public class VchMasterLoadr {

    /** The voucher groups (rows without a parent), in id order. */
    public ArrayList<VoucherMaster> getVchGroups() {
        return new DbObjects(VoucherMaster.class).list("SELECT * FROM voucher_master WHERE parentId = 0 ORDER BY id");
    }

    /** The next free id: the largest id plus one. */
    public int getMaxVchId() {
        // COALESCE turns an empty table's MAX into 0, so the first id offered is 1.
        VoucherMaster max = new DbObjects(VoucherMaster.class)
                .get("SELECT COALESCE(MAX(id), 0) + 1 AS id FROM voucher_master");
        return max.getId();
    }

    public boolean getVchNameExists(String voucherName) {
        // Both sides are upper-cased, so names that differ only in case count as equal; a name
        // exists when the returned row has an id above 0.
        VoucherMaster vm = new DbObjects(VoucherMaster.class)
                .get("SELECT * FROM voucher_master WHERE UPPER(voucherName) = ?", voucherName.toUpperCase());
        return vm.getId() > 0;
    }
}
