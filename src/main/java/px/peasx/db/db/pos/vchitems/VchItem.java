/*
 * Every query uses the shared LINES join, which links inv_voucher lines to their
 * inv_voucher_master header. Each filters by pricing or item and by voucher group, sorts by date
 * and then line id, and keeps one row.
 */
package px.peasx.db.db.pos.vchitems;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.pos.InvVoucher;

/**
 * One saved voucher line of an item: its first or last sale (voucher group 1) or purchase (group
 * 3). Each method gives a new empty line (id 0) when there is none.
 */
public class VchItem {

    /**
     * VchItemList reuses this prefix, so it must end with a space and hold no WHERE clause; the
     * header columns come back with each line.
     */
    static final String LINES = "SELECT v.*, m.vchNo, m.vchType, m.ledgerId, m.ledgerName, m.longDate, "
            + "m.vchGroup, m.inventoryIO FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId ";

    public InvVoucher getLastSale(long pricingId) {
        return byPricing(pricingId, 1, "DESC");
    }

    public InvVoucher getFirstSale(long pricingId) {
        return byPricing(pricingId, 1, "ASC");
    }

    public InvVoucher getLastPurchase(long pricingId) {
        return byPricing(pricingId, 3, "DESC");
    }

    public InvVoucher getFirstPurchase(long pricingId) {
        return byPricing(pricingId, 3, "ASC");
    }

    /** The last purchase line of the item, which names its vendor (ledgerId, ledgerName). */
    public InvVoucher getVendor(long itemId) {
        return new DbObjects(InvVoucher.class).get(LINES + "WHERE v.itemId = ? AND m.vchGroup = 3 "
                + "ORDER BY m.longDate DESC, v.id DESC LIMIT 1", itemId);
    }

    private InvVoucher byPricing(long pricingId, int vchGroup, String order) {
        // v.id breaks ties between lines of the same date, so ASC gives the earliest line and DESC
        // the latest.
        return new DbObjects(InvVoucher.class).get(LINES + "WHERE v.pricingId = ? AND m.vchGroup = ? "
                + "ORDER BY m.longDate " + order + ", v.id " + order + " LIMIT 1", pricingId, vchGroup);
    }
}
