/*
 * Shows inward and outward value by the items' suppliers. loadData fetches the period's summary
 * and hands it to the table, and print names its layout. Enter first stores the shown period as
 * the application duration, then opens the all-items list filtered to that supplier.
 */
package px.peasx.ui.inv.stockio;

import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.db.db.inv.stock.StkIOSummaryList;
import px.xrpts.inv.stockio.StockIO_Supplier;
import uiAction.win.WindowOpener;

/** Inward and outward value per supplier of the items in the period; Enter lists the supplier's items. */
public class StockIOSupplier extends StockIO_Supplier {

    @Override
    public void loadData() {
        long[] p = getPeriod();
        setList(new StkIOSummaryList().getItemSummary(p[0], p[1]));
        setTableItems();
    }

    @Override
    public void print() {
        printReport("inv_inward_outward_suppliers");
    }

    @Override
    public void onEnter(long supplierId) {
        long[] p = getPeriod();
        Duration.setAppDuration(p[0], p[1]);
        new WindowOpener(this).Open(new StockIOAllItems(supplierId, StockIOAllItems.SUPPLIER));
    }
}
