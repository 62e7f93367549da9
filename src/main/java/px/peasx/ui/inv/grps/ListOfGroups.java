/*
 * Links the group list to other screens: a row opens ListOfItems for that group, and
 * openCategories opens ListOfCategories.
 */
package px.peasx.ui.inv.grps;

import px.peasx.ui.inv.lists.ListOfItems;
import px.xrpts.inv.grps.ListOfGrps;
import uiAction.win.WindowOpener;

/**
 * The item groups with their item counts; Enter opens the group's items, VIEW ALL CATEGORIES the
 * category list.
 */
public class ListOfGroups extends ListOfGrps {

    @Override
    public void onTableEnter(long id) {
        new WindowOpener(this).Open(new ListOfItems(ListOfItems.GROUP, id));
    }

    @Override
    public void openCategories() {
        new WindowOpener(this).Open(new ListOfCategories());
    }
}
