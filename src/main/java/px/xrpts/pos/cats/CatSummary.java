/*
 * Builds a date-ranged item-category sales summary window with period pickers and a search box on
 * top, one table row per category, and a strip of totals below. The constructor lays out the
 * components, seeds the period from the app-wide duration, wires actions, then calls the
 * subclass's loadData. loadData can fill the view through setItems, then setTableItems and
 * setTotal. Trade and cash discounts get separate table columns but are added together into a
 * single DISCOUNT total. Before ENTER hands the selected category ID to onTKeyEnter, the window
 * writes its current period back as the app-wide duration.
 */
package px.xrpts.pos.cats;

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

public abstract class CatSummary extends JInternalFrame {

    /**
     * initComponents must run first because loadDef uses the report panel, table and labels it
     * creates. setHeadline and loadData are overrides called from this constructor, so they run
     * before any subclass field initializers.
     */
    public CatSummary() {
        initComponents();
        loadDef();
    }

    /**
     * setDate comes before loadData so the first load uses the app-wide period instead of the {0,
     * 0} default.
     */
    private void loadDef() {
        setHeadline();

        setDate();
        setActions();

        loadData();
    }

    private void initComponents() {

        root = new RootPanelFS()
                .header("ITEM CATEGORY SUMMARY | BY DATE")
                .withFooter()
                .withSummary()
                .get();

        root.setCloseAction(this);
        this.setContentPane(root);
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Category", " Category Name")
                .setValuePanel("0", "Total Category")
                .build();
        actionPanel = rptPanel.getActionPane();

        btnThisMonth = new Button()
                .text("THIS MONTH")
                .bordered();
        btnLastMonth = new Button()
                .text("LAST MONTH")
                .bordered();

        // The empty label takes the only growing column, which pushes the month buttons to the
        // right of the action pane.
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        // The column definitions must exist before the TablePanel builds the table from them and
        // colCtrlFile.
        colCtl = getTColumns();
        tblPanel = new TablePanel()
                .setTable(colCtrlFile, colCtl)
                .get();
        tStyle = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        model = tblPanel.getTblModel();

        // These are the six money columns. Their indexes must match getTColumns and the row arrays
        // of setTableItems.
        tStyle.setCellRight(new int[]{
            TCOL_BILLED,
            TCOL_TDISC,
            TCOL_CDISC,
            TCOL_TAXABLE,
            TCOL_TAX,
            TCOL_TOTAL
        });
        tStyle.autoResize();

        // Each total label shows "0" until setTotal replaces it.
        L_Billed = new Label("0").size18().bold().primary();
        L_Discount = new Label("0").size18().bold().primary();
        L_Taxable = new Label("0").size18().bold().primary();
        L_Tax = new Label("0").size18().bold().primary();
        L_GrandTotal = new Label("0").size18().bold().primary();

        // The summary has five cells while the table has six money columns, because the DISCOUNT
        // cell shows trade and cash discount combined.
        new LayoutBuilder(root.getSummaryPane(), "insets 0 12 0 12, gap 12", "[grow, center][grow, center][grow, center][grow, center][grow, center]", "[]")
                .addComponent(new Label("BILLED :").actionLabel(), "split 2, left")
                .addComponent(L_Billed, "")
                .addComponent(new Label("DISCOUNT :").actionLabel(), "split 2, left")
                .addComponent(L_Discount, "")
                .addComponent(new Label("TAXABLE VALUE :").actionLabel(), "split 2, left")
                .addComponent(L_Taxable, "")
                .addComponent(new Label("TAX AMOUNT :").actionLabel(), "split 2, left")
                .addComponent(L_Tax, "")
                .addComponent(new Label("TOTAL AMOUNT :").actionLabel(), "split 2, left")
                .addComponent(L_GrandTotal, "");

        btnPrint = new Button()
                .text("PRINT")
                .bordered();

        btnExport = new Button()
                .text("EXPORT")
                .bordered();

        btnColumn = new Button()
                .text("COLUMN CONTROL")
                .bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(new Label("ENTER = VIEW DETAILS").footerLabel(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");

        // flowy stacks the report panel over the table, and only the table row takes extra height.
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

    }

    /**
     * Puts the app-wide duration into both the period field and the pickers so they agree before
     * the first load.
     */
    private void setDate() {
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    private void setActions() {
        // Picker values are read again on each load, since the user may have changed them.
        rptPanel.getBtnload().addActionListener((ActionEvent e) -> {
            period = rptPanel.getPeriod();
            loadData();
        });

        btnThisMonth.addActionListener((ActionEvent e) -> {
            // The month buttons set period first, then update the pickers so the print dates and a
            // later F5 match the data shown.
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnLastMonth.addActionListener((ActionEvent e) -> {
            period = Duration.lastMonth();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportToXL());

        // The column dialog changes colCtl and colCtrlFile, then resetColumns applies the change
        // to the open table.
        btnColumn.addActionListener(e -> new WindowOpener(this)
                .OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> tStyle.resetColumns())));

        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        // These keys move focus to the from-date picker, the table or the search field. F5 reloads
        // from the pickers like the load button.
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setF5(() -> {
            period = rptPanel.getPeriod();
            loadData();
        });
        wKey.setCTRL_P(() -> print());
        wKey.setCTRL_E(() -> exportToXL());

        // store the selected period app-wide before opening the details
        tKey.onENTER(() -> {
            Duration.setAppDuration(period[0], period[1]);
            // getSelectedId reads the category ID column, and a subclass opening details can take
            // the same period back from Duration.
            onTKeyEnter(getSelectedId());
        });

        // Search text filters rows by the category name column only.
        new TablexRowFilter(table, model).filterOnKeyPress(rptPanel.getSearchField(), TCOL_ITEM_NAME);
    }

    private void exportToXL() {
        // The headers and column numbers for the export both come from tStyle.
        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();
        new WindowOpener(this)
                .OpenDown(new Table_XLSExport(table, headers, columns));
    }

    public void setHeadlinE(String text) {
        root.setHeaderText(text);
    }

    /**
     * Keeps the given list reference. Call this before setTableItems and setTotal, which both read
     * sList.
     */
    public void setItems(ArrayList<InvVoucher> list) {
        this.sList = list;
    }

    /**
     * Clears the table, then adds one nine-cell row per voucher, numbered from 1 in list order.
     * Trade discount goes to index 4 and cash discount to index 5, matching TCOL_TDISC and
     * TCOL_CDISC. An empty list leaves the table empty.
     */
    public void setTableItems() {

        tStyle.clearRows();

        int number = 1;
        for (InvVoucher vch : sList) {

            model.addRow(
                    new Object[]{
                        String.valueOf(vch.getItemCategoryId()),
                        String.valueOf(number),
                        vch.getItemCategoryName(),
                        Decimals.get2(vch.getBilledAmountExclTax()),
                        Decimals.get2(vch.getTotalTreadDiscExclTax()),
                        Decimals.get2(vch.getTotalCashDiscExclTax()),
                        Decimals.get2(vch.getTotalAmountExclTax()),
                        Decimals.get2(vch.getTotalTaxAmount()),
                        Decimals.get2(vch.getTotalAmountInclTax())
                    }
            );

            number++;
        }

    }

    /**
     * Keeps six BigDecimal sums across sList. The trade and cash sums are shown only as their
     * total, and the row count goes to the report value panel. For example, trade 10 and 4 with
     * cash 5 and 1 give a DISCOUNT of 20, formatted by Decimals.get2.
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

        rptPanel.setValueText("" + sList.size());

    }

    /**
     * Entry order and indexes must match the TCOL_ constants. The category ID column gets zero
     * sizes, but its value stays readable for getSelectedId.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(TCOL_INV_ID, "CAT ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL, "SN", "Y", true, 40, 40, 40));
        cols.add(new TableColumnCtrl(TCOL_ITEM_NAME, "CATEGORY NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_BILLED, "BILLED AMOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TDISC, "TRADE DISCOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_CDISC, "CASH DISCOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TAXABLE, "TAXABLE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TAX, "TAX", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TOTAL, "TOTAL AMOUNT", "Y", false, 120, 120, 120));

        return cols;
    }

    public abstract void setHeadline();

    public abstract void loadData();

    public abstract void onTKeyEnter(long id);

    public abstract void print();

    /**
     * Adds the title to the print map and opens a Print_JTable preview of the table for fileName
     * under the group "SALE REPORT". Subclasses can call this from print().
     */
    public void print(String title, String fileGroup, String fileName) {

        Map params = getPrintMap();
        params.put("TITLE", title);

        Print_JTable PT = new Print_JTable(
                "SALE REPORT",
                fileName,
                params,
                table
        );
        new WindowOpener(this)
                .Open(PT);

    }

    /**
     * Sends the picker dates. Column keys follow the view columns, so hiding or moving a column
     * shifts the numbers. With the default layout, "CATEGORY NAME" maps to "COLUMN_2" and "TOTAL
     * AMOUNT" to "COLUMN_8".
     */
    public Map getPrintMap() {
        Map<String, String> parms = new HashMap<>();

        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        // each column header is keyed to its positional field name
        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }

        return parms;
    }

    public JXTable getTable() {
        return table;
    }

    /**
     * Reads the category ID column through tStyle. ENTER passes this value to onTKeyEnter.
     */
    public long getSelectedId() {
        return tStyle.getLong(TCOL_INV_ID);
    }

    /**
     * Returns the live array, so edits by a caller change this window's period.
     */
    public long[] getPeriod() {
        return this.period;
    }

    private RootPanelFS root;

    private Card contentPane;
    private Card actionPanel;
    private Card footerPanel;

    private ReportPanel rptPanel;
    private TablePanel tblPanel;

    private Label L_Billed;
    private Label L_Discount;
    private Label L_Taxable;
    private Label L_Tax;
    private Label L_GrandTotal;

    private Button btnThisMonth;
    private Button btnLastMonth;

    private Button btnPrint;
    private Button btnExport;
    private Button btnColumn;

    /**
     * These fields are package-private, so code in this package can use the table, its model and
     * the style helper directly.
     */
    Tables tStyle;
    JXTable table;
    DefaultTableModel model;

    /**
     * Holds the reporting period as two values. Each reload trigger replaces it, and ENTER copies
     * it into the app-wide duration.
     */
    long[] period = {0, 0};

    /**
     * Starts empty so setTableItems and setTotal work before any setItems call.
     */
    ArrayList<InvVoucher> sList = new ArrayList<>();

    /**
     * This key keeps this report's column settings apart from other reports such as
     * "pos-brand-summary".
     */
    String colCtrlFile = "pos-cat-summary";
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

    /**
     * These are model indexes 0 to 8. Each must equal the column's position in getTColumns and in
     * the row arrays of setTableItems.
     */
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
