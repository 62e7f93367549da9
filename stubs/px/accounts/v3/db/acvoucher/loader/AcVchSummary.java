// Stand-in for the accounts library's account voucher summary.
package px.accounts.v3.db.acvoucher.loader;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.accounts.v3.models.AcVoucher;

public class AcVchSummary {

    /** Per voucher group dated period[0]..period[1]: the number of vouchers and their total. */
    public ArrayList<AcVoucher> getDayBook(long[] period) {
        return new DbObjects(AcVoucher.class).list("SELECT voucherGroup, COUNT(DISTINCT slNo) AS vchCount,"
                + " SUM(debit) AS totalAmount FROM ac_voucher WHERE longDate BETWEEN ? AND ?"
                + " GROUP BY voucherGroup ORDER BY voucherGroup", period[0], period[1]);
    }

    /** The ledger lines of voucher slNo of the group, with their ledger names. */
    public ArrayList<AcVoucher> getVoucher(int voucherGroup, long slNo) {
        return new DbObjects(AcVoucher.class).list("SELECT v.*, l.ledgerName FROM ac_voucher v"
                + " LEFT JOIN ledgers l ON l.id = v.ledgerId WHERE v.voucherGroup = ? AND v.slNo = ? ORDER BY v.id",
                voucherGroup, slNo);
    }
}
