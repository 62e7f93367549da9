/*
 * Builds the picker search on top of InventoryList's SELECT, ACTIVE and ORDER strings, adding
 * filters chosen by three settings. The settings are set through chained calls before search.
 * search collects SQL fragments and their parameters side by side and hands both to
 * InventoryList.load, so scheme prices are filled in as for every other list.
 */
package px.peasx.db.db.inv.master;

import java.util.ArrayList;
import java.util.List;

import px.peasx.db.models.inv.ViewInventory;

/**
 * The item search of the voucher and POS pickers: active batches matching a code, barcode or
 * name, optionally only those in stock and only those of one godown.
 */
public class InventoryListPOS {

    /**
     * Defaults: any stock level, partial matching, all godowns.
     */
    private boolean allowNegative = true;
    private boolean codeOnly = false;
    private long godownId = 0;

    /** With false, only rows with stock above zero (or items that keep no stock) are listed. */
    public InventoryListPOS allowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
        return this;
    }

    /** With true, the text must equal the item code or barcode. */
    public InventoryListPOS withCodeOnly(boolean codeOnly) {
        this.codeOnly = codeOnly;
        return this;
    }

    /** Only stock rows of this godown, and batches with no stock row yet; 0 means all godowns. */
    public InventoryListPOS godown(long godownId) {
        this.godownId = godownId;
        return this;
    }

    public ArrayList<ViewInventory> search(String text) {
        // A null text throws here. Otherwise the text is trimmed and upper-cased before any match.
        String t = text.trim().toUpperCase();
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder(InventoryList.SELECT + InventoryList.ACTIVE);
        if (codeOnly) {
            // In code-only mode the name is not searched, and "ab12" matches only the code or
            // barcode AB12 exactly, ignoring case.
            sql.append(" AND (UPPER(m.itemCode) = ? OR UPPER(p.barcode) = ?)");
            params.add(t);
            params.add(t);
        } else {
            sql.append(" AND (UPPER(m.itemName) LIKE ? OR UPPER(m.itemCode) LIKE ? OR UPPER(p.barcode) LIKE ?)");
            // Parameters are added in the same order as their question marks, so a new condition
            // must append its value right after its SQL.
            params.add("%" + t + "%");
            params.add(t + "%");
            params.add(t + "%");
        }
        if (!allowNegative) {
            // A missing stock row counts as 0 through COALESCE, so a batch with no stock row is
            // dropped unless its item has maintainStock 'NO'. Zero and negative stock are both
            // dropped.
            sql.append(" AND (COALESCE(s.closingStock, 0) > 0 OR m.maintainStock = 'NO')");
        }
        if (godownId > 0) {
            // The godown test runs after the LEFT JOIN. A batch with no stock row passes through
            // s.id IS NULL, but a batch whose stock rows all belong to other godowns gives no row
            // at all.
            sql.append(" AND (s.godownId = ? OR s.id IS NULL)");
            params.add(godownId);
        }
        sql.append(InventoryList.ORDER);
        return InventoryList.load(sql.toString(), params.toArray());
    }
}
