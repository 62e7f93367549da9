/*
 * Sums voucher lines per item and direction over an inclusive date range, joined with the item
 * master for its grouping and unit details. Every method runs the same query, optionally narrowed
 * to one group, category, brand or supplier. The period is always bound first and the narrowing id
 * last.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucher;

/**
 * Inward and outward of items over a period: one InvVoucher per item and direction, carrying the
 * item's details and the summed shipped quantity and line amounts.
 */
public class StkIOSummaryList {

    /**
     * Every non-summed column of SQL must appear here for the GROUP BY to hold, so a column added
     * to the select list needs adding here too.
     */
    private static final String ITEM_COLS = "v.itemId, v.inventoryIO, i.itemName, i.groupId, i.groupName, i.categoryId,"
            + " i.categoryName, i.unit, i.altUnit, i.unitConversion, i.unitDecimalScale, i.brandId, i.brandName,"
            + " i.supplierId, i.supplierName";

    /**
     * The aliases match InvVoucher field names, and that is how each column lands in a field;
     * renaming an alias changes which field receives the value.
     */
    private static final String SQL = "SELECT v.itemId AS itemId, v.inventoryIO AS inventoryIO, i.itemName AS itemName,"
            + " i.groupId AS itemGroupId, i.groupName AS itemGroupName, i.categoryId AS itemCategoryId,"
            + " i.categoryName AS itemCategoryName, i.unit AS itemUnit, i.altUnit AS itemAltUnit,"
            + " i.unitConversion AS itemUnitConversion, i.unitDecimalScale AS itemUnitScale,"
            + " i.brandId AS itemBrandId, i.brandName AS itemBrandName,"
            + " i.supplierId AS itemSupplierId, i.supplierName AS itemSupplierName,"
            + " SUM(v.qntyShipped) AS qntyShipped, SUM(v.itemTotalExclTax) AS itemTotalExclTax,"
            + " SUM(v.itemTotalInclTax) AS itemTotalInclTax, SUM(v.mrpTotal) AS mrpTotal,"
            + " SUM(v.totalAmountExclTax) AS totalAmountExclTax, SUM(v.totalAmountInclTax) AS totalAmountInclTax"
            + " FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId JOIN inv_master i ON i.id = v.itemId"
            + " WHERE m.longDate BETWEEN ? AND ? AND v.inventoryIO IN ('I', 'O')";

    /**
     * Rows come in item-name order, and within an item the 'I' row comes before the 'O' row. An
     * item that moves only one way has a single row.
     */
    private static final String GROUP = " GROUP BY " + ITEM_COLS + " ORDER BY i.itemName, v.inventoryIO";

    public ArrayList<InvVoucher> getItemSummary(long from, long to) {
        // Both from and to are inclusive because of BETWEEN.
        return new DbObjects(InvVoucher.class).list(SQL + GROUP, from, to);
    }

    public ArrayList<InvVoucher> getItemIOSummaryOfGroup(long groupId, long[] period) {
        return new DbObjects(InvVoucher.class).list(SQL + " AND i.groupId = ?" + GROUP, period[0], period[1], groupId);
    }

    public ArrayList<InvVoucher> getItemIOSummaryOfCats(long categoryId, long[] period) {
        return new DbObjects(InvVoucher.class).list(SQL + " AND i.categoryId = ?" + GROUP, period[0], period[1], categoryId);
    }

    public ArrayList<InvVoucher> getItemIOSummaryOfBrands(long brandId, long[] period) {
        return new DbObjects(InvVoucher.class).list(SQL + " AND i.brandId = ?" + GROUP, period[0], period[1], brandId);
    }

    /** Items whose supplier is this ledger. */
    public ArrayList<InvVoucher> getItemIOSummaryOfSupplier(long supplierId, long[] period) {
        return new DbObjects(InvVoucher.class).list(SQL + " AND i.supplierId = ?" + GROUP, period[0], period[1], supplierId);
    }
}
