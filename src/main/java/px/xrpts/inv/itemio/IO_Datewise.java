/*
 * An internal window that lists one item's inward and outward voucher rows for a date range, with
 * opening, inward, outward and closing totals. The constructors store the item id and period,
 * build the layout, then call loadData and only afterwards wire the buttons and keys. A subclass
 * supplies the data and navigation through the abstract methods. It feeds vouchers in through
 * setItemList, setOpList and setItem, then calls setTableItems and setTotals to fill the table and
 * summary labels. Every reload path (load button, month buttons, reconcile) ends in the subclass's
 * loadData.
 */
package px.xrpts.inv.itemio;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColObserver;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.stock.Stock_Reconciler;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

/**
 * Implements TableColObserver so the column controller opened from the footer can call onColChange
 * after column settings change.
 */
public abstract class IO_Datewise extends JInternalFrame implements TableColObserver {

    long itemId = 0l;
    /**
     * Two-element {from, to} range. The load and month buttons refresh it from the report panel,
     * and getPeriod refreshes it on each call.
     */
    long[] period = new long[]{0l, 0l};

    RootPanelFS root;

    ReportPanel rptPanel;
    Card contentPane;
    Card footerPanel;
    TablePanel tblPanel;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;
    DateTimes dTimes = new DateTimes();

    /**
     * The same name is handed to both TablePanel and TableColumnController, so the table and the
     * column editor work on one set of column settings.
     */
    String colSettrFileName = "20251230-itemio-bydate";
    /**
     * Filled by the subclass's setColumns before the table is built; the table panel is created
     * from whatever this list holds at that moment.
     */
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

    /**
     * Vouchers inside the selected period; they become table rows and the inward and outward
     * totals.
     */
    ArrayList<InvVoucher> list;
    /**
     * Vouchers before the period; setTotals uses them only to move the opening stock forward to
     * the period start.
     */
    ArrayList<InvVoucher> oplist;
    InvStock invStock;

    Label L_ItemName;
    Label l_Opening;
    Label l_Inward;
    Label l_Outward;
    Label l_Closing;

    Button btnReconcile;
    Button btnPrint;
    Button btnExport;
    Button btnColCtrl;
    Button btnThisMonth;
    Button btnLastMonth;
    Button btnMonthlySummary;

    /**
     * Model column indexes, 0 to 17. setTableItems writes row arrays in this order, and
     * getTColumns, the Enter handler and the right-alignment setup all address columns by these
     * numbers.
     */
    public static final int ID = 0;
    public static final int MASTER_ID = 1;
    public static final int DATE = 2;
    public static final int LEDGER_AC = 3;
    public static final int BARCODE = 4;
    public static final int SIZE = 5;
    public static final int COLOR = 6;
    public static final int DESIGN = 7;
    public static final int BATCH_NO = 8;
    public static final int VCH_GROUP = 9;
    public static final int VCH_TYPE = 10;
    public static final int VCH_NO = 11;
    public static final int INWARD_QTY = 12;
    public static final int INWARD_VAL = 13;
    public static final int OUTWARD_QTY = 14;
    public static final int OUTWARD_VAL = 15;
    public static final int CLOSING_QTY = 16;
    public static final int CLOSING_VAL = 17;

    public IO_Datewise(long itemId) {
        this.itemId = itemId;
        // Takes the application-wide period, the same one the load button later overwrites through
        // Duration.setAppDuration.
        this.period = Duration.getAppDuration();
        initComponents();
        // Runs after initComponents because loadData fills tModel and the labels built there.
        loadDef();
    }

    public IO_Datewise(long itemId, long[] period) {
        this.itemId = itemId;
        // The array is stored as given.
        this.period = period;
        initComponents();
        loadDef();
    }

