/*
 * Lists the closing stock of items: either all of them or, when built with a kind and key, only
 * those of one group, category, brand or supplier. items() picks the source: group and category go
 * to a keyed Stock_ListLoader query, while brand and supplier filter the full summary in memory.
 * loadData and loadZeroStock both go through items(), so the zero and negative views keep the same
 * filter. The key actions open the item's in/out, the item form, its opening stock or its batches.
 */
package px.peasx.ui.inv.stock;

import java.util.ArrayList;

import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.db.models.inv.InvStock;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.entr.Update_OpStock;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.lists.ListOfBatches;
import px.xrpts.inv.stock.Closing_Stocks_OfItems;
import uiAction.win.WindowOpener;

/**
 * Closing stock of the stock-keeping items, one row an item. Opened with a kind and a key it shows
 * the items of that group, category, brand or supplier. Enter opens the item's in/out, Ctrl+Enter
 * the item, O its opening stock, S its batches.
 */
public class ClosingStocksOfItems extends Closing_Stocks_OfItems {

    public static final String GROUP = "GROUP", CATEGORY = "CATEGORY", BRAND = "BRAND", SUPPLIER = "SUPPLIER";

    // Not initialised: the frame's constructor runs loadData before these are set.
    String kind;
    long key;

    public ClosingStocksOfItems() {
        super();
    }

    public ClosingStocksOfItems(String kind, long key) {
        super(key);
        this.kind = kind;
        this.key = key;
        setHeadLine("CLOSING STOCK | " + kind);
        // loadData runs again here, once kind and key are set, so the filtered list is shown.
        loadData();
    }

    @Override
    public void setColumns() {
        setTColumns(getTColumns());
    }

    @Override
    public void loadData() {
        // A call made while a filter id is set but kind is still null is skipped, because the
        // fields are not yet assigned; the constructor's own call does the load.
        if (getFilterId() != 0 && kind == null) {
            return;
        }
        setItemList(items());
    }

    /** Mode 1 the items with no stock, mode 0 the items with stock below zero. */
    @Override
    public void loadZeroStock(int mode) {
        ArrayList<InvStock> list = items();
        // With closing stocks 5, 0 and -2, mode 1 keeps only the 0 row and mode 0 keeps only the
        // -2 row.
        list.removeIf(s -> mode == 1 ? s.getClosingStock() != 0 : s.getClosingStock() >= 0);
        setItemList(list);
    }

    /** The items of the kind and key, or all. */
    ArrayList<InvStock> items() {
        if (kind == null) {
            return new Stock_ListLoader().loadSummary(true);
        }
        if (kind.equals(GROUP) || kind.equals(CATEGORY)) {
            // The boolean is true for CATEGORY and false for GROUP, telling the loader which kind
            // of id the key is.
            return new Stock_ListLoader().loadSummary(key, kind.equals(CATEGORY));
        }
        ArrayList<InvStock> list = new Stock_ListLoader().loadSummary(true);
        // Any kind other than BRAND is compared by supplier id; every item whose id differs from
        // key is removed.
        list.removeIf(s -> (kind.equals(BRAND) ? s.getBrandId() : s.getSupplierId()) != key);
        return list;
    }

    @Override
    public void onKeyEnter(long itemId) {
        if (itemId > 0) {
            new WindowOpener(this).Open(new IODatewise(itemId));
        }
    }

    @Override
    public void onKeyCtrlEnter(long itemId) {
        new WindowOpener(this).OpenDown(new Inventory_Updater(itemId));
    }

    @Override
    public void onKeyO(long itemId) {
        new WindowOpener(this).OpenDown(new Update_OpStock(itemId));
    }

    /** The item's batches with their stock. */
    @Override
    public void onKeyS(long itemId) {
        new WindowOpener(this).Open(new ListOfBatches(itemId));
    }

    @Override
    public void print() {
        // The report subtitle is the kind, or ALL ITEMS when none was given.
        printRpt("CLOSING STOCK", kind == null ? "ALL ITEMS" : kind, "inv_closing_stock_items");
    }
}
