/*
 * Lists every inventory item with its re-order quantity and daily demand in a full-screen frame,
 * with search, printing, spreadsheet export and column control. The items are loaded into a shared
 * list by a background worker; setTableItem then sorts that list by demand in the direction chosen
 * by the two checkboxes and rebuilds the table. The column definitions must exist before the table
 * panel is built, which is why setColumns runs first. Toggling the sort checkboxes re-sorts the
 * list already held, without another load, while F5 or the view-all button fetches it again.
 */
package px.xrpts.inv.rol.ui;

import app.ui.actions.CheckBoxs;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.entr.Reconcile_ROL;
import px.peasx.ui.inv.master.entr.Update_ROL;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Reorder_Level extends JInternalFrame {

    public static final int TCOL_ID = 0;
    public static final int TCOL_ITEM_CODE = 1;
    public static final int TCOL_ITEM_NAME = 2;
    public static final int TCOL_MIN_QNTY = 3;
    public static final int TCOL_DEMAND = 4;

    public Reorder_Level() {
        initComponent();
        loadDefault();
    }

    private void loadDefault() {
        setActions();
        loadAll();
    }

    private void initComponent() {
        // colCtl is handed to the TablePanel below; building the panel before this call would give
        // it an empty column list.
        setColumns();
        roots = new RootPanelFS()
                .header("RE-ORDER LEVEL OF ITEMS")
                .withFooter().get();
        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Search Item [F3] ")
                .setValuePanel("ITEMS", "0")
                .get();

        tblPanel = new TablePanel()
                .setTable(colCtrlFile, colCtl)
                .get();
        actionPanel = rptPanel.getActionPane();
        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // table 
        tStyle.setCellRight(new int[]{TCOL_MIN_QNTY, TCOL_DEMAND});
        // Right-aligns the two quantity columns.
        tStyle.autoResize();

        // Action Panel
        btnViewAll = new Button().text("VIEW ALL ITEMS").bordered();
        btnFilter = new Button().text("FILTER CATEGORY").bordered();
        btnCalcDemand = new Button().text("CALCULATE DAILY DEMAND").bordered();
        chkDemandTop = new CheckBox("Demanding On Top").bordered().selected(true);
        chkDemandBottom = new CheckBox("Demanding On Bottom").bordered();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[][][grow][][][]", "[]")
                .addComponent(chkDemandTop, "")
                .addComponent(chkDemandBottom, "")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnViewAll, "")
                .addComponent(btnFilter, "")
                .addComponent(btnCalcDemand, "");

        // footer
        new LayoutBuilder(footer, "fillx, insets 0 12 6 12 gap 12", "[][grow][][grow][][grow][][][]", "[]")
                .addComponent(new Label().text("ENTER = ").footerLabel().red(), "")
                .addComponent(new Label().text("EDIT RE-ORDER LEVEL").footerLabel(), "growx")
                .addComponent(new Label().text("CTRL+ENTER = ").footerLabel().red(), "")
                .addComponent(new Label().text("EDIT ITEM").footerLabel(), "growx")
                .addComponent(new Label().text("F5 = ").footerLabel().red(), "")
                .addComponent(new Label().text("LOAD ALL").footerLabel(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(roots, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0
        ));
        pack();
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadAll());

        tKey.onENTER(() -> {
            // Opens the re-order level editor for the item ID held in the selected row's hidden ID
            // column.
            long id = tStyle.getLong(table.getSelectedRow(), TCOL_ID);
            new WindowOpener(this).OpenDown(new Update_ROL(id));
        });

        tKey.onCtrlEnter(() -> {
        });

        new TablexRowFilter(table, tModel)
                .filterOnKeyPress(rptPanel.getSearchField(), TCOL_ITEM_NAME);

        btnViewAll.addActionListener(e -> loadAll());
        btnFilter.addActionListener(e -> {

        });
        btnCalcDemand.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Reconcile_ROL());
        });
        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportToXL());
        btnColumn.addActionListener(e -> {
            new WindowOpener(this).OpenDown(
                    new TableColumnController(colCtl, colCtrlFile, new TableColObserver() {
                        @Override
                        public void onColChange() {
                            // Rebuilds the table's columns after the controller reports a
                            // visibility or width change.
                            tStyle.resetColumns();
                        }
                    }));
        });

        // re-sort the rows whenever the demand order changes
        CheckBoxs.setSingleSelection((CheckBoxs.OnCheckBoxSelect) i -> {
            // Any change to the single-selection pair re-sorts and redraws the list already held,
            // with no reload.
            setTableItem();
        }, new CheckBox[]{chkDemandTop, chkDemandBottom});

    }

    private void loadAll() {
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                // The list is replaced off the event thread; done runs on the event thread
                // afterwards, and if all() throws, the old list stays and is redrawn.
                list = new InventoryList().all();
                return null;
            }

            @Override
            protected void done() {
                setTableItem();
            }
        };
        task.execute();
    }

    private void setTableItem() {
        tStyle.clearRows();
        // Nothing to sort or show, so the cleared table is left empty.
        if (list.isEmpty()) {
            return;
        }

        // Sorted in place with Integer.compare, which cannot overflow as subtraction could.
        // Demands 5, 20 and 0 give 20, 5, 0 here, and 0, 5, 20 in the ascending branch, which also
        // covers the case where neither box is selected.
        if (chkDemandTop.isSelected()) {
            list.sort((a, b) -> Integer.compare(b.getRolDemand(), a.getRolDemand()));
        } else {
            list.sort((a, b) -> Integer.compare(a.getRolDemand(), b.getRolDemand()));
        }

        for (ViewInventory item : list) {
            tModel.addRow(new Object[]{
                item.getItemId(),
                item.getItemCode(),
                item.getItemName(),
                StockFactory.getStrStock(item, item.getRolQnty()),
                StockFactory.getStrStock(item, item.getRolDemand())
            });
        }
        // The count is the size of the whole list, not of the rows left visible by the search
        // filter.
        rptPanel.setValue(String.valueOf(list.size()));
    }

    private void exportToXL() {
        String[] header = tblPanel.getTblStyle().getColNames();
        // Names and column numbers come from the table style, which the column controller resets.
        int[] columns = tblPanel.getTblStyle().getColNos();

        new WindowOpener(this).OpenDown(new Table_XLSExport(table, header, columns));
    }

    private void print() {
        Map<String, String> parms = new HashMap<>();
        parms.put("PAGE_TITLE", "RE-ORDER LEVEL");

        // Maps each visible column header to a positional key, so the third column in view is
        // passed as COLUMN_2.
        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }
        
        String fileName = "inv_reorder_level.jasper";
        // Loads the named compiled report and fills it from the table with these parameters.
        Print_JTable PT = new Print_JTable("inv_reorder_level", fileName, parms, table);
        new WindowOpener(this).Open(PT);
    }

    public void setColumns() {
        colCtl = getTColumns();
    }

    /**
     * Each entry's first argument is the model column constant, so the order here must match the
     * row arrays built in setTableItem and the TCOL constants above.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_ITEM_CODE, "ITEM CODE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TCOL_ITEM_NAME, "ITEM NAME", "Y", false, 300, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_MIN_QNTY, "MIN-QNTY", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(TCOL_DEMAND, "DAILY DEMAND", "Y", false, 130, 130, 130));

        return cols;
    }

    /**
     * Shared between the background loader, which replaces it, and setTableItem, which sorts it in
     * place on the event thread.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();

    RootPanelFS roots;
    Card container, footer;

    Card actionPanel;

    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * The same name is given to both TablePanel and the column controller, so both must keep using
     * it.
     */
    String colCtrlFile = "reorder-level-2026-09-19";

    Button btnViewAll, btnFilter, btnCalcDemand;
    Button btnPrint, btnExport, btnColumn;
    CheckBox chkDemandTop, chkDemandBottom;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

}