    /**
     * Calls the abstract setColumns from the constructor. That runs before any subclass field
     * initialisers, so an override may only rely on inherited state such as colCtl.
     */
    private void initComponents() {
        root = new RootPanelFS()
                .header("INVENTORY INWARD AND OUTWARD DETAIL")
                .withFooter()
                .withSummary()
                .get();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search", "Search")
                .setValuePanel("0", "Closing Stock")
                .build();
        root.setCloseAction(this);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        L_ItemName = new Label()
                .text("0")
                .summaryLabel();

        l_Opening = new Label()
                .text("0")
                .summaryLabel();

        l_Inward = new Label()
                .text("0")
                .summaryLabel();

        l_Outward = new Label()
                .text("0")
                .summaryLabel();

        l_Closing = new Label()
                .text("0")
                .summaryLabel();

        btnReconcile = new Button()
                .text("RECONCILE")
                .bordered();

        btnThisMonth = new Button()
                .text("THIS MONTH")
                .bordered();

        btnLastMonth = new Button()
                .text("PREVIOUS MONTH")
                .bordered();

        btnMonthlySummary = new Button()
                .text("MONTHLY SUMMARY")
                .bordered();

        btnPrint = new Button()
                .text("PRINT")
                .bordered();

        btnExport = new Button()
                .text("EXPORT")
                .bordered();

        btnColCtrl = new Button()
                .text("COLUMN CONTROL")
                .bordered();

        // Must come before the TablePanel is built, because setTable reads colCtl to create the
        // columns.
        setColumns();

        tblPanel = new TablePanel()
                .setTable(colSettrFileName, colCtl)
                .get();
        // Right-aligns the four inward and outward columns that setTableItems fills with quantity
        // and amount text.
        tblPanel.getTblStyle().setCellRight(new int[]{INWARD_QTY, INWARD_VAL, OUTWARD_QTY, OUTWARD_VAL});
        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // Action pane - item name and action buttons
        new LayoutBuilder(rptPanel.getActionPane(),
                "insets 6 12 6 12, gap 8",
                "[grow][][][][]",
                "[]")
                .addComponent(L_ItemName, "growx")
                .addComponent(btnReconcile, "")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")
                .addComponent(btnMonthlySummary, "");

        // Content pane layout
        new LayoutBuilder(contentPane,
                "insets 0, flowy",
                "[grow]",
                "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // Summary pane - opening, inward, outward, closing
        new LayoutBuilder(root.getSummaryPane(),
                "insets 0 12 0 12, gap 12",
                "[][grow][][grow][][grow][][]",
                "[]")
                .addComponent(new Label("OPENING:").summaryLabel(), "")
                .addComponent(l_Opening, "growx")
                .addComponent(new Label("INWARD:").summaryLabel(), "")
                .addComponent(l_Inward, "growx")
                .addComponent(new Label("OUTWARD:").summaryLabel(), "")
                .addComponent(l_Outward, "growx")
                .addComponent(new Label("CLOSING:").summaryLabel(), "")
                .addComponent(l_Closing, "");

        // buildFooter assigns new print, export and column buttons. setActions runs later from
        // loadDef, so its listeners attach to the footer instances.
        buildFooter();

        setContentPane(root);
        pack();
    }

    private void buildFooter() {
        btnPrint = new Button("PRINT").font().bordered();
        btnExport = new Button("EXPORT").font().bordered();
        btnColCtrl = new Button("COLUMN CONTROL").font().bordered();

        new LayoutBuilder(footerPanel,
                "insets 0 12 6 12, gap 6",
                "[grow][][][]",
                "[]")
                .addComponent(new Label("ENTER = VIEW VOUCHER").footerLabel().primary(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColCtrl, "aligny center");
    }

    /**
     * loadData runs before setActions, so the first load happens before any button or key handler
     * exists.
     */
    private void loadDef() {
        loadData();
        setActions();
    }

    private void setActions() {
        new BtnAction(rptPanel.getBtnload()).onAction(() -> {

            // The period the user picked in the panel becomes the application-wide duration, so
            // later windows opened with the one-argument constructor start from it.
            period = rptPanel.getPeriod();
            Duration.setAppDuration(period[0], period[1]);

            loadData();

        });

        btnReconcile.addActionListener((e) -> {

            // Reconciles the stored stock of this item, then reloads so the table and totals show
            // the result.
            new Stock_Reconciler().reconcileItem(itemId);
            loadData();

        });

        btnThisMonth.addActionListener((e) -> {
            // Unlike the load button, the month shortcuts change only this window's period and
            // leave the application-wide duration as it was.
            rptPanel.setPeriod(Duration.thisMonth());
            period = rptPanel.getPeriod();
            loadData();
        });

        btnLastMonth.addActionListener((e) -> {
            rptPanel.getPeriod();
            rptPanel.setPeriod(Duration.previousMonth());
            period = rptPanel.getPeriod();
            loadData();
        });

        btnMonthlySummary.addActionListener((e) -> {

            openMonthlySummary();

        });

        btnPrint.addActionListener((e) -> {

            print();

        });

        btnExport.addActionListener((e) -> {

            exportToXl();

        });

        btnColCtrl.addActionListener((e) -> {

            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colSettrFileName, this));

        });

        WinKeysAction wKey = new WinKeysAction(this);
        // Hands the window-key helper the from-date picker and the table as its two focus targets.
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnTable(table);

        wKey.setCTRL_E(() -> {

            exportToXl();

        });

        wKey.setCTRL_P(() -> {

            print();

        });

        // Enter reads the master id and voucher group from the selected row's ID-hidden columns,
        // which is why those columns are always filled even if not shown.
        new TableKeysAction(table).onENTER(() -> {
            long masterId = tStyle.getLong(MASTER_ID);
            int vchGroup = tStyle.getInt(VCH_GROUP);

            openVoucher(masterId, vchGroup);

        });

    }

