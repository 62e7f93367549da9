/*
 * Builds a per-user summary of receipts against sales. loadData gives the frame every application
 * user, ordered by id, and all sale vouchers (group 1) of the period, and only then builds the
 * rows and the total. Enter or Ctrl+Enter on a row makes this report's period the application
 * duration and opens the receipt list narrowed to that user.
 */
package px.peasx.ui.pos.cmn;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.user.models.AppUsers;
import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.xrpts.pos.cmn.Rcpt_UsrSummary;

import uiAction.win.WindowOpener;

/**
 * Per user: the sales made and the cash and bank received against them in the period. Enter lists
 * the user's receipts.
 */
public class RcptUsrSummary extends Rcpt_UsrSummary {

    @Override
    public void setHeadLine() {
        setTitlE("RECEIPT AGAINST SALE | USER SUMMARY");
    }

    @Override
    public void loadData() {
        setUsers(new DbObjects(AppUsers.class).list("SELECT * FROM app_users ORDER BY id"));
        setItems(new VchMasterLoader().getVouchers(1, getPeriod()));
        setTableItems();
        setTotal();
    }

    /** The search field filters the rows as it is typed in; nothing else to do. */
    @Override
    public void search() {
    }

    @Override
    public void printReport() {
        print("RECEIPT AGAINST SALE | USER SUMMARY", "rcpt_usr_summary", "rcpt_usr_summary.jasper");
    }

    /** Enter and Ctrl+Enter are all the keys this report needs. */
    @Override
    public void setTableActions() {
    }

    /** The user's receipts, over this report's period. */
    @Override
    public void onTblEntr(long userId) {
        // RcptFromSale takes only the user id, so the period is passed on by storing it as the
        // application duration before the list is built.
        long[] p = getPeriod();
        Duration.setAppDuration(p[0], p[1]);
        new WindowOpener(this).Open(new RcptFromSale(userId));
    }

    @Override
    public void onTblCtrlEntr(long userId) {
        onTblEntr(userId);
    }
}
