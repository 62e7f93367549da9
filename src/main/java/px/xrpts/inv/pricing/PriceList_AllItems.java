/*
 * Shows an abstract price-list window that lists inventory pricing records in a table, with one
 * row per record, and leaves loading, searching and editing to subclasses through abstract hooks.
 * The constructor builds the column definitions and the panels first. It then creates the filter
 * menu, wires keys and buttons, and finally calls loadLatest. The shared list field holds the
 * records currently shown: setItemList, the filter callbacks and removeListItem all replace or
 * shrink it, then call loadTotal and setTableItem to redraw. The column index constants tie the
 * row layout in setTableItem to the column definitions in getTColumns and to the cell alignment
 * set in initComponent.
 */
package px.xrpts.inv.pricing;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColObserver;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.entr.Reconcile_Vendors;
import px.peasx.ui.inv.entr.Update_PriceInBulk;
import px.xrpts.inv.filter.FilterManager;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * Abstract base class for Price List/Inventory Report
 */
public abstract class PriceList_AllItems extends JInternalFrame {

    RootPanelFS roots;
    Card container;
    Card footer;
    Card actionPanel;
    ReportPanel1 rptPanel;
    TablePanel tblPanel;
    Button btnPricingScheme;
    Button btnItemDiscount;
    Button btnBulkPriceUpdate;
    Button btnFilter;
    Button btnViewAll;
    Button btnUpdateSupplier;
    Button btnPrint;
    Button btnExport;
    Button btnColumnControl;

    /**
     * Table helper taken from tblPanel; besides alignment it clears rows and reads cell values
     * back as longs for the selection getters.
     */
    Tables tStyle;
    JXTable table;
    /**
     * Model that setTableItem fills directly, one addRow per list entry.
     */
    DefaultTableModel tModel;

    /**
     * Components must exist before init, because setActions attaches listeners to the buttons,
     * table and search field that initComponent creates.
     */
    public PriceList_AllItems() {
        initComponent();
        init();
    }

    /**
     * createFilter runs before loadLatest so that filterManager exists if a subclass loads data
     * through setItemList.
     */
    private void init() {
        createFilter();
        setActions();
        loadLatest();
    }

    /**
     * Binds window keys, table keys, buttons and the search field to the local handlers and to the
     * abstract hooks subclasses implement.
     */
    private void setActions() {

        var wKey = new WinKeysAction(this);
        var tKey = new TableKeysAction(table);

        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadData());

        // ENTER passes both the item id and the pricing id of the selected row, so the subclass
        // can edit that one price entry.
        tKey.onENTER(() -> {

            long iId = getSelectedItemId();
            long pId = getSelectedPriceId();
            updatePrice(iId, pId);
        });

        tKey.onCtrlEnter(() -> {
            long id = getSelectedItemId();
            updateItem(id);
        });

        // The B key hands the selected item id to addBatch.
        tKey.onB(() -> {
            long id = getSelectedItemId();
            addBatch(id);
        });

        // Deleting takes three steps: the user confirms, InventorySave checks the item with
        // isPriceDeletable, and only then is the pricing row deleted. A refusal or failed check
        // returns early and leaves the table unchanged.
        tKey.onDELETE(() -> {

            long priceId = getSelectedPriceId();
            long itemId = getSelectedItemId();
            int ans = JOptionPane.showConfirmDialog(null, "Price will deleted. Proceed?");
            if (ans != JOptionPane.YES_OPTION) return;

            var _save = new InventorySave();
            boolean deletable = _save.isPriceDeletable(itemId);
            if (!deletable) {
                JOptionPane.showMessageDialog(null, "Cannot delete! At least one batch required.");
                return;
            }

            // The row leaves the view only when the delete reports at least one affected row, so a
            // zero count keeps the list and table as they were.
            int rows = _save.deletePricing(priceId);
            if (rows > 0) removeListItem(priceId);
        });

        // Runs the same confirm-and-check sequence as DELETE, but calls deActivatePricing instead
        // of deletePricing. A deactivated price is also removed from the shown list.
        tKey.onCtrlDELETE(() -> {

            long priceId = getSelectedPriceId(); 
            long itemId = getSelectedItemId();      

            int ans = JOptionPane.showConfirmDialog(null, "Price will de-activated. Proceed?");
            if (ans != JOptionPane.YES_OPTION) return;

            var _save = new InventorySave();           
            boolean deletable = _save.isPriceDeletable(itemId);
            if (!deletable) {
                JOptionPane.showMessageDialog(null, "Cannot de-activated! At least one batch required.");
                return;
            }

            int rows = _save.deActivatePricing(priceId); 
            if (rows > 0) removeListItem(priceId);

        });

