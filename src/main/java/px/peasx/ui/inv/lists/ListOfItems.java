/*
 * Lists items with their total stock: either the latest items, or those of one group, category,
 * brand or publisher. Every load passes through show, which uses perItem to fold the batch rows of
 * the inventory query into one row per item before filling the table. The kind constructor stores
 * kind and key after the frame's own set-up, then runs setHeadLine and loadLatest again so the
 * title and rows use them.
 */
package px.peasx.ui.inv.lists;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.entr.Update_OpStock;
import px.peasx.ui.inv.entr.Update_Pricing;
import px.xrpts.inv.lists.ListOfAllItems;
import uiAction.win.WindowOpener;

/**
 * The list of items, one row an item with the stock of all its batches. Opened plain it shows the
 * latest items; opened with a kind and an id it shows the items of that group, category, brand or
 * publisher.
 */
public class ListOfItems extends ListOfAllItems {

    /**
     * The kind strings also appear in the title, for example "LIST OF ITEMS | BRAND".
     */
    public static final String GROUP = "GROUP", CATEGORY = "CATEGORY", BRAND = "BRAND", PUBLISHER = "PUBLISHER";

    // Not initialised: the frame's constructor runs the hooks before these are set.
    String kind;
    long key;

    public ListOfItems() {
        super();
    }

    /** The items of one group, category, brand or publisher (kind one of the constants). */
    public ListOfItems(String kind, long key) {
        super(key);
        this.kind = kind;
        this.key = key;
        setHeadLine();
        // loadLatest runs again here because any earlier call, made while kind was still null,
        // skipped the filtered load.
        loadLatest();
    }

    @Override
    public void setHeadLine() {
        setTitlE(kind == null ? "LIST OF ITEMS" : "LIST OF ITEMS | " + kind);
    }

    @Override
    public void setColumns() {
        setTColumns(getTColumns());
    }

    @Override
    public void loadAll() {
        show(new InventoryList().all());
    }

    /** The latest items, or the items of the kind and key this list was opened with. */
    @Override
    public void loadLatest() {
        // A filter id of 0 shows the latest items whatever the kind; a non-zero id with kind still
        // null loads nothing.
        if (getFilterId() == 0) {
            show(new InventoryList().getLatest());
            return;
        }
        if (kind == null) {
            return;
        }
        InventoryList inv = new InventoryList();
        // GROUP and CATEGORY go through the overridable loadBy methods; any kind other than the
        // first three is treated as PUBLISHER.
        switch (kind) {
            case GROUP -> loadByGroup(key);
            case CATEGORY -> loadByCategory(key);
            case BRAND -> show(inv.byBrand(key));
            default -> show(inv.byPublisher(key));
        }
    }

    @Override
    public void loadByCategory(long categoryId) {
        show(new InventoryList().byCategory(categoryId));
    }

    @Override
    public void loadByGroup(long groupId) {
        show(new InventoryList().byGroup(groupId));
    }

    @Override
    public void loadSearch(String searchText) {
        show(new InventoryList().search(searchText));
    }

    @Override
    public void openingStock(long itemId) {
        new WindowOpener(this).OpenDown(new Update_OpStock(itemId));
    }

    @Override
    public void changePrice(long itemId) {
        new WindowOpener(this).OpenDown(new Update_Pricing(itemId, false));
    }

    @Override
    public void updateItem(long itemId) {
        new WindowOpener(this).OpenDown(new Inventory_Updater(itemId));
    }

    @Override
    public void newBatch(long itemId) {
        new WindowOpener(this).OpenDown(new Update_Pricing(itemId, true));
    }

    /** The item's batches with their stock. */
    @Override
    public void showStockDetail(long itemId) {
        if (itemId > 0) {
            new WindowOpener(this).Open(new ListOfBatches(itemId));
        }
    }

    @Override
    public void viewItemIO(long itemId) {
        if (itemId > 0) {
            new WindowOpener(this).Open(new IODatewise(itemId));
        }
    }

    private void show(ArrayList<ViewInventory> rows) {
        setList(perItem(rows));
        setTableItems();
    }

    /** One row per item, in list order, holding the stock of all the item's rows. */
    static ArrayList<ViewInventory> perItem(ArrayList<ViewInventory> rows) {
        Map<Long, ViewInventory> items = new LinkedHashMap<>();
        for (ViewInventory v : rows) {
            // putIfAbsent keeps the first row of each item and returns it when later rows of that
            // item arrive, so their stock can be added to it.
            ViewInventory first = items.putIfAbsent(v.getItemId(), v);
            if (first != null) {
                // The first row object is changed in place: rows item 7 stock 3, item 9 stock 2,
                // item 7 stock 4 give item 7 with 7 and item 9 with 2, with LinkedHashMap keeping
                // the order of first appearance.
                first.setCurrentStock(first.getCurrentStock() + v.getCurrentStock());
            }
        }
        return new ArrayList<>(items.values());
    }
}
