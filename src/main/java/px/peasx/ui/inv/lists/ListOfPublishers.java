/*
 * Opens a publisher's items: Enter on a publisher row shows ListOfItems with the PUBLISHER kind
 * and that publisher id.
 */
package px.peasx.ui.inv.lists;

import px.xrpts.inv.lists.ListOf_Publishers;
import uiAction.win.WindowOpener;

/**
 * The book publishers with their item counts; Enter opens the publisher's items.
 */
public class ListOfPublishers extends ListOf_Publishers {

    @Override
    public void openPublisherList(long publisherId) {
        new WindowOpener(this).Open(new ListOfItems(ListOfItems.PUBLISHER, publisherId));
    }
}