        btnPricingScheme.addActionListener(e -> openPricingScheme());
        btnItemDiscount.addActionListener(e -> openItemDiscount());
        btnBulkPriceUpdate.addActionListener(e -> openBulkPriceUpdate());
        // Opens the filter menu just below the button: x is 0 and y is the button's own height.
        btnFilter.addActionListener(e -> popupFilter.show(btnFilter, 0, btnFilter.getHeight()));
        btnViewAll.addActionListener(e -> loadData());
        btnUpdateSupplier.addActionListener(e -> openUpdateSupplier());

        // Printing runs on a new thread. The button is disabled and relabelled while print() runs,
        // then restored to PRINT after it returns.
        btnPrint.addActionListener(e -> new Thread(() -> {
            btnPrint.setEnabled(false);
            btnPrint.setText("PLEASE WAIT");
            print();
            btnPrint.setEnabled(true);
            btnPrint.setText("PRINT");
        }).start()
        );
        btnExport.addActionListener(e -> exportToXL());
        btnColumnControl.addActionListener(e -> openColumnControl());

        // Every key release sends the whole search text, upper-cased, to searchItem, so a subclass
        // sees "abc" typed as "ABC".
        new TFieldKeys(rptPanel.getSearchField()).onKeyRelease(() -> searchItem(rptPanel.getSearchField().getText().toUpperCase()));
    }

    /**
     * Builds the frame in dependency order: columns, root panel, report panel, table panel,
     * buttons, then the three layouts.
     */
    private void initComponent() {

        // colCtl must be filled before TablePanel.setTable receives it a few lines below.
        setColumns();
        roots = new RootPanelFS()
                .header("PRICE LIST | ALL ITEMS")
                .withFooter()
                .get();

        roots.setCloseAction(this);

        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Search Item ")
                .setValuePanel("Total Items", "0")
                .get();

        tblPanel = new TablePanel()
                .setTable(colSettrFileName, colCtl)
                .get();

        actionPanel = rptPanel.getActionPane();
        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // The currency column is centred and the six numeric columns are right-aligned, using the
        // same index constants the rows are filled with.
        tStyle.setCellCenter(CURR);
        tStyle.setCellRight(new int[]{
            MRP, TAX, COST, PRICE, P_PRICE, S_PRICE
        });

        btnPricingScheme = new Button().text("PRICING SCHEME").bordered();
        btnItemDiscount = new Button().text("ITEM DISCOUNT").bordered();
        btnBulkPriceUpdate = new Button().text("BULK PRICE UPDATE").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnViewAll = new Button().text("VIEW ALL ITEMS").bordered();
        btnUpdateSupplier = new Button().text("UPDATE SUPPLIER").bordered();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumnControl = new Button().text("COLUMN CONTROL").bordered();

        // Puts the six top buttons in the report panel's action area; VIEW ALL ITEMS takes the
        // spare width through growx.
        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[grow][][][][][]", "[]")
                .addComponent(btnPricingScheme, "")
                .addComponent(btnItemDiscount, "")
                .addComponent(btnBulkPriceUpdate, "")
                .addComponent(btnFilter, "")
                .addComponent(btnViewAll, "growx")
                .addComponent(btnUpdateSupplier, "");

        // Footer shows the ENTER and CTRL+ENTER hints, with the key in red, beside the print,
        // export and column buttons.
        new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[][grow][][][]", "[]")
                .addComponent(new Label().text("ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label().text("CHANGE PRICE").size16().bold(), "growx")
                .addComponent(new Label().text("CTRL+ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label().text("EDIT").size16().bold(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumnControl, "");

        // Stacks the report panel over the table vertically; only the table grows to fill the
        // remaining height.
        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        setContentPane(roots);
        pack();
    }

    /**
     * Reads the hidden item id cell of the currently selected row through tStyle.
     */
    public long getSelectedItemId() {
        return tStyle.getLong(table.getSelectedRow(), ITEM_ID);
    }

    public long getSelectedPriceId() {
        return tStyle.getLong(table.getSelectedRow(), PRICE_ID);
    }

    // ITEM MANAGERS
    public void setItemList(ArrayList<ViewInventory> mList) {
        // list takes whatever filterManager returns after receiving mList, not mList itself; the
        // count and table are then refreshed from that list.
        filterManager.setItemList(mList);
        list = filterManager.getItemList();
        loadTotal(list.size());
        setTableItem();
    }

    /**
     * Model column indexes. setTableItem fills each row in exactly this order, and getTColumns and
     * the alignment calls use the same numbers, so a change here must be made in all three places.
     */
    public static final int ITEM_ID = 0;
    public static final int PRICE_ID = 1;
    public static final int ITEM_CODE = 2;
    public static final int BARCODE = 3;
    public static final int ITEM_NAME = 4;
    public static final int AUTHOR = 5;
    public static final int PUBLISHER = 6;
    public static final int LANGUAGE = 7;
    public static final int HSN_SAC = 8;
    public static final int BRAND_NAME = 9;
    public static final int COMPANY_NAME = 10;
    public static final int GROUP_NAME = 11;
    public static final int CATS_NAME = 12;
    public static final int RACK_NO = 13;
    public static final int BATCH_NO = 14;
    public static final int EXPIRY = 15;
    public static final int SIZE = 16;
    public static final int COLOR = 17;
    public static final int DESIGN = 18;
    public static final int CURR = 19;
    public static final int MRP = 20;
    public static final int COST = 21;
    public static final int PRICE = 22;
    public static final int TAX = 23;
    public static final int P_PRICE = 24;
    public static final int S_PRICE = 25;
    /**
     * Records currently shown; each row of the table model is built from the entry at the same
     * position.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();

    /**
     * Writes the count into the "Total Items" value of the report panel.
     */
    public void loadTotal(int count) {
        rptPanel.setValue(String.valueOf(count));
    }

    /**
     * Removes only the first record with a matching pricing id. For example, with pricing ids 7, 8
     * and 9, removing 8 leaves 7 and 9 and the total shows 2.
     */
    private void removeListItem(long priceId) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPricingId() == priceId) {
                list.remove(i);
                break;
            }
        }

        loadTotal(list.size());
        setTableItem();
    }

    /**
     * Rebuilds the whole table from list. Rows are cleared first so repeated calls never duplicate
     * entries.
     */
    private void setTableItem() {

        tStyle.clearRows();
        for (ViewInventory price : list) {
            // IDs are stored as strings, and the rack column joins rack and shelf numbers with a
            // slash, e.g. rack A2 and shelf 5 give "A2/5". Monetary values go through
            // Decimals.get2.
            tModel.addRow(new Object[]{
                String.valueOf(price.getItemId()),
                String.valueOf(price.getPricingId()),
                price.getItemCode(),
                price.getBarcode(),
                price.getItemName(),
                price.getBkAuthor(),
                price.getBkPubName(),
                price.getBkLangName(),
                price.getHsnCode(),
                price.getBrandName(),
                price.getMnfCompanyName(),
                price.getGroupName(),
                price.getCategoryName(),
                price.getRackNo() + "/" + price.getSelfNo(),
                price.getBatchNo(),
                DateTimes.getStrDt(price.getExpDate(), true),
                price.getSizeName(),
                price.getColorName(),
                price.getDesignName(),
                price.getBkCurrency(),
                Decimals.get2(price.getMRP()),
                Decimals.get2(price.getCostWithoutTax()),
                Decimals.get2(price.getPriceWithoutTax()),
                String.valueOf(price.getTaxPercentage()),
                Decimals.get2(price.getCostWithTax()),
                Decimals.get2(price.getPriceWithTax())
            });
        }
    }

    /**
     * Exports the table through Table_XLSExport using the column names and numbers tStyle reports.
     */
    private void exportToXL() {
        String[] header = tStyle.getColNames();
        int[] columns = tStyle.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, header, columns));
    }

    /**
     * Maps each column name the table reports to a field key "COLUMN_" plus its position. With
     * ITEM CODE, ITEM NAME and SALE PRICE shown, they map to COLUMN_0, COLUMN_1 and COLUMN_2.
     */
    private void print() {
        Map<String, String> cols = new HashMap<>();
        cols.put("PAGE_TITLE", "PRICE LIST");

        for (int i = 0; i < table.getColumnCount(); i++) {
            cols.put(table.getColumnName(i), "COLUMN_" + i);
        }

        // Prints through a compiled Jasper report template, with the column map and the live table
        // as data.
        Print_JTable PT = new Print_JTable("inv_price_list", "inv_price_list.jasper", cols, table);
        new WindowOpener(this).OpenDown(PT);
    }

    // TABLE COLUMN MANAGERS
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * The same settings name is given to TablePanel and to TableColumnController, so both work
     * with one stored column setup.
     */
    String colSettrFileName = "inv-price-list-20260817";

    /**
     * Replaces colCtl with the defaults from getTColumns; initComponent calls this before the
     * table panel is built.
     */
    public void setColumns() {
        colCtl = getTColumns();
    }

    /**
     * Replaces the list that openColumnControl later passes to the column control window.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        colCtl = cols;
    }

    /**
     * Builds one TableColumnCtrl per index constant, in index order. ITEM_ID and PRICE_ID are the
     * only entries with true and all-zero numbers.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ITEM_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(PRICE_ID, "PRICE ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(BARCODE, "BARCODE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(AUTHOR, "AUTHOR", "N", false, 180, 180, 180));
        cols.add(new TableColumnCtrl(PUBLISHER, "PUBLISHER", "N", false, 180, 180, 180));
        cols.add(new TableColumnCtrl(LANGUAGE, "LANGUAGE", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(HSN_SAC, "HSN/SAC", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(BRAND_NAME, "BRAND NAME", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(COMPANY_NAME, "COMPANY NAME", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(GROUP_NAME, "GROUP", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(CATS_NAME, "CATEGORY", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(RACK_NO, "RACK NO", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(BATCH_NO, "BATCH NO", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(EXPIRY, "EXPIRY", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(SIZE, "SIZE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COLOR, "COLOR", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DESIGN, "DESIGN", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CURR, "CURR", "N", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(MRP, "MRP", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(COST, "COST", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(PRICE, "PRICE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAX, "TAX", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(P_PRICE, "PURCHASE PRICE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(S_PRICE, "SALE PRICE", "Y", false, 100, 100, 100));

        return cols;
    }

    // PRICING SCHEME
    protected void openPricingScheme() {
        // Opens the pricing scheme window below this frame.
        new WindowOpener(this).OpenDown(new Price_Scheme());
    }

    /**
     * Opens the item discount window through WindowOpener, as the other openers do.
     */
    protected void openItemDiscount() {
        new WindowOpener(this).OpenDown(new Price_ItemDiscount());
    }

    /**
     * Opens the bulk price update window.
     */
    protected void openBulkPriceUpdate() {
        new WindowOpener(this).OpenDown(new Update_PriceInBulk());
    }

    // FILTER PANEL
    JPopupMenu popupFilter;
    JMenuItem filterCats;
    JMenuItem filterGroup;
    JMenuItem filterBrand;
    JMenuItem filterClear;
    /**
     * Receives this frame at creation and keeps the item list that filters narrow; list is always
     * read back from it.
     */
    FilterManager filterManager;

    /**
     * Each of the three filter entries refreshes from filterManager when its callback fires. Clear
     * Filter instead reloads everything through loadData.
     */
    private void createFilter() {

        popupFilter = new JPopupMenu();

        filterCats = new JMenuItem("Filter Category");
        filterGroup = new JMenuItem("Filter Group");
        filterBrand = new JMenuItem("Filter Brand");
        filterClear = new JMenuItem("Clear Filter");

        popupFilter.add(filterCats);
        popupFilter.add(filterGroup);
        popupFilter.add(filterBrand);
        popupFilter.add(filterClear);

        filterManager = new FilterManager(this);

        // The callback runs after the category filter is applied; it re-reads the manager's list,
        // updates the total and redraws the table.
        filterCats.addActionListener(e -> {
            filterManager.openCatsFilter(f -> {
                list = filterManager.getItemList();
                loadTotal(list.size());
                setTableItem();
            });
        });

        filterGroup.addActionListener(e -> {
            filterManager.openGroupFilter(f -> {
                list = filterManager.getItemList();
                loadTotal(list.size());
                setTableItem();
            });
        });

        filterBrand.addActionListener(e -> {
            filterManager.openBrandFilter(f -> {
                list = filterManager.getItemList();
                loadTotal(list.size());
                setTableItem();
            });
        });

        // Clearing needs no filterManager call here, because loadData is expected to supply a
        // fresh, unfiltered list.
        filterClear.addActionListener(e -> loadData());

    }

    // SUPPLIER
    protected void openUpdateSupplier() {
        // Opens the vendor reconciliation window for supplier updates.
        new WindowOpener(this).OpenDown(new Reconcile_Vendors());
    }

    /**
     * Opens the column control window on the current colCtl. After any column change the observer
     * calls tStyle.resetColumns to reapply the layout.
     */
    protected void openColumnControl() {
       new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colSettrFileName, new TableColObserver() {
            @Override
            public void onColChange() {
                tStyle.resetColumns();
            }
        }));
    }

    // ABSTRACT CONTROLS
    public abstract void loadLatest();

    /**
     * Full reload, triggered by F5, VIEW ALL ITEMS and Clear Filter.
     */
    public abstract void loadData();

    /**
     * Receives the upper-cased search text on every key release.
     */
    public abstract void searchItem(String text);

    public abstract void loadByGroup(long groupId);

    public abstract void loadByCategory(long categoryId);

    /**
     * Called on CTRL+ENTER with the selected item id.
     */
    public abstract void updateItem(long itemId);

    /**
     * Called on ENTER with the selected row's item id and pricing id.
     */
    public abstract void updatePrice(long itemId, long priceId);

    /**
     * Called on the B key with the selected item id.
     */
    public abstract void addBatch(long itemId);

}
