/*
 * loadMaxNum must run before the getters, which otherwise return 1 and an empty number. It finds
 * the type by name through VoucherSetup and reads the largest slNo for that type in
 * Application.FISCAL_YEAR.
 */
package px.peasx.db.db.xtra.vch;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.pos.InvVoucherType;

/**
 * The next voucher number of a voucher type in the current fiscal year: one more than the largest
 * serial number saved, or the type's start number when none is saved yet. The voucher number is
 * the type's prefix followed by the serial number.
 */
public class VchNoUtils {

    private int nextNum = 1;
    private String vchNo = "";

    public void loadMaxNum(String vchType) {
        InvVoucherType type = VoucherSetup.getByName(vchType);
        InvVoucherMaster max = new DbObjects(InvVoucherMaster.class).get(
                "SELECT COALESCE(MAX(slNo), 0) AS slNo FROM inv_voucher_master WHERE vchType = ? AND fYear = ?",
                vchType, Application.FISCAL_YEAR);
        // Takes the largest of last serial plus one, the start number and 1. With slNo 41 and
        // start 100 the next is 100; with slNo 120 it is 121.
        nextNum = (int) Math.max(max.getSlNo() + 1, Math.max(type.getStartNum(), 1));
        vchNo = type.getVchPrefix() + nextNum;
    }

    public int getNextNum() {
        return nextNum;
    }

    public String getVchNo() {
        return vchNo;
    }
}
