/*
 * Shows inventory categories in an internal-frame table and loads them off the event thread,
 * refilling the rows when a result arrives. The constructor builds the UI, binds keys and buttons,
 * and starts a full load. F5, the view-all button, category create and update notifications, and
 * typed search text each start a new SwingWorker. Every worker records itself in latestWorker, and
 * its done() hands the result to showResult, which keeps only the newest one and rebuilds the rows
 * from list. Subclasses decide what Enter on a row does through onTableEnter.
 */
package px.xrpts.inv.grps;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.category.CatsLoader;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.ui.inv.category.entr.Inventory_Category_Add;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class ListOfCats extends JInternalFrame implements InvObserver.OnCategoryCreate, InvObserver.OnCategoryUpdate {

    RootPanelFS roots;
    Card container, footer;
    ReportPanel1 rptPanel;
    TablePanel tblPanel;
    Button btnAddCategory, btnViewAllCategories;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;
   

    /**
     * initComponent must run before loadDef, because the key and button bindings use table,
     * rptPanel and the buttons that initComponent creates.
     */
    public ListOfCats() {
        initComponent();
        loadDef();

    }

    public ListOfCats(long groupId) {
        this.groupId = groupId;
        initComponent();
        loadDef();

    }

    private void loadDef() {
        setWinActions();
        setTableAction();
        loadData();
    }

    private void setWinActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadData());

        new TFieldKeys(rptPanel.getSearchField())
                .onKeyRelease(() -> {
                    // The text is upper-cased before it is passed to the search. An empty field
                    // returns early, so clearing the search box keeps the last results until F5 or
                    // the view-all button reloads everything.
                    String txt = rptPanel.getSearchField().getText().toUpperCase();

                    if (txt.isEmpty()) {
                        return;
                    }
                    searchData(txt);
                });

    }

    private void setTableAction() {
        TableKeysAction tKey = new TableKeysAction(table);
        // Enter and Ctrl+Enter both act on the id that getId reads from the table.
        tKey.onENTER(() -> onTableEnter(getId()));

        tKey.onCtrlEnter(() -> {
            long id = getId();
            // The edit form receives the row id and this frame, which implements the category
            // create and update observers whose handlers reload the list.
            new WindowOpener(this).OpenDown(new Inventory_Category_Add(id, this));
        });

        btnAddCategory.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Inventory_Category_Add(this));

        });

        btnViewAllCategories.addActionListener(e -> {
            loadData();
        });

    }

    private void initComponent() {
        setColumns();

        roots = new RootPanelFS()
                .header("INVENTORY CATEGORIES")
                .withFooter()
                .get();

        roots.setCloseAction(this);

        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Category", " Search Category [F3] ")
                .setValuePanel("CATEGORIES", "0")
                .get();

        tblPanel = new TablePanel()
                .setTable(colSettrFileName, colCtl)
                .get();

        table = tblPanel.getTable();

        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // Only the item count column is right-aligned.
        tStyle.setCellRight(new int[]{TCOL_ITEMS});

        btnAddCategory = new Button().text("ADD NEW CATEGORY").bordered();
        btnViewAllCategories = new Button().text("VIEW ALL CATEGORIES").bordered();
        
        new LayoutBuilder(rptPanel.getActionPane(), "fillx, insets 6 12 6 12", "[][grow][]", "[]")
                .addComponent(btnAddCategory, "")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnViewAllCategories, "");

        new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[grow][grow][grow]", "[]")
                .addComponent(new Label("ENTER = VIEW ITEMS").footerLabel().grey(), "aligny center")
                .addComponent(new Label("CTRL+ENTER = EDIT").footerLabel().grey(), "aligny center")
                .addComponent(new Label("F5 = LOAD ALL").footerLabel().grey(), "aligny center");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        setContentPane(roots);

        pack();

    }

    private void loadData() {

        // The loader runs in doInBackground off the event thread; done() runs on the event thread,
        // so showResult can touch the table model there.
        SwingWorker<ArrayList<InvCategory>, Void> worker = new SwingWorker<ArrayList<InvCategory>, Void>() {

            @Override
            protected ArrayList<InvCategory> doInBackground() throws Exception {
                return new CatsLoader().loadAll().getList();

            }

            @Override
            protected void done() {
                showResult(this);
            }
        };

        // Recording the worker before execute() makes it the one showResult accepts; any load or
        // search started later replaces it.
        latestWorker = worker;
        worker.execute();

    }

    private void searchData(String keyword) {

        // Same flow as loadData, with the keyword captured by the anonymous worker.
        SwingWorker<ArrayList<InvCategory>, Void> worker = new SwingWorker<ArrayList<InvCategory>, Void>() {

            @Override
            protected ArrayList<InvCategory> doInBackground() throws Exception {
                return new CatsLoader().search(keyword).getList();

            }

            @Override
            protected void done() {
                showResult(this);
            }
        };

        latestWorker = worker;
        worker.execute();

    }

    /**
     * Only the worker started last fills the table, so an older load or search that finishes later
     * is dropped. If the loader throws, list keeps its old contents and the table redraws those.
     */
    private void showResult(SwingWorker<ArrayList<InvCategory>, Void> worker) {
        if (worker != latestWorker) {
            return;
        }
        try {
            list = worker.get();
        } catch (InterruptedException | ExecutionException e) {
            // list keeps the rows it had
        }
        setTableItems();
    }

    private void setTableItems() {
        // Old rows are cleared first, so each load or search replaces the table contents instead
        // of appending to them.
        tStyle.clearRows();

        int slNo = 1;
        for (InvCategory item : list) {

            // Entries with an id below 4 get no row and do not use up a serial number: ids 2, 5
            // and 9 give two rows, with SL NO 1 and 2.
            if (item.getId() < 4) {
                continue;
            }
            // Values follow the TCOL_ order: id, serial, category name, group name under UNDER,
            // and the item count as text.
            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                String.valueOf(slNo),
                item.getCategoryName(),
                item.getGroupName(),
                String.valueOf(item.getItemCount())

            });

            slNo++;
        }

        rptPanel.setValue(String.valueOf(list.size()));

        tModel.fireTableDataChanged();

    }

    /**
     * Reads column TCOL_ID, which setTableItems fills with the id as a String, and returns it as a
     * long.
     */
    private long getId() {
        return tStyle.getLong(TCOL_ID);
    }

    /**
     * A created category can change the list, so the whole list is reloaded rather than patched.
     */
    @Override
    public void setCategory(long catId) {
        loadData();
    }

    @Override
    public void onCategoryUpdate(long catId) {
        loadData();
    }

    public abstract void onTableEnter(long id);


    public JTable getTable() {
        return table;
    }

    /**
     * Runs first in initComponent because TablePanel.setTable reads colSettrFileName and colCtl;
     * it replaces the field's initial file name.
     */
    private void setColumns() {
        colSettrFileName = "inv-categories-v2024-12-20";
        colCtl = getTColumns();
    }

    /**
     * One entry per column, in the same index order as the TCOL_ constants and the addRow arrays
     * in setTableItems.
     */
    private ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(
                TCOL_ID, "ID", "N", true, 0, 0, 0
        ));

        cols.add(new TableColumnCtrl(
                TCOL_SL_NO, "SL NO", "Y", true, 50, 50, 0
        ));

        cols.add(new TableColumnCtrl(
                TCOL_CATEGORY_NAME, "CATEGORY NAME", "Y", true, 200, -1, -1
        ));

        cols.add(new TableColumnCtrl(
                TCOL_UNDER, "UNDER", "N", false, 200, 200, 200
        ));

        cols.add(new TableColumnCtrl(
                TCOL_ITEMS, "ITEMS", "Y", false, 100, 100, 100
        ));

        return cols;

    }
    String colSettrFileName = "inv-categories";
    ArrayList<InvCategory> list = new ArrayList<>();
    /**
     * Newest worker started by loadData or searchData; showResult compares by reference and
     * ignores every other worker.
     */
    private SwingWorker<?, ?> latestWorker;
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    
    long groupId = 0;
    /**
     * Column indexes shared by the column list, the row arrays, the right-aligned cell setting and
     * getId.
     */
    private static final int TCOL_ID = 0;
    private static final int TCOL_SL_NO = 1;
    private static final int TCOL_CATEGORY_NAME = 2;
    private static final int TCOL_UNDER = 3;
    private static final int TCOL_ITEMS = 4;

}
