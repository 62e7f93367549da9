/*
 * Lets the user pick an item group or category to filter a GroupCatFilter list by. loadData puts
 * the matching groups first and then the matching categories in one list. ENTER reads the picked
 * record again to learn which kind it is, then closes the window.
 */
package px.peasx.ui.inv.filter;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextField;

import px.peasx.db.db.inv.category.CategoryLoader;
import px.peasx.db.db.inv.category.CatsLoader;
import px.peasx.db.db.inv.category.GrpsLoader;
import px.peasx.db.models.inv.InvCategory;
import px.xrpts.inv.filter.GroupCatFilter;
import px.xrpts.inv.filter.GroupCatSelector;

import uiAction.table.TableKeysAction;

/**
 * Lists the item groups and then the item categories whose names contain the search text. ENTER
 * hands the picked id to the list as a group (parent PRIMARY) or as a category, and closes.
 */
public class GroupCatSelect extends GroupCatSelector {

    GroupCatFilter target;

    public GroupCatSelect(GroupCatFilter target) {
        this.target = target;
    }

    @Override
    public void setHeadLine() {
        setTitlE("FILTER BY GROUP / CATEGORY");
    }

    @Override
    public void loadData(String search) {
        ArrayList<InvCategory> list = new GrpsLoader().search(search).getList();
        list.addAll(new CatsLoader().search(search).getList());
        setList(list);
    }

    @Override
    public void tableActions(JTable table, JTextField tfSearch) {
        new TableKeysAction(table).onENTER(() -> {
            if (table.getSelectedRow() < 0) return;
            long id = getId();
            // The picked id is loaded again only to read its parent id; an id that is not found
            // falls back to a new InvCategory.
            InvCategory cat = new CategoryLoader().getById(id).orElse(new InvCategory());
            // A parent id of 1 sends the id to loadByGrp; any other value sends it to loadByCat.
            if (cat.getPid() == 1) {
                target.loadByGrp(id);
            } else {
                target.loadByCat(id);
            }
            doDefaultCloseAction();
        });
    }
}
