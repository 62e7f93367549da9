/*
 * Gives Closing_Stocks_OfX its supplier text and actions. loadData adds up all items' closing
 * stock per supplier id through StockTotals, and Enter opens ClosingStocksOfItems filtered to the
 * selected supplier id.
 */
package px.peasx.ui.inv.stock;

import px.peasx.db.models.inv.InvStock;
import px.xrpts.inv.stock.Closing_Stocks_OfX;
import uiAction.win.WindowOpener;

/**
 * Closing stock by supplier: one row a supplier with its item count and values; Enter opens the
 * closing stock of its items.
 */
public class ClosingStocksOfSuppliers extends Closing_Stocks_OfX {

    @Override
    protected void setHeadline() {
        setHeadLine("CLOSING STOCK | SUPPLIER");
    }

    @Override
    protected void setSearchHint() {
        setSearchHints("Search Supplier");
    }

    @Override
    public void loadData() {
        // StockTotals sets each row's id to the supplier id and names the row after the supplier,
        // or UNKNOWN when blank.
        StockTotals.show(this, InvStock::getSupplierId, InvStock::getSupplierName);
    }

    @Override
    public void onEnter(String key) {
        // Nothing opens for an empty key.
        if (!key.isEmpty()) {
            new WindowOpener(this).Open(new ClosingStocksOfItems(ClosingStocksOfItems.SUPPLIER, getSelectedLongKey()));
        }
    }

    @Override
    public void print() {
        printRpt("CLOSING STOCK", "BY SUPPLIER", "inv_closing_stock_x");
    }
}
