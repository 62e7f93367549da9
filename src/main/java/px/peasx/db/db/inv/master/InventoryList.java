/*
 * Builds every item list from one query shape: SELECT joins batch to item and left-joins stock,
 * ACTIVE filters it, and ORDER sorts it. The other loaders reuse these strings. Every query ends
 * in load, which maps the rows to ViewInventory. It then attaches the scheme prices of each row's
 * batch, so callers always get rows with schemes filled in.
 */
package px.peasx.db.db.inv.master;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.ViewInventory;

/**
 * Lists of active items, one row per stock row of each active batch (a batch without a stock
 * row yet gives one row with stock id 0).
 */
public class InventoryList {

    /** Item + batch + stock, the columns of ViewInventory. Stock comes from inv_stock. */
    static final String SELECT = "SELECT COALESCE(s.id, 0) AS id, COALESCE(s.id, 0) AS stockId, m.id AS itemId,"
            + " p.id AS pricingId, COALESCE(s.godownId, 0) AS godownId, COALESCE(s.godownName, '') AS godownName,"
            + " COALESCE(s.closingStock, 0) AS currentStock, m.itemCode, m.itemName, m.description, m.supplyType,"
            + " m.hsnCode, m.groupId, m.groupName, m.categoryId, m.categoryName, m.brandId, m.brandName,"
            + " m.supplierId, m.supplierName, m.mnfCompanyName, m.rackNo, m.selfNo, m.bkAuthor, m.bkPubId,"
            + " m.bkPubName, m.bkLangName, m.bkCurrency, m.unit, m.altUnit, m.unitConversion,"
            + " m.unitDecimalScale, m.pkgingUnit, m.maintainStock, m.rolDays, m.rolMaxQnty, m.rolQnty,"
            + " m.rolDemand, m.minMarginP, p.batchNO AS batchNo, p.barcode, p.expDate, p.sizeName, p.colorName,"
            + " p.designName, p.packing, p.mrp, p.ptr, p.costWithTax, p.costWithoutTax, p.costWithTaxSu,"
            + " p.costWithoutTaxSu, p.priceWithTax, p.priceWithoutTax, p.priceWithTaxSu, p.priceWithoutTaxSu,"
            + " p.taxClass, p.taxPercentage, p.cessPercentage, p.isGSTOnPrice, p.saleDisc"
            + " FROM inv_price p JOIN inv_master m ON m.id = p.invId"
            + " LEFT JOIN inv_stock s ON s.pricingId = p.id";

    /**
     * Both the item and the batch must be active. Stock rows carry no active test, so every stock
     * row of an active batch is listed.
     */
    static final String ACTIVE = " WHERE m.isActive = 'Y' AND p.isActive = 'Y'";

    /**
     * Sorting by id after the name keeps the rows of one item, batch and stock together and in a
     * stable order even when names repeat.
     */
    static final String ORDER = " ORDER BY m.itemName, m.id, p.id, s.id";

    public ArrayList<ViewInventory> all() {
        return load(SELECT + ACTIVE + ORDER);
    }

    /** The most recently added items. */
    public ArrayList<ViewInventory> getLatest() {
        // The subquery takes the 100 active items with the highest ids. The outer query then lists
        // all their active batches and stock rows, so the result can hold more than 100 rows. An
        // item without an active batch uses one of the 100 places but adds no row.
        return load(SELECT + ACTIVE + " AND m.id IN (SELECT id FROM inv_master WHERE isActive = 'Y'"
                + " ORDER BY id DESC LIMIT 100) ORDER BY m.id DESC, p.id, s.id");
    }

    /** Items whose name contains the text or whose code or barcode starts with it. */
    public ArrayList<ViewInventory> search(String text) {
        // The text is trimmed and upper-cased. For "ab", a name matches %AB% anywhere, while code
        // and barcode must start with AB. A null text throws.
        String t = text.trim().toUpperCase();
        return load(SELECT + ACTIVE + " AND (UPPER(m.itemName) LIKE ? OR UPPER(m.itemCode) LIKE ?"
                + " OR UPPER(p.barcode) LIKE ?)" + ORDER, "%" + t + "%", t + "%", t + "%");
    }

    public ArrayList<ViewInventory> byGroup(long groupId) {
        // The filters on group, category, brand, supplier and publisher all use the ids copied
        // onto inv_master, so they follow whatever ids the item row holds.
        return load(SELECT + ACTIVE + " AND m.groupId = ?" + ORDER, groupId);
    }

    public ArrayList<ViewInventory> byCategory(long categoryId) {
        return load(SELECT + ACTIVE + " AND m.categoryId = ?" + ORDER, categoryId);
    }

    public ArrayList<ViewInventory> byBrand(long brandId) {
        return load(SELECT + ACTIVE + " AND m.brandId = ?" + ORDER, brandId);
    }

    public ArrayList<ViewInventory> bySupplier(long supplierId) {
        return load(SELECT + ACTIVE + " AND m.supplierId = ?" + ORDER, supplierId);
    }

    public ArrayList<ViewInventory> byPublisher(long bkPubId) {
        return load(SELECT + ACTIVE + " AND m.bkPubId = ?" + ORDER, bkPubId);
    }

    /** The active batches of one item. */
    public ArrayList<ViewInventory> byItem(long itemId) {
        // Lists every active batch and stock row of the item. An inactive item gives an empty
        // list.
        return load(SELECT + ACTIVE + " AND m.id = ?" + ORDER, itemId);
    }

    /** Runs a query over SELECT and adds each row's scheme prices. */
    static ArrayList<ViewInventory> load(String sql, Object... params) {
        // The parameters are passed on in order, so they must match the question marks in sql from
        // left to right.
        ArrayList<ViewInventory> list = new DbObjects(ViewInventory.class).list(sql, params);
        // An empty result skips the scheme query altogether.
        if (list.isEmpty()) {
            return list;
        }
        // Several stock rows share one batch, so rows are grouped by pricingId. Each scheme price
        // then reaches all rows of its batch.
        Map<Long, ArrayList<ViewInventory>> byPrice = new HashMap<>();
        for (ViewInventory v : list) {
            byPrice.computeIfAbsent(v.getPricingId(), k -> new ArrayList<>()).add(v);
        }
        // The whole inv_scheme_price table is read on every load, and rows for batches not in the
        // list are passed over in memory.
        try (PreparedStatement ps = DbConnection.get().prepareStatement(
                "SELECT pricingId, schemeId, priceWithTax, priceWithoutTax FROM inv_scheme_price");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                ArrayList<ViewInventory> rows = byPrice.get(rs.getLong(1));
                if (rows != null) {
                    for (ViewInventory v : rows) {
                        // Every scheme row of a batch is applied to each of that batch's rows,
                        // with the scheme id and both prices.
                        v.setSchemePrice(rs.getInt(2), rs.getDouble(3), rs.getDouble(4));
                    }
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return list;
    }
}
