/*
 * Builds every stock query from STOCK_ROWS plus appended fragments: STOCK_ITEMS starts the WHERE,
 * so later conditions join with AND, and ORDER always comes last. Row-level methods return each
 * batch and godown row. The summary methods pass the rows through perItem, which folds them into
 * one row per item in item-name order.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import px.peasx.db.models.inv.InvStock;

/**
 * Loads stock rows joined with their item (inv_master) and price (inv_price). Every item and price
 * column whose name matches an InvStock field is taken (i.*, p.*); the stock row's own columns come
 * after them and win, then the aliases below (fresh item code and name, units, tax rates).
 */
public class Stock_ListLoader {

    /**
     * The price join is a left join, so stock rows without a price still load, with empty price
     * fields and the stock row's own batch number.
     */
    static final String STOCK_ROWS = "SELECT i.*, p.*, s.*, i.itemCode AS itemCode, i.itemName AS itemName,"
            + " COALESCE(p.batchNO, s.batchNO) AS batchNO, i.unit AS itemUnit, i.altUnit AS itemAltUnit,"
            + " i.unitConversion AS itemUnitConversion, i.unitDecimalScale AS itemUnitScale,"
            + " p.taxPercentage AS taxP, p.cessPercentage AS cessP"
            + " FROM inv_stock s JOIN inv_master i ON i.id = s.invId LEFT JOIN inv_price p ON p.id = s.pricingId";

    /**
     * An item whose maintainStock is null counts as stock-keeping; only the exact value 'NO' drops
     * it.
     */
    static final String STOCK_ITEMS = " WHERE COALESCE(i.maintainStock, 'YES') <> 'NO'";

    /**
     * Rows of one item are adjacent and in stock row id order, so perItem folds each item into its
     * lowest-id row.
     */
    static final String ORDER = " ORDER BY i.itemName, s.id";

    /** Every stock row (batch and godown) of one item. */
    public ArrayList<InvStock> getByInvId(long invId) {
        return new DbObjects(InvStock.class).list(STOCK_ROWS + " WHERE s.invId = ?" + ORDER, invId);
    }

    /** The stock rows (batch and godown) of stock-keeping items below zero, or (withZero) at or below zero. */
    public ArrayList<InvStock> loadNegative(boolean withZero) {
        return new DbObjects(InvStock.class).list(STOCK_ROWS + STOCK_ITEMS
                + (withZero ? " AND s.closingStock <= 0" : " AND s.closingStock < 0") + ORDER);
    }

    /** One row per stock-keeping item; without zero stock only items whose closing is not 0. */
    public ArrayList<InvStock> loadSummary(boolean withZeroStock) {
        ArrayList<InvStock> list = perItem(new DbObjects(InvStock.class).list(STOCK_ROWS + STOCK_ITEMS + ORDER));
        if (!withZeroStock) {
            // Applied after summing, so an item with one row at +5 and another at -5 totals 0 and
            // is dropped.
            list.removeIf(s -> s.getClosingStock() == 0);
        }
        return list;
    }

    /** One row per item of a category (isCategory) or of a group. */
    public ArrayList<InvStock> loadSummary(long id, boolean isCategory) {
        String where = isCategory ? " AND i.categoryId = ?" : " AND i.groupId = ?";
        return perItem(new DbObjects(InvStock.class).list(STOCK_ROWS + STOCK_ITEMS + where + ORDER, id));
    }

    /** One row per item whose name or code contains the text. */
    public ArrayList<InvStock> loadSummary(String search) {
        // Both sides are upper-cased, which makes the match case-insensitive. A % or _ typed into
        // the search acts as a LIKE wildcard.
        String like = "%" + search.toUpperCase() + "%";
        return perItem(new DbObjects(InvStock.class).list(STOCK_ROWS + STOCK_ITEMS
                + " AND (UPPER(i.itemName) LIKE ? OR UPPER(i.itemCode) LIKE ?)" + ORDER, like, like));
    }

    /**
     * Adds up an item's stock rows into its first row, keeping list order: quantities, values and
     * pending orders are summed, the descriptive fields are the first row's.
     */
    static ArrayList<InvStock> perItem(ArrayList<InvStock> rows) {
        // The LinkedHashMap keeps items in first-seen order, which is the query's item-name order.
        Map<Long, InvStock> map = new LinkedHashMap<>();
        for (InvStock r : rows) {
            InvStock s = map.get(r.getInvId());
            if (s == null) {
                map.put(r.getInvId(), r);
                continue;
            }
            // The first row object is changed in place, so the input list's entry for it ends up
            // holding the totals; for example, two rows with closing 4 and 6 give 10. Rates, batch
            // number and product value stay those of the first row.
            s.setOpeningStock(s.getOpeningStock() + r.getOpeningStock());
            s.setOpeningValue(s.getOpeningValue() + r.getOpeningValue());
            s.setInwardStock(s.getInwardStock() + r.getInwardStock());
            s.setInwardValue(s.getInwardValue() + r.getInwardValue());
            s.setOutwardStock(s.getOutwardStock() + r.getOutwardStock());
            s.setOutwardValue(s.getOutwardValue() + r.getOutwardValue());
            s.setClosingStock(s.getClosingStock() + r.getClosingStock());
            s.setClosingValue(s.getClosingValue() + r.getClosingValue());
            s.setPoQnty(s.getPoQnty() + r.getPoQnty());
            s.setSoQnty(s.getSoQnty() + r.getSoQnty());
        }
        return new ArrayList<>(map.values());
    }
}
