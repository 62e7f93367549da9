/*
 * Lists the receipts taken against the period's sale vouchers, which are voucher group 1. When a
 * user id is set, only the vouchers that user created are kept. Both constructors set the headline
 * after super, so the title carries the user id. Enter and Ctrl+Enter open the voucher's entry
 * screen through SaleDatewise, and viewSummary opens the per-user summary.
 */
package px.peasx.ui.pos.cmn;

import java.util.ArrayList;

import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.xrpts.pos.cmn.Rcpt_FromSale;

import uiAction.win.WindowOpener;

/**
 * Cash and bank received against the sales of the period, of all users or of the one given.
 */
public class RcptFromSale extends Rcpt_FromSale {

    public RcptFromSale() {
        super();
        setHeadLine();
    }

    /** Only the sales this user made. */
    public RcptFromSale(long userId) {
        super(userId);
        setHeadLine();
    }

    @Override
    public void setHeadLine() {
        // A user id of 0 means all users; for example, user id 7 gives the title "RECEIPT FROM
        // SALE | USER 7".
        setTitlE(getUserId() == 0 ? "RECEIPT FROM SALE" : "RECEIPT FROM SALE | USER " + getUserId());
    }

    @Override
    public void loadData() {
        ArrayList<InvVoucherMaster> list = new VchMasterLoader().getVouchers(1, getPeriod());
        if (getUserId() != 0) {
            // The filter runs in memory after loading, and a user with no sales in the period
            // leaves the list empty.
            list.removeIf(v -> v.getCreateBy() != getUserId());
        }
        setItems(list);
        setTableItems();
        setTotal();
    }

    @Override
    public void viewSummary() {
        new WindowOpener(this).Open(new RcptUsrSummary());
    }

    @Override
    public void printReport() {
        print("RECEIPT FROM SALE", "rcpt_from_sale", "rcpt_from_sale.jasper");
    }

    @Override
    public void onTblEntr(long id) {
        SaleDatewise.openVoucher(this, id);
    }

    /** The receipt is part of the sale voucher, edited in the same screen. */
    @Override
    public void onTblCtrlEntr(long id) {
        SaleDatewise.openVoucher(this, id);
    }
}
