/*
 * Saves the InvPrice given to the constructor through insert or update, and stores scheme prices
 * through updateScheme, which needs no held price. insert and update work on that price, so the
 * no-argument constructor only suits updateScheme.
 */
package px.peasx.db.db.inv.price;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.inv.InvPrice;

/**
 * Writes batches and scheme prices.
 */
public class PriceSave {

    private InvPrice price;

    public PriceSave() {
    }

    public PriceSave(InvPrice price) {
        this.price = price;
    }

    /** Inserts the batch, under a new id when it has none. */
    public int insert() {
        // An id already set is kept, so a caller can insert under a chosen id. Only 0 draws a new
        // id, which is written back into the held price.
        if (price.getId() == 0) {
            price.setId(AutoIncrement.get().getId());
        }
        return new DbUpdater().insert(price);
    }

    public int update() {
        return new DbUpdater().update(price);
    }

    /** Sets the prices of batch pricingId under a scheme. */
    public int updateScheme(double withTax, double withoutTax, int schemeId, long pricingId) {
        // The MERGE replaces the row with the same pricingId and schemeId, or adds one. The bind
        // order is pricingId, schemeId, withTax, withoutTax, which differs from the parameter
        // order.
        return new DbUpdater().execute("MERGE INTO inv_scheme_price (pricingId, schemeId, priceWithTax, priceWithoutTax)"
                + " KEY (pricingId, schemeId) VALUES (?, ?, ?, ?)", pricingId, schemeId, withTax, withoutTax);
    }
}
