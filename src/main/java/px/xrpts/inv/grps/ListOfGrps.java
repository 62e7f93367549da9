/*
 * Shows inventory groups in an internal-frame table, with buttons to add a group, add a category
 * or open the category list. Group rows use the InvCategory model returned by GrpsLoader. The
 * constructor builds the UI, binds keys and buttons, and starts a full load. F5, the
 * view-all-groups button, group create and update notifications, and typed search text each start
 * a new SwingWorker. Each worker stores itself in latestWorker, and its done() passes the result
 * to showResult, which keeps only the newest and rebuilds the rows from list. Subclasses supply
 * what Enter on a row does and how the category list opens.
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

import px.peasx.db.db.inv.category.GrpsLoader;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.ui.inv.category.entr.Inventory_Category_Add;
import px.peasx.ui.inv.category.entr.Inventory_Group_Add;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class ListOfGrps extends JInternalFrame implements InvObserver.OnGroupCreate, InvObserver.OnGroupUpdate, InvObserver.OnCategoryCreate {

    RootPanelFS roots;
    Card container, footer;

    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    Button btnViewAllGroups, btnAddGroup, btnAddCategory, btnViewAllCategories;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    /**
     * initComponent has to come first: loadDef binds keys and listeners to the table, search field
     * and buttons that it creates.
     */
    public ListOfGrps() {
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
                    // The search text is upper-cased. An empty field returns without reloading, so
                    // the table keeps the last results until F5 or the view-all-groups button runs
                    // loadData.
                    String txt = rptPanel.getSearchField().getText().toUpperCase();
                    if (txt.isEmpty()) {
                        return;
                    }

                    searchData(txt);
                });

    }

    private void setTableAction() {
        TableKeysAction tKey = new TableKeysAction(table);
        // Both Enter and Ctrl+Enter use the id that getId reads from the table.
        tKey.onENTER(() -> onTableEnter(getId()));
        tKey.onCtrlEnter(() -> {
            long id = getId();
            // The group form gets the row id and this frame, whose setGroup and onGroupUpdate
            // handlers reload the list.
            new WindowOpener(this).OpenDown(new Inventory_Group_Add(id, this));
        });

        btnViewAllGroups.addActionListener(e -> {
            loadData();
        });

        btnAddGroup.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Inventory_Group_Add(this));

        });
        
        
        // The category form also gets this frame; setCategory here has an empty body, so adding a
        // category leaves the group table as it is.
        btnAddCategory.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Inventory_Category_Add(this));

        });

        // What happens when categories are viewed is left to the subclass through openCategories.
        btnViewAllCategories.addActionListener(e -> {
            openCategories();
        });

    }

    private void initComponent() {
        setColumns();

        roots = new RootPanelFS()
                .header("INVENTORY GROUPS")
                .withFooter()
                .get();

        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search Group", " Search Group [F3] ")
                .setValuePanel("GROUPS", "0")
                .get();

        tblPanel = new TablePanel()
                .setTable(colSettrFileName, colCtl)
                .get();

        table = tblPanel.getTable();

        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // Only the item count column is right-aligned.
        tStyle.setCellRight(new int[]{TCOL_ITEMS});

        btnViewAllGroups = new Button().text("VIEW ALL GROUPS").bordered();
        btnAddGroup = new Button().text("ADD NEW GROUP").bordered();
        btnAddCategory = new Button().text("ADD NEW CATEGORY").bordered();
        btnViewAllCategories = new Button().text("VIEW ALL CATEGORIES").bordered();

        new LayoutBuilder(rptPanel.getActionPane(), "fillx, insets 6 12 6 12", "[][grow][][]", "[]")
                .addComponent(btnAddGroup, "")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnViewAllGroups, "")
                .addComponent(btnAddCategory, "")
                .addComponent(btnViewAllCategories, "");
                

        new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[grow][grow][grow][grow]", "[]")
                .addComponent(new Label("CTRL+ENTER = EDIT").footerLabel().grey(), "aligny center")
                .addComponent(new Label("ENTER = VIEW ITEM").footerLabel().grey(), "aligny center")
                .addComponent(new Label("F3 = SEARCH").footerLabel().grey(), "aligny center")
                .addComponent(new Label("F5 = LOAD ALL").footerLabel().grey(), "aligny center");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        setContentPane(roots);
        pack();

    }

    private void loadData() {
        // GrpsLoader runs in doInBackground off the event thread; done() runs on the event thread,
        // where showResult updates the table model.
        SwingWorker<ArrayList<InvCategory>, Void> worker = new SwingWorker<ArrayList<InvCategory>, Void>() {

            @Override
            protected ArrayList<InvCategory> doInBackground() throws Exception {
                return new GrpsLoader().loadAll().getList();
            }

            @Override
            protected void done() {
                showResult(this);
            }
        };

        // Set before execute() so that this worker is the one showResult accepts until a newer
        // load or search replaces it.
        latestWorker = worker;
        worker.execute();

    }

    private void searchData(String keyword) {
        // Same flow as loadData; the keyword is captured by the anonymous worker.
        SwingWorker<ArrayList<InvCategory>, Void> worker = new SwingWorker<ArrayList<InvCategory>, Void>() {

            @Override
            protected ArrayList<InvCategory> doInBackground() throws Exception {
                return new GrpsLoader().search(keyword).getList();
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
        setTableItem();
    }

    private void setTableItem() {
        // Clearing first makes every load or search replace the rows instead of adding to them.
        tStyle.clearRows();

        int slNo = 1;
        for (InvCategory item : list) {

            // Groups with an id below 4 are skipped and take no serial number: ids 1, 4 and 6
            // produce rows with SL NO 1 and 2.
            if (item.getId() < 4) {
                continue;
            }

            // Column 2 gets the group name and UNDER gets its primary name. The item count goes in
            // as getItemCount returns it, not as a String like the other columns.
            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                String.valueOf(slNo),
                item.getGroupName(),
                item.getPrimaryName(),
                item.getItemCount()
            });
            slNo++;
        }
        rptPanel.setValue(String.valueOf(list.size()));

        tModel.fireTableDataChanged();

    }

    /**
     * Reads column TCOL_ID, filled by setTableItem with the id as a String, and returns it as a
     * long.
     */
    private long getId() {
        return tStyle.getLong(TCOL_ID);
    }

    /**
     * A new group reloads the whole list, which also reapplies the id filter and renumbering.
     */
    @Override
    public void setGroup(long groupId) {
        loadData();
    }

    @Override
    public void onGroupUpdate(long groupId) {
        loadData();
    }

    @Override
    public void setCategory(long catId) {
      
    }

    public abstract void onTableEnter(long id);
    public abstract void openCategories();


    public JTable getTable() {
        return table;
    }
    /**
     * Called at the start of initComponent, because TablePanel.setTable reads colSettrFileName and
     * colCtl; it overrides the field's initial file name.
     */
    private void setColumns() {
        colSettrFileName = "inv-groups-v2024-12-20";
        colCtl = getTColumns();
    }

    /**
     * Entries are listed in the same index order as the TCOL_ constants and the addRow arrays in
     * setTableItem.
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
                TCOL_GROUP_NAME, "GROUP NAME", "Y", true, 200, -1, -1
        ));

        cols.add(new TableColumnCtrl(
                TCOL_UNDER, "UNDER", "N", false, 200, 200, 200
        ));

        cols.add(new TableColumnCtrl(
                TCOL_ITEMS, "ITEMS", "Y", false, 100, 100, 100
        ));

        return cols;

    }

    /**
     * Column indexes shared by the column list, the row arrays, the right-aligned cell setting and
     * getId.
     */
    private static final int TCOL_ID = 0;
    private static final int TCOL_SL_NO = 1;
    private static final int TCOL_GROUP_NAME = 2;
    private static final int TCOL_UNDER = 3;
    private static final int TCOL_ITEMS = 4;
     String colSettrFileName = "inv-groups";
    ArrayList<InvCategory> list = new ArrayList<>();
    /**
     * Newest worker started by loadData or searchData; showResult accepts only this one, comparing
     * by reference.
     */
    private SwingWorker<?, ?> latestWorker;
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<TableColumnCtrl>();

}
