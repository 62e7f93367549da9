/*
 * Reads either the item groups (pid 1) or the item categories (pid above 1) from inv_category into
 * one held list. Each load call replaces the list, and getList returns it. Before any load,
 * getList returns an empty list.
 */
package px.peasx.db.db.inv.category;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvCategory;

/**
 * The item groups (children of 1, PRIMARY) or the item categories (children of a group), by name.
 */
public class CategoryList {

    private ArrayList<InvCategory> list = new ArrayList<>();

    public CategoryList loadGroup() {
        list = new DbObjects(InvCategory.class)
                .list("SELECT * FROM inv_category WHERE pid = 1 ORDER BY categoryName, id");
        return this;
    }

    public CategoryList loadCategory() {
        list = new DbObjects(InvCategory.class)
                .list("SELECT * FROM inv_category WHERE pid > 1 ORDER BY categoryName, id");
        return this;
    }

    public ArrayList<InvCategory> getList() {
        return list;
    }
}
