/*
 * Shows one item's stock movement by date for a period, built from voucher lines loaded through
 * VchItemList. loadData loads the item, the lines inside the period and the lines before it, then
 * fills the table and the totals. A voucher row is opened through the static showVoucher.
 */
package px.peasx.ui.inv.itemio;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.Duration;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.stock.StockLoader;
import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.ui.Entr_Sale;
import px.peasx.ui.pos.entr.ui.Purchase;
import px.xrpts.inv.itemio.IO_Datewise;
import uiAction.win.WindowOpener;

/**
 * One item's voucher lines in the period with its opening, inward, outward and closing; Enter
 * opens the voucher, MONTHLY SUMMARY the item's months.
 */
public class IODatewise extends IO_Datewise {

    /** For the app-wide period. */
    public IODatewise(long itemId) {
        super(itemId);
    }

    /** The period becomes the app-wide one, which the frame's pickers start from. */
    public IODatewise(long itemId, long[] period) {
        // appPeriod runs before the super constructor, since Java evaluates constructor arguments
        // first, so the frame already finds the new app period.
        super(itemId, appPeriod(period));
    }

    private static long[] appPeriod(long[] period) {
        Duration.setAppDuration(period[0], period[1]);
        return period;
    }

    @Override
    public void setColumns() {
        setTColumns(getTColumns());
    }

    @Override
    public void loadData() {
        // The item must exist; an empty result from byId throws on get().
        setItem(new StockLoader().byId(getItemId()).get());
        setItemList(new VchItemList().getItems(getItemId(), getPeriod()));
        // The lines before the period are loaded before the table and the totals are filled.
        loadOpening();
        setTableItems();
        setTotals();
    }

    /** The lines before the period, which move the stored opening to the period's opening. */
    @Override
    public void loadOpening() {
        // The range ends one before the period's start, so a line at the start belongs to the
        // period and not to the opening.
        setOpList(new VchItemList().getItems(getItemId(), new long[]{0, getPeriod()[0] - 1}));
    }

    @Override
    public void openVoucher(long masterId, int vchGroup) {
        showVoucher(this, masterId);
    }

    /** Opens a saved sale or purchase in its entry screen; the program has none for other vouchers. */
    public static void showVoucher(JInternalFrame from, long masterId) {
        InvVoucherMaster m = (InvVoucherMaster) new DbObjects(InvVoucherMaster.class).loadById(masterId);
        // Group 1 is a sale and group 3 a purchase, each reopened by its slNo.
        if (m.getVchGroup() == 1) {
            new WindowOpener(from).Open(new Entr_Sale(m.getSlNo()));
        }
        if (m.getVchGroup() == 3) {
            new WindowOpener(from).Open(new Purchase(m.getSlNo()));
        }
    }

    @Override
    public void openMonthlySummary() {
        new WindowOpener(this).Open(new IOMonthly(getItemId()));
    }
}
