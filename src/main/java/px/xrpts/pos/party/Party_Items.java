/*
 * An abstract report window that lists what was sold to one ledger over a date period, either
 * merged per item or as one row per invoice line, with running totals. The constructor builds the
 * UI, then sets the period, wires keys and buttons, calls the subclass's loadData, and fetches the
 * ledger name in the background one second later. Data reaches the table in three steps that must
 * run in order: setItems stores the rows, setTableItems rebuilds rows and totals from them, and
 * setTotal copies those totals into the labels. Both checkboxes rerun setTableItems on the stored
 * rows without reloading.
 */
package px.xrpts.pos.party;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.acc.stmts.StatementOfLedger;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

/**
 * setColumns is called from inside this constructor, before any subclass field initializer has
 * run. Subclasses must not rely on their own instance fields there.
 */
public abstract class Party_Items extends JInternalFrame {

    /**
     * Running totals. setTableItems resets them to zero and sums them again on each call; they
     * reach the screen only through setTotal.
     */
    BigDecimal billedTotal = BigDecimal.ZERO;
    BigDecimal discTotal = BigDecimal.ZERO;
    BigDecimal taxableTotal = BigDecimal.ZERO;
    BigDecimal taxTotal = BigDecimal.ZERO;
    BigDecimal totalAmount = BigDecimal.ZERO;
    int totalItem = 0;

    DateTimes dTimes = new DateTimes();

    /**
     * Holds the list reference given to setItems. In invoice mode displayList is this same list,
     * so the date sort reorders it in place.
     */
    ArrayList<InvVoucher> originalList = new ArrayList<>();
    ArrayList<InvVoucher> displayList = new ArrayList<>();

    /**
     * Passed to TablePanel during initComponent, so setTColumns must replace them before that,
     * from within setColumns.
     */
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    String colCtrlFile = "party-items.json";

    /**
     * setTitlE sets this. loadLedger appends the ledger name to it once the ledger has loaded.
     */
    String baseTitle = "";
    /**
     * From/to pair from Duration.getAppDuration or the period pickers. It stays {0, 0} until
     * setupDate runs.
     */
    long[] duration = new long[]{0, 0};
    long ledgerId = 0;
    /**
     * Stays null until loadLedger's background task finishes. Readers fall back to an empty name.
     */
    Ledgers ledger;

    /**
     * Widths restored for the invoice number and date columns when invoices are shown. They match
     * the 110 and 100 used in getTColumns; width 0 hides the column.
     */
    private static final int INV_NO_WIDTH = 110;
    private static final int DATE_WIDTH = 100;

    // UI COMPONENTS
    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;
    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;
    protected Button btnView;
    protected Button btnLedger;
    protected Button btnPrint;
    protected Button btnExport;
    protected Button btnColumn;

    protected JCheckBox chkInvoice;
    protected JCheckBox chkDate;

    protected Label L_TotalItem;
    protected Label L_Billed;
    protected Label L_Discount;
    protected Label L_Taxable;
    protected Label L_TaxA;
    protected Label L_TotalAmount;

    /**
     * Model column indices. They must match both the order of the row array in setTableItems and
     * the entries in getTColumns.
     */
    public static final int ID = 0;
    public static final int MASTER_ID = 1;
    public static final int ITEM_CODE = 2;
    public static final int ITEM_NAME = 3;
    public static final int VCH_NO = 4;
    public static final int DATE = 5;
    public static final int BILLED_QNTY = 6;
    public static final int BILLED_AMOUNT = 7;
    public static final int DISCOUNT = 8;
    public static final int TAXABLE = 9;
    public static final int TAX_AMOUNT = 10;
    public static final int AVG_RATE = 11;
    public static final int TOTAL = 12;

    /**
     * ledgerId is stored first because loadDefault's steps read it.
     */
    public Party_Items(long ledgerId) {
        this.ledgerId = ledgerId;
        initComponent();
        loadDefault();
    }

