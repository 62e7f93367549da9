/*
 * An abstract internal window that lists sale vouchers for a date range in a configurable table,
 * with row actions and totals. Construction builds the layout, then runs a fixed sequence: read
 * the admin flag, call the subclass header hook, set the default period, wire keys and buttons,
 * and call the subclass loadData. A subclass hands its voucher list to setItems, then
 * setTableItems sorts that list, keeps only rows the user may see, and fills the table, while
 * setTotal pushes the count and sums into the labels. The sort menu writes sortType and sortDir,
 * which sortList reads. The period buttons keep the period field and the date pickers in step.
 */
package px.xrpts.pos.cmn;

import app.ui.actions.CheckBoxs;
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

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;
import com.peasx.desktop.utils.xtra.UserAccess;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucherMaster;

import uiAction.table.TableKeysAction;
import uiAction.table.TableSum;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

/**
 * Subclasses supply eight hooks: the header, columns, data loading, search, printing and three row
 * actions. Several hooks run from the constructor, so subclass field initializers have not run yet
 * when they are called.
 */
public abstract class Datewise extends JInternalFrame {

    /**
     * Leaves filterId at 0.
     */
    public Datewise() {
        initComponent();
        loadDefault();
    }

    /**
     * filterId is stored before initComponent so that hooks called during construction already see
     * it through getFilterId.
     */
    public Datewise(long filterId) {
        this.filterId = filterId;
        initComponent();
        loadDefault();
    }

    /**
     * The order matters: isAdmin must be set and period filled before loadData, because
     * setTableItems filters rows by isAdmin.
     */
    private void loadDefault() {
        setConfig();
        setHeadLine();
        setupDate();
        setActions();
        loadData();
    }

    /**
     * Read once per window, so a change in access takes effect only in a newly opened window.
     */
    private void setConfig() {
        isAdmin = UserAccess.isAdmin();
    }

    // ================= COLUMN INDEX =================
    public static final int ID = 0;
    /**
     * Model column positions from ID = 0 up to MODIFY_BY = 60. The row array built in
     * setTableItems and the list in getTColumns both follow this same order, so adding or moving a
     * column means changing all three together.
     */
    public static final int CUST_ID = 1;
    public static final int DATE = 2;
    public static final int VCH_TYPE = 3;
    public static final int VCH_NO = 4;
    public static final int LEDGER_NAME = 5;
    public static final int LEDGER_ADDR = 6;
    public static final int LEDGER_PHONE = 7;
    public static final int GST_NO = 8;
    public static final int CITY = 9;
    public static final int STATE = 10;
    public static final int BILL_NO = 11;
    public static final int BILL_DT = 12;
    public static final int ORDER_NO = 13;
    public static final int ORDER_DT = 14;
    public static final int CHALLAN_NO = 15;
    public static final int CHALLAN_DT = 16;
    public static final int REF_BY = 17;
    public static final int REF_NO = 18;
    public static final int REF_DT = 19;
    public static final int MDX_DOC_NAME = 20;
    public static final int MDX_DOC_PHONE = 21;
    public static final int MDX_PATIENT_NAME = 22;
    public static final int MDX_PATIENT_PHONE = 23;
    public static final int MDX_PRESCRIPTION_NO = 24;
    public static final int MDX_PRESCRIPTION_DT = 25;
    public static final int SHIPPING_NAME = 26;
    public static final int SHIPPING_PHONE = 27;
    public static final int SHIPPING_ADDR = 28;
    public static final int EWAY_BILL_NO = 29;
    public static final int EWAY_BILL_DT = 30;
    public static final int VEHICLE_NO = 31;
    public static final int TRANSPORTER = 32;
    public static final int DISPATCH_MODE = 33;
    public static final int NOTE = 34;
    public static final int VCH_STATUS = 35;
    public static final int PARENT_VCH_NO = 36;
    public static final int CHILD_VCH_NO = 37;
    public static final int SALES_PERSON = 38;
    public static final int CREDIT_TERM = 39;
    public static final int DUE_DATE = 40;
    public static final int ITEM_COUNT = 41;
    public static final int TOTAL_QNTY = 42;
    public static final int MRP_TOTAL = 43;
    public static final int ITEM_TOTAL = 44;
    public static final int ITEM_DISC = 45;
    public static final int INV_DISC = 46;
    public static final int DISCOUNT = 47;
    public static final int TAXABLE = 48;
    public static final int TAX_AMOUNT = 49;
    public static final int ADJUSTMENT = 50;
    public static final int EXT_CHARGE = 51;
    public static final int GRAND_TOTAL = 52;
    public static final int CASH_RCPT = 53;
    public static final int BANK_RCPT = 54;
    public static final int TOTAL_RCPT = 55;
    public static final int TOTAL_BALANCE = 56;
    public static final int CREATE_ON = 57;
    public static final int MODIFY_ON = 58;
    public static final int CREATE_BY = 59;
    public static final int MODIFY_BY = 60;

