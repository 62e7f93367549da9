/*
 * Supplies the data and actions of the PriceList_AllItems frame. Every load method asks
 * InventoryList for rows and hands them to setItemList. The key actions open the item, pricing or
 * new-batch forms below this frame. The static methods build picker frames whose callbacks open a
 * fresh price list on the main desktop and load it with the picked group, category, brand or
 * supplier, so each picker ENTER makes a new list window.
 */
package px.peasx.ui.inv.pricing;

import com.peasx.desktop.utils.xtra.KeyValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.entr.Update_Pricing;
import px.peasx.ui.inv.filter.BrandSelect;
import px.peasx.ui.inv.filter.GroupCatSelect;
import px.xrpts.inv.filter.GroupCatFilter;
import px.xrpts.inv.filter.SupplierSelector;
import px.xrpts.inv.pricing.PriceList_AllItems;

import uiAction.win.WindowOpener;

/**
 * The price list of all items: the latest items first, F5 or VIEW ALL for all, the search field
 * for items by name, code or barcode. ENTER opens the batch price, CTRL+ENTER the item, B a new
 * batch. The static openers pick a group/category, brand or supplier first and open the list of
 * its items.
 */
public class PriceListAllItems extends PriceList_AllItems {

    @Override
    public void loadLatest() {
        setItemList(new InventoryList().getLatest());
    }

    @Override
    public void loadData() {
        setItemList(new InventoryList().all());
    }

    // The text last searched: a key release that leaves the field as it was (the ENTER of a picker
    // that opened this list) keeps the items shown.
    private String searched = "";

    @Override
    public void searchItem(String text) {
        // After a search for "soap", a second key release with "soap" returns at once; changing
        // the text to "soa" runs a new search.
        if (text.equals(searched)) return;
        searched = text;
        setItemList(new InventoryList().search(text));
    }

    @Override
    public void loadByGroup(long groupId) {
        setItemList(new InventoryList().byGroup(groupId));
    }

    @Override
    public void loadByCategory(long categoryId) {
        setItemList(new InventoryList().byCategory(categoryId));
    }

    public void loadByBrand(long brandId) {
        setItemList(new InventoryList().byBrand(brandId));
    }

    public void loadBySupplier(long supplierId) {
        setItemList(new InventoryList().bySupplier(supplierId));
    }

    @Override
    public void updateItem(long itemId) {
        // No form opens for item id 0 or less, so a row without an item does nothing.
        if (itemId > 0) new WindowOpener(this).OpenDown(new Inventory_Updater(itemId));
    }

    @Override
    public void updatePrice(long itemId, long priceId) {
        // Opens the existing price row with createNew false; price id 0 or less opens nothing.
        if (priceId > 0) new WindowOpener(this).OpenDown(new Update_Pricing(itemId, priceId, false));
    }

    @Override
    public void addBatch(long itemId) {
        // The two-argument Update_Pricing on the item opens a form for a new batch.
        if (itemId > 0) new WindowOpener(this).OpenDown(new Update_Pricing(itemId, true));
    }

    /** A new price list shown on the main desktop. */
    static PriceListAllItems open() {
        PriceListAllItems list = new PriceListAllItems();
        // The cast picks the JInternalFrame constructor of WindowOpener for the null parent, which
        // a bare null could not choose among overloads.
        new WindowOpener((JInternalFrame) null).Open(list);
        return list;
    }

    /** The group/category picker whose ENTER opens the price list of the group or category. */
    public static JInternalFrame byGroupCat() {
        return new GroupCatSelect(new GroupCatFilter() {
            @Override
            public void loadByCat(long id) {
                // Each callback opens a new list and then replaces its items with those of the
                // chosen category or group.
                open().loadByCategory(id);
            }

            @Override
            public void loadByGrp(long id) {
                open().loadByGroup(id);
            }
        });
    }

    /** The brand picker whose ENTER opens the price list of the brand. */
    public static JInternalFrame byBrand() {
        return new BrandSelect(id -> open().loadByBrand(id));
    }

    /** The picker of the items' suppliers whose ENTER opens the price list of the supplier. */
    public static JInternalFrame bySupplier() {
        Map<Long, KeyValue> suppliers = new LinkedHashMap<>();
        // The suppliers come from the items themselves: one entry per supplier id, in the order
        // first seen, named from that first item. Items with supplier id 0 or less are left out.
        for (ViewInventory v : new InventoryList().all()) {
            if (v.getSupplierId() > 0) suppliers.putIfAbsent(v.getSupplierId(), new KeyValue(v.getSupplierId(), v.getSupplierName()));
        }
        // The picked KeyValue carries the supplier id, which is read back with getLong to load
        // that supplier's items.
        SupplierSelector selector = new SupplierSelector(new ArrayList<>(suppliers.values()), kv -> open().loadBySupplier(kv.getLong()));
        selector.setHeader();
        return selector;
    }
}
