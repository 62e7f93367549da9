/*
 * Builds a date-ranged brand sales summary window with period pickers and a search box on top, one
 * table row per brand, and a strip of column totals below. The constructor lays out the
 * components, seeds the period from the app-wide duration, wires buttons and keys, then calls the
 * subclass's loadData. loadData can fill the view by calling setItems, then setTableItems and
 * setTotal. Every reload trigger first writes the shared period field, and subclasses read it back
 * through getPeriod. ENTER and printing are left to subclasses, which get the chosen brand ID from
 * getId.
 */
package px.xrpts.pos.brand;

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

public abstract class BrandSummary extends JInternalFrame {

    /**
     * The order matters because loadDef's steps use the report panel, table and labels that
     * initComponents creates. setHeadline and loadData are overrides called from this constructor,
     * so they run before any subclass field initializers.
     */
    public BrandSummary() {
        initComponents();
        loadDef();
    }

    /**
     * setDate must come before loadData so the first load sees the app-wide period rather than the
     * {0, 0} default.
     */
    private void loadDef() {
        setHeadline();

        setDate();
        setActions();

        loadData();
    }

    private void initComponents() {

        root = new RootPanelFS()
                .header("BRAND SUMMARY | BY DATE")
                .withFooter()
                .withSummary()
                .get();

        root.setCloseAction(this);
        this.setContentPane(root);
        // The content and footer panes taken from root, plus its summary pane, are where the later
        // LayoutBuilder calls place components.
        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Brand", " Brand Name")
                .setValuePanel("0", "Total Brand")
                .build();
        actionPanel = rptPanel.getActionPane();

        btnThisMonth = new Button()
                .text("THIS MONTH")
                .bordered();
        btnLastMonth = new Button()
                .text("LAST MONTH")
                .bordered();

        // The empty label sits in the only growing column and takes the spare width, which pushes
        // the two month buttons to the right edge of the action pane.
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        // colCtl is built before the TablePanel because the panel creates the table from these
        // definitions together with colCtrlFile.
        colCtl = getTColumns();
        tblPanel = new TablePanel()
                .setTable(colCtrlFile, colCtl)
                .get();
        tStyle = tblPanel.getTblStyle();
        table = tblPanel.getTable();
        model = tblPanel.getTblModel();

        // These are the five money columns. Their indexes must stay in step with getTColumns and
        // with the row arrays built in setTableItems.
        tStyle.setCellRight(new int[]{TCOL_BILLED, TCOL_DISC, TCOL_TAXABLE, TCOL_TAX, TCOL_TOTAL});
        tStyle.autoResize();

        // Each total label starts at "0" and is overwritten on every setTotal call.
        L_Billed = new Label("0").size18().bold().primary();
        L_Discount = new Label("0").size18().bold().primary();
        L_Taxable = new Label("0").size18().bold().primary();
        L_Tax = new Label("0").size18().bold().primary();
        L_GrandTotal = new Label("0").size18().bold().primary();

        // There are five growing columns, one per total, and "split 2" puts each caption and its
        // value label in the same cell.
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

        // flowy stacks the report panel above the table, and only the table row grows with the
        // window.
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

    }

