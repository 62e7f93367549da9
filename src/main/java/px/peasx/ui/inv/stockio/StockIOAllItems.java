/*
 * Builds the item-wise stock inward and outward list, either for every item or for one master
 * chosen by the caller. The two constructors differ only in the mode they pass to start, which
 * records it and runs the first load. openItemIO hands the chosen item and the period to the
 * date-wise in/out screen.
 */
package px.peasx.ui.inv.stockio;

import px.peasx.ui.inv.itemio.IODatewise;
import px.xrpts.inv.stockio.StockIO_AllItems;
import uiAction.win.WindowOpener;

/**
 * Inward and outward of all items in the period, or of the items of one group, category, brand
 * or supplier; Enter opens the item's in/out by date.
 */
public class StockIOAllItems extends StockIO_AllItems {

    public static final String GROUP = "GROUP", CATEGORY = "CATEGORY", BRAND = "BRAND", SUPPLIER = "SUPPLIER";

    /** False while the frame's constructor runs; the first load follows it. */
    private boolean ready;
    /**
     * True when the frame is built without a filter, so loadData calls loadAllItems rather than
     * loadFilteredItems.
     */
    private boolean all;

    public StockIOAllItems() {
        super();
        start(true);
    }

    /** filterType is GROUP, CATEGORY, BRAND or SUPPLIER; filterId the id of that master. */
    public StockIOAllItems(long filterId, String filterType) {
        super(filterId, filterType);
        start(false);
    }

    private void start(boolean all) {
        this.all = all;
        ready = true;
        loadData();
    }

    @Override
    public void loadData() {
        // Java keeps ready false until start runs, so any load asked for before the constructor
        // body finishes does nothing.
        if (!ready) {
            return;
        }
        if (all) {
            loadAllItems();
        } else {
            loadFilteredItems();
        }
    }

    @Override
    public void openItemIO(long itemId, long[] period) {
        new WindowOpener(this).Open(new IODatewise(itemId, period));
    }
}
