/*
 * Lists by date the vouchers of one voucher group: sales by default, or any group id passed to the
 * constructor. group() turns the filter id into the group that is loaded, titled and printed. The
 * static helpers are shared with the receipt screens. openVoucher loads a voucher master by id and
 * opens the matching entry screen. confirmDelete asks the user, deletes through deleteVoucher and
 * reports a refusal, and onDel then reloads the list.
 */
package px.peasx.ui.pos.cmn;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.UserAccess;

import px.peasx.db.db.inv.stock.Stock_Reconciler;
import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.ui.Entr_Sale;
import px.peasx.ui.pos.entr.ui.Purchase;
import px.xrpts.pos.cmn.Datewise;

import uiAction.win.WindowOpener;

/**
 * Vouchers of one group by date: sales, or the group given (3 for purchases).
 */
public class SaleDatewise extends Datewise {

    public SaleDatewise() {
        super();
    }

    /** vchGroup 0 lists sales. */
    public SaleDatewise(long vchGroup) {
        super(vchGroup);
    }

    /**
     * A filter id of 0 means sales, so 0 gives 1, 3 gives 3, and any other id is used as it is,
     * cast to int.
     */
    private int group() {
        return getFilterId() == 0 ? 1 : (int) getFilterId();
    }

    /**
     * Only group 3 gets the purchase title; every other group, including unknown ones, is titled
     * as sale.
     */
    private String name() {
        return group() == 3 ? "PURCHASE | BY DATE" : "SALE | BY DATE";
    }

    @Override
    public void setHeadLine() {
        setTitlE(name());
    }

    @Override
    public void setColumns() {
        setTColumns("sale_datewise", getTColumns());
    }

    @Override
    public void loadData() {
        setItems(new VchMasterLoader().getVouchers(group(), getPeriod()));
        setTableItems();
        setTotal();
    }

    /** The search field filters the rows as it is typed in; nothing else to do. */
    @Override
    public void search(String txt) {
    }

    @Override
    public void printReport() {
        print(name(), "sale_datewise", "sale_datewise.jasper");
    }

    @Override
    public void onEnter(long id, boolean isCounterSale) {
        openVoucher(this, id);
    }

    @Override
    public void onDel(long id) {
        // The list reloads whether the delete went through, was declined or was refused; in the
        // last two cases the same rows come back.
        confirmDelete(this, id);
        loadData();
    }

    /** The frame names no screen for T. */
    @Override
    public void onCtrlT(long id) {
    }

    /** Opens the voucher with this id in its entry screen: a sale or a purchase. */
    public static void openVoucher(JInternalFrame from, long id) {
        // Entry screens are opened by the voucher's serial number, not its database id. Groups
        // other than 1 and 3 open nothing.
        InvVoucherMaster m = (InvVoucherMaster) new DbObjects(InvVoucherMaster.class).loadById(id);
        if (m.getVchGroup() == 1) {
            new WindowOpener(from).Open(new Entr_Sale(m.getSlNo()));
        } else if (m.getVchGroup() == 3) {
            new WindowOpener(from).Open(new Purchase(m.getSlNo()));
        }
    }

    /** Asks, then deletes the voucher; tells the user when the rule refuses it. */
    public static void confirmDelete(JInternalFrame from, long id) {
        // An id of 0 returns before any dialog. Any answer but Yes, including No, Cancel or
        // closing the dialog, also stops here.
        if (id == 0 || JOptionPane.showConfirmDialog(from, "Delete this voucher?") != JOptionPane.YES_OPTION) {
            return;
        }
        if (!deleteVoucher(id)) {
            JOptionPane.showMessageDialog(from, "Only an admin or the user who made it may delete this voucher.");
        }
    }

    /**
     * Deletes the voucher and its lines and recomputes the stock of their items, if the user is an
     * admin or made the voucher. Returns whether it was deleted.
     */
    public static boolean deleteVoucher(long id) {
        InvVoucherMaster m = (InvVoucherMaster) new DbObjects(InvVoucherMaster.class).loadById(id);
        // A loaded id of 0 counts as no such voucher and returns false, the same as for a user who
        // is neither an admin nor the voucher's creator; the caller therefore shows one message
        // for both.
        if (m.getId() == 0 || !(UserAccess.isAdmin() || m.getCreateBy() == Application.PEASX_USER_ID)) {
            return false;
        }
        // The lines are read before they are deleted because their item ids are needed afterwards
        // to reconcile stock.
        ArrayList<InvVoucher> lines = new DbObjects(InvVoucher.class).list("SELECT * FROM inv_voucher WHERE masterId = ?", id);
        // The lines are removed first, then the master.
        new DbUpdater().execute("DELETE FROM inv_voucher WHERE masterId = ?", id);
        new DbUpdater().delete(m);
        // Each item is reconciled once even if it is on several lines; for example, lines for
        // items 5, 5 and 9 reconcile items 5 and 9.
        lines.stream().mapToLong(InvVoucher::getItemId).distinct().forEach(i -> new Stock_Reconciler().reconcileItem(i));
        return true;
    }
}
