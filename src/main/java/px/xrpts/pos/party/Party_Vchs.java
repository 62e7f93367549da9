/*
 * Shows one ledger account's vouchers in a sortable, filterable table with summary totals, and
 * leaves fetching, item views, printing and row actions to subclasses through abstract hooks. The
 * constructor builds the frame, then runs a fixed sequence: headline, default period, key and
 * button bindings, the subclass's loadData, and finally a delayed background lookup of the ledger
 * name. Subclasses are expected to hand rows in through setItems, then call setTableItems and
 * setTotal, which share the list and the running totals. Column positions are fixed by the int
 * constants at the end, which the row builder, column list, alignment and totals all index by.
 */
package px.xrpts.pos.party;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.acc.stmts.StatementOfLedger;

import uiAction.table.TableKeysAction;
import uiAction.table.TableSum;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

/**
 * Abstract report frame for one ledger; a subclass supplies data loading and row actions and must
 * keep row layout in step with the column constants.
 */
public abstract class Party_Vchs extends JInternalFrame {

    /**
     * The ledger id is stored before initComponent because the button listeners and loadLedger
     * read it later; loadDefault runs only after every control exists.
     */
    public Party_Vchs(long ledgerId) {
        this.ledgerId = ledgerId;
        initComponent();
        loadDefault();
    }

    /**
     * Order matters: setupDate fills period before loadData, which reads it, and setActions binds
     * keys before data arrives so F5 and search work at once. loadLedger goes last because it only
     * schedules work and returns immediately.
     */
    private void loadDefault() {
        setHeadLine();
        setupDate();
        setActions();
        loadData();
        loadLedger();
    }

