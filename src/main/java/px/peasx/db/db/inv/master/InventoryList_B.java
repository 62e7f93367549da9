package px.peasx.db.db.inv.master;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.ViewInventory;

/**
 * Item counts by brand: one ViewInventory per brand with brandId, brandName and itemCount.
 */
public class InventoryList_B {

    public ArrayList<ViewInventory> itemCountByBrand() {
        return new DbObjects(ViewInventory.class).list("SELECT brandId, MAX(brandName) AS brandName,"
                + " COUNT(*) AS itemCount FROM inv_master WHERE isActive = 'Y' GROUP BY brandId ORDER BY brandName");
    }
}
