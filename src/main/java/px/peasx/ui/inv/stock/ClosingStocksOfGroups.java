/*
 * Gives Closing_Stocks_OfX its group text and actions. loadData adds up all items' closing stock
 * per group id through StockTotals, and Enter opens ClosingStocksOfItems for the selected group
 * id.
 */
package px.peasx.ui.inv.stock;

import px.peasx.db.models.inv.InvStock;
import px.xrpts.inv.stock.Closing_Stocks_OfX;
import uiAction.win.WindowOpener;

/**
 * Closing stock by group: one row a group with its item count and values; Enter opens the
 * closing stock of its items.
 */
public class ClosingStocksOfGroups extends Closing_Stocks_OfX {

    @Override
    protected void setHeadline() {
        setHeadLine("CLOSING STOCK | GROUP");
    }

    @Override
    protected void setSearchHint() {
        setSearchHints("Search Group");
    }

    @Override
    public void loadData() {
        // StockTotals sets each row's id to the group id, and that is the key passed on when Enter
        // is pressed.
        StockTotals.show(this, InvStock::getGroupId, InvStock::getGroupName);
    }

    @Override
    public void onEnter(String key) {
        // Nothing opens for an empty key.
        if (!key.isEmpty()) {
            new WindowOpener(this).Open(new ClosingStocksOfItems(ClosingStocksOfItems.GROUP, getSelectedLongKey()));
        }
    }

    @Override
    public void print() {
        printRpt("CLOSING STOCK", "BY GROUP", "inv_closing_stock_x");
    }
}
