/*
 * Fills an inherited item summary with the period's sales per item, optionally narrowed to one
 * brand, category or group id. Each constructor runs the base constructor, and then start sets the
 * filter, the headline and the first load. This is needed because filterBy is still null while the
 * base constructor runs, and loadData returns early then. Enter opens the item's sale lines for
 * the row's pricing entry.
 */
package px.peasx.ui.pos.items;

import java.util.ArrayList;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.db.models.pos.InvVoucher;
import px.xrpts.pos.items.ItemSummary;
import uiAction.win.WindowOpener;

/**
 * Sales per item and batch in the period, of all items or of one brand, category or group; Enter
 * shows the item's sale lines.
 */
public class SaleItemSummary extends ItemSummary {

    public static final String BRAND = "BRAND", CATEGORY = "CATEGORY", GROUP = "GROUP";

    /** Null while the frame's constructor runs (the first load follows it); "" for all items. */
    private String filterBy;

    public SaleItemSummary() {
        super();
        start("");
    }

    /** The items of the brand, category or group (filterBy BRAND, CATEGORY or GROUP) with this id. */
    public SaleItemSummary(long filterId, String filterBy) {
        super(filterId);
        start(filterBy);
    }

    private void start(String filterBy) {
        this.filterBy = filterBy;
        setHeadline();
        loadData();
    }

    @Override
    public void setColumns() {
        setTColumns("sale_item_summary", getTColumns());
    }

    @Override
    public void setHeadline() {
        setHeadlinE(filterBy == null || filterBy.isEmpty() ? "SALE | BY ITEM" : "SALE | ITEMS OF " + filterBy);
    }

    @Override
    public void loadData() {
        if (filterBy == null) {
            return;
        }
        ArrayList<InvVoucher> list = new VchItemList().getSalesByItem(getPeriod());
        // Picks the InvVoucher field to compare with the filter id. An empty or unknown filterBy
        // leaves key null, and every item is listed.
        ToLongFunction<InvVoucher> key = BRAND.equals(filterBy) ? InvVoucher::getItemBrandId
                : CATEGORY.equals(filterBy) ? InvVoucher::getItemCategoryId
                : GROUP.equals(filterBy) ? InvVoucher::getItemGroupId : null;
        if (key != null) {
            // Example: GROUP with filter id 5 keeps only lines whose item group id is 5. The query
            // itself always fetches all items of the period.
            list = list.stream().filter(v -> key.applyAsLong(v) == getFilterId()).collect(Collectors.toCollection(ArrayList::new));
        }
        setItemList(list);
        setTableItems();
        setTotals();
    }

    @Override
    public void print() {
        // The printed title stays "SALE | BY ITEM" even when the list is narrowed.
        printReport("SALE | BY ITEM", "sale_item_summary", "sale_item_summary.jasper");
    }

    @Override
    public void onEnter(long itemId, long pricingId) {
        new WindowOpener(this).Open(new SaleItemDetail(itemId, pricingId));
    }
}
