/*
 * Shows an inventory statement as a table, with one row per stock item giving opening, inward,
 * outward and closing quantities and values for a period, and the four value totals in a summary
 * bar. The constructor builds the UI, wires the actions, and then schedules the subclass's
 * loadAllItems about 800 ms later on a background thread. Subclasses fetch the data and pass it to
 * setItems, which fills the table model and the totals. The shared ItemStmtLoader holds the sort
 * and filter state; the filter, sort, MRP and tax controls recompute the statement from it and
 * render it again through setItems.
 */
package px.xrpts.inv.stmts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.dialogs.Dialogs;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;
import com.peasx.desktop.utils.xtra.FilterKey;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.stock.ItemStmtLoader;
import px.peasx.db.models.inv.InvStatement;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;

import uiAction.table.TableKeysAction;
import uiAction.table.TableRowFilter;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

/**
 * Abstract base: subclasses supply loading, printing, the Enter-key action and the headline, and
 * this class handles layout, row rendering and totals. It also acts as the filter callback that
 * Utils__StmtAllItems passes to the filter dialogs.
 */
public abstract class Statement_AllItems extends JInternalFrame implements Dialogs.OnFilterSelect {

    // SL# Column Constants
    public static final int ITEM_ID = 0;
    /**
     * Each constant is both a table-model column index and the position of that value in the row
     * array built in setItems, and it matches the order in getColumns, so all three must change
     * together.
     */
    public static final int STK_ID = 1;
    public static final int ITEM_CODE = 2;
    public static final int ITEM_NAME = 3;
    public static final int GROUP = 4;
    public static final int CATEGORY = 5;
    public static final int BRAND = 6;
    public static final int SUPPLIER = 7;
    public static final int OPENING = 8;
    public static final int OP_VALUE = 9;
    public static final int INWARD = 10;
    public static final int IN_VALUE = 11;
    public static final int OUTWARD = 12;
    public static final int OU_VALUE = 13;
    public static final int AVG_COST = 14;
    public static final int CLOSING = 15;
    public static final int CL_VALUE = 16;

    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;

    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;

    // Actions Item
    protected Button btnView;
    protected Button btnValuation;
    protected Button btnThisMonth;
    protected Button btnLastMonth;
    protected Button btnFilter;
    protected Button btnSort;
    protected Button btnExport;
    protected Button btnPrint;
    protected Button btnColumn;

    /**
     * Starts selected, which matches the isRemoveZeroItems default of true.
     */
    protected CheckBox chkRemove;
    protected CheckBox chkShowMRP;
    protected CheckBox chkInclTax;

    // Summary Items
    protected Label L_itemCount;
    protected Label L_GroupCount;
    protected Label L_CatsCount;
    protected Label L_BrandCount;
    protected Label L_SupplierCount;
    protected Label L_Opening;
    protected Label L_Inward;
    protected Label L_Outward;
    protected Label L_Closing;

    // Table declaration
    protected JXTable table;
    protected DefaultTableModel model;
    /**
     * Filled by getColumns during table setup and handed again to the column controller dialog.
     */
    protected ArrayList<TableColumnCtrl> cols;

    /**
     * Field initializers such as rptFileName and loader run before this body, so initComponents
     * can already use them.
     */
    public Statement_AllItems() {
        initComponents();
        loadDef();
    }

    /**
     * filterId is assigned before the UI is built, so subclasses can read it through getFilterId
     * while loading.
     */
    public Statement_AllItems(long filterId) {
        this.filterId = filterId;
        initComponents();
        loadDef();
    }

