/*
 * Shows sales by category. loadData puts the period's category totals into the table and then the
 * total. Enter opens the item summary filtered to the chosen category and, unlike the brand
 * report, does not set the application duration first. print passes its own title and layout
 * names.
 */
package px.peasx.ui.pos.cats;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.ui.pos.items.SaleItemSummary;
import px.xrpts.pos.cats.CatSummary;
import uiAction.win.WindowOpener;

/** Sales per item category in the period; Enter lists the category's items. */
public class SaleCatSummary extends CatSummary {

    @Override
    public void setHeadline() {
        setHeadlinE("SALE | BY CATEGORY");
    }

    @Override
    public void loadData() {
        setItems(new VchItemList().getSalesByCategory(getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void onTKeyEnter(long id) {
        new WindowOpener(this).Open(new SaleItemSummary(id, SaleItemSummary.CATEGORY));
    }

    @Override
    public void print() {
        print("SALE BY CATEGORY", "sale_category_summary", "sale_category_summary.jasper");
    }
}