    /**
     * The list is stored as given; setTableItems and setTotals read it, so it must be set before
     * either runs.
     */
    public void setItemList(ArrayList<InvVoucher> list) {
        this.list = list;
    }

    public void setOpList(ArrayList<InvVoucher> list) {
        this.oplist = list;
    }

    /**
     * setTotals both reads this object and writes the computed figures back into it.
     */
    public void setItem(InvStock stk) {
        this.invStock = stk;
    }

    /**
     * Starts by clearing the rows, so an empty period leaves an empty table rather than old rows.
     * Each voucher becomes one row: "I" puts the shipped-quantity text and the two-decimal amount
     * in the IN columns, "O" puts them in the OUT columns. A voucher with any other IO flag adds
     * no row. DESIGN is always written blank.
     */
    public void setTableItems() {
        tStyle.clearRows();

        if (list.isEmpty()) {
            return;
        }

        for (InvVoucher item : list) {

            // The quantity is shown as text from StockFactory, upper-cased, not as a number.
            String IO_QNTY = StockFactory.getShippedQnty(item).toUpperCase();

            if (item.getInventoryIO().equals("I")) {

                tModel.addRow(new Object[]{
                    item.getId(),
                    item.getMasterId(),
                    dTimes.getStrDate(item.getLongDate()),
                    item.getLedgerName(),
                    item.getBarcode(),
                    item.getFsnSizeName(),
                    item.getFsnColorName(),
                    "",
                    item.getBatchNo(),
                    item.getVchGroup(),
                    item.getVchType(),
                    item.getVchNo(),
                    IO_QNTY,
                    Decimals.get2(item.getTotalAmount()),
                    "",
                    ""
                });
            }

            if (item.getInventoryIO().equals("O")) {
                tModel.addRow(new Object[]{
                    item.getId(),
                    item.getMasterId(),
                    dTimes.getStrDate(item.getLongDate()),
                    item.getLedgerName(),
                    item.getBarcode(),
                    item.getFsnSizeName(),
                    item.getFsnColorName(),
                    "",
                    item.getBatchNo(),
                    item.getVchGroup(),
                    item.getVchType(),
                    item.getVchNo(),
                    "",
                    "",
                    IO_QNTY,
                    Decimals.get2(item.getTotalAmount())
                });
            }

        }
    }

    /**
     * The opening is the stored opening plus the earlier "I" quantities minus the earlier "O"
     * quantities. Inward and outward sum the period's quantities, and closing = opening + inward −
     * outward. Example: stored opening 10, earlier I 5 and O 3, gives opening 12. Period I 4 and O
     * 6 then gives inward 4, outward 6 and closing 12 + 4 − 6 = 10.
     */
    public void setTotals() {
        BigDecimal opStock = new BigDecimal(invStock.getOpeningStock());
        BigDecimal inStock = BigDecimal.ZERO;
        BigDecimal outStock = BigDecimal.ZERO;
        BigDecimal clStock = BigDecimal.ZERO;

        for (InvVoucher vch : oplist) {

            if (vch.getInventoryIO().equals("I")) {
                opStock = opStock.add(new BigDecimal(vch.getQntyShipped()));
            }

            if (vch.getInventoryIO().equals("O")) {
                opStock = opStock.subtract(new BigDecimal(vch.getQntyShipped()));
            }
        }

        //ITEMS IN CURRENT PERIOD
        for (InvVoucher vch : list) {

            if (vch.getInventoryIO().equals("I")) {
                inStock = inStock.add(new BigDecimal(vch.getQntyShipped()));
            }

            if (vch.getInventoryIO().equals("O")) {
                outStock = outStock.add(new BigDecimal(vch.getQntyShipped()));
            }

        }

        clStock = opStock.add(inStock).subtract(outStock);

        // The adjusted opening replaces the stored one. A second call on the same InvStock would
        // add the earlier-period movements again, so each load needs a fresh object from setItem.
        invStock.setOpeningStock(opStock.doubleValue());
        invStock.setInwardStock(inStock.doubleValue());
        invStock.setOutwardStock(outStock.doubleValue());
        invStock.setClosingStock(clStock.doubleValue());

        L_ItemName.setText(invStock.getItemName());

        // For items not kept in stock only the name is shown; the closing value and four summary
        // labels keep their earlier text.
        if (invStock.getMaintainStock().equals("NO")) {
            return;
        }

        rptPanel.setValueText(StockFactory.getClosingStock(invStock));
        l_Opening.setText(StockFactory.getOpeningStock(invStock));
        l_Inward.setText(StockFactory.getInwardStock(invStock));
        l_Outward.setText(StockFactory.getOutwardStock(invStock));
        l_Closing.setText(StockFactory.getClosingStock(invStock));
    }

