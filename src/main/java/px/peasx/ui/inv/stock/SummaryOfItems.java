/*
 * Supplies Summary_OfItems with the full item summary from Stock_ListLoader and a zero or negative
 * filter over that same summary. It also gives the in/out and batch actions, which open only for
 * positive ids, and the report names used to print.
 */
package px.peasx.ui.inv.stock;

import java.util.ArrayList;

import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.db.models.inv.InvStock;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.lists.ListOfBatches;
import px.xrpts.inv.stock.Summary_OfItems;
import uiAction.win.WindowOpener;

/**
 * Stock summary of the stock-keeping items: opening, inward, outward and closing with values;
 * Enter opens the item's in/out, S its batches.
 */
public class SummaryOfItems extends Summary_OfItems {

    @Override
    public void loadAll() {
        setItemList(new Stock_ListLoader().loadSummary(true));
    }

    /** 1: the items with no stock, 0: the items with stock below zero. */
    @Override
    public void loadZeroStock(int i) {
        ArrayList<InvStock> list = new Stock_ListLoader().loadSummary(true);
        // With closing stocks 3, 0 and -4, i of 1 keeps the 0 row and i of 0 keeps the -4 row.
        list.removeIf(s -> i == 1 ? s.getClosingStock() != 0 : s.getClosingStock() >= 0);
        setItemList(list);
    }

    @Override
    public void openIO(long id) {
        // Ids of 0 or less open nothing.
        if (id > 0) {
            new WindowOpener(this).Open(new IODatewise(id));
        }
    }

    @Override
    public void openBatchs(long id) {
        if (id > 0) {
            new WindowOpener(this).Open(new ListOfBatches(id));
        }
    }

    @Override
    public void print() {
        printReport("inv_stock_summary", "inv_stock_summary.jasper");
    }
}
