/*
 * Abstract internal frame that lists sale vouchers with their cash and bank receipts, filters them
 * by creating user and by paid state, and shows count, totals and balance. A subclass implements
 * loadData, the summary, printing and the Enter and Ctrl+Enter actions, and passes vouchers in
 * through setItems. setTableItems rebuilds the rows and the running totals, and setTotal must
 * follow it because it only writes those totals to the labels. The constructor calls loadData, so
 * the subclass's loadData runs before the subclass's own field initializers.
 */
package px.xrpts.pos.cmn;

import app.ui.actions.CheckBoxs;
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
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucherMaster;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.AdminAccess;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

import static com.peasx.desktop.conf.Application.PEASX_USER_ID;
import static com.peasx.desktop.utils.xtra.Decimals.get2;
import static com.peasx.desktop.utils.xtra.UserAccess.isAdmin;
import static java.math.BigDecimal.ZERO;

public abstract class Rcpt_FromSale extends JInternalFrame {

    /**
     * Leaves userid at 0, so getUserId returns 0 unless the other constructor is used.
     */
    public Rcpt_FromSale() {
        initComponent();
        loadDefault();
    }

    /**
     * userid is assigned before loadDefault, so the first loadData call can already read it
     * through getUserId.
     */
    public Rcpt_FromSale(long userId) {
        this.userid = userId;
        initComponent();
        loadDefault();

    }

    /**
     * setupDate fills the period and the date pickers, and setActions wires the listeners, both
     * before the first loadData, so that load sees a range and a working table.
     */
    private void loadDefault() {
        setConfig();
        setupDate();
        setActions();
        loadData();

    }

    private void setConfig() {

    }

    private void initComponent() {

        // Builds a full-screen root panel with summary and footer panes, and a report panel whose
        // value label starts at 0.00 and is later updated by setTotal.
        rootPanel = new RootPanelFS().header("RECEIPT FROM SALE").withSummary().withFooter().get();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search By Name", " Search [F3]")
                .setValuePanel("0.00", "INV TOTAL")
                .build();
        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();
        this.footerPanel = rootPanel.getFooterPane();
        btnView = rptPanel.getBtnload();

        btnToday = new Button().text("TODAY").bordered();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnSummary = new Button().text("USER SUMMARY").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();
        L_Invoice = new Label("Vouchers : 0").size16().bold().foreground(new Color(0, 102, 102));
        L_rcptCash = new Label("0").size20().bold().foreground(new Color(0, 102, 102));
        L_rcptBank = new Label("0").size20().bold().foreground(new Color(0, 102, 102));
        L_rcptInvTotal = new Label("0").size20().bold().foreground(new Color(0, 102, 102));
        L_rcptTotal = new Label("0").size20().bold().foreground(new Color(0, 102, 102));
        L_rcptBalance = new Label("0").size20().bold().foreground(new Color(0, 102, 102));

        chk_All = new CheckBox().text("Show All").bordered();
        chk_Paid = new CheckBox().text("Show Paid").bordered();
        chk_UnPaid = new CheckBox().text("Show Unpaid").bordered();

        // Each entry's first argument is one of the TCOL_* indexes, and setTableItems builds every
        // row in this same ten-column order.
        colCtl = new ArrayList<>();
        colCtl.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
        colCtl.add(new TableColumnCtrl(TCOL_DATE, "DATE", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_INVOICE_NO, "VCH NO", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_LEDGER_AC, "CUSTOMER", "Y", false, 200, -1, -1));
        colCtl.add(new TableColumnCtrl(TCOL_PHONE_NO, "PHONE NO", "Y", false, 130, 130, 130));
        colCtl.add(new TableColumnCtrl(TCOL_INV_AMOUNT, "INV AMOUNT", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_INST_NO, "INST. NO", "N", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_CASH_AMOUNT, "CASH RCPT", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_BANK_AMOUNT, "BANK RCPT", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_BAL_AMOUNT, "BALANCE", "Y", false, 120, 120, 120));

        // colCtrlFile and colCtl build the table here and are passed again to the column
        // controller dialog, so both places share one column layout.
        tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
        tblGen = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        // The amount columns (invoice, cash, bank and balance) are right-aligned.
        tblGen.setCellRight(new int[]{TCOL_INV_AMOUNT, TCOL_CASH_AMOUNT, TCOL_BANK_AMOUNT, TCOL_BAL_AMOUNT});
        tblGen.autoResize();

        // The summary pane has one label per total, and setTotal writes each of these labels.
        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 0 12, gap 6, aligny center", "[][grow][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("CASH :").size16().bold().foreground(new Color(0, 102, 102)), "")
                .addComponent(L_rcptCash, "growx")
                .addComponent(new Label("BANK :").size16().bold().foreground(new Color(0, 102, 102)), "")
                .addComponent(L_rcptBank, "growx")
                .addComponent(new Label("INV TOTAL :").size16().bold().foreground(new Color(0, 102, 102)), "")
                .addComponent(L_rcptInvTotal, "growx")
                .addComponent(new Label("TOTAL :").size16().bold().foreground(new Color(0, 102, 102)), "")
                .addComponent(L_rcptTotal, "growx")
                .addComponent(new Label("BALANCE :").size16().bold().foreground(new Color(0, 102, 102)), "")
                .addComponent(L_rcptBalance, "");

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][][]", "[]")
                .addComponent(L_Invoice, "")
                .addComponent(new Label(""), "growx")
                .addComponent(chk_All, "")
                .addComponent(chk_Paid, "")
                .addComponent(chk_UnPaid, "")
                .addComponent(btnToday, "")
                .addComponent(btnThisMonth, "")
                .addComponent(btnSummary, "");