    private void exportToXl() {

        // The export takes its header names and column numbers from the table style, so it follows
        // the current column settings.
        String[] headr = tblPanel.getTblStyle().getColNames();
        int[] columns = tblPanel.getTblStyle().getColNos();

        Table_XLSExport xls = new Table_XLSExport(table, headr, columns);
        new WindowOpener(this).OpenDown(xls);

    }

    public void print() {

        // Parameters for the print report: a title, the two picker dates as text, and one entry
        // per table column.
        Map hm = new HashMap();
        hm.put("PAGE_TITLE", "INWARD-OUTWARD OF ITEM");
        hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        // Maps each column name to its position. For example, a column named "DATE" at position 2
        // gives DATE → COLUMN_2. getColumnCount counts the columns currently in the table's column
        // model.
        for (int col = 0; col < (table.getColumnCount()); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }
        String fileName = "inv_inward_outward_cats.jasper";

        new WindowOpener(this).OpenDown(new Print_JTable(fileName, hm, table));

    }

    /**
     * Must fill colCtl, for example through setTColumns(getTColumns()); it runs during
     * construction, before the table exists.
     */
    public abstract void setColumns();

    /**
     * Called at construction, on the load, month and reconcile buttons; expected to supply the
     * lists and item, then fill the table and totals.
     */
    public abstract void loadData();

    public abstract void loadOpening();

    /**
     * Receives the MASTER_ID and VCH_GROUP values of the row selected when Enter is pressed.
     */
    public abstract void openVoucher(long masterId, int vchGroup);

    public abstract void openMonthlySummary();

    public long getItemId() {
        return itemId;
    }

    /**
     * Reads the panel each time and overwrites the stored period, so the result reflects unsaved
     * changes in the date pickers.
     */
    public long[] getPeriod() {
        period = rptPanel.getPeriod();
        return this.period;
    }

    @Override
    public void onColChange() {
        // Called back after the column controller changes settings, and rebuilds the table's
        // columns from them.
        tblPanel.getTblStyle().resetColumns();
    }

    /**
     * Replaces the list reference. It takes effect on the table only if called before
     * initComponents builds the TablePanel, that is, from setColumns.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        colCtl = cols;
    }

    /**
     * Returns a new default definition on each call, one entry per index constant. ID, MASTER_ID
     * and VCH_GROUP have the true flag with zero sizes; LEDGER A/C alone has −1 in its last two
     * size slots.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(MASTER_ID, "MASTER ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(LEDGER_AC, "LEDGER A/C", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(BARCODE, "BARCODE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(SIZE, "SIZE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(COLOR, "COLOR", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(DESIGN, "DESIGN", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(BATCH_NO, "BATCH NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(VCH_GROUP, "VCH GROUP", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(VCH_TYPE, "VCH TYPE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(INWARD_QTY, "IN QNTY", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(INWARD_VAL, "IN VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(OUTWARD_QTY, "OUT QNTY", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(OUTWARD_VAL, "OUT VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CLOSING_QTY, "CLOSING QNTY", "N", true, 120, 120, 120));
        cols.add(new TableColumnCtrl(CLOSING_VAL, "CLOSING VALUE", "N", true, 120, 120, 120));

        return cols;
    }

}
