/*
 * Shows every inventory row with its MRP and its prices without and with tax under one pricing
 * scheme, and keeps the table current while the frame is open. The constructor builds the layout
 * first, then wires keys and loads rows. loadAll fetches the inventory list off the event thread
 * and rebuilds the table through setTableItem, while loadSchemeDetail separately fetches the
 * scheme so its name can be added to the header. Pressing ENTER on a row opens Scheme_ItemSave
 * with the shared invList and this frame, and onSchemeItemChange reloads the table. Column layout
 * comes from getTColumns, and the column controller reports changes back through onColChange.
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
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.db.inv.price.SchemeLoader;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.inv.InvSchemes;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.entr.Scheme_ItemSave;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class PriceList_SchemeItems extends JInternalFrame implements InvObserver.OnSchemeItemUpdate, TableColObserver {

    int schemeId;
    InvSchemes scheme;

    public PriceList_SchemeItems(int schemeId) {
        // schemeId must be set before LoadDefault, because setTableItem and loadSchemeDetail read
        // it to choose which scheme's prices and name to show.
        this.schemeId = schemeId;
        // initComponents has to run before LoadDefault, since setActions and loadAll use table,
        // tStyle and rptPanel, which are created there.
        initComponents();
        LoadDefault();
    }

    private void LoadDefault() {
        setActions();
        loadAll();
        loadSchemeDetail();
    }

    private void loadSchemeDetail() {
        SwingWorker<InvSchemes, Void> task = new SwingWorker<InvSchemes, Void>() {

            @Override
            protected InvSchemes doInBackground() throws Exception {
                // Runs on a worker thread, so the database lookup does not block the UI while the
                // frame opens.
                return new SchemeLoader().getMasterById(schemeId);
            }

            @Override
            protected void done() {
                // get() rethrows any failure from the lookup, and a null result would fail on
                // getSchemeName. Both are caught here, so the header keeps its plain title instead
                // of showing the scheme name.
                try {
                    roots.setHeaderText("ITEMS ASSIGNED TO SCHEME | " + get().getSchemeName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        };
        task.execute();
    }

    private void initComponents() {
        // colCtl has to be filled before TablePanel.setTable reads it below, or the table would be
        // built with no column definitions.
        setColumns();
        roots = new RootPanelFS()
                .header("ITEMS ASSIGNED TO SCHEME")
                .withFooter()
                .get();
        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Search Item ")
                .setValuePanel("Total Items", "0")
                .get();
        tblPanel = new TablePanel().setTable(colSettrFileName, colCtl).get();
        actionPanel = rptPanel.getActionPane();

        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // Right-aligns the three money columns. The indexes are the column constants, so they must
        // stay in step with getTColumns.
        tStyle.setCellRight(new int[]{MRP, PRICE_EXCL, PRICE_INCL});

        btnScheme = new Button().text("PRICING SCHEME").bordered().enabled(false);
        btnUpdatePrice = new Button().text("UPDATE PRICE").bordered();
        btnAllItems = new Button().text("ALL ITEMS").bordered();
        btnFilter = new Button().text("FILTER").bordered();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumnControl = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(actionPanel, "fillx, insets 6 12", "[grow][][][]", "[]")
                .addComponent(btnScheme, "")
                .addComponent(btnUpdatePrice, "")
                .addComponent(btnAllItems, "")
                .addComponent(btnFilter, "growx");

        new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[][grow][][][][][]", "[]")
                .addComponent(new Label().text("ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label().text("EDIT").size16().bold(), "growx")
                .addComponent(new Label().text("CTRL+ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label().text("CHANGE PRICE").size16().bold(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumnControl, "");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        setContentPane(roots);
        pack();
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);

        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadAll());

        TableKeysAction tKey = new TableKeysAction(table);

        tKey.onENTER(() -> {
            // The ID column holds the pricing id as a String, as written by setTableItem, and
            // tStyle.getLong turns it back into a number for the editor.
            long pricingId = tStyle.getLong(ID);
            // Passing this frame, which implements OnSchemeItemUpdate, lets the editor trigger
            // onSchemeItemChange and reload the table after a save.
            new WindowOpener(this).OpenDown(new Scheme_ItemSave(invList, pricingId, schemeId, this));
        });

        // Typing in the search field filters rows on the code, name and batch columns. loadAll
        // clears that field, so a reload never leaves a stale filter applied.
        new TablexRowFilter(table, tModel)
                .filterOnKeyPress(rptPanel.getSearchField(), new int[]{
                    CODE, NAME, BATCH
                });

        btnPrint.addActionListener((e) -> {
            // print() runs on its own thread, and the button shows PLEASE WAIT and stays disabled
            // until it returns, which stops a second click from starting a second print.
            new Thread(() -> {
                btnPrint.setEnabled(false);
                btnPrint.setText("PLEASE WAIT");
                print();
                btnPrint.setEnabled(true);
                btnPrint.setText("PRINT");
            }).start();
        });

        btnColumnControl.addActionListener((e) -> {
            openColumnControl();
        });
    }

    private void print() {
        Map<String, String> cols = new HashMap<>();
        cols.put("PAGE_TITLE", "ITEMS ASSIGNED TO SCHEME");
        // Maps each table column header to a COLUMN_n key, where n is the column's current index.
        // For example, with ITEM CODE at index 1 the report receives "ITEM CODE" -> "COLUMN_1".
        // PAGE_TITLE carries the heading.
        for (int i = 0; i < table.getColumnCount(); i++) {
            cols.put(table.getColumnName(i), "COLUMN_" + i);
        }
        Print_JTable PT = new Print_JTable("inv_scheme_items", "inv_scheme_items.jasper", cols, table);
        new WindowOpener(this).OpenDown(PT);
    }

    private void openColumnControl() {
        new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colSettrFileName, this));
    }

    @Override
    public void onColChange() {
        // Called by TableColumnController after the user changes the column settings, so the table
        // picks them up without a reload.
        tStyle.resetColumns();
    }

    private void loadAll() {
        // Each load takes a new sequence number. If F5 is pressed twice, the first worker captures
        // 1 and the second captures 2. When the first finishes late, 1 no longer equals loadSeq,
        // so its result is dropped and cannot append rows on top of the newer load.
        final int seq = ++loadSeq;
        // Rows are cleared up front because setTableItem only appends.
        tStyle.clearRows();
        rptPanel.getSearchField().setText("");
        new SwingWorker<ArrayList<ViewInventory>, Void>() {
            @Override
            protected ArrayList<ViewInventory> doInBackground() throws Exception {
                return new InventoryList().all();
            }

            @Override
            protected void done() {
                if (seq != loadSeq) {
                    return;
                }
                try {
                    invList = get();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On failure invList becomes empty, so the table stays empty and Total Items
                    // shows 0 rather than leaving older data in place.
                    invList = new ArrayList<>();
                }
                setTableItem();
            }
        }.execute();
    }

    private void setTableItem() {
        for (ViewInventory inv : invList) {
            // The order of values must match the column constants ID through PRICE_INCL. Both
            // prices are looked up for this frame's schemeId.
            tModel.addRow(new Object[]{
                String.valueOf(inv.getPricingId()),
                inv.getItemCode(),
                inv.getItemName(),
                inv.getBatchNo(),
                Decimals.get2(inv.getMRP()),
                Decimals.get2(inv.getPriceWithoutTax(this.schemeId)),
                Decimals.get2(inv.getPriceWithTax(this.schemeId)),});
        }
        // Total Items is read back from the model, so it counts exactly the rows just added.
        rptPanel.setValue(String.valueOf(tModel.getRowCount()));
    }

    @Override
    public void onSchemeItemChange() {
        loadAll();
    }

    /**
     * Shared with Scheme_ItemSave when ENTER is pressed, and replaced on every completed load.
     */
    ArrayList<ViewInventory> invList = new ArrayList<>();

    /**
     * Only the load that most recently started may fill the table; see loadAll.
     */
    private int loadSeq = 0;

    RootPanelFS roots;
    Card container;
    Card footer;
    Card actionPanel;

    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    Button btnScheme;
    Button btnUpdatePrice;
    Button btnAllItems;
    Button btnFilter;

    Button btnPrint;
    Button btnExport;
    Button btnColumnControl;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    String colSettrFileName = "inv-scheme-items-20261018";

    /**
     * These column indexes are used by the row arrays in setTableItem, by the alignment setting,
     * by the row filter and by getTColumns, so all of them must change together.
     */
    public static final int ID = 0;
    public static final int CODE = 1;
    public static final int NAME = 2;
    public static final int BATCH = 3;
    public static final int MRP = 4;
    public static final int PRICE_EXCL = 5;
    public static final int PRICE_INCL = 6;

    public void setColumns() {
        colCtl = getTColumns();
    }

    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        // Each definition is keyed by its column constant. The ID column is the only one created
        // with the boolean set to true and all three sizes at 0.
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(CODE, "ITEM CODE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(NAME, "ITEM NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(BATCH, "BATCH NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(MRP, "MRP", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(PRICE_EXCL, "PRICE WITHOUT TAX", "Y", false, 160, 160, 160));
        cols.add(new TableColumnCtrl(PRICE_INCL, "PRICE WITH TAX", "Y", false, 160, 160, 160));

        return cols;
    }

}
