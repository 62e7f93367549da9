/*
 * Shows inward and outward value by category. loadData fetches the period's summary and hands it
 * to the table, and print names its layout. Enter first stores the shown period as the application
 * duration, then opens the all-items list filtered to that category.
 */
package px.peasx.ui.inv.stockio;

import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.db.db.inv.stock.StkIOSummaryList;
import px.xrpts.inv.stockio.StockIO_CatList;
import uiAction.win.WindowOpener;

/** Inward and outward value per category in the period; Enter lists the category's items. */
public class StockIOCatList extends StockIO_CatList {

    @Override
    public void loadData() {
        long[] p = getPeriod();
        setList(new StkIOSummaryList().getItemSummary(p[0], p[1]));
        setTableItems();
    }

    @Override
    public void print() {
        printReport("inv_inward_outward_categories");
    }

    @Override
    public void onEnter(long catId) {
        long[] p = getPeriod();
        Duration.setAppDuration(p[0], p[1]);
        new WindowOpener(this).Open(new StockIOAllItems(catId, StockIOAllItems.CATEGORY));
    }
}
