/*
 * Wraps one configuration and writes it with DbUpdater. insert first gives it a fresh id, while
 * update writes it under the id it already carries.
 */
package px.peasx.db.db.pos.points;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.pos.InvVoucherPointConfig;

/**
 * Writes one loyalty point configuration.
 */
public class PointConfigSave {

    private final InvVoucherPointConfig config;

    public PointConfigSave(InvVoucherPointConfig config) {
        this.config = config;
    }

    /** Inserts the configuration under a new id; returns that id, or 0 when nothing was written. */
    public long insert() {
        // The id is set on the caller's object before the write, so it stays set even when no row
        // is written.
        config.setId(AutoIncrement.get().getId());
        return new DbUpdater().insert(config) > 0 ? config.getId() : 0;
    }

    /** Returns the number of rows written. */
    public int update() {
        return new DbUpdater().update(config);
    }
}
