/*
 * Opens a brand's items: Enter on a brand row shows ListOfItems with the BRAND kind and that brand
 * id.
 */
package px.peasx.ui.inv.lists;

import px.xrpts.inv.lists.ListOf_ItmBrands;
import uiAction.win.WindowOpener;

/**
 * The item brands with their item counts; Enter opens the brand's items.
 */
public class ListOfItmBrands extends ListOf_ItmBrands {

    @Override
    public void onEnter(long brandId) {
        new WindowOpener(this).Open(new ListOfItems(ListOfItems.BRAND, brandId));
    }
}
