package px.peasx.db.db.pos.vchitems;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucher;

/**
 * Lists of saved voucher lines. A period is {from, to} in epoch milliseconds, both included.
 */
public class VchItemList {

    /** All lines of the item in the period. */
    public ArrayList<InvVoucher> getItems(long itemId, long[] period) {
        return new DbObjects(InvVoucher.class).list(VchItem.LINES + "WHERE v.itemId = ? AND m.longDate BETWEEN ? AND ? "
                + "ORDER BY m.longDate, v.id", itemId, period[0], period[1]);
    }

    /** Lines of the item in one voucher group and the period; ledgerId 0 means any party. */
    public ArrayList<InvVoucher> getItems(long itemId, long ledgerId, long vchGroup, long[] period) {
        return new DbObjects(InvVoucher.class).list(VchItem.LINES + "WHERE v.itemId = ? AND (? = 0 OR m.ledgerId = ?) "
                + "AND m.vchGroup = ? AND m.longDate BETWEEN ? AND ? ORDER BY m.longDate, v.id",
                itemId, ledgerId, ledgerId, vchGroup, period[0], period[1]);
    }

    /** Per item: the quantity ordered on purchase orders (voucher group 10), in qntyBilledd. */
    public ArrayList<InvVoucher> getPOsForRol() {
        return new DbObjects(InvVoucher.class).list("SELECT v.itemId, SUM(v.qntyBilledd) AS qntyBilledd, "
                + "SUM(v.qntyShipped) AS qntyShipped FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId "
                + "WHERE m.vchGroup = 10 GROUP BY v.itemId");
    }

    /** Per item: the quantity shipped in one voucher group during the period, in qntyShipped. */
    public ArrayList<InvVoucher> getVchItemsForRol(int vchGroup, long[] period) {
        return new DbObjects(InvVoucher.class).list("SELECT v.itemId, SUM(v.qntyBilledd) AS qntyBilledd, "
                + "SUM(v.qntyShipped) AS qntyShipped FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId "
                + "WHERE m.vchGroup = ? AND m.longDate BETWEEN ? AND ? GROUP BY v.itemId", vchGroup, period[0], period[1]);
    }
}
