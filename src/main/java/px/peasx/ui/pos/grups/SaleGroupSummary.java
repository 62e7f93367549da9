/*
 * Fills an inherited group summary screen with the period's sales per item group. On Enter it
 * opens the item summary narrowed to the chosen group.
 */
package px.peasx.ui.pos.grups;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.ui.pos.items.SaleItemSummary;
import px.xrpts.pos.grups.GroupSummary;
import uiAction.win.WindowOpener;

/** Sales per item group in the period; Enter lists the group's items. */
public class SaleGroupSummary extends GroupSummary {

    @Override
    public void setHeadline() {
        setHeadlinE("SALE | BY GROUP");
    }

    @Override
    public void loadData() {
        // The period is read from the screen on every load, and the rows are set before the table
        // and the total are built.
        setItems(new VchItemList().getSalesByGroup(getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void onTKeyEnter(long id) {
        new WindowOpener(this).Open(new SaleItemSummary(id, SaleItemSummary.GROUP));
    }

    @Override
    public void print() {
        print("SALE BY GROUP", "sale_group_summary", "sale_group_summary.jasper");
    }
}
