/*
 * Looks up one inv_category row by id and wraps it in an Optional, which is empty when no row has
 * that id.
 */
package px.peasx.db.db.inv.category;

import java.util.ArrayList;
import java.util.Optional;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvCategory;

/**
 * Loads one group or category by id.
 */
public class CategoryLoader {

    public Optional<InvCategory> getById(long id) {
        ArrayList<InvCategory> list = new DbObjects(InvCategory.class)
                .list("SELECT * FROM inv_category WHERE id = ?", id);
        // If several rows came back, only the first is kept.
        return list.stream().findFirst();
    }
}
