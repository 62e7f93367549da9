/*
 * Reads the categories (pid above 1) together with their parent's name and a count of active
 * items, either all of them or those whose name contains a text. Each call replaces the held list.
 */
package px.peasx.db.db.inv.category;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvCategory;

/**
 * The item categories for the category list, each with its group's name and the number of
 * active items in it.
 */
public class CatsLoader {

    /**
     * The LEFT JOIN keeps a category whose parent row is missing; its groupName is then '' through
     * COALESCE. itemCount counts only inv_master rows with isActive 'Y', so a category holding
     * only inactive items shows 0.
     */
    private static final String SELECT = "SELECT c.id, c.pid, c.categoryName, c.supplyType, c.maintainStock,"
            + " COALESCE(g.categoryName, '') AS groupName,"
            + " (SELECT COUNT(*) FROM inv_master m WHERE m.categoryId = c.id AND m.isActive = 'Y') AS itemCount"
            + " FROM inv_category c LEFT JOIN inv_category g ON g.id = c.pid WHERE c.pid > 1";

    private ArrayList<InvCategory> list = new ArrayList<>();

    public CatsLoader loadAll() {
        list = new DbObjects(InvCategory.class).list(SELECT + " ORDER BY c.categoryName");
        return this;
    }

    public CatsLoader search(String text) {
        list = new DbObjects(InvCategory.class).list(SELECT + " AND UPPER(c.categoryName) LIKE ? ORDER BY c.categoryName",
                "%" + text.trim().toUpperCase() + "%");
        return this;
    }

    public ArrayList<InvCategory> getList() {
        return list;
    }
}
