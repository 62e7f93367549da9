/*
 * Gives Closing_Stocks_OfX its category text and actions. loadData adds up all items' closing
 * stock per category id through StockTotals, and Enter opens ClosingStocksOfItems filtered to the
 * selected category id.
 */
package px.peasx.ui.inv.stock;

import px.peasx.db.models.inv.InvStock;
import px.xrpts.inv.stock.Closing_Stocks_OfX;
import uiAction.win.WindowOpener;

/**
 * Closing stock by category: one row a category with its item count and values; Enter opens the
 * closing stock of its items.
 */
public class ClosingStocksOfCategories extends Closing_Stocks_OfX {

    @Override
    protected void setHeadline() {
        setHeadLine("CLOSING STOCK | CATEGORY");
    }

    @Override
    protected void setSearchHint() {
        setSearchHints("Search Category");
    }

    @Override
    public void loadData() {
        // StockTotals sets each row's id to the category id and names the row after the category,
        // or UNKNOWN when blank.
        StockTotals.show(this, InvStock::getCategoryId, InvStock::getCategoryName);
    }

    @Override
    public void onEnter(String key) {
        // Nothing opens for an empty key.
        if (!key.isEmpty()) {
            new WindowOpener(this).Open(new ClosingStocksOfItems(ClosingStocksOfItems.CATEGORY, getSelectedLongKey()));
        }
    }

    @Override
    public void print() {
        printRpt("CLOSING STOCK", "BY CATEGORY", "inv_closing_stock_x");
    }
}
