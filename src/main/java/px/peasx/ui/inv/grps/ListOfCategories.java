/*
 * Opens a category's items: Enter on the category list shows ListOfItems with the CATEGORY kind
 * and the row's id.
 */
package px.peasx.ui.inv.grps;

import px.peasx.ui.inv.lists.ListOfItems;
import px.xrpts.inv.grps.ListOfCats;
import uiAction.win.WindowOpener;

/**
 * The item categories with their group and item counts; Enter opens the category's items.
 */
public class ListOfCategories extends ListOfCats {

    @Override
    public void onTableEnter(long id) {
        new WindowOpener(this).Open(new ListOfItems(ListOfItems.CATEGORY, id));
    }
}
