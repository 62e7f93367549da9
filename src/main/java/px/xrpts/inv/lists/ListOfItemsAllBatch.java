/*
 * An abstract internal frame that shows inventory items one row per batch, with search, group and
 * category filtering, barcode printing, printing, spreadsheet export, column control and deletion.
 * Each constructor builds the UI in initComponent and then runs loadDef, which calls the abstract
 * hooks that a subclass supplies for loading data and handling row actions. A subclass fills the
 * view by passing rows to setList and then calling setTableItems. That method writes one model row
 * per list entry, in the column order given by the int constants. Key and button handlers read the
 * hidden id columns back through getItemId, getPriceId and getStockId and hand them to the
 * abstract action methods.
 */
package px.xrpts.inv.lists;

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
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryCounter;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.barcode.ui.PBarcode_FSNPrint;
import px.peasx.ui.inv.entr.Reconcile_Vendors;
import px.xrpts.inv.filter.GroupCatFilter;
import px.xrpts.inv.filter.InvGroup_Filtre;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class ListOfItemsAllBatch extends JInternalFrame implements GroupCatFilter, TableColObserver {

    /**
     * Key for the saved column settings, given to both TablePanel and TableColumnController;
     * setTColumns replaces it with a suffixed name.
     */
    String colSettrFileName = "inv-list-all-batch";
    /**
     * Rows behind the table. setTableItems adds one model row per entry in list order, so list
     * index and model row index stay aligned, and removeRow keeps them in step.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    DateTimes dTimes = new DateTimes();
    /**
     * Empty unless the one-argument constructor is used; subclasses read it through getStrParam.
     */
    String param = "";

    /**
     * Model column indices. The Object[] order in setTableItems and the entries in getTColumns
     * must follow these numbers. The first three columns hold the ids that the getters read back.
     */
    public static final int INV_ID = 0;
    public static final int PRICE_ID = 1;
    public static final int STOCK_ID = 2;
    public static final int SL_NO = 3;
    public static final int ITEM_CODE = 4;
    public static final int BARCODE = 5;
    public static final int ITEM_NAME = 6;
    public static final int HSN_CODE = 7;
    public static final int BRAND_NAME = 8;
    public static final int GROUP_NAME = 9;
    public static final int CATS_NAME = 10;
    public static final int SUPPLIER = 11;
    public static final int BATCH_NO = 12;
    public static final int EXPIRY_DT = 13;
    public static final int SIZE_NAME = 14;
    public static final int COLOR_NAME = 15;
    public static final int DESIGN_NAME = 16;
    public static final int MRP = 17;
    public static final int TAXP = 18;
    public static final int PTR = 19;
    public static final int COST = 20;
    public static final int PRICE = 21;
    public static final int P_PRICE = 22;
    public static final int S_PRICE = 23;
    public static final int MARGIN = 24;
    public static final int STOCK = 25;
    
    
    
    RootPanelFS roots;
    Card container, footer, actionPanel;
    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    Button btnViewAll, btnFilter, btnPrintBarcode, btnUpdateSupplier, btnPrint, btnExport, btnColumn;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    /**
     * initComponent must run before loadDef, because loadDef attaches listeners to components that
     * initComponent creates. Subclass overrides of the abstract hooks run inside this constructor,
     * before the subclass's own field initializers have run.
     */
    public ListOfItemsAllBatch() {
        initComponent();
        loadDef();
    }

    public ListOfItemsAllBatch(String param) {
        // Assigned before initComponent so the hooks called during construction can already read
        // it through getStrParam.
        this.param = param;
        initComponent();
        loadDef();
    }

    private void loadDef() {
        // setTableAction runs before loadLatest fills the rows; setItemCount then fetches the
        // total count in the background.
        setHeadLine();
        setWinActions();
        setTableAction();
        loadLatest();
        setItemCount();
    }

    private void setWinActions() {
        // Two key binders are used: wKey handles window-wide keys and focus targets, and tKey
        // handles keys pressed while the table has focus.
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        // F5 does the same thing as the VIEW ALL ITEMS button.
        wKey.setF5(() -> {
            loadAll();
        });
        // Each table key reads the ids through getItemId, getPriceId or getStockId when the key is
        // pressed, then passes them to the matching abstract action.
        tKey.onCtrlEnter(() -> {
            updateItem(getItemId());
        });

        tKey.onO(() -> {
            openingStock(getStockId());
        });
        
        tKey.onP(() -> {
            changePrice(getItemId(), getPriceId());
        });

        tKey.onS(() -> {
            viewStockDetail(getItemId());
        });
        
        tKey.onR(() -> {
            printBarcode(getStockId());
        });
        
        tKey.onENTER(() -> {
            viewItemIO(getItemId(), getStockId());
            
        });
        
        tKey.onDELETE(()-> {
            deleteItem();
        });

        btnViewAll.addActionListener(e -> {
            loadAll();
        });

        btnFilter.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new InvGroup_Filtre(this));
        });

        btnPrintBarcode.addActionListener(e -> {
            printSelectedBarcodes();
        });

        btnUpdateSupplier.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Reconcile_Vendors());
        });

        btnPrint.addActionListener(e -> {
            // print() runs on a new thread. The button stays disabled and shows PLEASE WAIT until
            // print() returns, then it is re-enabled with its label restored.
            new Thread(() -> {
                btnPrint.setEnabled(false);
                btnPrint.setText("PLEASE WAIT");
                print();
                btnPrint.setEnabled(true);
                btnPrint.setText("PRINT");
            }).start();
        });

        btnExport.addActionListener(e -> {
            exportToXL();
        });

        btnColumn.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colSettrFileName, this));
        });

        // The search fires on every key release with upper-cased text. An empty box returns early,
        // so clearing the search leaves the last results on screen.
        new TFieldKeys(rptPanel.getSearchField()).onKeyRelease(() -> {
            String txt = rptPanel.getSearchField().getText().toUpperCase();
            if (txt.isEmpty()) {
                return;
            }
            loadSearch(txt);
        });
    }

    private void initComponent() {
        // Runs before TablePanel is built, so whatever colSettrFileName and colCtl hold after this
        // call is what the table is set up with.
        setColumns();
        roots = new RootPanelFS()
                .header("LIST OF ITEMS | ALL BATCH")
                .withFooter()
                .get();
        roots.setCloseAction(this);

        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Item", " Search Item [F3] ")
                .setValuePanel("TOTAL ITEMS", "0")
                .get();

        tblPanel = new TablePanel()
                .setTable(colSettrFileName, colCtl)
                .get();

        actionPanel = rptPanel.getActionPane();
        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // Right-aligns the numeric and stock columns by their model indices.
        tStyle.setCellRight(new int[]{MRP, TAXP, COST, PRICE, P_PRICE, S_PRICE, MARGIN, STOCK});

        btnViewAll = new Button()
                .text("VIEW ALL ITEMS")
                .bordered();

        btnFilter = new Button()
                .text("FILTER ITEM")
                .bordered();

        btnPrintBarcode = new Button()
                .text("PRINT BARCODE")
                .bordered();

        btnUpdateSupplier = new Button()
                .text("UPDATE SUPPLIER")
                .bordered();

        btnPrint = new Button()
                .text("PRINT")
                .bordered();

        btnExport = new Button()
                .text("EXPORT")
                .bordered();

        btnColumn = new Button()
                .text("COLUMN CONTROL")
                .bordered();

        // The blank label sits in the only grow column, which pushes the filter, barcode and
        // supplier buttons to the right of VIEW ALL ITEMS.
        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12",
                "[][grow][][][]",
                "[]")
                .addComponent(btnViewAll, "")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnFilter, "")
                .addComponent(btnPrintBarcode, "")
                .addComponent(btnUpdateSupplier, "");

        // Each key hint is a red key label followed by a description in a growing cell; the print,
        // export and column buttons come last.
        new LayoutBuilder(footer, "fillx, insets 0 12 6 12",
                "[][grow][][grow][][grow][][grow][][]",
                "[]")
                .addComponent(new Label("ENTER = " ).size16().bold().color(Color.RED), "")
                .addComponent(new Label("VIEW DETAIL").size16().bold(), "growx")
                
                .addComponent(new Label("CTRL+ENTER = " ).size16().bold().color(Color.RED), "")
                .addComponent(new Label("EDIT").size16().bold(), "growx")
                
                .addComponent(new Label("P = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label("CHANGE PRICE").size16().bold(), "growx")
                
                .addComponent(new Label("F5 = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label("LOAD ALL").size16().bold(), "growx")
                
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(container, "insets 0, flowy",
                "[grow]",
                "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        setContentPane(roots);
        pack();

    }

    /**
     * Maps each table column name to a "COLUMN_n" placeholder and adds the page title, then hands
     * the map to Print_JTable with the jasper path. For example, a column named "SL NO" at
     * position 3 becomes "SL NO" to "COLUMN_3". JTable.getColumnName takes a view index, so moving
     * or hiding columns changes the numbers.
     */
    private void print() {
        Map<String, String> hm = new HashMap<>();
        hm.put("PAGE_TITLE", "ITEM LIST");
        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }
        Print_JTable PT = new Print_JTable("ITEM LIST", "info/print/inv_list_of_batch.jasper", hm, table);
        new WindowOpener(this).OpenDown(PT);
    }
    
    private void exportToXL() {
        // headers and columns are parallel arrays: headers[i] labels model column columns[i], so
        // "TAX" pairs with TAXP (18). The ids, supplier, batch, expiry, PTR, P_PRICE, S_PRICE and
        // MARGIN columns are left out of the export.
        String[] headers = {"SL NO", "ITEM CODE", "BARCODE", "ITEM NAME", "HSN CODE",  "BRAND NAME", "GROUP NAME", "CATEGORY", "SIZE", "COLOR", "DESIGN", "MRP", "TAX", "COST", "PRICE", "STOCK"};
        int[] columns = {SL_NO, ITEM_CODE, BARCODE, ITEM_NAME, HSN_CODE, BRAND_NAME, GROUP_NAME, CATS_NAME, SIZE_NAME, COLOR_NAME,DESIGN_NAME, MRP, TAXP, COST, PRICE, STOCK};
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    private void printSelectedBarcodes() {
        // With a selection, the stock id of each selected row is collected; with no selection, the
        // whole list is passed instead.
        if (table.getSelectedRowCount() > 0) {
            int[] rows = table.getSelectedRows();
            ArrayList<Long> ids = new ArrayList<>();
            for (int r = 0; r < rows.length; r++) {
                ids.add(tStyle.getLong(rows[r], STOCK_ID));
            }
            new WindowOpener(this).OpenDown(new PBarcode_FSNPrint(ids, 3L));

        } else {
            new WindowOpener(this).OpenDown(new PBarcode_FSNPrint(list, true));
        }
    }

    private void setItemCount() {

        // The count query runs off the event thread. done() runs on the event thread and writes
        // the result into the TOTAL ITEMS value. If the query fails, the error is logged and the
        // shown value stays as it was.
        SwingWorker<Integer, Integer> task = new SwingWorker<Integer, Integer>() {
            @Override
            protected Integer doInBackground() throws Exception {
                return new InventoryCounter().getItemCount();
            }

            @Override
            protected void done() {
                try {
                    rptPanel.setValue(String.valueOf(this.get()));
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(ListOfItemsAllBatch.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        task.execute();
    }


    
    public void setList(ArrayList<ViewInventory> mList) {
        // Only replaces the reference. Nothing appears in the table until setTableItems is called.
        this.list = mList;
    }

    public void setTableItems() {
        // Clears the rows, then rebuilds them with serial numbers starting at 1, so the third item
        // gets SL NO "3". An empty barcode falls back to the item code. Money and percent fields
        // go through Decimals.get2.
        tStyle.clearRows();
        int slno = 0;
        for (ViewInventory item : list) {
            slno++;
            tModel.addRow(new Object[]{
                String.valueOf(item.getItemId()),
                String.valueOf(item.getPricingId()),
                String.valueOf(item.getId()),
                String.valueOf(slno),
                item.getItemCode(),
                item.getBarcode().isEmpty() ? item.getItemCode() : item.getBarcode(),
                item.getItemName(),
                item.getHsnCode(),
                item.getBrandName(),
                item.getGroupName(),
                item.getCategoryName(),
                item.getSupplierName(),
                item.getBatchNo(),
                dTimes.getStrDate(item.getExpDate()),
                item.getSizeName(),
                item.getColorName(),
                item.getDesignName(),
                Decimals.get2(item.getMRP()),
                Decimals.get2(item.getTaxPercentage()),
                Decimals.get2(item.getPtr()),
                Decimals.get2(item.getCostWithoutTax()),
                Decimals.get2(item.getPriceWithoutTax()),
                Decimals.get2(item.getCostWithTax()),
                Decimals.get2(item.getPriceWithTax()),
                Decimals.get2(item.getMinMarginP()),
                item.getStrStock()
            });
        }
        tModel.fireTableDataChanged();
    }
    

    
    
    
    
    /**
     * row is a model index. Removing it from both list and model keeps the two aligned for later
     * lookups.
     */
    public void removeRow(int row) {
        this.list.remove(row);
        this.tModel.removeRow(row);
    }
    
    
    public void deleteItem() {
        // The selected view row is converted to a model index, because sorting can reorder the
        // view; that model index is also the list index. Nothing changes unless the user answers
        // YES and InventorySave reports more than zero rows deleted. Only then are the row and the
        // total count refreshed.
        int row = table.getSelectedRow();
        if (row < 0) {
            return;
        }
        row = table.convertRowIndexToModel(row);
        long itemId = list.get(row).getItemId();
        int choice = JOptionPane.showConfirmDialog(null, "Item will be deleted. Proceed?");
        if (choice == JOptionPane.YES_OPTION) {
            int rows = new InventorySave().deleteItem(itemId);
            if (rows>0) {
                removeRow(row);
                setItemCount();
            }
        }
        
    }
    

    public void setTitlE(String title) {
        roots.setHeaderText(title);
    }

    public void setTColumns(String fileName, ArrayList<TableColumnCtrl> colCtl) {
        // A fixed suffix is appended to the given name. Both values reach TablePanel only if set
        // before initComponent builds it, for example from setColumns. TableColumnController reads
        // the current fields each time the button is clicked.
        this.colSettrFileName = fileName + "-v2024-12-20";
        this.colCtl = colCtl;
    }

    /**
     * GroupCatFilter callbacks from InvGroup_Filtre are forwarded to the abstract loaders.
     */
    @Override
    public void loadByCat(long id) {
        loadByCategory(id);
    }

    @Override
    public void loadByGrp(long id) {
        loadByGroup(id);
    }

    /**
     * Called back by TableColumnController after the user changes column settings.
     */
    @Override
    public void onColChange() {
        tStyle.resetColumns();
    }
    

    //===============================ABSTRACT=======================================
    public abstract void setHeadLine();

    /**
     * Called first in initComponent, before any component or the table exists.
     */
    public abstract void setColumns();

    public abstract void loadAll();

    /**
     * Called once during construction to fill the table for the first time.
     */
    public abstract void loadLatest();

    public abstract void loadByCategory(long id);

    public abstract void loadByGroup(long id);

    /**
     * Receives only non-empty, upper-cased search text.
     */
    public abstract void loadSearch(String txt);

    public abstract void setTableAction();
    public abstract void openingStock(long stockId);
    public abstract void changePrice(long itemId, long priceId);
    
    public abstract void updateItem(long itemId);

    public abstract void newBatch(long id);

    public abstract void printBarcode(long stockId);

    public abstract void viewStockDetail(long itemId);

    public abstract void viewItemIO(long itemId, long stockId);
     
    //=================================GETTERS======================================
    public JTable getTable() {
        return this.table;
    }

    public long getItemId() {
        // Reads the hidden INV_ID column through tStyle; PRICE_ID and STOCK_ID are read the same
        // way below.
        return tStyle.getLong(INV_ID);
    }
    
    public long getPriceId() {
        return tStyle.getLong(PRICE_ID);
    }
    public long getStockId() {
        return tStyle.getLong(STOCK_ID);
    }

    public String getStrParam() {
        return this.param;
    }

    public ArrayList<TableColumnCtrl> getTColumns() {

        // Each entry takes a model column number, a header and then the settings listed in the
        // block below. The name-like columns pass -1 for the last two widths, while most others
        // pass fixed numbers.
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        /*CONTROL DETAIL
        ?. colNo
        ?. ColumnName
        ?. Resizing
        ?. isFixed
        ?. MinWidth
        ?. MaxWidth
        ?. PrefWidth
         */
        cols.add(new TableColumnCtrl(INV_ID, "ID", "N", true, 0, 0, 0));
        // The id columns get zero widths so they take no visible space.
        cols.add(new TableColumnCtrl(PRICE_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(STOCK_ID, "ID", "N", true, 0, 0, 0));
        // SL NO uses 50 for both of its first two widths and 0 for the last, unlike the columns
        // after it.
        cols.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", true, 50, 50, 0));
        cols.add(new TableColumnCtrl(ITEM_CODE,"ITEM CODE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(BARCODE,"BARCODE CODE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(ITEM_NAME,"ITEM NAME","Y", true, 200, -1, -1));
        cols.add(new TableColumnCtrl(HSN_CODE,"HSN/SAC","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(BRAND_NAME,"BRAND NAME","N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(GROUP_NAME,"GROUP NAME", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(CATS_NAME,"CATEGORY", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(SUPPLIER,"SUPPLIER",  "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(BATCH_NO,"BATCH NO","N", false, 180, 180, 180));
        cols.add(new TableColumnCtrl(EXPIRY_DT,"EXPIRY","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(SIZE_NAME,"SIZE","N",false, 180, 180, 180));
        cols.add(new TableColumnCtrl(COLOR_NAME,"COLOR","N", false, 180, 180, 180));
        cols.add(new TableColumnCtrl(DESIGN_NAME,"DESIGN","N",false, 180, 180, 180));
        cols.add(new TableColumnCtrl(MRP,"MRP","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(TAXP,"TAX%","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(PTR,"PRR","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(COST,"COST","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(PRICE, "PRICE","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(P_PRICE, "P PRICE","Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(S_PRICE, "S PRICE","Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(MARGIN, "MARGIN","N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(STOCK, "STOCK","Y", false, 120, 120, 120));

        return cols;
    }

}
