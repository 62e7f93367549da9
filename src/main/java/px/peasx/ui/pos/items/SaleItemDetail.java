/*
 * Lists, in an inherited item detail screen, the sale lines of one item over the screen's period.
 * The list is narrowed to one pricing entry when one is given, and Enter opens the voucher of the
 * chosen line.
 */
package px.peasx.ui.pos.items;

import java.util.ArrayList;
import java.util.stream.Collectors;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.inv.itemio.IODatewise;
import px.xrpts.pos.items.Item_Detail;

/** The sale lines of one item (of one batch, unless pricingId is 0) in the period; Enter opens the sale. */
public class SaleItemDetail extends Item_Detail {

    public SaleItemDetail(long inventoryId, long pricingId) {
        super(inventoryId, pricingId);
    }

    @Override
    public void setColumns() {
        setTColumns("sale_item_detail", getTColumns());
    }

    @Override
    public void setHeadline() {
        setTitlE("ITEM DETAIL | SALES");
    }

    @Override
    public void loadData() {
        ArrayList<InvVoucher> lines = new VchItemList().getItems(getItemId(), 0, 1, getPeriod());
        // The batch filter runs in memory over every sale line of the item fetched for the period;
        // pricing id 0 keeps them all.
        if (getPriceId() != 0) {
            lines = lines.stream().filter(v -> v.getPricingId() == getPriceId()).collect(Collectors.toCollection(ArrayList::new));
        }
        setList(lines);
        setTableItem();
        setItem();
    }

    @Override
    public void onTKeyEnter(long masterId) {
        IODatewise.showVoucher(this, masterId);
    }

    @Override
    public void printReport() {
        printReport("ITEM DETAIL", "sale_item_detail", "sale_item_detail.jasper");
    }
}