        // The footer legend only shows the Enter and Ctrl+Enter bindings; those keys are wired to
        // the table in setActions.
        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[][grow][][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(new Label("VIEW INVOICE").size16().bold().foreground(new Color(0, 102, 102)), "growx")
                .addComponent(new Label("CTRL+ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(new Label("EDIT RECEIPT").size16().bold().foreground(new Color(0, 102, 102)), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // GridBagLayout with weights of 1.0 and BOTH fill makes rootPanel fill the whole frame.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pack();

    }

    private void setupDate() {
        // The starting range is pushed into the report panel's pickers, so getPeriod and the first
        // load agree.
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);

        // The user summary button is passed through AdminAccess, which applies the admin
        // requirement to it.
        new AdminAccess().requires(btnSummary);

    }

    /**
     * Changes only the header text of rootPanel, not the internal frame's own title.
     */
    public void setTitlE(String str) {
        rootPanel.setHeaderText(str);
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        // F5 calls loadData without reading the pickers again, so it reloads with the current
        // value of period.
        wKey.setF5(() -> loadData());

        // Typing in the search field filters the rows by customer, voucher number or phone number.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), new int[]{TCOL_LEDGER_AC, TCOL_INVOICE_NO, TCOL_PHONE_NO});
        // Both key actions pass the voucher id from getId, which reads the hidden ID column of the
        // selected row.
        tKey.onENTER(() -> onTblEntr(getId()));
        tKey.onCtrlEnter(() -> onTblCtrlEntr(getId()));

        // Only one of the three boxes can be checked at a time. A selection stores the callback
        // index in displayType, then rebuilds the rows and totals from the list already loaded,
        // without calling loadData.
        CheckBoxs.setSingleSelection((CheckBoxs.OnCheckBoxSelect) (int index) -> {
            displayType = index;
            setTableItems();
            setTotal();

        }, new CheckBox[]{chk_All, chk_Paid, chk_UnPaid});

        // VIEW takes the range from the pickers, while TODAY and THIS MONTH set period first and
        // then copy it into the pickers.
        btnView.addActionListener((a) -> {
            period = rptPanel.getPeriod();
            loadData();
        });

        btnThisMonth.addActionListener((a) -> {
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadData();
        });
        btnToday.addActionListener((a) -> {
            period = Duration.today();
            rptPanel.setPeriod(period);
            loadData();
        });
        btnSummary.addActionListener((a) -> {
            viewSummary();
        });
        // printReport runs on a new thread, and the button stays disabled with a wait text until
        // it returns, so repeated clicks cannot start a second print.
        btnPrint.addActionListener((a) -> {
            Runnable r = () -> {
                btnPrint.setEnabled(false);
                btnPrint.text("Please wait");
                printReport();
                btnPrint.setEnabled(true);
                btnPrint.text("PRINT");
            };

            new Thread(r).start();

        });
        btnExport.addActionListener((a) -> {
            exportToXL();
        });
        btnColumn.addActionListener(e -> {
            // The controller gets a callback that resets the table's columns after the column
            // settings change.
            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> tblPanel.getTblStyle().resetColumns()));
        });

    }

    /**
     * Only stores the reference; nothing is shown until setTableItems runs.
     */
    public void setItems(ArrayList<InvVoucherMaster> list) {
        this.list = list;
    }

    /**
     *
     * Filters the loaded list and fills the table model
     *
     */
    public void setTableItems() {
        // Clearing the rows and zeroing the totals first keeps repeated calls, such as each
        // checkbox change, from doubling the figures.
        tblGen.clearRows();
        totalAmount = ZERO;
        cashAmount = ZERO;
        bankAmount = ZERO;

        ArrayList<InvVoucherMaster> userwise = getUserwise();
        ArrayList<InvVoucherMaster> filtered = getFiltered(userwise);
        // The count is taken after the user and paid filters apply, so it matches the rows shown.
        invoiceCount = filtered.size();

        for (InvVoucherMaster item : filtered) {
            // Totals cover only the filtered rows. For example, vouchers of 100 (cash 60, bank 30)
            // and 50 (cash 50) give an invoice total of 150, cash 110 and bank 30.
            totalAmount = totalAmount.add(new BigDecimal(item.getGrandTotal()));
            cashAmount = cashAmount.add(new BigDecimal(item.getRcptCash()));
            bankAmount = bankAmount.add(new BigDecimal(item.getRcptBank()));

            // The balance cell is grand total minus cash minus bank, taken in double before
            // formatting; 100 − 60 − 30 shows as 10 in the two-decimal form.
            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                dTimes.getStrDate(item.getLongDate()),
                item.getVchNo(),
                item.getLedgerName(),
                item.getPhoneNo(),
                get2(item.getGrandTotal()),
                item.getRcptTrnsNo(),
                get2(item.getRcptCash()),
                get2(item.getRcptBank()),
                get2(item.getGrandTotal() - item.getRcptCash() - item.getRcptBank())});

        }

        // The model is notified once, after all rows have been added.
        tModel.fireTableDataChanged();

    }

    /**
     * Admins get the loaded list object itself. Other users get a new list holding only vouchers
     * whose createBy equals PEASX_USER_ID. An empty list gives an empty result either way.
     */
    private ArrayList<InvVoucherMaster> getUserwise() {

        ArrayList<InvVoucherMaster> userwise = new ArrayList<>();
        if (isAdmin()) {
            return list;
        }
        for (InvVoucherMaster vch : list) {
            if (vch.getCreateBy() == PEASX_USER_ID) {
                userwise.add(vch);
            }
        }

        return userwise;
    }

    /**
     * Paid means the grand total equals bank plus cash when both are shown to two decimals. Any overpayment falls under
     * unpaid. Any other displayType returns the input unchanged.
     */
    private ArrayList<InvVoucherMaster> getFiltered(ArrayList<InvVoucherMaster> lst) {

        // Both sides are compared as get2 two-decimal text. A total of 500 with cash 200 and bank
        // 300 counts as paid; cash 200 with bank 250 goes to unpaid.
        if (displayType == 1) {
            ArrayList<InvVoucherMaster> filtrd = new ArrayList<>();

            for (InvVoucherMaster vch : lst) {
                if (get2(vch.getGrandTotal()).equals(get2(vch.getRcptBank() + vch.getRcptCash()))) {
                    filtrd.add(vch);
                }
            }

            return filtrd;

        }

        if (displayType == 2) {
            ArrayList<InvVoucherMaster> filtrd = new ArrayList<>();

            for (InvVoucherMaster vch : lst) {
                if (!get2(vch.getGrandTotal()).equals(get2(vch.getRcptBank() + vch.getRcptCash()))) {
                    filtrd.add(vch);
                }
            }

            return filtrd;

        }

        return lst;
    }

    /**
     * Reads only the fields that the last setTableItems computed, so it shows old figures if
     * called before that rebuild. With the earlier example, the total shows 140 and the balance
     * 10.
     */
    public void setTotal() {
        rptPanel.setValueText(get2(totalAmount));
        L_Invoice.setText("Vouchers : " + invoiceCount);
        L_rcptCash.setText(get2(cashAmount));
        L_rcptBank.setText(get2(bankAmount));
        L_rcptInvTotal.setText(get2(totalAmount));
        L_rcptTotal.setText(get2(cashAmount.add(bankAmount)));
        L_rcptBalance.setText(get2(totalAmount.subtract(cashAmount).subtract(bankAmount)));

    }

    /**
     * The export takes the column names and column numbers from the table styler, so it follows
     * the current column setup.
     */
    public void exportToXL() {

        String headers[] = tblGen.getColNames();
        int columns[] = tblGen.getColNos();

        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));

    }

    /**
     * Adds TITLE to the date and column map from getPrintMap, then opens the preview with the
     * fixed heading SALE REPORT and fileName.
     */
    public void print(String title, String fileGroup, String fileName) {
        Map params = getPrintMap();
        params.put("TITLE", title);
        Print_JTable PT = new Print_JTable("SALE REPORT", fileName, params, table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * Maps each current view column name to COLUMN_ plus its view index, so a moved or hidden
     * column changes which key points to which index.
     */
    public Map getPrintMap() {

        Map<String, String> parms = new HashMap<>();
        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put((table.getColumnName(col)), "COLUMN_" + col);
        }
        return parms;
    }

    // FUNCTIONAL ABSTRACT METHOD
    public abstract void setHeadLine();

    public abstract void loadData();

    public abstract void viewSummary();

    public abstract void printReport();

    public abstract void onTblEntr(long id);

    public abstract void onTblCtrlEntr(long id);

    // PUBLIC METHODS
    public long[] getPeriod() {
        period = rptPanel.getPeriod();
        return period;
    }

    /**
     * Reads the ID column of the table's current row; that column is created with zero widths.
     */
    public long getId() {
        return tblGen.getLong(TCOL_ID);
    }

    public long getUserId() {
        return userid;
    }

    public JTable getTable() {
        return table;
    }

    // VARIABLE DECLARE
    int TCOL_ID = 0;
    int TCOL_DATE = 1;
    int TCOL_INVOICE_NO = 2;
    int TCOL_LEDGER_AC = 3;
    int TCOL_PHONE_NO = 4;
    int TCOL_INV_AMOUNT = 5;
    int TCOL_INST_NO = 6;
    int TCOL_CASH_AMOUNT = 7;
    int TCOL_BANK_AMOUNT = 8;
    int TCOL_BAL_AMOUNT = 9;

    /**
     * Running sums rebuilt by setTableItems and read by setTotal.
     */
    BigDecimal totalAmount = ZERO;
    BigDecimal cashAmount = ZERO;
    BigDecimal bankAmount = ZERO;
    /**
     * 0 shows every voucher, 1 only paid ones and 2 only unpaid ones, as handled in getFiltered.
     */
    int displayType = 0;
    int invoiceCount = 0;
    DateTimes dTimes = new DateTimes();

    ArrayList<InvVoucherMaster> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * Name of the file that holds the column layout, shared by the table panel and the column
     * controller.
     */
    String colCtrlFile = "rcpt_fromsale.json";

    /**
     * Two-element range that is set from Duration or read from rptPanel, then handed back to
     * rptPanel.
     */
    long[] period = {0, 0};
    long userid = 0;

    DefaultTableModel tModel;
    Tables tblGen;
    JXTable table;

    // WIDGETS DECLARE
    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    protected Card contentPane, actionPanel, footerPanel;
    protected Button btnView, btnToday, btnThisMonth, btnSummary, btnPrint, btnExport, btnColumn;
    protected Label L_Invoice, L_rcptTotal, L_rcptCash, L_rcptBank, L_rcptBalance, L_rcptInvTotal;

    /**
     * Mutually exclusive filter boxes; the selection handler in setActions turns their selection
     * into displayType.
     */
    CheckBox chk_All, chk_Paid, chk_UnPaid;

}