    /**
     * Listeners are wired before the delayed first load, so the controls react as soon as the
     * frame shows.
     */
    private void loadDef() {
        setActions();
        // The single-thread scheduler runs loadAllItems off the calling thread after an 800 ms
        // delay, giving the frame time to appear first.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(
                () -> {
                    loadAllItems();
                },
                800,
                TimeUnit.MILLISECONDS
        );
        // shutdown() here does not cancel the task already scheduled: by default a delayed task
        // still runs after shutdown, and the thread then ends.
        scheduler.shutdown();
    }

    public void setTitlE(String title) {
        rootPanel.setHeaderText(title);
    }

    /**
     * Keeps the full list so the zero-row checkbox can render it again without reloading. The old
     * rows are then replaced with the items that pass the zero filter. Totals are summed only over
     * the rows actually added.
     */
    public void setItems(ArrayList<InvStatement> list) {

        this.statementList = list;
        // Clears the table's row filter before the rows are replaced.
        new TableRowFilter(table).removeFilter();
        model.setRowCount(0); // clear old rows

        double totalOp = 0.0;
        double totalIn = 0.0;
        double totalOu = 0.0;
        double totalCl = 0.0;
        for (InvStatement stmt : list) {

            double opQ = stmt.getOpQnty();
            double inQ = stmt.getInQnty();
            double ouQ = stmt.getOutQnty();
            double clQ = stmt.getClQnty();

            // Skips an item only when all four quantities are exactly zero. For example, opening
            // 0, inward 5, outward 5 and closing 0 give 0+5+5+0 = 10, so the row is kept even
            // though the closing stock is zero.
            if (isRemoveZeroItems && (Math.abs(opQ) + Math.abs(inQ) + Math.abs(ouQ) + Math.abs(clQ) == 0)) {
                continue; // Skip This Item From Listing
            }

            InvStock stk = stmt.getStock();

            model.addRow(new Object[]{
                stk.getInvId(), // ID
                stk.getId(), // STK_ID
                stk.getItemCode(), // ITEM_CODE
                stk.getItemName(), // ITEM_NAME
                stk.getGroupName(), // GROUP
                stk.getCategoryName(), // CATEGORY
                stk.getBrandName(), // BRAND
                stk.getSupplierName(), // SUPPLIER
                StockFactory.getStrStock(stmt.getOpQnty(), stk, true), // OPENING
                Decimals.get2(stmt.getOpValue()), // OP_VALUE
                StockFactory.getStrStock(stmt.getInQnty(), stk, true), // INWARD
                Decimals.get2(stmt.getInValue()), // IN_VALUE
                StockFactory.getStrStock(stmt.getOutQnty(), stk, true), // OUTWARD
                Decimals.get2(stmt.getOutValue()), // OU_VALUE
                Decimals.get2(stmt.getAvgCost()), // AVG_COST
                StockFactory.getStrStock(stmt.getClQnty(), stk, true), // CLOSING
                Decimals.get2(stmt.getClValue()) // CL_VALUE
            });
            // Totals use the raw doubles and not the two-decimal strings, so rounding happens
            // once, when the label is set.
            totalOp += stmt.getOpValue();
            totalIn += stmt.getInValue();
            totalOu += stmt.getOutValue();
            totalCl += stmt.getClValue();

        }

        // Update summary altogether
        if (L_itemCount != null) {
            // This is the number of rows shown after zero-item removal, not the size of the list
            // passed in.
            L_itemCount.setText(String.valueOf(model.getRowCount()));
        }
        if (L_Opening != null) {
            L_Opening.setText(Decimals.get2(totalOp));
        }
        if (L_Inward != null) {
            L_Inward.setText(Decimals.get2(totalIn));
        }
        if (L_Outward != null) {
            L_Outward.setText(Decimals.get2(totalOu));
        }
        if (L_Closing != null) {
            L_Closing.setText(Decimals.get2(totalCl));
        }
        // The report panel's header value always shows the closing-value total.
        rptPanel.setValueText(Decimals.get2(totalCl));

    }

    /**
     * The selected keys are not read here: the statement is recomputed by the loader, with the
     * current MRP and tax flags, and rendered again.
     */
    @Override
    public void onFilterSelect(List<FilterKey> list) {
        setItems(loader.calculateStatement(isMrp, isInclTax));
    }

    private void exportToXL() {
        // The style's column names and column numbers are passed together, so the export follows
        // the table style's column set.
        String[] headers = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    private void setActions() {

        btnView.addActionListener(e -> loadAllItems());

        // Each month button sets the report period first and then reloads, so loadAllItems sees
        // the new dates.
        btnThisMonth.addActionListener(e -> {
            rptPanel.setPeriod(Duration.thisMonth());
            loadAllItems();
        });

        btnLastMonth.addActionListener(e -> {
            rptPanel.setPeriod(Duration.lastMonth());
            loadAllItems();
        });

        btnPrint.addActionListener(e -> printReport());

        btnExport.addActionListener(e -> exportToXL());

        btnColumn.addActionListener(e -> openColumnCtrlr());

        // Renders the cached statementList again with the new flag, with no recalculation by the
        // loader.
        chkRemove.addActionListener(e -> {
            isRemoveZeroItems = chkRemove.isSelected();
            setItems(statementList);
        });

        // MRP and tax-inclusive values are mutually exclusive. Ticking MRP unticks tax and clears
        // isInclTax, then recomputes with (true, false); unticking it recomputes with (false,
        // false).
        chkShowMRP.addActionListener(e -> {
            if (chkShowMRP.isSelected()) {
                chkInclTax.setSelected(false);
                isInclTax = false;
            }
            isMrp = chkShowMRP.isSelected();
            setItems(this.loader.calculateStatement(isMrp, isInclTax));
        });

        chkInclTax.addActionListener(e -> {
            if (chkInclTax.isSelected()) {
                chkShowMRP.setSelected(false);
                isMrp = false;
            }
            isInclTax = chkInclTax.isSelected();
            setItems(this.loader.calculateStatement(isMrp, isInclTax));
        });

        // Window shortcuts move focus to the table, the search field or the from-date picker, and
        // F5 reloads.
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setF5(() -> {
            loadAllItems();
        });

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onENTER(() -> {
            setOnEnter();
        });

        // Typing in the search field filters the visible rows on the ITEM_NAME column only.
        new TablexRowFilter(table, model).filterOnKeyPress(rptPanel.getSearchField(), ITEM_NAME);

        // This frame is passed twice: once as the parent frame for the dialogs and once as the
        // filter observer. Each sort callback stores the choice in the shared loader and then
        // recomputes the statement.
        Utils__StmtAllItems utils = new Utils__StmtAllItems(this, loader, this);
        utils.setObservers(
                (type) -> {
                    loader.setSortType(type);
                    setItems(loader.calculateStatement(isMrp, isInclTax));
                },
                (type) -> {
                    loader.setDirection(type);
                    setItems(loader.calculateStatement(isMrp, isInclTax));
                }
        );
        // initComponents must come after setObservers, because it hands the sort callbacks to the
        // menu items at that moment. The popup menus it builds are the ones openFilterMenu shows.
        utils.initComponents();
        utils.openFilterMenu(btnFilter, btnSort);
    }

    public void print(String title, String fileGroup, String fileName) {
        // TITLE is added on top of the shared period, totals and column-name entries.
        Map parms = getPrintMap();
        parms.put("TITLE", title);
        Print_JTable PT = new Print_JTable(fileGroup, fileName, parms, table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * Same as the three-argument form, plus a BY_TYPE entry for the report.
     */
    public void print(String title, String by, String fileGroup, String fileName) {
        Map parms = getPrintMap();
        parms.put("TITLE", title);
        parms.put("BY_TYPE", by);

        Print_JTable PT = new Print_JTable(fileGroup, fileName, parms, table);
        new WindowOpener(this).Open(PT);
    }

    public abstract void setHeadLine();

    /**
     * The raw Map return type lets both print overloads add their own keys. The total labels'
     * current text is copied, so printed totals match what is on screen.
     */
    private Map getPrintMap() {

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        if (L_Opening != null) {
            parms.put("OPENING_VALUE", L_Opening.getText());
        }
        if (L_Inward != null) {
            parms.put("INWARD_VALUE", L_Inward.getText());
        }
        if (L_Outward != null) {
            parms.put("OUTWARD_VALUE", L_Outward.getText());
        }
        if (L_Closing != null) {
            parms.put("CLOSING_VALUE", L_Closing.getText());
        }

        // Report Table Header Names Get From Table Column Names
        for (int col = 0; col < table.getColumnCount(); col++) {
            // Maps each header text to its view position; with the default column order, "ITEM
            // NAME" maps to "COLUMN_3".
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }
        return parms;
    }

    /**
     * The table has to exist before the summary labels and the layouts. The layouts also rely on
     * the labels created by initSummaryLabels.
     */
    private void initComponents() {
        rootPanel = new RootPanelFS()
                .header("INVENTORY STATEMENT")
                .withFooter()
                .withSummary()
                .get();

        rptPanel = new ReportPanel(this).setSearchPanel("Search Item", " Search")
                .setValuePanel("0", "Closing Value")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();

        btnView = rptPanel.getBtnload();  // Btn View from Report Panel
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnSort = new Button().text("SORT").bordered();
        chkRemove = new CheckBox("Remove Zero Transaction").bordered().selected(true);
        chkShowMRP = new CheckBox("Show MRP Value").bordered();
        chkInclTax = new CheckBox("Incl. of Tax").bordered();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        // The rptFileName key from the field initializer names the saved table setup, and
        // getColumns also stores the column list in cols.
        tblPanel = new TablePanel().setTable(rptFileName, getColumns()).get();
        table = tblPanel.getTable();
        model = tblPanel.getTblModel();
        setupTableAlignment();

        // This must run before the summary layout below, which adds these labels. In the action
        // bar an empty growx label in the fourth column pushes the month, filter and sort buttons
        // to the right. In the summary, "split 2" keeps the closing caption and its value in one
        // cell.
        initSummaryLabels();

        // ── Action Panel Layout ──────────────────────────────────────────────
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][][][grow][][][][]", "[]")
                .addComponent(chkRemove, "")
                .addComponent(chkShowMRP, "")
                .addComponent(chkInclTax, "")
                .addComponent(new Label(""), "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        // ── Summary Panel Layout ─────────────────────────────────────────────
        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 0 12 ", "[][grow][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("ITEM :").summaryLabel(), "")
                .addComponent(L_itemCount, "growx")
                .addComponent(new Label("OPENING :").summaryLabel(), "")
                .addComponent(L_Opening, "growx")
                .addComponent(new Label("INWARD :").summaryLabel(), "")
                .addComponent(L_Inward, "growx")
                .addComponent(new Label("OUTWARD :").summaryLabel(), "")
                .addComponent(L_Outward, "growx")
                .addComponent(new Label("CLOSING :").summaryLabel(), "split 2, left")
                .addComponent(L_Closing, "");

        // ── Footer Layout ────────────────────────────────────────────────────
        new LayoutBuilder(rootPanel.getFooterPane(), "insets 0 12 6 12, gap 10 5", "[grow][][][]", "[]")
                .addComponent(new Label("ENTER = SHOW DETAIL").footerLabel(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        // ── Content Pane Layout ──────────────────────────────────────────────
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // ── Root Frame Layout ────────────────────────────────────────────────
        getContentPane().setLayout(new GridBagLayout());
        // Weights of 1.0 and fill BOTH make the root panel take all of the frame's space when it
        // is resized.
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Sizes the frame to its preferred layout once all components are in place.
        pack();
    }

    private void setupTableAlignment() {
        // Right-aligns the nine numeric columns, OPENING (8) through CL_VALUE (16), so the figures
        // line up.
        tblPanel.getTblStyle().setCellRight(new int[]{OPENING, OP_VALUE, INWARD, IN_VALUE, OUTWARD, OU_VALUE, AVG_COST, CLOSING, CL_VALUE});
    }

    private void initSummaryLabels() {
        // Only the value labels get colours, with inward in green, outward in red and closing in
        // dark blue. The count labels start empty, while the value labels start at "0.00" until
        // the first setItems.
        final Color blue = new Color(0, 102, 102);
        L_itemCount = new Label("").size18().bold().foreground(blue);
        L_GroupCount = new Label("").size18().bold().foreground(blue);
        L_BrandCount = new Label("").size18().bold().foreground(blue);
        L_SupplierCount = new Label("").size18().bold().foreground(blue);
        L_Opening = new Label("0.00").size18().bold().foreground(blue);
        L_Inward = new Label("0.00").size18().bold().foreground(new Color(0, 102, 0));
        L_Outward = new Label("0.00").size18().bold().foreground(new Color(153, 0, 0));
        L_Closing = new Label("0.00").size18().bold().foreground(new Color(0, 51, 153));
    }

    private void openColumnCtrlr() {
        // Opens the controller under the frame with the same column list and file key as the
        // table. Its callback resets the table style's columns after changes.
        new WindowOpener(this).OpenDown(new TableColumnController(
                cols,
                rptFileName,
                () -> {
                    tblPanel.getTblStyle().resetColumns();
                })
        );
    }

    private ArrayList<TableColumnCtrl> getColumns() {
        // A new list is created on each call and replaces the field, so cols always refers to the
        // list the table was built from. The entries follow the column-constant order.
        cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ITEM_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(STK_ID, "STK_ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(ITEM_CODE, "CODE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(GROUP, "GROUP", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CATEGORY, "CATEGORY", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(BRAND, "BRAND", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(SUPPLIER, "SUPPLIER", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(OPENING, "OPENING", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(OP_VALUE, "OP. VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(INWARD, "INWARD", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(IN_VALUE, "IN VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(OUTWARD, "OUTWARD", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(OU_VALUE, "OUT VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(AVG_COST, "AVG COST", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CLOSING, "CLOSING", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CL_VALUE, "CL VALUE", "Y", false, 100, 100, 100));
        return cols;
    }

    /**
     * Reads the period from the report panel, which the month buttons and the date controls set.
     */
    public long[] getPeriod() {
        return rptPanel.getPeriod();
    }

    public long getFilterId() {
        return this.filterId;
    }

    public boolean isMrp() {
        return isMrp;
    }

    public boolean isInclTax() {
        return isInclTax;
    }

    /**
     * Called by the delayed first load, the View and month buttons, and F5. It is expected to end
     * by passing data to setItems.
     */
    public abstract void loadAllItems();

    /**
     * Called by the PRINT button. The two print overloads prepare the parameters for it.
     */
    public abstract void printReport();

    /**
     * Called when Enter is pressed on the table.
     */
    public abstract void setOnEnter();
    /**
     * These initializers run before either constructor body, so initComponents and setActions
     * already see the file key, the loader and the flag defaults.
     */
    protected String rptFileName = "stmt-inv-allitems-260523";
    protected ItemStmtLoader loader = new ItemStmtLoader();
    long filterId = 0;
    protected long[] period = Duration.getAppDuration();
    protected ArrayList<InvStatement> statementList = new ArrayList<>();
    /**
     * Together with isMrp and isInclTax below, these flags decide both which rows are shown and
     * which values the loader computes.
     */
    protected boolean isRemoveZeroItems = true;
    protected boolean isMrp = false;
    protected boolean isInclTax = false;
}
