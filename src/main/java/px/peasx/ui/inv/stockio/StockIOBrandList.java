/*
 * Shows inward and outward value by brand. loadData fetches the period's summary and hands it to
 * the table. print names the report layout. Enter first stores the shown period as the application
 * duration, then opens the all-items list filtered to that brand.
 */
package px.peasx.ui.inv.stockio;

import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.db.db.inv.stock.StkIOSummaryList;
import px.xrpts.inv.stockio.StockIO_BrandList;
import uiAction.win.WindowOpener;

/** Inward and outward value per brand in the period; Enter lists the brand's items. */
public class StockIOBrandList extends StockIO_BrandList {

    @Override
    public void loadData() {
        long[] p = getPeriod();
        setList(new StkIOSummaryList().getItemSummary(p[0], p[1]));
        setTableItems();
    }

    @Override
    public void print() {
        printReport("inv_inward_outward_brands");
    }

    @Override
    public void onEnter(long brandId) {
        long[] p = getPeriod();
        Duration.setAppDuration(p[0], p[1]);
        new WindowOpener(this).Open(new StockIOAllItems(brandId, StockIOAllItems.BRAND));
    }
}