    /**
     * The abstract setColumns runs first, before the table is created, so a subclass can call
     * setTColumns and have its file name and column list used by TablePanel below. Being called
     * from the superclass constructor, it runs before the subclass's own field initializers.
     */
    private void initComponent() {
        setColumns();

        rootPanel = new RootPanelFS()
                .header("SALE | BY LEDGER A/C")
                .withSummary()
                .withFooter()
                .get();
        rootPanel.setCloseAction(this);

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search By Vch No", " Search [F3]")
                .setValuePanel("0.00", "GRAND TOTAL")
                .build();

        contentPane = rootPanel.getConentPane();
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();

        btnView = rptPanel.getBtnload();
        btnLedger = new Button().text("LEDGER STATEMENT").bordered();
        btnItems = new Button().text("ITEM SUMMARY").bordered();
        btnMonthly = new Button().text("MONTHLY SUMMARY").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        Color primary = new Color(0x006666);
        Color accent = new Color(0xCC3300);

        l_LedgerName = new Label("::").actionLabel().foreground(accent);
        L_Invoice = new Label("0").size16().bold().foreground(primary);
        l_Extcharge = new Label("0.00").size16().bold().foreground(primary);
        l_Adjustment = new Label("0.00").size16().bold().foreground(primary);
        l_Billed = new Label("0.00").size18().bold().foreground(primary);
        l_MRP_Total = new Label("0.00").size18().bold().foreground(primary);
        l_ItemTotal = new Label("0.00").size18().bold().foreground(primary);
        l_Discount = new Label("0.00").size18().bold().foreground(primary);
        l_Tax = new Label("0.00").size18().bold().foreground(primary);
        l_GrandTotal = new Label("0.00").size18().bold().foreground(primary);

        // The table, its model and the style helper all come from one TablePanel built from
        // colCtrlFile and colCtl, so those two fields must be set before this line.
        tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();
        // Right-aligns all sixteen numeric columns, indices 34 through 49, from item count to
        // balance.
        tblGen.setCellRight(new int[]{ITEM_COUNT, TOTAL_QNTY, MRP_TOTAL, ITEM_TOTAL, ITEM_DISC, INV_DISC, DISCOUNT, TAXABLE, TAX_AMOUNT, ADJUSTMENT, EXT_CHARGE, GRAND_TOTAL, CASH_RCPT, BANK_RCPT, TOTAL_RCPT, TOTAL_BALANCE});
        tblGen.autoResize();

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(l_LedgerName, "growx")
                .addComponent(btnItems, "")
                .addComponent(btnMonthly, "")
                .addComponent(btnLedger, "");

        // Twelve column slots pair each caption with a growing value label; the last value has no
        // grow slot.
        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 0 12, gap 6, aligny center", "[][grow][][grow][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("BILLED :").size16().bold().foreground(accent), "")
                .addComponent(l_Billed, "growx")
                .addComponent(new Label("MRP TOTAL :").size16().bold().foreground(accent), "")
                .addComponent(l_MRP_Total, "growx")
                .addComponent(new Label("ITEM TOTAL :").size16().bold().foreground(accent), "")
                .addComponent(l_ItemTotal, "growx")
                .addComponent(new Label("DISCOUNT :").size16().bold().foreground(accent), "")
                .addComponent(l_Discount, "growx")
                .addComponent(new Label("TAX (GST) :").size16().bold().foreground(accent), "")
                .addComponent(l_Tax, "growx")
                .addComponent(new Label("GRAND TOTAL :").size16().bold().foreground(accent), "")
                .addComponent(l_GrandTotal, "");

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[][grow][][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(accent), "")
                .addComponent(new Label("VIEW INVOICE").size16().bold().foreground(primary), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // One GridBag cell with weights 1.0 and BOTH fill makes the root panel stretch with the
        // frame.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0, 0));
        pack();

    }

    /**
     * The starting period is the application-wide duration; it is pushed into the date pickers so
     * they display the same range that the first loadData uses.
     */
    private void setupDate() {
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    public void setTitlE(String title) {
        rootPanel.setHeaderText(title);
    }

    /**
     * Binds window keys, table keys and buttons; every row action reads the id of the current row
     * at key-press time through getId, not at bind time.
     */
    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        // F5 reloads without copying the pickers into period first; only the view button and
        // getPeriod refresh that field.
        wKey.setF5(() -> {
            loadData();
        });
        wKey.setCTRL_P(() -> {
            printReport();
        });

        wKey.setCTRL_E(() -> {
            exportToXL();
        });

        // Typing in the search field filters rows by the voucher number column only.
        TablexRowFilter filter = new TablexRowFilter(table, tModel);
        filter.filterOnKeyPress(rptPanel.getSearchField(), VCH_NO);

        // Enter and Ctrl+Enter both forward the same id and counter-sale flag; any difference
        // between them is up to the subclass's onEnter.
        tKey.onENTER(() -> {
            onEnter(getId(), isCounterSale());
        });
        tKey.onCtrlEnter(() -> {
            onEnter(getId(), isCounterSale());
        });
        tKey.onDELETE(() -> {
            onDel(getId());
        });
        tKey.onT(() -> {
            onCtrlT(getId());
        });

        btnView.addActionListener(e -> {
            period = rptPanel.getPeriod();
            loadData();
        });

        btnLedger.addActionListener(e -> new WindowOpener(this).OpenDown(new StatementOfLedger(ledgerId)));

        btnItems.addActionListener(e -> viewItems(ledgerId));
        btnMonthly.addActionListener(e -> monthlySummary(ledgerId));

        // After the column controller closes, the callback resets table columns so the edited
        // column settings take effect.
        btnColumn.addActionListener(e -> new WindowOpener(this)
                .OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> {
                    tblGen.resetColumns();
                })));

        // Printing runs on a new thread; the button stays disabled and reads "Please wait" until
        // printReport returns, then is restored.
        btnPrint.addActionListener(e -> {
            Runnable r = () -> {
                btnPrint.setEnabled(false);
                btnPrint.text("Please wait");
                printReport();
                btnPrint.setEnabled(true);
                btnPrint.text("PRINT");
            };

            new Thread(r).start();
        });

