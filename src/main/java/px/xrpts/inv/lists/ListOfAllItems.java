/*
 * Shows inventory items in a searchable, sortable, filterable table inside an internal frame, and
 * lets the user act on the selected item from the keyboard or from buttons. Subclasses supply the
 * column set, headline and loaders, and hand rows to setList; setTableItems then sorts the shared
 * list and rebuilds the table model from it. The list index, the model row index and the SL NO
 * order stay in step, and the delete actions depend on that. Construction runs setColumns, builds
 * the layout, then wires the sort and filter menus before the first load.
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

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryCounter;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.barcode.ui.BarcodeLabel;
import px.peasx.ui.inv.barcode.ui.PBarcode_Q;
import px.xrpts.inv.filter.FilterManager;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class ListOfAllItems extends JInternalFrame implements TableColObserver {

    RootPanelFS roots;
    Card container;
    Card footer;
    Card actionPanel;
    ReportPanel1 rptPanel;
    TablePanel tblPanel;
    Button btnViewAll;
    Button btnFilter;
    Button btnSort;
    Button btnPrint;
    Button btnExport;
    Button btnColumn;

    Tables tStyle;
    JXTable table;
    DefaultTableModel model;

    public ListOfAllItems() {
        initComponent();
        loadDef();
    }

    /**
     * Stores the filter id before any abstract hook runs, so subclass loaders called from loadDef
     * can read it through getFilterId.
     */
    public ListOfAllItems(long fid) {
        this.filterId = fid;
        initComponent();
        loadDef();
    }

    /**
     * Same as the id constructor, but stores a filter string that loaders read through
     * getFilterStr.
     */
    public ListOfAllItems(String fstr) {
        this.filterStr = fstr;
        initComponent();
        loadDef();
    }

    /**
     * Order matters: createFilter must run before loadLatest, because a loader that calls setList
     * uses filterManager, and a null manager would throw. setItemCount comes last and fills the
     * ITEMS value in the background.
     */
    private void loadDef() {
        setHeadLine();
        createSorter();
        createFilter();
        setWinActions();
        loadLatest();
        setItemCount();
    }

    /**
     * Binds the table keys to actions on the row reported by getSelectedId, and wires the buttons
     * and live search.
     */
    private void setWinActions() {
        WinKeysAction act = new WinKeysAction(this);
        act.setFocusOnTable(table);
        act.setFocusOnSearch(rptPanel.getSearchField());
        act.setF5(() -> loadAll());
        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onCtrlEnter(()->updateItem(getSelectedId()));
        tKey.onR(() -> new WindowOpener(this).OpenDown(new BarcodeLabel(getSelectedId())));
        tKey.onCtrlB(() -> new WindowOpener(this).Open(new PBarcode_Q(getSelectedId(), false)));
        tKey.onO(() -> openingStock(getSelectedId()));
        tKey.onP(() -> changePrice(getSelectedId()));
        tKey.onS(() -> showStockDetail(getSelectedId()));
        tKey.onENTER(() -> viewItemIO(getSelectedId()));
        tKey.onDELETE(() -> deleteItem());
        tKey.onCtrlDELETE(() -> deActivateItem());
        
        btnViewAll.addActionListener(e -> loadAll());

        btnFilter.addActionListener(e -> popupFilter.show(btnFilter, 0, btnFilter.getHeight()));
        btnSort.addActionListener(e -> popupSort.show(btnSort, 0, btnSort.getHeight()));
        // Printing runs on a plain thread so the button can show PLEASE WAIT while the report is
        // built, then return to PRINT.
        btnPrint.addActionListener(e -> {
            new Thread(() -> {
                btnPrint.setEnabled(false);
                btnPrint.setText("PLEASE WAIT");
                print();
                btnPrint.setEnabled(true);
                btnPrint.setText("PRINT");
            }).start();
        });
        btnExport.addActionListener(e-> exportToXL());
        btnColumn.addActionListener(e-> new WindowOpener(this).OpenDown(new TableColumnController(colCtl, rptFileName, this)));
        
        // Search text is upper-cased before loadSearch; an empty field triggers no reload, so
        // clearing it leaves the last result on screen.
        new TFieldKeys(rptPanel.getSearchField()).onKeyRelease(()-> {
            String txt = rptPanel.getSearchField().getText().toUpperCase();
            
            if(txt.isEmpty()) {
                return;
            }
            
            loadSearch(txt);
        });
    }

    /**
     * setColumns runs first because TablePanel.setTable reads rptFileName and colCtl, which a
     * subclass sets through setTColumns.
     */
    private void initComponent() {
        setColumns();
        roots = new RootPanelFS()
                .header("LIST OF ITEMS")
                .withFooter()
                .get();
        roots.setCloseAction(this);

        container = roots.getConentPane();
        footer = roots.getFooterPane();
        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Item", " Search Item [F3] ")
                .setValuePanel("ITEMS", "0")
                .get();
        
        tblPanel = new TablePanel()
                .setTable(rptFileName, colCtl)
                .get();

        actionPanel = rptPanel.getActionPane();
        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        model = tblPanel.getTblModel();
        // Right-aligns only the STOCK column, by its model index.
        tStyle.setCellRight(new int[]{STOCK});
        tStyle.autoResize();
        
        btnViewAll = new Button().text("VIEW ALL ITEMS").bordered();
        btnFilter = new Button().text("FILTER ITEM").bordered();
        btnSort = new Button().text("SORT").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();
        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[][grow][][]", "[]")
                .addComponent(btnViewAll, "")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

                
        new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[][grow][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("ENTER = ").footerLabel().color(Color.RED), "")
                .addComponent(new Label("VIEW DETAIL").footerLabel(), "growx")
                .addComponent(new Label("CTRL+ENTER = ").footerLabel().color(Color.RED), "")
                .addComponent(new Label("EDIT").footerLabel(), "growx")
                .addComponent(new Label("P = ").footerLabel().color(Color.RED), "")
                .addComponent(new Label("CHANGE PRICE").footerLabel(), "growx")
                .addComponent(new Label("F5 = ").footerLabel().color(Color.RED), "")
                .addComponent(new Label("LOAD ALL").footerLabel(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");
        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");
        setContentPane(roots);
        pack();

    }

    JPopupMenu popupSort;
    JPopupMenu popupFilter;
    JMenuItem filterCats;
    JMenuItem filterGroup;
    JMenuItem filterBrand;
    JMenuItem filterSupplier;
    JMenuItem filterClear;
    JCheckBoxMenuItem chkItemName, chkItemCode, chkStock, chkAsc, chkDesc;

    /**
     * Item Name, Item Code and Stock act as one exclusive choice through setSortingMethod.
     * Ascending and Descending are kept exclusive by the listeners below, and each re-sorts and
     * redraws at once.
     */
    private void createSorter() {
        popupSort = new JPopupMenu();
        chkItemName = new JCheckBoxMenuItem("Item Name");
        chkItemCode = new JCheckBoxMenuItem("Item Code/Barcode");
        chkStock = new JCheckBoxMenuItem("Stock");

        chkAsc = new JCheckBoxMenuItem("Ascending");
        chkDesc = new JCheckBoxMenuItem("Descending");

        chkAsc.setSelected(true);

        popupSort.add(chkItemName);
        popupSort.add(chkItemCode);
        popupSort.add(chkStock);
        popupSort.add(new JSeparator());

        popupSort.add(chkAsc);
        popupSort.add(chkDesc);

        // sort methods: 0 = item name, 1 = item code, 2 = stock
        chkItemName.addActionListener(e-> setSortingMethod(0));
        chkItemCode.addActionListener(e-> setSortingMethod(1));
        chkStock.addActionListener(e-> setSortingMethod(2));
        
        chkAsc.addActionListener(e -> {
            chkDesc.setSelected(false);
            isSortAsc = true;
            this.setTableItems();
        });

        chkDesc.addActionListener(e -> {
            chkAsc.setSelected(false);
            isSortAsc = false;
            this.setTableItems();
        });
    }
    FilterManager filterManager;
    /**
     * Each filter choice opens a FilterManager dialog; its callback replaces list with the
     * manager's item list and redraws. Clear Filter reloads everything through loadAll.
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
        filterCats.addActionListener(e-> filterManager.openCatsFilter((f)->{
            list = filterManager.getItemList();
            setTableItems();
        }));
        
        filterGroup.addActionListener(e-> filterManager.openGroupFilter((f)->{
            list = filterManager.getItemList();
            setTableItems();
        }));
        
        filterBrand.addActionListener(e-> filterManager.openBrandFilter((f)->{
            list = filterManager.getItemList();
            setTableItems();
        }));
        
        filterClear.addActionListener(e-> loadAll());
    }

    /**
     * Maps each column header now in the table view to a COLUMN_n key by view position, plus
     * PAGE_TITLE, for the jasper report. For example, a view showing only SL NO and ITEM NAME
     * gives SL NO to COLUMN_0 and ITEM NAME to COLUMN_1.
     */
    private void print() {
        Map<String, String> hm = new HashMap<>();
        hm.put("PAGE_TITLE", "ITEM LIST");

        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }

        String fileName = "inv_list_of_items.jasper";

        Print_JTable PT = new Print_JTable("inv_list_of_items", fileName, hm, table);
        new WindowOpener(this).OpenDown(PT);

    }

    /**
     * Headers and column numbers both come from getTColumns in the same order, so headers[i]
     * labels model column columns[i].
     */
    private void exportToXL() {
        String[] headers = getColNames();
        int[] columns = getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));            
    }

    private String[] getColNames() {
        ArrayList<TableColumnCtrl> cols = getTColumns();
        String[] names = new String[cols.size()];
        for(int i = 0; i < cols.size(); i++) names[i] = cols.get(i).getColName();
        
        return names;
    }

    private int[] getColNos() {
        ArrayList<TableColumnCtrl> cols = getTColumns();
        int[] nos = new int[cols.size()];
        for(int i = 0; i < cols.size(); i++) nos[i] = cols.get(i).getColNo();
        
        return nos;
    }

    
    
    
    /**
     * Ticks exactly one sort-field box so the menu matches sortMethod.
     */
    private void setSortSelection(boolean _itemName, boolean _itemCode, boolean _stock) {
        chkItemName.setSelected(_itemName);
        chkItemCode.setSelected(_itemCode);
        chkStock.setSelected(_stock);
    }

    /**
     * Values 0, 1 and 2 select a field; any other value changes no box, but it is still stored and
     * the table is still redrawn.
     */
    private void setSortingMethod(int val) {
        sortMethod = val;
        switch (val) {
            case 0 :
                setSortSelection(true, false, false);
                break;
            case 1 :
                setSortSelection(false, true, false);
                break;
            case 2:
                setSortSelection(false, false, true);
                break;
            default:
                break;
        }

        this.setTableItems();
    }
    
    /**
     * The ITEMS value comes from InventoryCounter, not from the size of list, so it does not
     * change when a filter or search narrows the rows. get() in done() runs on the event thread,
     * and failures are only logged.
     */
    private void setItemCount() {        
        SwingWorker<Integer, Integer> task = new SwingWorker<Integer, Integer>() {
            @Override
            protected Integer doInBackground() throws Exception {
                return new InventoryCounter().getItemCount();
            }

            @Override
            protected void done() {
                try {
                    rptPanel.setValue(String.valueOf(get()));
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(ListOfAllItems.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        
        };
        
        task.execute();
    }
    
    /**
     * Routes the rows through filterManager so later filters start from this set; it does not
     * redraw, so callers still need setTableItems.
     */
    public void setList(ArrayList<ViewInventory> mList) {
        filterManager.setItemList(mList);
        this.list = filterManager.getItemList();
    }

    /**
     * Sorts list in place. A descending sort swaps the comparator's arguments: stocks 10 and 5
     * give Double.compare(5, 10) < 0 ascending, and Double.compare(5, 10) after the swap when
     * descending, so 10 comes first. The default sortMethod 3 matches no case and keeps load
     * order.
     */
    private void sortItems() {
        if(list == null || list.isEmpty()) {
            return;
        }
        
        switch (sortMethod) {
            case 0:
                list.sort((ViewInventory item1, ViewInventory item2) -> 
                        isSortAsc ? 
                        item1.getItemName().compareTo(item2.getItemName()):
                        item2.getItemName().compareTo(item1.getItemName()));
            break;

            case 1:
                 list.sort((ViewInventory item1, ViewInventory item2) -> 
                        isSortAsc ? 
                        item1.getItemCode().compareTo(item2.getItemCode()):
                        item2.getItemCode().compareTo(item1.getItemCode()));
            break;

            case 2:                
               list.sort((ViewInventory item1, ViewInventory item2) -> 
                        isSortAsc ? 
                       Double.compare(item1.getCurrentStock(), item2.getCurrentStock()):
                        Double.compare(item2.getCurrentStock(), item1.getCurrentStock()));
                break;
        }

    }

    /**
     * Rebuilds every model row from list after sorting. Rows are added in list order, so model row
     * i is list element i, which removeRow and the delete actions rely on. SL NO is numbered from
     * 1 in the sorted order, and the array positions follow the column constants ID through STOCK.
     */
    public void setTableItems() {
        this.sortItems();
        tStyle.clearRows();
        int slNo = 1;
        for (ViewInventory item : list) {
            model.addRow(new Object[]{String.valueOf(item.getItemId()),
                String.valueOf(slNo),
                item.getItemCode(),
                item.getItemName(),
                item.getBkAuthor(),
                item.getBkPubName(),
                item.getBkLangName(),
                item.getHsnCode(),
                item.getBrandName(),
                item.getMnfCompanyName(),
                item.getGroupName(),
                item.getCategoryName(),
                item.getRackNo(),
                item.getSelfNo(),
                item.getStrStock()
            });
            slNo++;
        }
        model.fireTableDataChanged();
    }

    /**
     * Removes the same index from both list and model; later SL NO values are not renumbered until
     * the next redraw.
     */
    public void removeRow(int row) {
        list.remove(row);
        model.removeRow(row);
    }
    
    
    /**
     * The view row is converted to a model index because the JXTable view may be sorted
     * differently from the model; that index then addresses list. The row leaves the screen only
     * when the database reports at least one affected row. Any answer other than Yes does nothing.
     */
    public void deleteItem() {
        int row = table.getSelectedRow();
        if(row < 0) {
            return;
        }
        row = table.convertRowIndexToModel(row);
        long itemId =  list.get(row).getItemId();
        int choice = JOptionPane.showConfirmDialog(null, "Item will be deleted. Proceed?");
        if(choice == JOptionPane.YES_OPTION) {            
            int rows = new InventorySave().deleteItem(itemId);
            
            if(rows > 0) {
                removeRow(row);
                setItemCount();
            }
        }
        
        
    }

    /**
     * Same flow as deleteItem, but it de-activates the item, and the row is dropped from the list
     * here as well.
     */
    public void deActivateItem() {
        int row = table.getSelectedRow();
        if(row < 0) {
            return;
        }
        row = table.convertRowIndexToModel(row);
        long itemId =  list.get(row).getItemId();
        int choice = JOptionPane.showConfirmDialog(null, "Item will be de-activated. Proceed?");
        if(choice == JOptionPane.YES_OPTION) {            
            int rows = new InventorySave().deActivateItem(itemId);
            if(rows > 0) {
                removeRow(row);
                setItemCount();
            }
        }
        
        
    }


    
    public void setTitlE(String title) {
        roots.setHeaderText(title);
    }

    /**
     * Also swaps rptFileName, the name TablePanel and TableColumnController receive with this
     * column list.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> colCtl) {
        this.rptFileName = "inv-list-of-items-25-09-20";
        this.colCtl = colCtl;
    }
    
    /**
     * Called back by the column controller through TableColObserver, so the table picks up changed
     * column settings.
     */
    public void onColChange() {
        tStyle.resetColumns();
    }
    public abstract void setHeadLine();

    public abstract void setColumns();

    public abstract void loadAll();
    
    public abstract void loadLatest();

    public abstract void loadByCategory(long categoryId);

    public abstract void loadByGroup(long groupId);

    public abstract void loadSearch(String searchText);

    public abstract void openingStock(long itemId);

    public abstract void changePrice(long itemId);

    public abstract void updateItem(long itemId);

    public abstract void newBatch(long itemId);

    public abstract void showStockDetail(long itemId);

    public abstract void viewItemIO(long itemId);
    
    
    /**
     * Reads the ID column through tStyle, so it depends on ID staying the first model column.
     */
    public long getSelectedId() {
        return tStyle.getLong(ID);
    }

    public long getFilterId() {
        return filterId;
    }

    public String getFilterStr() {
        return filterStr;
    }

    
    /**
     * Builds a fresh list on each call. Each entry's first argument is the model index constant,
     * so export headers and column numbers follow the addRow order in setTableItems.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0,0,0));
        cols.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", true, 50,50,0));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120,120,120));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200,-1,-1));
        cols.add(new TableColumnCtrl(AUTHOR, "AUTHOR", "N", false, 180,180,180));
        cols.add(new TableColumnCtrl(PUBLISHER, "PUBLISHER", "N", false, 180,180,180));
        cols.add(new TableColumnCtrl(LANGUAGE, "LANGUAGE", "N", false, 130,130,130));
        cols.add(new TableColumnCtrl(HSN_SAC, "HSN/SAC", "N", false, 130,130,130));
        cols.add(new TableColumnCtrl(BRAND_NAME, "BRAND NAME", "N", false, 180,-1,-1));
        cols.add(new TableColumnCtrl(COMPANY_NAME, "COMPANY NAME", "N", false, 180,-1,-1));
        cols.add(new TableColumnCtrl(GROUP_NAME, "GROUP NAME", "Y", false, 180,-1,-1));
        cols.add(new TableColumnCtrl(CATS_NAME, "CATEGORY", "Y", false, 180,-1,-1));
        cols.add(new TableColumnCtrl(RACK_NO, "RACK NO", "N", false, 130,130,130));
        cols.add(new TableColumnCtrl(SELF_NO, "SELF NO", "N", false, 130,130,130));
        cols.add(new TableColumnCtrl(STOCK, "STOCK", "Y", false, 120,120,120));
        return cols;
    }

    

    /**
     * Model column indexes; they must match both the addRow array order and the getTColumns
     * entries.
     */
    public final static int ID = 0;
    public final static int SL_NO = 1;
    public final static int ITEM_CODE = 2;
    public final static int ITEM_NAME = 3;
    public final static int AUTHOR = 4;
    public final static int PUBLISHER = 5;
    public final static int LANGUAGE = 6;
    public final static int HSN_SAC = 7;
    public final static int BRAND_NAME = 8;
    public final static int COMPANY_NAME = 9;
    public final static int GROUP_NAME = 10;
    public final static int CATS_NAME = 11;
    public final static int RACK_NO = 12;
    public final static int SELF_NO = 13;
    public final static int STOCK = 14;

    /**
     * Default name used when a subclass does not call setTColumns.
     */
    String rptFileName = "inv_list_of_items";
    /**
     * Starts empty so setTableItems can run before any load; setList and the filter callbacks
     * replace it.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    // 3 = no sorting applied
    int sortMethod = 3;
    /**
     * Read by sortItems; the Ascending and Descending listeners set it, and they redraw straight
     * away.
     */
    boolean isSortAsc = true;
    /**
     * Zero and the empty string mean no filter argument was given; only the matching constructor
     * overwrites each one.
     */
    long filterId = 0;
    String filterStr = "";
}