    /**
     * setColumns runs first because the TablePanel built below reads colCtrlFile and colCtl, which
     * setTColumns fills.
     */
    private void initComponent() {
        setColumns();
        rootPanel = new RootPanelFS()
                .header("SALE | BY DATE")
                .withFooter()
                .withSummary()
                .get();

        // The value panel starts at "0" and is overwritten by setTotal with the formatted
        // totalAmount.
        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search By Ledger / Invoice No", " Search [F3]")
                .setValuePanel("0", "TOTAL AMOUNT")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);

        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();
        btnView = rptPanel.getBtnload();

        // These period buttons are placed in the action pane below; each one resets the period and
        // reloads.
        btnToday = new Button().text("TODAY").bordered();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        btnSort = new Button().text("SORT").bordered();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT XLS").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        // Summary labels start at "0" until setTotal writes the invoice count and column sums.
        L_Invoice = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_mrpTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_itemTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_TaxTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_grandTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));

        // The first four items form one single-selection group that drives sortType, and the last
        // two form another that drives sortDir; see setActions.
        menuSort = new JPopupMenu();
        chkNone = new JCheckBoxMenuItem("No Sorting");
        chkDate = new JCheckBoxMenuItem("By Date");
        chkSlNo = new JCheckBoxMenuItem("By Invoice No");
        chkParty = new JCheckBoxMenuItem("By Party");
        chkAsc = new JCheckBoxMenuItem("Ascending");
        chkDesc = new JCheckBoxMenuItem("Descending");

        menuSort.add(chkNone);
        menuSort.add(chkDate);
        menuSort.add(chkSlNo);
        menuSort.add(chkParty);
        menuSort.add(new JSeparator());
        menuSort.add(chkAsc);
        menuSort.add(chkDesc);

        // colCtrlFile and colCtl must already be final at this point, because the panel is built
        // from them only once.
        tblPanel = new TablePanel()
                .setTable(colCtrlFile, colCtl)
                .get();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();
        // Right-aligns every numeric column from ITEM_COUNT through TOTAL_BALANCE.
        tblGen.setCellRight(new int[]{ITEM_COUNT, TOTAL_QNTY, MRP_TOTAL, ITEM_TOTAL, ITEM_DISC, INV_DISC, DISCOUNT, TAXABLE, TAX_AMOUNT, ADJUSTMENT, EXT_CHARGE, GRAND_TOTAL, CASH_RCPT, BANK_RCPT, TOTAL_RCPT, TOTAL_BALANCE});
        tblGen.autoResize();

        // The column spec has six slots for the six components, and only the invoice count label's
        // slot grows.
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]")
                .addComponent(new Label("Invoice :").size16().bold(), "")
                .addComponent(L_Invoice, "growx").addComponent(btnToday, "")
                .addComponent(btnThisMonth, "").addComponent(btnLastMonth, "")
                .addComponent(btnSort, "");

        // Eight slots hold four caption and value pairs; the first three values grow, and the
        // grand total value keeps its natural width.
        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 6 12, gap 6, aligny center", "[][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("MRP TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_mrpTotal, "growx")
                .addComponent(new Label("ITEM TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_itemTotal, "growx")
                .addComponent(new Label("TAX TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_TaxTotal, "growx")
                .addComponent(new Label("GRAND TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_grandTotal, "");

        new LayoutBuilder(rootPanel.getFooterPane(), "insets 0 12 6 12", "[][grow][][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(new Label("EDIT").size16().bold().foreground(new Color(0, 102, 102)), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        getContentPane().setLayout(new GridBagLayout());
        // CENTER anchor and BOTH fill; with weights of 1.0 the root panel fills the whole frame.
        getContentPane().add(this.rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Sizes the frame from the preferred sizes of the layout built above.
        pack();
    }

    /**
     * The default range comes from the application duration and is pushed into the pickers so that
     * screen and field agree before the first loadData.
     */
    private void setupDate() {
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    /**
     * Replaces the header text "SALE | BY DATE" set in initComponent.
     */
    public void setTitlE(String title) {
        rootPanel.setHeaderText(title);
    }

    /**
     * Binds window keys, table keys and buttons. Every period change writes period before calling
     * loadData, so loadData can read the field.
     */
    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadData());
        // A customer id of 100 is the same test isCounterSale uses. Enter and Ctrl+Enter both pass
        // the ID and CUST_ID values read through tblGen.
        tKey.onENTER(() -> onEnter(getId(), getCustId() == 100));
        tKey.onCtrlEnter(() -> onEnter(getId(), getCustId() == 100));
        tKey.onDELETE(() -> onDel(getId()));
        tKey.onT(() -> onCtrlT(getId()));
        // Typing in the search field filters table rows on the ledger name, voucher number and
        // date columns. This filtering is separate from the abstract search hook.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), new int[]{LEDGER_NAME, VCH_NO, DATE});
        // View takes the range typed into the pickers. The other three buttons do the reverse and
        // push a preset range into the pickers.
        btnView.addActionListener(e -> {
            period = rptPanel.getPeriod();
            loadData();
        });
        btnToday.addActionListener(e -> {
            period = Duration.today();
            rptPanel.setPeriod(period);
            loadData();

        });
        btnThisMonth.addActionListener(e -> {
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadData();
        });
        btnLastMonth.addActionListener(e -> {
            period = Duration.lastMonth();
            rptPanel.setPeriod(period);
            loadData();
        });
        // Opens the sort menu just below the button's lower edge.
        btnSort.addActionListener(e -> menuSort.show(btnSort, 0, btnSort.getHeight()));
        btnPrint.addActionListener(e -> printReport());
        btnExport.addActionListener(e -> exportToXL());
        // The column controller gets the same settings list and file key, and calls resetColumns
        // on tblGen after a change.
        btnColumn.addActionListener(e -> new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> tblGen.resetColumns())));

        // A sort choice re-renders from the list already in memory, without reloading data. It
        // also reapplies the per-user filter and rebuilds the totals inputs.
        CheckBoxs.setSingleSelection((CheckBoxs.OnSortSelect) selected -> {
            sortType = selected;
            setTableItems();
        }, chkNone, chkDate, chkSlNo, chkParty);

        CheckBoxs.setSingleSelection((CheckBoxs.OnSortSelect) selected -> {
            sortDir = selected;
            setTableItems();
        }, chkAsc, chkDesc);
    }

    /**
     * Keeps the reference only. Nothing shows until setTableItems runs, and setTotal must follow
     * for the labels to update.
     */
    public void setItems(ArrayList<InvVoucherMaster> lst) {
        this.list = lst;

    }

    /**
     * Sorts list in place, so the new order persists for later renders. sortType 0 leaves the
     * order as loaded. Example: dates 5, 3, 9 with sortType 1 and sortDir 1 give cmp ascending
     * order 3, 5, 9, which the negation reverses to 9, 5, 3. Any sortType other than 1 to 3 yields
     * cmp 0, and the list order stays the same.
     */
    private void sortList() {
        if (sortType == 0) {
            return;
        }
        list.sort((a, b) -> {
            int cmp = 0;
            switch (sortType) {
                case 1 ->
                    cmp = Long.compare(a.getLongDate(), b.getLongDate());
                case 2 ->
                    cmp = Integer.compare(a.getSlNo(), b.getSlNo());
                case 3 ->
                    cmp = a.getLedgerName().compareToIgnoreCase(b.getLedgerName());
            }
            // sortDir 1 flips the comparison to descending; any other value keeps ascending.
            return (sortDir == 1) ? -cmp : cmp;
        });

    }

    /**
     * Rebuilds the table from list, resetting totalAmount and invoiceCount first, so repeated
     * calls after a re-sort do not add to old totals.
     */
    public void setTableItems() {
        sortList();
        tblGen.clearRows();
        totalAmount = BigDecimal.ZERO;
        // Counted per row that passes the per-user filter below.
        invoiceCount = 0;

        for (InvVoucherMaster item : list) {
            // Non-admins see only vouchers whose creator equals the current user id. The skipped
            // rows are left out of both totals and the table. Example: with 10 vouchers, 4 of them
            // by this user, a non-admin sees 4 rows and invoiceCount is 4.
            if (!isAdmin && item.getCreateBy() != Application.PEASX_USER_ID) {
                continue;
            }
            // totalAmount adds up the grand totals of the shown rows only, for the value panel.
            totalAmount = totalAmount.add(new BigDecimal(item.getGrandTotal()));
            invoiceCount++;
            // The values sit in column-constant order. CITY and STATE are blank. LEDGER_NAME shows
            // the voucher name when it is non-empty, otherwise the ledger name. SHIPPING_NAME
            // always shows the voucher name. A credit term of 30 shows as "30 DAYS". An item count
            // of 1 (or 0) gets "ITEM", and 2 gets "2 ITEMS". BALANCE is the grand total minus
            // total receipts, so 1000 and 600 give 400 before formatting.
            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                String.valueOf(item.getCustomerId()),
                dTimes.getStrDate(item.getLongDate()),
                item.getVchType(),
                item.getVchNo(),
                (item.getName().isEmpty() ? item.getLedgerName() : item.getName()),
                item.getAddress(),
                item.getPhoneNo(),
                item.getBuyerGSTN(),
                "", // city
                "", // state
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
                item.getChildVchNo(),
                item.getSalesPersonName(),
                item.getCreditTerm() + " DAYS",
                dTimes.getStrDate(item.getDueDate()),
                String.valueOf((item.getItemCount() > 1 ? item.getItemCount() + " ITEMS" : item.getItemCount() + " ITEM")),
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
                Decimals.get2(item.getGrandTotal() - item.getRcptTotal()),
                dTimes.getStrDateTime(item.getCreateOn()),
                dTimes.getStrDateTime(item.getModifyOn()),
                String.valueOf(item.getCreateBy()),
                String.valueOf(item.getModifyBy())
            });

        }
    }

    /**
     * totalAmount and invoiceCount come from the last setTableItems loop. The four label sums are
     * read back from the table cells by TableSum. Call this after setTableItems, or it shows the
     * previous totals.
     */
    public void setTotal() {
        rptPanel.setValueText(Decimals.get2(totalAmount));
        L_Invoice.setText(invoiceCount + "");
        TableSum tSum = new TableSum(table);
        tSum.setColumns(new int[]{MRP_TOTAL, ITEM_TOTAL, TAX_AMOUNT, GRAND_TOTAL});
        // The result order follows the column array above: MRP, item total, tax, grand total.
        BigDecimal[] ress = tSum.getSum();
        mrpTotal = ress[0];
        itemTotal = ress[1];
        taxAmount = ress[2];
        grandTotal = ress[3];

        L_mrpTotal.setText(Decimals.get2(mrpTotal));
        L_itemTotal.setText(Decimals.get2(itemTotal));
        L_TaxTotal.setText(Decimals.get2(taxAmount));
        L_grandTotal.setText(Decimals.get2(grandTotal));
    }

    /**
     * Exports using the header names and column numbers that tblGen reports.
     */
    public void exportToXL() {
        String[] headers = tblGen.getColNames();
        int[] columns = tblGen.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    /**
     * Adds TITLE to the shared parameter map. fileGroup and fileName pick the print layout that
     * Print_JTable uses.
     */
    public void print(String title, String fileGroup, String fileName) {
        Map params = getPrintMap();
        params.put("TITLE", title);
        Print_JTable PT = new Print_JTable(fileGroup, fileName, params, table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * DATE_FROM and DATE_TO come from the pickers, not from period. Each column name maps to
     * "COLUMN_" plus its current index, so index 2 gives "COLUMN_2". If two columns share a name,
     * the later index wins.
     */
    public Map getPrintMap() {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }
        return parms;
    }

    /**
     * Called from the constructor, before setupDate.
     */
    public abstract void setHeadLine();

    /**
     * Called first in initComponent. This is where a subclass should call setTColumns to set the
     * column list and settings key.
     */
    public abstract void setColumns();

    /**
     * Called at construction, on F5, and after each period change. It should read period or
     * getPeriod, then pass data through setItems.
     */
    public abstract void loadData();

    public abstract void search(String txt);

    public abstract void printReport();

    /**
     * isCounterSale is true when the row's CUST_ID is 100.
     */
    public abstract void onEnter(long id, boolean isCounterSale);

    public abstract void onDel(long id);

    public abstract void onCtrlT(long id);

    /**
     * Reads the ID column through tblGen; see the constant list for its position.
     */
    public long getId() {
        return tblGen.getLong(ID);
    }

    public long getCustId() {
        return tblGen.getLong(CUST_ID);
    }

    public long getFilterId() {
        return filterId;
    }

    /**
     * Uses the same test as the Enter key bindings in setActions.
     */
    public boolean isCounterSale() {
        return tblGen.getLong(CUST_ID) == 100;
    }

    /**
     * Returns the picker range, which can differ from the period field if the pickers were edited
     * without pressing View.
     */
    public long[] getPeriod() {
        return rptPanel.getPeriod();
    }

    /**
     * Takes effect only when called before the TablePanel is built, that is, from setColumns. A
     * fixed suffix is appended to fileName to form the settings key.
     */
    public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
        colCtrlFile = fileName + "-2025-05-10";
        colCtl = cols;

    }

    /**
     * Builds one default definition per column constant, in index order. ID and CUST_ID differ
     * from the rest by a true fourth argument and zeros in the last three arguments. DATE, VCH NO,
     * LEDGER NAME and GRAND TOTAL are the only ones given "Y".
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(CUST_ID, "CUSTID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_TYPE, "VCH TYPE", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(VCH_NO, "VCH NO", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(LEDGER_NAME, "LEDGER NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(LEDGER_ADDR, "ADDRESS", "N", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(LEDGER_PHONE, "PH NO.", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(GST_NO, "GSTIN", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CITY, "CITY", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(STATE, "STATE", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(BILL_NO, "BILL NO", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(BILL_DT, "BILL DT", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(ORDER_NO, "ORDER NO", "N", false, 180, 180, 180));
        cols.add(new TableColumnCtrl(ORDER_DT, "ORDER DT", "N", false, 120, 120, 120));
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
        cols.add(new TableColumnCtrl(CHILD_VCH_NO, "CHILD VCH", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(SALES_PERSON, "SALES PERSON", "N", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(CREDIT_TERM, "CREDIT TERM", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(DUE_DATE, "DUE DATE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_COUNT, "ITEM COUNT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_QNTY, "TOTAL QNTY", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(MRP_TOTAL, "MRP TOTAL", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_TOTAL, "ITEM TOTAL", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_DISC, "ITEM DISC", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(INV_DISC, "INV. DISC", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DISCOUNT, "DISCOUNT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAXABLE, "TAXABLE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAX_AMOUNT, "TAX AMOUNT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ADJUSTMENT, "ADJUSTMENT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(EXT_CHARGE, "EXT_CHARGE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(GRAND_TOTAL, "GRAND TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CASH_RCPT, "CASH RCPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(BANK_RCPT, "BANK RCPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_RCPT, "RECEIPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_BALANCE, "BALANCE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CREATE_ON, "CREATED ON", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(MODIFY_ON, "MODIFIED ON", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(CREATE_BY, "CREATED BY", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(MODIFY_BY, "MODIFIED BY", "N", false, 80, 80, 80));

        return cols;
    }

    /**
     * Exposes the same JXTable that the keys, filter, totals and print use.
     */
    public JTable getTable() {
        return table;
    }

    /**
     * totalAmount is written by setTableItems. The other four are written only by setTotal.
     */
    BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * Only grandTotal gets an initial value here; mrpTotal, itemTotal and taxAmount stay null
     * until setTotal runs.
     */
    BigDecimal mrpTotal, itemTotal, taxAmount, grandTotal = BigDecimal.ZERO;
    int invoiceCount = 0;

    DateTimes dTimes = new DateTimes();
    /**
     * Starts empty, so a setTableItems call before setItems gives an empty table and zero totals.
     */
    ArrayList<InvVoucherMaster> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * The settings key used when setColumns never calls setTColumns.
     */
    String colCtrlFile = "datewise.json";

    /**
     * The from and to values are 0 until setupDate replaces them with the application duration.
     */
    long[] period = {0, 0};
    long filterId = 0;
    boolean isAdmin = false;

    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;

    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;
    protected Button btnView;
    protected Button btnToday, btnThisMonth, btnLastMonth, btnSort;
    protected Button btnPrint, btnExport, btnColumn;
    protected Label L_Invoice, L_mrpTotal, L_itemTotal, L_TaxTotal, L_grandTotal;

    /**
     * 0 means unsorted and ascending until a sort menu item is chosen.
     */
    int sortType = 0, sortDir = 0;
    JCheckBoxMenuItem chkNone, chkDate, chkSlNo, chkParty, chkAsc, chkDesc;
    JPopupMenu menuSort;

    /**
     * Helper over table: it gives row values, column info, alignment and row clearing.
     */
    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;

}
