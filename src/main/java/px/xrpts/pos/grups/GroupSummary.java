/*
 * Frames a report of sales totals per item group for a period: billed amount, trade and cash
 * discounts, taxable value, tax and total, with the same figures summed in a summary strip.
 * setItems stores a list in sList, which setTableItems and setTotal both read to fill the rows and
 * the summary labels. The period field holds the range that getPeriod and Enter use; Load, F5 and
 * the month buttons update it. Enter stores that range as the application period and passes the
 * row's group id to onTKeyEnter.
 */
package px.xrpts.pos.grups;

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
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class GroupSummary extends JInternalFrame {

    private RootPanelFS root;
    private Card contentPane;
    private Card actionPanel;
    private Card footerPanel;

    private ReportPanel rptPanel;
    private TablePanel tblPanel;
    private Label L_Billed,
            L_Discount, L_Taxable, L_Tax, L_GrandTotal;

    private Button btnThisMonth;
    private Button btnLastMonth;
    private Button btnPrint;
    private Button btnExport;
    private Button btnColumn;

    /**
     * loadDef calls the abstract setHeadline and loadData from this constructor, so the subclass
     * overrides run before the subclass's own field initializers and constructor body, and must
     * not rely on them.
     */
    public GroupSummary() {
        initComponents();
        loadDef();
    }

    private void loadDef() {
        setHeadline();
        setDate();
        setActions();
        // Data loads on opening, using the period that setDate has just taken from the application
        // duration.
        loadData();
    }

    private void initComponents() {

        root = new RootPanelFS()
                .header("ITEM GROUP SUMMARY | BY DATE")
                .withFooter()
                .withSummary()
                .get();
        root.setCloseAction(this);
        // root becomes the whole content pane, so it resizes with the frame.
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Group", " Group Name")
                .setValuePanel("0", "Total Group")
                .build();
        actionPanel = rptPanel.getActionPane();

        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        // The columns must exist before the TablePanel is built from them.
        colCtl = getTColumns();
        tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
        tStyle = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        model = tblPanel.getTblModel();

        // Only the six amount columns, TCOL_BILLED to TCOL_TOTAL, go to setCellRight; the id,
        // serial and name columns do not.
        tStyle.setCellRight(new int[]{TCOL_BILLED, TCOL_TDISC, TCOL_CDISC, TCOL_TAXABLE, TCOL_TAX, TCOL_TOTAL});
        tStyle.autoResize();

        L_Billed = new Label("0").size18().bold().primary();
        L_Discount = new Label("0").size18().bold().primary();
        L_Taxable = new Label("0").size18().bold().primary();
        L_Tax = new Label("0").size18().bold().primary();
        L_GrandTotal = new Label("0").size18().bold().primary();

        // Five centred, growing cells, each split between a caption and its value label;
        // L_Discount shows trade and cash discount combined.
        new LayoutBuilder(root.getSummaryPane(), "insets 0 12 0 12, gap 12", "[grow, center][grow, center][grow, center][grow, center][grow, center]", "[]")
                .addComponent(new Label("BILLED :").actionLabel(), "split 2, left").addComponent(L_Billed, "")
                .addComponent(new Label("DISCOUNT :").actionLabel(), "split 2, left").addComponent(L_Discount, "")
                .addComponent(new Label("TAXABLE VALUE :").actionLabel(), "split 2, left").addComponent(L_Taxable, "")
                .addComponent(new Label("TAX AMOUNT :").actionLabel(), "split 2, left").addComponent(L_Tax, "")
                .addComponent(new Label("TOTAL AMOUNT :").actionLabel(), "split 2, left").addComponent(L_GrandTotal, "");

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(new Label("ENTER = VIEW DETAILS").footerLabel(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

    }

    private void setDate() {
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    private void setActions() {
        rptPanel.getBtnload().addActionListener((e) -> {
            // period changes only here, on F5 and in the month buttons. Editing the pickers alone
            // does not reach getPeriod() until Load or F5 is pressed.
            period = rptPanel.getPeriod();
            loadData();
        });
        // The month buttons set both period and the pickers before loading, which keeps the two in
        // step.
        btnThisMonth.addActionListener((e) -> {
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnLastMonth.addActionListener((e) -> {
            period = Duration.lastMonth();
            rptPanel.setPeriod(period);
            loadData();
        });
        btnPrint.addActionListener((e) -> {
            print();
        });

        btnExport.addActionListener((e) -> {
            exportToXL();
        });

        btnColumn.addActionListener((ActionEvent e) -> {
            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> {
                tStyle.resetColumns();
            }));
        });

        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());

        // F5 behaves like Load: it copies the pickers into period first.
        wKey.setF5(() -> {
            period = rptPanel.getPeriod();
            loadData();
        });
        wKey.setCTRL_P(() -> print());
        wKey.setCTRL_E(() -> exportToXL());

        // Enter publishes period as the application-wide duration before calling onTKeyEnter, so
        // any window that reads getAppDuration during setup, as both these report frames do,
        // starts with this range.
        tKey.onENTER(() -> {
            Duration.setAppDuration(period[0], period[1]);
            onTKeyEnter(getSelectedId());
        });

        //table - > search
        new TablexRowFilter(table, model).filterOnKeyPress(rptPanel.getSearchField(), TCOL_ITEM_NAME);

    }

    /**
     * Takes its headers and column numbers from tStyle, so the export follows the table setup
     * instead of a fixed list.
     */
    private void exportToXL() {

        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();
        new WindowOpener(this).OpenDown(new Table_XLSExport(table, headers, columns));

    }

    /**
     * Replaces the header text set in initComponents.
     */
    public void setHeadlinE(String headline) {
        root.setHeaderText(headline);
    }

    /**
     * Only keeps the reference; the table and totals change when setTableItems and setTotal are
     * called afterwards.
     */
    public void setItems(ArrayList<InvVoucher> list) {
        sList = list;
    }

    /**
     * Column 0 holds the group id and column 1 the serial number, matching TCOL_INV_ID and
     * TCOL_SL; getSelectedId reads column 0.
     */
    public void setTableItems() {
        tStyle.clearRows();
        int number = 1;
        for (InvVoucher vch : sList) {

            model.addRow(new Object[]{
                String.valueOf(vch.getItemGroupId()),
                String.valueOf(number),
                vch.getItemGroupName(),
                Decimals.get2(vch.getBilledAmountExclTax()),
                Decimals.get2(vch.getTotalTreadDiscExclTax()),
                Decimals.get2(vch.getTotalCashDiscExclTax()),
                Decimals.get2(vch.getTotalAmountExclTax()),
                Decimals.get2(vch.getTotalTaxAmount()),
                Decimals.get2(vch.getTotalAmountInclTax())
            });

            number++;
        }

    }

    /**
     * Sums each amount in BigDecimal across sList and formats it with Decimals.get2. Trade and
     * cash discount are added together for one label: 10.00 trade plus 2.50 cash shows 12.50. An
     * empty list sets every label from zero totals.
     */
    public void setTotal() {
        BigDecimal billedA = BigDecimal.ZERO;
        BigDecimal treadDisc = BigDecimal.ZERO;
        BigDecimal cashDisc = BigDecimal.ZERO;
        BigDecimal taxableA = BigDecimal.ZERO;
        BigDecimal taxA = BigDecimal.ZERO;
        BigDecimal totalA = BigDecimal.ZERO;

        for (InvVoucher vch : sList) {
            billedA = billedA.add(new BigDecimal(vch.getBilledAmountExclTax()));
            treadDisc = treadDisc.add(new BigDecimal(vch.getTotalTreadDiscExclTax()));
            cashDisc = cashDisc.add(new BigDecimal(vch.getTotalCashDiscExclTax()));
            taxableA = taxableA.add(new BigDecimal(vch.getTotalAmountExclTax()));
            taxA = taxA.add(new BigDecimal(vch.getTotalTaxAmount()));
            totalA = totalA.add(new BigDecimal(vch.getTotalAmountInclTax()));
        }

        L_Billed.setText(Decimals.get2(billedA));
        L_Discount.setText(Decimals.get2(treadDisc.add(cashDisc)));
        L_Taxable.setText(Decimals.get2(taxableA));
        L_Tax.setText(Decimals.get2(taxA));
        L_GrandTotal.setText(Decimals.get2(totalA));

        // The value panel shows how many groups are listed, not an amount.
        rptPanel.setValueText("" + sList.size());

    }

    /**
     * One entry per TCOL constant in index order; the group id column gets zero for all three
     * widths.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(TCOL_INV_ID, "GROUP ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL, "SN", "Y", true, 40, 40, 40));
        cols.add(new TableColumnCtrl(TCOL_ITEM_NAME, "GROUP NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_BILLED, "BILLED AMOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TDISC, "TRADE DISCOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_CDISC, "CASH DISCOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TAXABLE, "TAXABLE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TAX, "TAX", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TOTAL, "TOTAL AMOUNT", "Y", false, 120, 120, 120));
        return cols;
    }

    public abstract void setHeadline();

    /**
     * Runs during construction and again on Load, F5 and the month buttons; period is updated
     * before each of these calls.
     */
    public abstract void loadData();

    public abstract void onTKeyEnter(long id);

    public abstract void print();

    /**
     * Adds TITLE to the shared date and column map. The preview window is titled SALE REPORT
     * whatever title is passed; title goes only into the report parameters.
     */
    public void print(String title, String fileGroup, String fileName) {
        Map params = getPrintMap();
        params.put("TITLE", title);
        Print_JTable PT = new Print_JTable("SALE REPORT", fileName, params, table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * Maps DATE_FROM and DATE_TO to the picker dates, and each column header to COLUMN_ plus its
     * view index, so the header at index 6 maps to COLUMN_6.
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

    /**
     * Reads the group id column of the row that tStyle treats as selected.
     */
    public long getSelectedId() {
        return tStyle.getLong(TCOL_INV_ID);
    }

    /**
     * Returns the period array itself, not a copy, so a caller that writes into it changes the
     * report's range.
     */
    public long[] getPeriod() {
        return period;
    }

    public JXTable getTable() {
        return table;
    }

    Tables tStyle;
    JXTable table;
    DefaultTableModel model;

    long[] period = {0, 0};
    ArrayList<InvVoucher> sList = new ArrayList<>();
    /**
     * Key for this table's column setup, passed to both TablePanel and the column controller.
     */
    String colCtrlFile = "pos-group-summary";
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    public static final int TCOL_INV_ID = 0;
    public static final int TCOL_SL = 1;
    public static final int TCOL_ITEM_NAME = 2;
    public static final int TCOL_BILLED = 3;
    public static final int TCOL_TDISC = 4;
    public static final int TCOL_CDISC = 5;
    public static final int TCOL_TAXABLE = 6;
    public static final int TCOL_TAX = 7;
    public static final int TCOL_TOTAL = 8;
}
