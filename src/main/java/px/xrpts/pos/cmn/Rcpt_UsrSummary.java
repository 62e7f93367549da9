/*
 * An abstract report window that lists each user's invoice total, cash receipts, bank receipts and
 * the balance left for a chosen period, with grand totals in a summary strip. The constructor
 * builds the widgets and then runs setHeadLine, setConfig, setupDate, setActions and loadData in
 * that order, so loadData starts with the period already set and the key and button actions
 * already wired. Data comes in through setUsers and setItems, and setTableItems and setTotal then
 * draw it; both read the shared voucher list. Key and button actions call the abstract hooks,
 * passing the user id of the selected row.
 */
package px.xrpts.pos.cmn;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.user.models.AppUsers;
import com.peasx.desktop.utils.files.Table_XLSExport;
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

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucherMaster;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class Rcpt_UsrSummary extends JInternalFrame {

    /**
     * The components must exist before loadDefault runs, because every step in it uses rptPanel,
     * table or tModel.
     */
    public Rcpt_UsrSummary() {
        initComponent();
        loadDefault();

    }

    /**
     * These calls run inside the superclass constructor. Subclass fields that are set in their
     * declarations are still unset when the overridden setHeadLine and loadData run.
     */
    private void loadDefault() {
        setHeadLine();
        setConfig();
        setupDate();
        setActions();
        loadData();
    }

    private void setConfig() {

    }

    private void initComponent() {

        // The root panel provides the summary and footer panes. rptPanel provides the search
        // field, the date pickers, the load button and the value panel.
        rootPanel = new RootPanelFS().header("RECEIPT AGAINST SALE").withSummary().withFooter().get();
        rptPanel = new ReportPanel(this).setSearchPanel("Search By User", " Search [F3]")
                .setValuePanel("0.00", "INV TOTAL").build();
        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();
        btnView = rptPanel.getBtnload();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        // These labels keep showing their starting text until setTotal overwrites them.
        L_Invoice = new Label("Vouchers : 0").size16().bold().foreground(new Color(00, 102, 102));
        L_rcptCash = new Label("0").size20().bold().foreground(new Color(00, 102, 102));
        L_rcptBank = new Label("0").size20().bold().foreground(new Color(00, 102, 102));
        L_rcptInvTotal = new Label("0").size20().bold().foreground(new Color(00, 102, 102));
        L_rcptTotal = new Label("0").size20().bold().foreground(new Color(00, 102, 102));
        L_rcptBalance = new Label("0").size20().bold().foreground(new Color(00, 102, 102));

        colCtl = new ArrayList<>();
        // The entries are added in TCOL_* index order. setTableItems builds rows in this same
        // order, and setData writes cells by those indexes, so the constants and this list must
        // change together.
        colCtl.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
        colCtl.add(new TableColumnCtrl(TCOL_USER_NAME, "USER NAME", "Y", false, 200, -1, -1));
        colCtl.add(new TableColumnCtrl(TCOL_INV_AMOUNT, "INV AMOUNT", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_CASH_AMOUNT, "CASH RCPT", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_BANK_AMOUNT, "BANK RCPT", "Y", false, 120, 120, 120));
        colCtl.add(new TableColumnCtrl(TCOL_BAL_AMOUNT, "BALANCE", "Y", false, 120, 120, 120));

        // The table, its model and its styling helper all come from this panel and are stored in
        // fields below.
        tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();

        tblGen = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();

        // right align amount columns
        tblGen.setCellRight(new int[]{
            TCOL_INV_AMOUNT,
            TCOL_CASH_AMOUNT,
            TCOL_BANK_AMOUNT,
            TCOL_BAL_AMOUNT});

        tblGen.autoResize();

        // Assemble components
        new LayoutBuilder(rootPanel.getSummaryPane(), "insets 3 12 3 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][grow][][]",
                "[]")
                .addComponent(new Label("CASH :").size16().bold().foreground(new Color(00, 102, 102)), "")
                .addComponent(L_rcptCash, "growx")
                .addComponent(new Label("BANK :").size16().bold().foreground(new Color(00, 102, 102)), "")
                .addComponent(L_rcptBank, "growx")
                .addComponent(new Label("INV TOTAL :").size16().bold().foreground(new Color(00, 102, 102)), "")
                .addComponent(L_rcptInvTotal, "growx")
                .addComponent(new Label("TOTAL :").size16().bold().foreground(new Color(00, 102, 102)), "")
                .addComponent(L_rcptTotal, "growx")
                .addComponent(new Label("BALANCE :").size16().bold().foreground(new Color(00, 102, 102)), "")
                .addComponent(L_rcptBalance, "");

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12",
                "[][grow][]",
                "[]")
                .addComponent(L_Invoice, "")
                .addComponent(new Label(""), "growx")
                .addComponent(btnThisMonth, "");

        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 12",
                "[][grow][][]",
                "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(new Color(204, 51, 00)), "")
                .addComponent(new Label("VIEW").size16().bold().foreground(new Color(00, 102, 102)), "growx")
                .addComponent(new Label("CTRL+ENTER =").size16().bold().foreground(new Color(204, 51, 00)), "")
                .addComponent(new Label("EDIT").size16().bold().foreground(new Color(00, 102, 102)), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        getContentPane().setLayout(new GridBagLayout());
        // Weights of 1.0 with BOTH fill let the root panel take the whole frame when it is
        // resized.
        getContentPane().add(rootPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        pack();
    }

    /**
     * period starts as the app-wide duration and is pushed into the date pickers, so the first
     * loadData and the pickers agree.
     */
    private void setupDate() {
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    /**
     * Replaces the header text set in initComponent.
     */
    public void setTitlE(String title) {
        rootPanel.setHeaderText(title);
    }

    private void setActions() {

        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);

        // F5 reloads with the current period field without reading the pickers again. The view
        // button reads them first.
        wKey.setF5(() -> loadData());

        // Each key typed in the search field filters the rows on the USER NAME column.
        new TablexRowFilter(table, tModel).
                filterOnKeyPress(rptPanel.getSearchField(), TCOL_USER_NAME);

        // The user id is read from the selected row when the key is pressed, not when the action
        // is wired.
        tKey.onENTER(() -> onTblEntr(getUserId()));
        tKey.onCtrlEnter(() -> onTblCtrlEntr(getUserId()));

        btnView.addActionListener((e) -> {
            period = rptPanel.getPeriod();
            loadData();
        });

        btnThisMonth.addActionListener((e) -> {
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnPrint.addActionListener((e) -> {

            // printReport runs on its own thread, so the button shows "Please wait" and stays
            // disabled until printReport returns. Disabling it blocks repeated presses while
            // printing.
            Runnable r = () -> {
                btnPrint.setEnabled(false);
                btnPrint.text("Please wait");
                printReport();
                btnPrint.setEnabled(true);
                btnPrint.text("PRINT");
            };
            new Thread(r).start();
        });

        btnExport.addActionListener((e) -> {
            exportToXL();
        });

        // Called last so the subclass can add actions to a table whose default keys are already
        // set.
        setTableActions();

    }

    /**
     * Keeps the given list. setTableItems makes one table row for each entry.
     */
    public void setUsers(ArrayList<AppUsers> ulist) {
        this.ulist = ulist;
    }

    /**
     * setTableItems and setTotal both read this voucher list.
     */
    public void setItems(ArrayList<InvVoucherMaster> list) {
        this.list = list;
    }

    /**
     * Clears the table, adds one row of zeros for each user, then fills each row from the
     * vouchers. For example, three users give three rows no matter how many vouchers there are.
     */
    public void setTableItems() {

        tblGen.clearRows();

        // These fields are reset here, but the labels only change when setTotal runs.
        totalAmount = BigDecimal.ZERO;
        cashAmount = BigDecimal.ZERO;
        bankAmount = BigDecimal.ZERO;
        invoiceCount = list.size();

        for (AppUsers usr : ulist) {

            tModel.addRow(new Object[]{
                String.valueOf(usr.getContSlNo()),
                (usr.getContactName() + " " + usr.getPhoneNo()),
                "0.00",
                "0.00",
                "0.00",
                "0.00"
            });

        }

        for (int i = 0; i < tModel.getRowCount(); i++) {
            // The ID goes into the model as a String and is parsed back here, so an ID that is not
            // numeric throws NumberFormatException.
            setData(Long.parseLong(String.valueOf(tModel.getValueAt(i, TCOL_ID))), i);
        }

        tModel.fireTableDataChanged();

    }

    /**
     * Scans the whole voucher list for every row, so the cost is users times vouchers. A voucher
     * whose creator matches no listed user appears in no row but is still counted by setTotal.
     */
    private void setData(long userId, int rowId) {

        BigDecimal tAmount = BigDecimal.ZERO;
        BigDecimal cAmount = BigDecimal.ZERO;
        BigDecimal bAmount = BigDecimal.ZERO;

        System.out.println("userid : " + userId);

        for (InvVoucherMaster item : list) {
            if (item.getCreateBy() == userId) {
                tAmount = tAmount.add(new BigDecimal(item.getGrandTotal()));
                cAmount = cAmount.add(new BigDecimal(item.getRcptCash()));
                bAmount = bAmount.add(new BigDecimal(item.getRcptBank()));
            }
        }

        // Example: invoices of 1000 and 500, cash receipts of 800 and bank receipts of 400 give a
        // balance of 1500 - 800 - 400 = 300.
        BigDecimal rAmount = tAmount.subtract(cAmount).subtract(bAmount);

        tModel.setValueAt(Decimals.get2(tAmount), rowId, TCOL_INV_AMOUNT);
        tModel.setValueAt(Decimals.get2(cAmount), rowId, TCOL_CASH_AMOUNT);
        tModel.setValueAt(Decimals.get2(bAmount), rowId, TCOL_BANK_AMOUNT);
        tModel.setValueAt(Decimals.get2(rAmount), rowId, TCOL_BAL_AMOUNT);

    }

    /**
     * Sums every voucher whatever its creator, so these totals can exceed the sum of the table
     * rows.
     */
    public void setTotal() {

        totalAmount = BigDecimal.ZERO;
        cashAmount = BigDecimal.ZERO;
        bankAmount = BigDecimal.ZERO;
        invoiceCount = list.size();

        for (InvVoucherMaster item : list) {
            totalAmount = totalAmount.add(new BigDecimal(item.getGrandTotal()));
            cashAmount = cashAmount.add(new BigDecimal(item.getRcptCash()));
            bankAmount = bankAmount.add(new BigDecimal(item.getRcptBank()));
        }

        rptPanel.setValueText(Decimals.get2(totalAmount));
        L_Invoice.setText("Vouchers : " + invoiceCount);

        L_rcptCash.setText(Decimals.get2(cashAmount));
        L_rcptBank.setText(Decimals.get2(bankAmount));

        L_rcptInvTotal.setText(Decimals.get2(totalAmount));
        // TOTAL counts receipts only (cash plus bank). INV TOTAL and the value panel both show the
        // invoice sum.
        L_rcptTotal.setText(Decimals.get2(cashAmount.add(bankAmount)));
        L_rcptBalance.setText(Decimals.get2(totalAmount.subtract(cashAmount).subtract(bankAmount)));

    }

    public void exportToXL() {
        // Header names and column numbers come from the styling helper, so the export follows the
        // configured columns.
        String[] headers = tblGen.getColNames();
        int[] columns = tblGen.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    /**
     * title goes into the parameter map as TITLE. The preview header is always "SALE REPORT", and
     * fileName names the print layout.
     */
    public void print(String title, String fileGroup, String fileName) {
        Map params = getPrintMap();
        params.put("TITLE", title);
        Print_JTable PT = new Print_JTable("SALE REPORT", fileName, params, table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * Adds the picker dates plus one entry for each table column, mapping its name to its
     * position. For example, "USER NAME" at column 1 maps to "COLUMN_1".
     */
    public Map getPrintMap() {
        Map<String, String> parms = new HashMap<>();
        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }

        return parms;
    }

    // abstract functions
    public abstract void setHeadLine();

    /**
     * Called at construction, on F5, by the view button and by THIS MONTH.
     */
    public abstract void loadData();

    public abstract void search();

    public abstract void printReport();

    public abstract void setTableActions();

    /**
     * Receives the selected row's user id on Enter, which the footer labels VIEW.
     */
    public abstract void onTblEntr(long userId);

    /**
     * Receives the selected row's user id on Ctrl+Enter, which the footer labels EDIT.
     */
    public abstract void onTblCtrlEntr(long userId);

    // Get & Set
    public long[] getPeriod() {
        // Reads the pickers again and overwrites the period field, so later reloads use what the
        // user last chose.
        period = rptPanel.getPeriod();
        return period;
    }

    public long getUserId() {
        return tblGen.getLong(TCOL_ID);
    }

    public JTable getTable() {
        return table;
    }

    // Variables
    int TCOL_ID = 0;
    int TCOL_USER_NAME = 1;
    int TCOL_INV_AMOUNT = 2;
    int TCOL_CASH_AMOUNT = 3;
    int TCOL_BANK_AMOUNT = 4;
    int TCOL_BAL_AMOUNT = 5;

    /**
     * Filled by setTotal from every voucher, and reset by both setTotal and setTableItems.
     */
    BigDecimal totalAmount = BigDecimal.ZERO;
    BigDecimal cashAmount = BigDecimal.ZERO;
    BigDecimal bankAmount = BigDecimal.ZERO;
    int invoiceCount = 0;

    ArrayList<InvVoucherMaster> list = new ArrayList<>();
    ArrayList<AppUsers> ulist = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * File name handed to TablePanel together with the column list when the table is built.
     */
    String colCtrlFile = "rcpt_usrsummary.json";
    /**
     * Holds two values and stays {0, 0} only until setupDate replaces it during construction.
     */
    long[] period = {0, 0};

    // Custom controls
    DefaultTableModel tModel;
    Tables tblGen;
    JXTable table;

    // UI Components
    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    /**
     * Content area of the root panel. It stacks the report panel above the table panel.
     */
    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;
    protected Button btnView;
    protected Button btnThisMonth;
    protected Button btnPrint;
    protected Button btnExport;
    protected Label L_Invoice;
    protected Label L_rcptCash;
    protected Label L_rcptBank;
    protected Label L_rcptTotal;
    protected Label L_rcptBalance;
    protected Label L_rcptInvTotal;

}
