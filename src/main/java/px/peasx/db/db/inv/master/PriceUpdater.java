/*
 * Writes price, cost and discount columns of inv_price rows through one shared DbUpdater. Each
 * method runs a single statement and returns what execute returns, the number of rows changed.
 */
package px.peasx.db.db.inv.master;

import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.inv.ViewInventory;

/**
 * Writes sale prices, costs and sale discounts of batches.
 */
public class PriceUpdater {

    private final DbUpdater db = new DbUpdater();

    /** Stores the sale prices of batch getPricingId(). */
    public int updatePrice(ViewInventory inv) {
        // Only the four sale price columns change; the cost, MRP and tax of the row stay. The row
        // is found by getPricingId, so a pricing id of 0 or an unknown one changes nothing and
        // returns 0.
        return db.execute("UPDATE inv_price SET priceWithTax = ?, priceWithoutTax = ?, priceWithTaxSu = ?,"
                + " priceWithoutTaxSu = ? WHERE id = ?", inv.getPriceWithTax(), inv.getPriceWithoutTax(),
                inv.getPriceWithTaxSU(), inv.getPriceWithoutTaxSU(), inv.getPricingId());
    }

    /** Stores the costs of batch getPricingId(). */
    public int updateCost(ViewInventory inv) {
        return db.execute("UPDATE inv_price SET costWithTax = ?, costWithoutTax = ?, costWithTaxSu = ?,"
                + " costWithoutTaxSu = ? WHERE id = ?", inv.getCostWithTax(), inv.getCostWithoutTax(),
                inv.getCostWithTaxSU(), inv.getCostWithoutTaxSU(), inv.getPricingId());
    }

    /** Sets the sale discount percentage of every batch. */
    public int updateDiscount(double discP) {
        return db.execute("UPDATE inv_price SET saleDisc = ?", discP);
    }

    /** Sets the sale discount percentage of every batch; true when any batch changed. */
    public boolean updateDiscount2(double discP) {
        // The WHERE skips rows already holding discP, so the count is 0 when nothing differs. With
        // every batch at 5, updateDiscount2(5) returns false, while updateDiscount(5) would still
        // count every row.
        return db.execute("UPDATE inv_price SET saleDisc = ? WHERE saleDisc <> ?", discP, discP) > 0;
    }

    /** Sets the sale discount percentage of the batches of one item. */
    public int updateDiscount2(double discP, long invId) {
        // Matches on invId alone, so the item's inactive batches change too.
        return db.execute("UPDATE inv_price SET saleDisc = ? WHERE invId = ?", discP, invId);
    }
}
