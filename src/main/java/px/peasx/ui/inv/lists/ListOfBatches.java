/*
 * Lists the batches (stock rows) of all items, or of one item when built with an item id, and
 * routes row actions to the entry screens. The item id travels as the super class's string
 * parameter, and an empty string means all batches, so setHeadLine and loadLatest both branch on
 * it. Every load goes through show, which sets the rows and then refreshes the table.
 */
package px.peasx.ui.inv.lists;

import java.util.ArrayList;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.barcode.ui.PBarcodeFSN;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.itemio.IODatewise;
import px.peasx.ui.inv.entr.Update_OpStock;
import px.peasx.ui.inv.entr.Update_Pricing;
import px.xrpts.inv.lists.ListOfItemsAllBatch;
import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

/**
 * The list of all batches, one row a stock row of a batch. Opened with an item id it shows only
 * that item's batches.
 */
public class ListOfBatches extends ListOfItemsAllBatch {

    public ListOfBatches() {
        super();
    }

    public ListOfBatches(long itemId) {
        // The id is passed on as text; loadLatest parses it back with Long.parseLong.
        super(String.valueOf(itemId));
    }

    @Override
    public void setHeadLine() {
        setTitlE(getStrParam().isEmpty() ? "LIST OF ITEMS | ALL BATCH" : "LIST OF ITEMS | BATCHES OF ITEM");
    }

    @Override
    public void setColumns() {
        setTColumns("inv-list-all-batch", getTColumns());
    }

    @Override
    public void loadAll() {
        show(new InventoryList().all());
    }

    /** The latest items' batches, or the batches of the item this list was opened with. */
    @Override
    public void loadLatest() {
        String item = getStrParam();
        // With a parameter, the item's batches take the place of the latest items: opened for item
        // 42, the string "42" is parsed back to 42.
        show(item.isEmpty() ? new InventoryList().getLatest() : new InventoryList().byItem(Long.parseLong(item)));
    }

    @Override
    public void loadByCategory(long id) {
        show(new InventoryList().byCategory(id));
    }

    @Override
    public void loadByGroup(long id) {
        show(new InventoryList().byGroup(id));
    }

    @Override
    public void loadSearch(String txt) {
        show(new InventoryList().search(txt));
    }

    /** B on a row opens a new batch of its item. */
    @Override
    public void setTableAction() {
        // B takes the item of the selected row, not the row's stock id, so the new batch belongs
        // to that item.
        new TableKeysAction(getTable()).onB(() -> newBatch(getItemId()));
    }

    /** The opening stock of the row's item. */
    @Override
    public void openingStock(long stockId) {
        // Opening stock is edited per item, so the selected row's item id is passed.
        new WindowOpener(this).OpenDown(new Update_OpStock(getItemId()));
    }

    @Override
    public void changePrice(long itemId, long priceId) {
        new WindowOpener(this).OpenDown(new Update_Pricing(itemId, priceId, false));
    }

    @Override
    public void updateItem(long itemId) {
        new WindowOpener(this).OpenDown(new Inventory_Updater(itemId));
    }

    @Override
    public void newBatch(long id) {
        // newBatch and changePrice share Update_Pricing and differ by the true or false last
        // argument.
        new WindowOpener(this).OpenDown(new Update_Pricing(id, true));
    }

    @Override
    public void printBarcode(long stockId) {
        new WindowOpener(this).OpenDown(new PBarcodeFSN(stockId));
    }

    /** The batches of the row's item. */
    @Override
    public void viewStockDetail(long itemId) {
        // An id of 0 or less opens nothing.
        if (itemId > 0) {
            new WindowOpener(this).Open(new ListOfBatches(itemId));
        }
    }

    @Override
    public void viewItemIO(long itemId, long stockId) {
        if (itemId > 0) {
            new WindowOpener(this).Open(new IODatewise(itemId));
        }
    }

    private void show(ArrayList<ViewInventory> rows) {
        // The list is set before setTableItems so the table redraws from the new rows.
        setList(rows);
        setTableItems();
    }
}
