/*
 * Builds report lists from saved voucher lines. The detail lists reuse VchItem.LINES and filter by
 * item, party, group and period. The summary methods group lines with SUM and COUNT and alias the
 * results to InvVoucher columns. Every period array is read as period[0] and period[1], so a
 * shorter array throws before any query runs.
 */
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
        // ledgerId is bound twice: the first copy feeds the zero test and the second the match, so
        // ledgerId 0 makes the party test true for every row.
        return new DbObjects(InvVoucher.class).list(VchItem.LINES + "WHERE v.itemId = ? AND (? = 0 OR m.ledgerId = ?) "
                + "AND m.vchGroup = ? AND m.longDate BETWEEN ? AND ? ORDER BY m.longDate, v.id",
                itemId, ledgerId, ledgerId, vchGroup, period[0], period[1]);
    }

    /** Lines of vouchers of the group with the party in the period; ledgerId 0 means any party. */
    public ArrayList<InvVoucher> getItemsOfParty(long ledgerId, int vchGroup, long[] period) {
        // Same double binding as above; ledgerId 0 returns the lines of every party in the group.
        return new DbObjects(InvVoucher.class).list(VchItem.LINES + "WHERE (? = 0 OR m.ledgerId = ?) AND m.vchGroup = ? "
                + "AND m.longDate BETWEEN ? AND ? ORDER BY m.longDate, v.id", ledgerId, ledgerId, vchGroup, period[0], period[1]);
    }

    /** Per item: the quantity ordered on purchase orders (voucher group 10), in qntyBilledd. */
    public ArrayList<InvVoucher> getPOsForRol() {
        // There is no period filter, so all purchase-order lines ever saved are summed. Each row
        // selects only itemId and the two sums.
        return new DbObjects(InvVoucher.class).list("SELECT v.itemId, SUM(v.qntyBilledd) AS qntyBilledd, "
                + "SUM(v.qntyShipped) AS qntyShipped FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId "
                + "WHERE m.vchGroup = 10 GROUP BY v.itemId");
    }

    /** Per item: the quantity shipped in one voucher group during the period, in qntyShipped. */
    public ArrayList<InvVoucher> getVchItemsForRol(int vchGroup, long[] period) {
        // Same shape as getPOsForRol, but for any group and limited to the period. An item with no
        // line in the period gets no row at all.
        return new DbObjects(InvVoucher.class).list("SELECT v.itemId, SUM(v.qntyBilledd) AS qntyBilledd, "
                + "SUM(v.qntyShipped) AS qntyShipped FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId "
                + "WHERE m.vchGroup = ? AND m.longDate BETWEEN ? AND ? GROUP BY v.itemId", vchGroup, period[0], period[1]);
    }

    /**
     * Shared tail for the sale summaries. It starts with the sum columns, joins inv_master for
     * item attributes, and ends with the sales-group and period filter plus a trailing space.
     * Callers append only GROUP BY and bind period[0] and period[1] as its two parameters.
     */
    private static final String SALE_SUMS = "SUM(v.billedAmountExclTax) AS billedAmountExclTax, "
            + "SUM(v.totalTreadDiscExclTax) AS totalTreadDiscExclTax, SUM(v.totalCashDiscExclTax) AS totalCashDiscExclTax, "
            + "SUM(v.totalDiscAmountExclTax) AS totalDiscAmountExclTax, SUM(v.totalAmountExclTax) AS totalAmountExclTax, "
            + "SUM(v.totalTaxAmount) AS totalTaxAmount, SUM(v.totalAmountInclTax) AS totalAmountInclTax "
            + "FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId JOIN inv_master i ON i.id = v.itemId "
            + "WHERE m.vchGroup = 1 AND m.longDate BETWEEN ? AND ? ";

    /** Sales (voucher group 1) in the period summed per brand of the items: itemBrandId, itemBrandName and the amounts. */
    public ArrayList<InvVoucher> getSalesByBrand(long[] period) {
        return salesBy("brand", period);
    }

    /** Sales in the period summed per item category. */
    public ArrayList<InvVoucher> getSalesByCategory(long[] period) {
        return salesBy("category", period);
    }

    /** Sales in the period summed per item group. */
    public ArrayList<InvVoucher> getSalesByGroup(long[] period) {
        return salesBy("group", period);
    }

    private ArrayList<InvVoucher> salesBy(String key, long[] period) {
        // The key builds both column names and aliases. For brand, the query selects i.brandId AS
        // item_brandId and i.brandName AS item_brandName, then groups and sorts by brand. Only the
        // three fixed keys above reach this concatenation.
        return new DbObjects(InvVoucher.class).list("SELECT i." + key + "Id AS item_" + key + "Id, i." + key + "Name AS item_"
                + key + "Name, " + SALE_SUMS + "GROUP BY i." + key + "Id, i." + key + "Name ORDER BY i." + key + "Name",
                period[0], period[1]);
    }

    /**
     * Sales in the period per item and batch (pricingId), with the item's details, the number of
     * vouchers (invoiceCount), the shipped quantity and the item totals.
     */
    public ArrayList<InvVoucher> getSalesByItem(long[] period) {
        // Grouping is by item and pricing together, so one item sold in two batches gives two
        // rows. Line columns that may differ within a group, such as barcode or batch number, are
        // reduced with MAX. invoiceCount counts distinct headers, so a voucher with two lines of
        // one batch counts once.
        return new DbObjects(InvVoucher.class).list("SELECT v.itemId, v.pricingId, i.itemCode, i.itemName, "
                + "MAX(v.itemBarcode) AS itemBarcode, MAX(v.fsnSizeName) AS fsnSizeName, MAX(v.fsnColorName) AS fsnColorName, "
                + "i.hsnCode AS itemHSNCode, MAX(v.batchNo) AS batchNo, i.groupId AS itemGroupId, i.groupName AS itemGroupName, "
                + "i.categoryId AS itemCategoryId, i.categoryName AS itemCategoryName, i.brandId AS itemBrandId, "
                + "i.brandName AS itemBrandName, i.supplierId AS itemSupplierId, i.supplierName AS itemSupplierName, "
                + "i.unit AS itemUnit, i.altUnit AS itemAltUnit, i.unitConversion AS itemUnitConversion, "
                + "i.unitDecimalScale AS itemUnitScale, COUNT(DISTINCT v.masterId) AS invoiceCount, "
                + "SUM(v.qntyShipped) AS qntyShipped, SUM(v.itemTotalExclTax) AS itemTotalExclTax, SUM(v.totalTax) AS totalTax, "
                + "SUM(v.itemTotalInclTax) AS itemTotalInclTax, " + SALE_SUMS
                + "GROUP BY v.itemId, v.pricingId, i.itemCode, i.itemName, i.hsnCode, i.groupId, i.groupName, i.categoryId, "
                + "i.categoryName, i.brandId, i.brandName, i.supplierId, i.supplierName, i.unit, i.altUnit, i.unitConversion, "
                + "i.unitDecimalScale ORDER BY i.itemName", period[0], period[1]);
    }
}