        btnExport.addActionListener(e -> exportToXL());
    }

    /**
     * The ledger is fetched off the event thread; done() then updates title and label on the event
     * thread, and does nothing if the lookup returned null.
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
                if (ledger != null) {
                    setTitlE(ledger.getLedgerName());
                    l_LedgerName.setText(ledger.getLedgerName());
                }
            }

        };

        // The worker is run once after a one-second delay on a single-thread scheduler. Calling
        // shutdown right away still lets the already scheduled task run by default, after which
        // the thread ends.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(w, 1, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    /**
     * Stores the caller's list itself; sortList later sorts that same list in place, so the caller
     * sees the new order.
     */
    public void setItems(ArrayList<InvVoucherMaster> list) {
        this.list = list;
    }

    /**
     * Ascending by the voucher's long date, so the oldest voucher is the first row.
     */
    private void sortList() {
        list.sort(Comparator.comparingLong(InvVoucherMaster::getLongDate));
    }

    /**
     * Rebuilds all rows from list and recomputes totalAmount and invoiceCount, which setTotal
     * reads, so call this before setTotal. An empty list leaves an empty table, a zero total and
     * count 0.
     */
    public void setTableItems() {
        sortList();
        tblGen.clearRows();
        totalAmount = BigDecimal.ZERO;
        invoiceCount = list.size();
        for (InvVoucherMaster item : list) {
            // Each grand total is summed as a BigDecimal built from the double value, so the
            // running total does not add binary rounding error across rows.
            totalAmount = totalAmount.add(BigDecimal.valueOf(item.getGrandTotal()));
            // The row array has exactly fifty values in the same order as the constants ID through
            // TOTAL_BALANCE; adding or moving a value shifts every later column. Item count reads
            // "1 ITEM" or "0 ITEM" unless above 1, e.g. 3 gives "3 ITEMS". The last value is grand
            // total minus receipts, e.g. 1180.00 minus 1000.00 shows 180.00.
            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                String.valueOf(item.getCustomerId()),
                dTimes.getStrDate(item.getLongDate()),
                item.getVchType(),
                item.getVchNo(),
                item.getBillNo(),
                item.getBillDate(),
                item.getOrderNo(),
                item.getOrderDate(),
                item.getChallanNo1(),
                item.getChallanDate1(),
                item.getRefBy(),
                item.getRefNo(),
                item.getRefDate(),
                item.getMdxDoctorName(),
                item.getMdxDoctorPhone(),
                item.getMdxPatientName(),
                item.getMdxPatientPhone(),
                item.getMdxPrescriptionNo(),
                item.getMdxPrescriptionDt(),
                item.getName(),
                item.getPhoneNo(),
                item.getDeliveryAddr(),
                item.getEwayBillNo(),
                item.getEwayBillDate(),
                item.getVehicleNo(),
                item.getTransporter(),
                item.getDeliveryMode(),
                item.getOtherNote(),
                item.getVchStatus(),
                item.getParentVchNo(),
                item.getSalesPersonName(),
                item.getCreditTerm() + " DAYS",
                dTimes.getStrDate(item.getDueDate()),
                String.valueOf(item.getItemCount() > 1 ? item.getItemCount() + " ITEMS" : item.getItemCount() + " ITEM"),
                String.valueOf(item.getTotalQnty()),
                Decimals.get2(item.getSumMRP()),
                Decimals.get2(item.getSumItemTotal()),
                Decimals.get2(item.getSumTreadDiscount()),
                Decimals.get2(item.getCashDiscAmount()),
                Decimals.get2(item.getTotalDiscAmount()),
                Decimals.get2(item.getTaxableValue()),
                Decimals.get2(item.getTaxAmount()),
                Decimals.get2(item.getAdjustment()),
                Decimals.get2(item.getExtraCharge()),
                Decimals.get2(item.getGrandTotal()),
                Decimals.get2(item.getRcptCash()),
                Decimals.get2(item.getRcptBank()),
                Decimals.get2(item.getRcptTotal()),
                Decimals.get2(item.getGrandTotal() - item.getRcptTotal())});

        }
    }

    /**
     * BILLED and the value panel come from totalAmount, while the other figures are summed from
     * the table's cells by TableSum.
     */
    public void setTotal() {
        rptPanel.setValueText(Decimals.get2(totalAmount));
        L_Invoice.setText(invoiceCount + "");
        TableSum tSum = new TableSum(table);
        // The sums come back in this exact order, so s[0] is MRP total, s[3] is tax and s[6] is
        // grand total; reordering this array changes which label shows which sum.
        tSum.setColumns(new int[]{MRP_TOTAL, ITEM_TOTAL, DISCOUNT, TAX_AMOUNT, ADJUSTMENT, EXT_CHARGE, GRAND_TOTAL});
        BigDecimal[] s = tSum.getSum();

        l_Billed.setText(Decimals.get2(totalAmount));
        l_MRP_Total.setText(Decimals.get2(s[0]));
        l_ItemTotal.setText(Decimals.get2(s[1]));
        l_Discount.setText(Decimals.get2(s[2]));
        l_Tax.setText(Decimals.get2(s[3]));
        l_Adjustment.setText(Decimals.get2(s[4]));
        l_Extcharge.setText(Decimals.get2(s[5]));
        l_GrandTotal.setText(Decimals.get2(s[6]));
    }

    /**
     * Column names and numbers come from tblGen, so the export follows whatever columns it reports
     * rather than all fifty.
     */
    public void exportToXL() {
        String[] headers = tblGen.getColNames();
        int[] columns = tblGen.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    /**
     * Starts from getPrintMap and adds the page title, then opens a preview of the table using the
     * given report group and file.
     */
    public void print(String _title, String fileGroup, String fileName) {

        Map params = getPrintMap();
        params.put("PAGE_TITLE", _title);

        Print_JTable PT = new Print_JTable(fileGroup, fileName, params, table);
        new WindowOpener(this).Open(PT);

    }

    /**
     * Besides title and date range, every column name present in the table maps to "COLUMN_" plus
     * its index; two columns with the same name would leave only the later index. Subtitle is
     * empty until loadLedger has found the ledger.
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

    public abstract void loadData();

    public abstract void setHeadLine();

    public abstract void setColumns();

    public abstract void viewItems(long ledgerId);

    public abstract void monthlySummary(long ledgerId);

    public abstract void printReport();

    public abstract void onEnter(long id, boolean counterSale);

    public abstract void onDel(long id);

    public abstract void onCtrlT(long id);

    /**
     * Reads the ID column (index 0) through tblGen as a long; row actions pass this to the
     * subclass.
     */
    public long getId() {
        return tblGen.getLong(ID);
    }

    public long getCustId() {
        return tblGen.getLong(CUST_ID);
    }

    public long getLedgerId() {
        return ledgerId;
    }

    /**
     * A row counts as a counter sale only when its customer id is exactly 100.
     */
    public boolean isCounterSale() {
        return tblGen.getLong(CUST_ID) == 100L;
    }

    /**
     * Refreshes period from the pickers on each call, so subclasses that read it here get the
     * currently shown range even after F5.
     */
    public long[] getPeriod() {
        period = rptPanel.getPeriod();
        return period;
    }

    /**
     * Must be called from setColumns to take effect; a fixed suffix is appended to the given name,
     * so the column settings are stored under that suffixed name.
     */
    public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
        colCtrlFile = fileName + "-2024-12-20";
        colCtl = cols;
    }

    /**
     * Default fifty-column list whose entries follow the index constants in order; ID and CUSTID
     * alone get a true flag and zero widths.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(CUST_ID, "CUSTID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_TYPE, "VCH TYPE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(BILL_NO, "BILL NO", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(BILL_DT, "BILL DT", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(ORDER_NO, "ORDER NO", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(ORDER_DT, "ORDER DT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CHALLAN_NO, "CHALLAN NO", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(CHALLAN_DT, "CHALLAN DT", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(REF_BY, "REF BY", "N", false, 150, -1, -1));
        cols.add(new TableColumnCtrl(REF_NO, "REF NO", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(REF_DT, "REF DT", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(MDX_DOC_NAME, "DOCTOR", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(MDX_DOC_PHONE, "DOCTOR PH", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(MDX_PATIENT_NAME, "PATIENT NAME", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(MDX_PATIENT_PHONE, "PATIENT PHONE", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(MDX_PRESCRIPTION_NO, "PRESCRIPTION NO", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(MDX_PRESCRIPTION_DT, "PRESCRIPTION DT", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(SHIPPING_NAME, "BUYER NAME", "N", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(SHIPPING_PHONE, "BUYER PHONE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(SHIPPING_ADDR, "SHIPPING ADDR", "N", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(EWAY_BILL_NO, "EWAY NO", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(EWAY_BILL_DT, "EWAY DT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VEHICLE_NO, "VEHICLE NO", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(TRANSPORTER, "TRANSPORTER", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(DISPATCH_MODE, "DISPATCH MODE", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(NOTE, "NOTE", "N", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(VCH_STATUS, "STATUS", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(PARENT_VCH_NO, "PARENT", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(SALES_PERSON, "SALES PERSON", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(CREDIT_TERM, "CREDIT TERM", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(DUE_DATE, "DUE DATE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_COUNT, "ITEM COUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_QNTY, "TOTAL QNTY", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(MRP_TOTAL, "MRP TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_TOTAL, "ITEM TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_DISC, "ITEM DISC", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(INV_DISC, "INV. DISC", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DISCOUNT, "DISCOUNT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAXABLE, "TAXABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAX_AMOUNT, "TAX AMOUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ADJUSTMENT, "ADJUSTMENT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(EXT_CHARGE, "EXT_CHARGE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(GRAND_TOTAL, "GRAND TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CASH_RCPT, "CASH RCPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(BANK_RCPT, "BANK RCPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_RCPT, "RECEIPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_BALANCE, "BALANCE", "N", false, 100, 100, 100));
        return cols;
    }

    /**
     * Written by setTableItems and read by setTotal; they stay at zero until the first rebuild.
     */
    BigDecimal totalAmount = BigDecimal.ZERO;
    int invoiceCount = 0;
    DateTimes dTimes = new DateTimes();

    ArrayList<InvVoucherMaster> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    public JTable getTable() {
        return table;
    }

    /**
     * Used only if the subclass never calls setTColumns before the table is built.
     */
    String colCtrlFile = "party-detail.json";
    /**
     * From and to values, filled from the app duration at start and from the pickers on refresh.
     */
    long[] period = {0, 0};
    long ledgerId = 0;
    /**
     * Null until the delayed lookup in loadLedger completes, and stays null if the lookup returns
     * nothing.
     */
    Ledgers ledger;
    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;
    
    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;
    protected Button btnView, btnLedger, btnItems, btnMonthly, btnPrint, btnExport, btnColumn;

    protected Label l_LedgerName, L_Invoice, l_Billed, l_MRP_Total, l_ItemTotal, l_Discount, l_Tax, l_GrandTotal, l_Extcharge, l_Adjustment;

    /**
     * View-model column indices used by the row builder, column list, alignment, sums, filter and
     * id readers alike; they must stay contiguous from 0 to 49.
     */
    public static final int ID = 0;
    public static final int CUST_ID = 1;
    public static final int DATE = 2;
    public static final int VCH_TYPE = 3;
    public static final int VCH_NO = 4;
    public static final int BILL_NO = 5;
    public static final int BILL_DT = 6;
    public static final int ORDER_NO = 7;
    public static final int ORDER_DT = 8;
    public static final int CHALLAN_NO = 9;
    public static final int CHALLAN_DT = 10;
    public static final int REF_BY = 11;
    public static final int REF_NO = 12;
    public static final int REF_DT = 13;

    public static final int MDX_DOC_NAME = 14;
    public static final int MDX_DOC_PHONE = 15;
    public static final int MDX_PATIENT_NAME = 16;
    public static final int MDX_PATIENT_PHONE = 17;
    public static final int MDX_PRESCRIPTION_NO = 18;
    public static final int MDX_PRESCRIPTION_DT = 19;

    public static final int SHIPPING_NAME = 20;
    public static final int SHIPPING_PHONE = 21;
    public static final int SHIPPING_ADDR = 22;
    public static final int EWAY_BILL_NO = 23;
    public static final int EWAY_BILL_DT = 24;
    public static final int VEHICLE_NO = 25;
    public static final int TRANSPORTER = 26;
    public static final int DISPATCH_MODE = 27;
    public static final int NOTE = 28;
    public static final int VCH_STATUS = 29;
    public static final int PARENT_VCH_NO = 30;
    public static final int SALES_PERSON = 31;
    public static final int CREDIT_TERM = 32;
    public static final int DUE_DATE = 33;

    /**
     * Indices 34 to 49 hold the numeric columns that are right-aligned, and several of them are
     * summed in setTotal.
     */
    public static final int ITEM_COUNT = 34;
    public static final int TOTAL_QNTY = 35;
    public static final int MRP_TOTAL = 36;
    public static final int ITEM_TOTAL = 37;
    public static final int ITEM_DISC = 38;
    public static final int INV_DISC = 39;
    public static final int DISCOUNT = 40;
    public static final int TAXABLE = 41;
    public static final int TAX_AMOUNT = 42;
    public static final int ADJUSTMENT = 43;
    public static final int EXT_CHARGE = 44;
    public static final int GRAND_TOTAL = 45;
    public static final int CASH_RCPT = 46;
    public static final int BANK_RCPT = 47;
    public static final int TOTAL_RCPT = 48;
    public static final int TOTAL_BALANCE = 49;

}
