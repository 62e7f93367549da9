/*
 * Reads the groups (pid 1) with their parent's name and a count of active items, either all or
 * those whose name contains a text. It fills the same InvCategory fields the category list uses,
 * and each call replaces the held list.
 */
package px.peasx.db.db.inv.category;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvCategory;

/**
 * The item groups for the group list, each with its parent's name (primaryName) and the number
 * of active items in it. The group name is in both categoryName and groupName.
 */
public class GrpsLoader {

    /**
     * The group's own name is selected twice, as categoryName and as groupName. That way a screen
     * reading groupName for categories also works for groups. primaryName is '' when row 1 is
     * missing.
     */
    private static final String SELECT = "SELECT g.id, g.pid, g.categoryName, g.categoryName AS groupName,"
            + " g.supplyType, g.maintainStock, COALESCE(p.categoryName, '') AS primaryName,"
            + " (SELECT COUNT(*) FROM inv_master m WHERE m.groupId = g.id AND m.isActive = 'Y') AS itemCount"
            + " FROM inv_category g LEFT JOIN inv_category p ON p.id = g.pid WHERE g.pid = 1";

    private ArrayList<InvCategory> list = new ArrayList<>();

    public GrpsLoader loadAll() {
        list = new DbObjects(InvCategory.class).list(SELECT + " ORDER BY g.categoryName");
        return this;
    }

    public GrpsLoader search(String text) {
        list = new DbObjects(InvCategory.class).list(SELECT + " AND UPPER(g.categoryName) LIKE ? ORDER BY g.categoryName",
                "%" + text.trim().toUpperCase() + "%");
        return this;
    }

    public ArrayList<InvCategory> getList() {
        return list;
    }
}
