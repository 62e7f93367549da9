/*
 * Shows sales by brand. loadData fills the rows from the period's brand sales, then builds the
 * table and its total, in that order. Enter copies the report's period into the application
 * duration and then opens the item summary filtered to that brand. print passes its title and
 * layout names.
 */
package px.peasx.ui.pos.brand;

import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.ui.pos.items.SaleItemSummary;
import px.xrpts.pos.brand.BrandSummary;
import uiAction.win.WindowOpener;

/** Sales per brand in the period; Enter lists the brand's items. */
public class SaleBrandSummary extends BrandSummary {

    @Override
    public void setHeadline() {
        setHeadlinE("SALE | BY BRAND");
    }

    @Override
    public void loadData() {
        setItems(new VchItemList().getSalesByBrand(getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void tKeyEnter(long id) {
        Duration.setAppDuration(getPeriod()[0], getPeriod()[1]);
        new WindowOpener(this).Open(new SaleItemSummary(id, SaleItemSummary.BRAND));
    }

    @Override
    public void print() {
        print("SALE BY BRAND", "sale_brand_summary", "sale_brand_summary.jasper");
    }
}
