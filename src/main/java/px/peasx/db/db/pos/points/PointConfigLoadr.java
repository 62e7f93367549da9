/*
 * Both queries go through DbObjects mapped to InvVoucherPointConfig: one lookup by id and one full
 * list.
 */
package px.peasx.db.db.pos.points;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucherPointConfig;

/**
 * Reads loyalty point configurations.
 */
public class PointConfigLoadr {

    /** The configuration with this id, or a new empty one. */
    public InvVoucherPointConfig getById(long id) {
        return new DbObjects(InvVoucherPointConfig.class).get("SELECT * FROM inv_voucher_point_config WHERE id = ?", id);
    }

    public ArrayList<InvVoucherPointConfig> getList() {
        // Rows are sorted by configName only, so configurations with the same name come back in no
        // fixed order.
        return new DbObjects(InvVoucherPointConfig.class).list("SELECT * FROM inv_voucher_point_config ORDER BY configName");
    }
}
