/*
 * Shows every brand master record in a searchable table, together with how many inventory items
 * carry that brand, inside an internal frame whose subclass decides what ENTER does. The
 * constructor builds the layout, wires keys and buttons, then starts a delayed background load.
 * loadData fetches brand masters and per-brand item counts off the event thread, and setTableItems
 * merges the two lists into rows. The list and sunMast fields are shared between the worker and
 * the table fill, and adding, editing or pressing F5 all end in loadData, which rebuilds the
 * table.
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
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryList_B;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.db.xtra.masters.SundryMasterLoader;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.xtra.SundryMaster;
import px.peasx.ui.extr.master.ITM_Brands;
import px.peasx.ui.extr.master.SundryMstrObserver;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class ListOf_ItmBrands extends JInternalFrame {

    /**
     * Components must exist before setActions attaches listeners to them and before loadData fills
     * the model, so initComponent runs first.
     */
    public ListOf_ItmBrands() {
        initComponent();
        loadDefault();
    }

    private void loadDefault() {
        setActions();
        loadData();
    }

    private void initComponent() {

        root = new RootPanelFS().header("LIST OF BRANDS").withFooter().get();

        root.setCloseAction(this);
        container = root.getConentPane();

        rptpanel = new ReportPanel1().setSearchPanel("Search Brand", " Brand / Company Name").setValuePanel("TOTAL BRANDS", "0").get();

        btnAdd = new Button().text("ADD BRAND").bordered();
        btnViewAll = new Button().text("VIEW ALL").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        // The empty growing label takes the spare width, so the two buttons sit at the right of
        // the action pane.
        new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnAdd, "")
                .addComponent(btnViewAll, "");

        tablePnl = new TablePanel().setTable(COL_CTRL_FILE, getColumns()).get();

        table = tablePnl.getTable();
        model = tablePnl.getTblModel();
        tblStyle = tablePnl.getTblStyle();

        tblStyle.setCellRight(new int[]{TCOL_ITEMS});
        tblStyle.autoResize();

        new LayoutBuilder(root.getFooterPane(), "insets 6 12, gap 12", "[][][][][][][grow][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("VIEW DETAIL").size16().bold(), "")
                .addComponent(new Label("CTRL+ENTER =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("EDIT").size16().bold(), "")
                .addComponent(new Label("F3 =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("SEARCH").size16().bold(), "")
                .addComponent(new Label("F5 =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("LOAD ALL").size16().bold(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "");

        new LayoutBuilder(container, "fill, insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptpanel, "growx")
                .addComponent(tablePnl, "grow, push");

        setContentPane(root);
        pack();
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);

        wKey.setFocusOnSearch(rptpanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadData());
        wKey.setCTRL_P(() -> printReport());
        wKey.setCTRL_E(() -> exportXL());

        TableKeysAction tKey = new TableKeysAction(table);

        // ENTER with no selected row does nothing; otherwise the id is read from the zero-width id
        // column and handed to the subclass.
        tKey.onENTER(() -> {
            if (table.getSelectedRow() < 0) {
                return;
            }
            long cId = tblStyle.getLong(TCOL_C_ID);

            onEnter(cId);
        });

        // CTRL+ENTER opens the brand editor for the selected id, with OnBrandUpd as the observer
        // that receives the saved master.
        tKey.onCtrlEnter(() -> {
            if (table.getSelectedRow() < 0) {
                return;
            }
            long cId = tblStyle.getLong(TCOL_C_ID);
            new WindowOpener(this).OpenDown(new ITM_Brands(cId, new OnBrandUpd()));
        });

        // Typing in the search field filters rows on the brand name column only, so ids and counts
        // are not matched.
        new TablexRowFilter(table, model).filterOnKeyPress(rptpanel.getSearchField(), TCOL_C_NAME);

        btnAdd.addActionListener(e -> addBrand());
        btnViewAll.addActionListener(e -> viewAll());
        btnPrint.addActionListener(e -> printReport());
        btnExport.addActionListener(e -> exportXL());

    }

    /**
     * The worker is not started with execute(); it is handed to a single-thread scheduler that
     * runs it after daley milliseconds. Calling shutdown right after schedule refuses new tasks,
     * but under the default policy of the scheduled thread pool the already delayed worker still
     * runs, and then the thread ends.
     */
    public void loadData() {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {

                sunMast = new SundryMasterLoader().getByType("ITEM_BRAND");
                list = new InventoryList_B().itemCountByBrand();

                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    JOptionPane.showMessageDialog(ListOf_ItmBrands.this, "Could not load the brand list.", "LIST OF BRANDS", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                setTableItems();
            }
        };

        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(worker, daley, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }

    /**
     * Rows are rebuilt from scratch, and null results become empty lists so an empty load clears
     * the table and shows a total of 0. Each brand takes the count from the first count row with
     * the same brand id, and a brand with no such row shows 0. For example, brands 4 and 7 with
     * one count row for brand 7 holding 12 give rows 4,1,name,0 and 7,2,name,12. The total is the
     * number of brands, not items.
     */
    private void setTableItems() {
        tblStyle.clearRows();
        if (sunMast == null) {
            sunMast = new ArrayList<>();
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        int slNo = 1;
        for (SundryMaster sm : sunMast) {
            int itemCount = 0;
            for (ViewInventory item : list) {
                if (item.getBrandId() == sm.getId()) {
                    itemCount = item.getItemCount();
                    break;
                }
            }
            // Values are stored as strings in model column order: id, serial number, name, count.
            model.addRow(new Object[]{
                String.valueOf(sm.getId()),
                String.valueOf(slNo),
                sm.getMasterName(),
                String.valueOf(itemCount)
            });
            slNo++;
        }
        model.fireTableDataChanged();
        rptpanel.setValue(String.valueOf(sunMast.size()));
    }

    private void addBrand() {
        new WindowOpener(this).OpenDown(new ITM_Brands(new OnBrandAdd()));
    }

    private void viewAll() {
        loadData();
    }

    /**
     * Header names and column numbers come from the table style object and are passed with the
     * table to the spreadsheet export window.
     */
    private void exportXL() {

        String[] headers = tblStyle.getColNames();
        int[] columns = tblStyle.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));

    }

    /**
     * Each column header name becomes a key whose value is COLUMN_n for its view position; for
     * example, "BRAND / COMPANY" at position 2 maps to "COLUMN_2". PAGE_TITLE is added too, and
     * the map goes to the print preview with the jasper file and the column key.
     */
    private void printReport() {

        Map<String, String> hm = new HashMap<>();

        // TOP TITLE 
        hm.put("PAGE_TITLE", "BRAND LIST");

        // HEADERS
        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }

        String fileName = "inv_list_of_brands.jasper";
        Print_JTable PT = new Print_JTable(COL_CTRL_FILE, fileName, hm, table);

        new WindowOpener(this).OpenDown(PT);

    }

    /**
     * The column order here must match the TCOL constants, because rows are added by position and
     * the id is read through TCOL_C_ID.
     */
    private ArrayList<TableColumnCtrl> getColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(TCOL_C_ID, "BRAND ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL_NO, "#", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(TCOL_C_NAME, "BRAND / COMPANY", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_ITEMS, "ITEMS", "Y", false, 100, 100, 100));

        return cols;
    }

    /**
     * Receives the id from the selected row; subclasses decide what viewing a brand's detail does.
     */
    public abstract void onEnter(long brandId);

    class OnBrandAdd implements SundryMstrObserver {
        @Override
        public void onMasterSave(SundryMaster newMaster) {
            // reload the list
            loadData();
        }
    }

    /**
     * Unlike OnBrandAdd, an edit first passes the saved id and name to
     * InventorySave.updateBrandName and only then reloads.
     */
    class OnBrandUpd implements SundryMstrObserver {
        @Override
        public void onMasterSave(SundryMaster newMaster) {
            InventorySave save = new InventorySave();

            save.updateBrandName(newMaster.getId(), newMaster.getMasterName());
            loadData();
        }
    }

    /**
     * Returns 0 when nothing is selected, so callers must treat 0 as no brand.
     */
    public long getSelectedBrandId() {

        if (table.getSelectedRow() < 0) {
            return 0;
        }

        return tblStyle.getLong(TCOL_C_ID);
    }

    public JXTable getTable() {
        return table;
    }

    /**
     * Key shared by the table panel's column setup and the print call.
     */
    final String COL_CTRL_FILE = "inv_list_of_brands";
    public static final int TCOL_C_ID = 0;
    public static final int TCOL_SL_NO = 1;
    public static final int TCOL_C_NAME = 2;
    public static final int TCOL_ITEMS = 3;

    /**
     * Written by the background worker and read by setTableItems on the event thread after get()
     * has returned.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();
    ArrayList<SundryMaster> sunMast = new ArrayList<>();

    DefaultTableModel model;
    Tables tblStyle;
    JXTable table;

    RootPanelFS root;
    Card container;

    ReportPanel1 rptpanel;
    TablePanel tablePnl;

    Button btnAdd, btnViewAll, btnPrint, btnExport;

    /**
     * Delay in milliseconds before each scheduled load starts; F5 and the reloads after saves wait
     * this long too.
     */
    long daley = 800;

}