    /**
     * setupDate runs before setActions and loadData, so the pickers and duration already hold the
     * app period when the first load happens.
     */
    private void loadDefault() {
        setHeadLine();
        setupDate();
        setActions();
        loadData();
        loadLedger();
    }

    private void initComponent() {
        // Runs first because the TablePanel built below reads colCtrlFile and colCtl.
        setColumns();

        rootPanel = new RootPanelFS()
                .header("ITEMS SOLD TO PARTY").withSummary().withFooter().get();

        rootPanel.setCloseAction(this);

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search By Item", " Search [F3]")
                .setValuePanel("0.00", "TOTAL AMOUNT")
                .build();

        contentPane = rootPanel.getConentPane();
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();

        btnView = rptPanel.getBtnload();
        btnLedger = new Button().text("LEDGER STATEMENT").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        Color primary = new Color(0, 102, 102);
        Color accent = new Color(204, 51, 0);

        chkInvoice = new CheckBox("Show Invoice").bordered();
        chkDate = new CheckBox("Group By Date").bordered();

        L_TotalItem = new Label("0").size18().bold().foreground(primary);
        L_Billed = new Label("0.00").size18().bold().foreground(primary);
        L_Discount = new Label("0.00").size18().bold().foreground(primary);
        L_Taxable = new Label("0.00").size18().bold().foreground(primary);
        L_TaxA = new Label("0.00").size18().bold().foreground(primary);
        L_TotalAmount = new Label("0.00").size18().bold().foreground(primary);

        // TABLE PANEL
        tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();
        // Right-aligns every numeric column, from quantity through total.
        tblGen.setCellRight(new int[]{BILLED_QNTY, BILLED_AMOUNT, DISCOUNT, TAXABLE, TAX_AMOUNT, AVG_RATE, TOTAL});
        tblGen.autoResize();

        // The empty growing label takes up the spare width, which pushes the ledger button to the
        // right edge.
        new LayoutBuilder(actionPanel,
                "insets 6 12 6 12, gap 12",
                "[][][grow][]",
                "[]")
                .addComponent(chkInvoice, "")
                .addComponent(chkDate, "")
                .addComponent(new Label(""), "growx")
                .addComponent(btnLedger, "");

        // Caption and value pairs. Each value cell grows except the last, so the six pairs spread
        // across the pane.
        new LayoutBuilder(rootPanel.getSummaryPane(),
                "insets 0 12 0 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow][][grow][][]",
                "[]")
                .addComponent(new Label("TOTAL ITEM :").size16().bold().foreground(accent), "")
                .addComponent(L_TotalItem, "growx")
                .addComponent(new Label("BILLED :").size16().bold().foreground(accent), "")
                .addComponent(L_Billed, "growx")
                .addComponent(new Label("DISCOUNT :").size16().bold().foreground(accent), "")
                .addComponent(L_Discount, "growx")
                .addComponent(new Label("TAXABLE :").size16().bold().foreground(accent), "")
                .addComponent(L_Taxable, "growx")
                .addComponent(new Label("TAX AMOUNT :").size16().bold().foreground(accent), "")
                .addComponent(L_TaxA, "growx")
                .addComponent(new Label("TOTAL AMOUNT :").size16().bold().foreground(accent), "")
                .addComponent(L_TotalAmount, "");

        new LayoutBuilder(footerPanel,
                "insets 0 12 6 12, gap 12",
                "[][grow][][][]",
                "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(accent), "")
                .addComponent(new Label("VIEW INVOICE").size16().bold().foreground(primary), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        // flowy stacks the search/period panel above the table, and the table takes all remaining
        // height.
        new LayoutBuilder(contentPane,
                "insets 0, flowy",
                "[grow]",
                "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // A single cell with weights 1,1 and BOTH fill, so the root panel always fills the frame.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(rootPanel,
                new GridBagConstraints(0, 0, 1, 1, 1, 1,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        pack();
    }

    private void setupDate() {
        duration = Duration.getAppDuration();
        rptPanel.setPeriod(duration);
    }

    public void setTitlE(String title) {
        this.baseTitle = title;
        rootPanel.setHeaderText(title);
    }

    /**
     * Runs after initComponent, because every listener here refers to components created there.
     */
    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        // F5 reloads with the current duration field and does not read the pickers; only the View
        // button copies the picker period first.
        wKey.setF5(() -> loadData());
        wKey.setCTRL_P(() -> printReport());
        wKey.setCTRL_E(() -> exportToXL());

        // The search box filters only on the item code and item name columns.
        new TablexRowFilter(table, tModel)
                .filterOnKeyPress(rptPanel.getSearchField(), new int[]{ITEM_CODE, ITEM_NAME});

        // Enter passes the ID column value read by getId to the subclass's onEnter.
        tKey.onENTER(() -> onEnter(getId()));

        btnView.addActionListener(a -> {
            duration = rptPanel.getPeriod();
            loadData();
        });

        btnLedger.addActionListener(a -> {
            new WindowOpener((this))
                    .OpenDown(new StatementOfLedger(this.ledgerId));
        });

        // Opens the column controller on the same list and file. Its callback makes tblGen reset
        // the table columns.
        btnColumn.addActionListener(a
                -> new WindowOpener(this)
                        .OpenDown(
                                new TableColumnController(colCtl, colCtrlFile,
                                        () -> {
                                            tblGen.resetColumns();
                                        })));

        btnPrint.addActionListener(a -> {
            // Printing runs on a new thread. The button is disabled and relabelled until
            // printReport returns, then restored.
            Runnable r = () -> {
                btnPrint.setEnabled(false);
                btnPrint.text("Please wait");
                printReport();
                btnPrint.setEnabled(true);
                btnPrint.text("PRINT");
            };
            new Thread(r).start();
        });

        btnExport.addActionListener(a -> exportToXL());

        // Both checkboxes rebuild from originalList without a reload. Grouping only sums each
        // field per item, so the totals come out the same in either mode.
        chkInvoice.addActionListener(a -> {
            setTableItems();
        });

        chkDate.addActionListener(a -> {
            setTableItems();
        });

    }

    /**
     * The worker is scheduled to run one second later on a single-thread scheduler. Its
     * doInBackground runs on that thread and done() runs on the event thread.
     */
    public void loadLedger() {
        SwingWorker<Void, Void> w = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                ledger = new LedgerLoader().getLedger(ledgerId);
                return null;
            }

            @Override
            protected void done() {
                // If no ledger is found, the header keeps its existing text.
                if (ledger != null) {
                    rootPanel.setHeaderText(baseTitle + " | " + ledger.getLedgerName());
                }
            }
        };
        ScheduledExecutorService sc = Executors.newSingleThreadScheduledExecutor();
        sc.schedule(w, 1, TimeUnit.SECONDS);
        // By default a shutdown scheduler still runs delayed tasks already queued, so the pending
        // load goes ahead; shutdown only lets the thread end afterwards.
        sc.shutdown();
    }

    /**
     * Stores the caller's list itself, not a copy, and rebuilds nothing; setTableItems must
     * follow.
     */
    public void setItems(ArrayList<InvVoucher> list) {
        this.originalList = list;
    }

    public void setTableItems() {

        // Column widths are set before the rows change, so the invoice and date columns appear or
        // hide together with the matching data.
        toggleInvoiceColumns();

        buildDisplayList();

        tblGen.clearRows();

        totalItem = 0;
        billedTotal = BigDecimal.ZERO;
        discTotal = BigDecimal.ZERO;
        taxableTotal = BigDecimal.ZERO;
        taxTotal = BigDecimal.ZERO;
        totalAmount = BigDecimal.ZERO;

        for (InvVoucher vch : displayList) {

            double qnty = vch.getQntyBilledd();
            // Average rate is total including tax divided by billed quantity, for example 1180 /
            // 10 = 118.00. A zero quantity gives 0 instead of a double Infinity or NaN.
            double avgRate = qnty == 0 ? 0 : (vch.getItemTotalInclTax() / qnty);

            totalItem += 1;
            // new BigDecimal(double) keeps the exact binary value of each amount; rounding to two
            // places happens only when Decimals.get2 formats it.
            billedTotal = billedTotal.add(new BigDecimal(vch.getBilledAmountExclTax()));
            // Discount is trade discount plus cash discount. The row below shows the same sum.
            discTotal = discTotal
                    .add(new BigDecimal(vch.getTotalTreadDiscExclTax()))
                    .add(new BigDecimal(vch.getTotalCashDiscExclTax()));
            taxableTotal = taxableTotal.add(new BigDecimal(vch.getItemTotalExclTax()));
            taxTotal = taxTotal.add(new BigDecimal(vch.getTotalTax()));
            totalAmount = totalAmount.add(new BigDecimal(vch.getItemTotalInclTax()));

            Object[] row = new Object[]{
                String.valueOf(vch.getId()),
                String.valueOf(vch.getMasterId()),
                vch.getItemCode(),
                vch.getItemName(),
                vch.getVchNo(),
                dTimes.getStrDate(vch.getLongDate()),
                StockFactory.getBilledQnty(vch),
                Decimals.get2(vch.getBilledAmountExclTax()),
                Decimals.get2(vch.getTotalTreadDiscExclTax() + vch.getTotalCashDiscExclTax()),
                Decimals.get2(vch.getItemTotalExclTax()),
                Decimals.get2(vch.getTotalTax()),
                Decimals.get2(avgRate),
                Decimals.get2(vch.getItemTotalInclTax())
            };
            tModel.addRow(row);
        }

        // Tells listeners, including the row filter and sorter, that the whole model changed.
        tModel.fireTableDataChanged();
    }

    /**
     * Show Invoice uses the raw lines; otherwise lines are merged per item. Group By Date only
     * sorts, by ascending long date, and only when Show Invoice is also checked.
     */
    private void buildDisplayList() {

        displayList = chkInvoice.isSelected()
                ? originalList
                : groupByItem(originalList);

        if (chkInvoice.isSelected() && chkDate.isSelected()) {
            displayList.sort((a, b)
                    -> Long.compare(a.getLongDate(), b.getLongDate()));
        }
    }

    //MERGE BY ITEM
    private ArrayList<InvVoucher> groupByItem(ArrayList<InvVoucher> vchList) {

        // Keyed by item ID. HashMap order is unspecified, so grouped rows come out in no set
        // order.
        Map<Long, InvVoucher> grouped = new HashMap<>();

        for (InvVoucher v : vchList) {

            long itemId = v.getItemId();
            InvVoucher merged = grouped.get(itemId);

            // The first line seen for an item copies only the item identity and unit fields. ID,
            // master ID, invoice number and date keep whatever a new InvVoucher holds.
            if (merged == null) {
                merged = new InvVoucher();
                merged.setItemId(itemId);
                merged.setItemCode(v.getItemCode());
                merged.setItemName(v.getItemName());
                merged.setItemUnit(v.getItemUnit());
                merged.setItemAltUnit(v.getItemAltUnit());
                merged.setItemUnitConversion(v.getItemUnitConversion());
                merged.setItemUnitScale(v.getItemUnitScale());

                grouped.put(itemId, merged);
            }

            // Each amount is summed per item. For example, lines with quantity 2 and 3 worth 200
            // and 300 merge into quantity 5 worth 500, and the average rate is later taken from
            // these sums.
            merged.setQntyBilledd(merged.getQntyBilledd() + v.getQntyBilledd());
            merged.setBilledAmountExclTax(merged.getBilledAmountExclTax() + v.getBilledAmountExclTax());
            merged.setTotalTreadDiscExclTax(merged.getTotalTreadDiscExclTax() + v.getTotalTreadDiscExclTax());
            merged.setTotalCashDiscExclTax(merged.getTotalCashDiscExclTax() + v.getTotalCashDiscExclTax());
            merged.setItemTotalExclTax(merged.getItemTotalExclTax() + v.getItemTotalExclTax());
            merged.setTotalTax(merged.getTotalTax() + v.getTotalTax());
            merged.setItemTotalInclTax(merged.getItemTotalInclTax() + v.getItemTotalInclTax());
        }

        return new ArrayList<>(grouped.values());
    }

    /**
     * Shows the totals from the last setTableItems call, both in the report panel's value box and
     * in the summary labels.
     */
    public void setTotal() {
        rptPanel.setValueText(Decimals.get2(totalAmount));
        L_TotalItem.setText(totalItem + "");
        L_Billed.setText(Decimals.get2(billedTotal));
        L_Discount.setText(Decimals.get2(discTotal));
        L_Taxable.setText(Decimals.get2(taxableTotal));
        L_TaxA.setText(Decimals.get2(taxTotal));
        L_TotalAmount.setText(Decimals.get2(totalAmount));
    }

    /**
     * Exports only the column names and numbers that tblGen reports, taken from the live table.
     */
    public void exportToXL() {
        var headers = tblGen.getColNames();
        var columns = tblGen.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    /**
     * Starts from getPrintMap and adds the page title before opening the print preview on this
     * table.
     */
    public void print(String _title, String fileGroup, String fileName) {
        Map parms = getPrintMap();
        parms.put("PAGE_TITLE", _title);
        Print_JTable PT = new Print_JTable(fileGroup, fileName, parms, this.table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * The sub-title is empty if the ledger has not loaded yet. Each column name maps to COLUMN_
     * plus its index, so a repeated name keeps the last index.
     */
    public Map getPrintMap() {
        Map<String, String> parms = new HashMap<>();
        parms.put("SUB_TITLE", ledger == null ? "" : ledger.getLedgerName());
        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }

        return parms;
    }

    public abstract void setColumns();

    /**
     * All three width arguments are set to the same value, so 0 fully hides the invoice number and
     * date columns when invoices are not shown.
     */
    private void toggleInvoiceColumns() {
        boolean show = chkInvoice.isSelected();

        tblGen.setColumnWidth(VCH_NO,
                show ? INV_NO_WIDTH : 0,
                show ? INV_NO_WIDTH : 0,
                show ? INV_NO_WIDTH : 0);

        tblGen.setColumnWidth(DATE,
                show ? DATE_WIDTH : 0,
                show ? DATE_WIDTH : 0,
                show ? DATE_WIDTH : 0);

        tblGen.autoResize();
    }

    public abstract void setHeadLine();

    public abstract void loadData();

    public abstract void printReport();

    public abstract void onEnter(long id);

    /**
     * Reads the ID column through tblGen.getLong; the master ID getter below works the same way.
     */
    public long getId() {
        return tblGen.getLong(ID);
    }

    public long getMasterId() {
        return tblGen.getLong(MASTER_ID);
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public String getLedgerName() {
        return ledger == null ? "" : ledger.getLedgerName();
    }

    /**
     * Reads the pickers and also overwrites the duration field, so later F5 reloads use this
     * period.
     */
    public long[] getPeriod() {
        duration = rptPanel.getPeriod();
        return duration;
    }

    /**
     * A fixed suffix is appended to the file name, so the saved column layout is kept under that
     * suffixed name.
     */
    public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
        this.colCtrlFile = fileName + "-2026-10-13";
        this.colCtl = cols;
    }

    /**
     * The default column set in model order. ID and MID are the two entries with a true flag and
     * zero widths; item name uses -1 for its two later widths.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(MASTER_ID, "MID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 300, -1, -1));
        cols.add(new TableColumnCtrl(VCH_NO, "INV NO", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(BILLED_QNTY, "BILLED QNTY", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(BILLED_AMOUNT, "BILLED AMOUNT", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(DISCOUNT, "DISCOUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAXABLE, "TAXABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAX_AMOUNT, "TAX", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(AVG_RATE, "AVG. RATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL, "TOTAL", "Y", false, 110, 110, 110));

        return cols;
    }

    public JTable getTable() {
        return this.table;
    }
}