    /**
     * Shows the app-wide duration in the report panel's pickers so that the pickers and the period
     * field agree before the first load.
     */
    private void setDate() {
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    private void setActions() {
        // The period is read back from the pickers because the user may have edited them since the
        // last load.
        rptPanel.getBtnload().addActionListener((ActionEvent e) -> {
            period = rptPanel.getPeriod();
            loadData();
        });

        btnThisMonth.addActionListener((ActionEvent e) -> {
            // The month buttons work the other way round: they set period first and then push it
            // into the pickers, so the printed dates and a later F5 match what was loaded.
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

        // The column dialog works on colCtl and colCtrlFile, then calls resetColumns so the open
        // table picks up the change.
        btnColumn.addActionListener(e -> new WindowOpener(this)
                .OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> tStyle.resetColumns())));

        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        // The window keys move focus to the from-date picker, the table or the search field. F5
        // reloads from the pickers just like the load button.
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnTable(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setF5(() -> {
            period = rptPanel.getPeriod();
            loadData();
        });
        wKey.setCTRL_P(() -> print());
        wKey.setCTRL_E(() -> exportToXL());

        // ENTER hands the subclass the value of the brand ID column, read through getId.
        tKey.onENTER(() -> tKeyEnter(getId()));

        // Typing in the search field filters rows by the brand name column only.
        new TablexRowFilter(table, model).filterOnKeyPress(rptPanel.getSearchField(), TCOL_ITEM_NAME);
    }

    private void exportToXL() {
        // Headers and column numbers come from tStyle rather than getTColumns, so the export
        // follows whatever the table helper reports.
        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();
        new WindowOpener(this)
                .OpenDown(new Table_XLSExport(table, headers, columns));
    }

    public void setHeadlinE(String text) {
        root.setHeaderText(text);
    }

    /**
     * Keeps the list reference as given. setTableItems and setTotal both read sList, so call this
     * first.
     */
    public void setItems(ArrayList<InvVoucher> list) {
        this.sList = list;
    }

    /**
     * Clears the old rows, then adds one row per voucher in list order, with a serial number
     * starting at 1. Cell order must match the TCOL_ constants; for example, the brand name lands
     * at index 2 (TCOL_ITEM_NAME), which the search filter reads. An empty list leaves an empty
     * table.
     */
    public void setTableItems() {

        tStyle.clearRows();

        int number = 1;
        for (InvVoucher vch : sList) {

            model.addRow(
                    new Object[]{
                        String.valueOf(vch.getItemBrandId()),
                        String.valueOf(number),
                        vch.getItemBrandName(),
                        Decimals.get2(vch.getBilledAmountExclTax()),
                        Decimals.get2(vch.getTotalDiscAmountExclTax()),
                        Decimals.get2(vch.getTotalAmountExclTax()),
                        Decimals.get2(vch.getTotalTaxAmount()),
                        Decimals.get2(vch.getTotalAmountInclTax())
                    }
            );

            number++;
        }

    }

    /**
     * Adds the five amounts across sList with BigDecimal, shows each sum in its summary label, and
     * puts the row count in the report value panel. For example, two vouchers billed 100 and 50
     * show BILLED as Decimals.get2 of 150 and a count of 2. An empty list shows zero sums and "0".
     */
    public void setTotal() {

        BigDecimal billedA = BigDecimal.ZERO;
        BigDecimal totalDisc = BigDecimal.ZERO;
        BigDecimal taxableA = BigDecimal.ZERO;
        BigDecimal taxA = BigDecimal.ZERO;
        BigDecimal totalA = BigDecimal.ZERO;

        for (InvVoucher vch : sList) {
            billedA = billedA.add(new BigDecimal(vch.getBilledAmountExclTax()));
            totalDisc = totalDisc.add(new BigDecimal(vch.getTotalDiscAmountExclTax()));
            taxableA = taxableA.add(new BigDecimal(vch.getTotalAmountExclTax()));
            taxA = taxA.add(new BigDecimal(vch.getTotalTaxAmount()));
            totalA = totalA.add(new BigDecimal(vch.getTotalAmountInclTax()));
        }

        L_Billed.setText(Decimals.get2(billedA));
        L_Discount.setText(Decimals.get2(totalDisc));
        L_Taxable.setText(Decimals.get2(taxableA));
        L_Tax.setText(Decimals.get2(taxA));
        L_GrandTotal.setText(Decimals.get2(totalA));
        
        rptPanel.setValueText(""+sList.size());

    }

    /**
     * Each entry pairs a TCOL_ index with its header and sizing values. The brand ID column gets
     * zero sizes, yet getId can still read its value.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(TCOL_ID, "BRAND ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL, "SN", "Y", true, 40, 40, 40));
        cols.add(new TableColumnCtrl(TCOL_ITEM_NAME, "BRAND NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_BILLED, "BILLED AMOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_DISC, "DISCOUNT", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TAXABLE, "TAXABLE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TAX, "TAX", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(TCOL_TOTAL, "TOTAL AMOUNT", "Y", false, 120, 120, 120));

        return cols;
    }

    public abstract void setHeadline();

    public abstract void loadData();

    public abstract void tKeyEnter(long id);

    public abstract void print();

    /**
     * Merges the title into the print parameters and opens a Print_JTable preview of the table
     * under the given group and file name. Subclasses can call this from their print().
     */
    public void print(String title, String fileGroup, String fileName) {

        Map params = getPrintMap();
        params.put("TITLE", title);

        Print_JTable PT = new Print_JTable(
                fileGroup,
                fileName,
                params,
                table
        );
        new WindowOpener(this)
                .Open(PT);
    }

    /**
     * Sends the from and to dates from the pickers. The loop walks the table's view columns, so
     * hiding or moving a column shifts the numbers. In the default layout, "BRAND NAME" maps to
     * "COLUMN_2".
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
     * Reads the ID column through tStyle. This is the value ENTER passes to tKeyEnter.
     */
    public long getId() {
        return tStyle.getLong(TCOL_ID);
    }

    /**
     * Returns the field itself, so a caller that edits the array changes this window's period.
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
     * These fields are package-private, so code in this package can reach the table, its model and
     * the style helper directly.
     */
    Tables tStyle;
    JXTable table;
    DefaultTableModel model;

    /**
     * Holds the reporting period as two values. Each reload trigger replaces the array, and the
     * {0, 0} default lasts only until setDate runs.
     */
    long[] period = {0, 0};

    /**
     * Starts as an empty list so setTableItems and setTotal still work before any setItems call.
     */
    ArrayList<InvVoucher> sList = new ArrayList<>();

    /**
     * This key tells the column settings of this report apart from those of other reports, such as
     * the category summary's "pos-cat-summary".
     */
    String colCtrlFile = "pos-brand-summary";
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

    /**
     * These are model column indexes. Each must equal the column's position in getTColumns and in
     * the row arrays of setTableItems.
     */
    public static final int TCOL_ID = 0;
    public static final int TCOL_SL = 1;
    public static final int TCOL_ITEM_NAME = 2;
    public static final int TCOL_BILLED = 3;
    public static final int TCOL_DISC = 4;
    public static final int TCOL_TAXABLE = 5;
    public static final int TCOL_TAX = 6;
    public static final int TCOL_TOTAL = 7;

}
