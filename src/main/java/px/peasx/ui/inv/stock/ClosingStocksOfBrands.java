/*
 * Gives Closing_Stocks_OfX its brand text and actions. loadData adds up all items' closing stock
 * per brand id through StockTotals, and Enter opens ClosingStocksOfItems for the selected brand
 * id.
 */
package px.peasx.ui.inv.stock;

import px.peasx.db.models.inv.InvStock;
import px.xrpts.inv.stock.Closing_Stocks_OfX;
import uiAction.win.WindowOpener;

/**
 * Closing stock by brand: one row a brand with its item count and values; Enter opens the
 * closing stock of its items.
 */
public class ClosingStocksOfBrands extends Closing_Stocks_OfX {

    @Override
    protected void setHeadline() {
        setHeadLine("CLOSING STOCK | BRAND");
    }

    @Override
    protected void setSearchHint() {
        setSearchHints("Search Brand");
    }

    @Override
    public void loadData() {
        // StockTotals sets each row's id to the brand id, and that is the key passed on when Enter
        // is pressed.
        StockTotals.show(this, InvStock::getBrandId, InvStock::getBrandName);
    }

    @Override
    public void onEnter(String key) {
        // Nothing opens for an empty key.
        if (!key.isEmpty()) {
            new WindowOpener(this).Open(new ClosingStocksOfItems(ClosingStocksOfItems.BRAND, getSelectedLongKey()));
        }
    }

    @Override
    public void print() {
        printRpt("CLOSING STOCK", "BY BRAND", "inv_closing_stock_x");
    }
}
