/*
 * Writes one InvCategory through DbUpdater. insert gives the row a fresh id from AutoIncrement
 * first, and update writes it under the id it already has.
 */
package px.peasx.db.db.inv.category;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.inv.InvCategory;

/**
 * Writes a group or category.
 */
public class CategorySave {

    private final InvCategory category;

    public CategorySave(InvCategory category) {
        this.category = category;
    }

    /** Inserts under a new id; returns that id, or 0 when nothing was written. */
    public long insert() {
        // The new id is set on the object before the insert runs, so the object keeps that id even
        // when the insert writes nothing.
        category.setId(AutoIncrement.get().getId());
        return new DbUpdater().insert(category) > 0 ? category.getId() : 0;
    }

    public int update() {
        // Returns the row count reported by DbUpdater, so 0 means nothing was updated.
        return new DbUpdater().update(category);
    }
}
