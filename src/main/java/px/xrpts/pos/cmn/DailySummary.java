/*
 * Builds an internal report window that groups sale invoices by calendar day into one table row
 * per date, with counts and amount sums in each row and totals in summary labels. Construction
 * lays out the panels and table first, calling the subclass's setColumns before the table is made.
 * It then sets the headline, loads the app-wide period into the date pickers, wires keys and
 * buttons, and calls loadData. setItems takes the invoice list, setTableItems turns it into rows
 * and setTotal fills the labels; the date buttons, F5 and the view button each call loadData
 * again. Pressing Enter on a row narrows the app-wide period to that day and hands it to onEnter.
 */
package px.xrpts.pos.cmn;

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
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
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
 * Subclasses supply the headline, column set, data loading, printing and drill-down through the
 * five abstract methods.
 */
public abstract class DailySummary extends JInternalFrame {

    /**
     * Sum of every invoice's grand total, rebuilt by setTableItems and shown in the value panel by
     * setTotal.
     */
    BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * mrpTotal, itemTotal and taxAmount stay null until setTotal first runs; grandTotal starts at
     * zero.
     */
    BigDecimal mrpTotal;
    BigDecimal itemTotal;
    BigDecimal taxAmount;
    BigDecimal grandTotal = BigDecimal.ZERO;

    int invoiceCount = 0;
    DateTimes dTimes = new DateTimes();

    /**
     * Invoices for the current period; setTableItems sorts this list in place, so the list passed
     * to setItems is reordered as well.
     */
    ArrayList<InvVoucherMaster> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * Name under which the column layout is kept; setTColumns may replace it before the table
     * panel is built.
     */
    String colCtrlFile = "daily_summary.json";

    /**
     * Model column indexes; they must match the order of getTColumns and of the row array built in
     * setTableItems.
     */
    public static final int SR_NO = 0;
    public static final int DATE = 1;
    public static final int INV_COUNT = 2;
    public static final int ITEM_COUNT = 3;
    public static final int MRP_TOTAL = 4;
    public static final int ITEM_TOTAL = 5;
    public static final int DISCOUNT = 6;
    public static final int TAXABLE = 7;
    public static final int TAX_AMOUNT = 8;
    public static final int ADJUSTMENT = 9;
    public static final int EXT_CHARGE = 10;
    public static final int GRAND_TOTAL = 11;
    public static final int CASH_RCPT = 12;
    public static final int BANK_RCPT = 13;
    public static final int TOTAL_RCPT = 14;
    public static final int TOTAL_BALANCE = 15;

    /**
     * Current from/to pair in milliseconds; replaced by the app duration in setupDate and by each
     * date button.
     */
    long[] period = {0, 0};
    /**
     * Zero unless the second constructor supplies an id; here it is only returned by getFilterId.
     */
    long filterId = 0;

    public DailySummary() {
        initComponent();
        loadDefault();
    }

    public DailySummary(long filterId) {
        this.filterId = filterId;
        initComponent();
        loadDefault();
    }

    /**
     * Runs after initComponent, since each step uses the panels, pickers and table created there.
     */
    private void loadDefault() {
        setHeadLine();
        setupDate();
        setActions();
        loadData();
    }

    private void initComponent() {
        // Runs first so a subclass can call setTColumns and set colCtl and colCtrlFile before
        // TablePanel builds the table from them.
        setColumns();

        rootPanel = new RootPanelFS()
                .header("SALE | DAILY SUMMARY")
                .withFooter()
                .withSummary()
                .get();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search By Date", " Search [F3]")
                .setValuePanel("0", "TOTAL AMOUNT")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();
        btnView = rptPanel.getBtnload();
        btnToday = new Button().text("TODAY").bordered();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT XLS").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        L_Invoice = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_mrpTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_itemTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_TaxTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        L_grandTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));

        chkDateAsc = new CheckBox("Date Asc").bordered();

        tblPanel = new TablePanel()
                .setTable(colCtrlFile, colCtl)
                .get();

        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();

        // Every column from INV_COUNT on holds a count or amount, so all of them are right
        // aligned; SR_NO and DATE keep the default alignment.
        tblGen.setCellRight(new int[]{INV_COUNT, ITEM_COUNT, MRP_TOTAL, ITEM_TOTAL, DISCOUNT, TAXABLE, TAX_AMOUNT, ADJUSTMENT, EXT_CHARGE, GRAND_TOTAL, CASH_RCPT, BANK_RCPT, TOTAL_RCPT, TOTAL_BALANCE});
        tblGen.autoResize();

        new LayoutBuilder(actionPanel,
                "insets 6 12 6 12, gap 12",
                "[][grow][][][][]",
                "[]")
                .addComponent(new Label("Invoice :").size16().bold(), "")
                .addComponent(L_Invoice, "growx")
                .addComponent(chkDateAsc, "")
                .addComponent(btnToday, "")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        new LayoutBuilder(rootPanel.getSummaryPane(),
                "insets 6 12 6 12, gap 6, aligny center",
                "[][grow][][grow][][grow][][]",
                "[]")
                .addComponent(new Label("MRP TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_mrpTotal, "growx")
                .addComponent(new Label("ITEM TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_itemTotal, "growx")
                .addComponent(new Label("TAX TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_TaxTotal, "growx")
                .addComponent(new Label("GRAND TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(L_grandTotal, "");

        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 6 12 6 12",
                "[][grow][][][]",
                "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(new Label("VIEW INVOICES").size16().bold().foreground(new Color(0, 102, 102)), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(contentPane,
                "insets 0, flowy",
                "[grow]",
                "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        getContentPane().setLayout(new GridBagLayout());
        // CENTER anchor and BOTH fill, so the root panel fills the whole frame.
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pack();
    }

    private void setupDate() {
        // Starts from the app-wide period, so the window opens on whatever range was last set,
        // including a single day set by an Enter drill-down.
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    public void setTitlE(String title) {
        rootPanel.setHeaderText(title);
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> {
            loadData();
        });

        // The selected view row is mapped to its model row because sorting or the date filter can
        // reorder rows; the row's DATE text then gives the day's first and last millisecond.
        tKey.onENTER(() -> {
            int row = table.getSelectedRow();
            if (row >= 0) {
                String dateStr = String.valueOf(tModel.getValueAt(table.convertRowIndexToModel(row), DATE));
                long from = dTimes.getFirstMillis(dateStr);
                long to = dTimes.getLastMillis(dateStr);
                // The app-wide period is narrowed to that single day before onEnter, so any view
                // that reads the app duration, such as setupDate here, starts on that day.
                Duration.setAppDuration(from, to);
                onEnter(new long[]{from, to});
            }
        });

        // Typing in the search field filters the rows by the DATE column.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), DATE);

        // View takes the range typed in the pickers; the other date buttons write their range into
        // the pickers so the pickers and period stay in step.
        btnView.addActionListener(evt -> {
            period = rptPanel.getPeriod();
            loadData();
        });

        btnToday.addActionListener(evt -> {
            period = Duration.today();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnThisMonth.addActionListener(evt -> {
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnLastMonth.addActionListener(evt -> {
            period = Duration.lastMonth();
            rptPanel.setPeriod(period);
            loadData();
        });

        btnPrint.addActionListener(evt -> printReport());
        btnExport.addActionListener(evt -> exportToXL());
        // The callback resets the table columns after the column controller changes them.
        btnColumn.addActionListener(evt -> {
            new WindowOpener(this).OpenDown(
                    new TableColumnController(colCtl, colCtrlFile, () -> {
                        tblGen.resetColumns();
                    })
            );
        });

        // Re-sorting needs no reload: setTableItems reorders the held list and rebuilds the rows.
        chkDateAsc.addActionListener(evt -> setTableItems());
    }

    public void setItems(ArrayList<InvVoucherMaster> lst) {
        this.list = lst;
    }

    /**
     * Rebuilds the rows from list, one per distinct date string, in the order set by the Date Asc
     * box. Running totals are reset first so repeated calls don't add up. An empty list leaves no
     * rows and both totals at zero.
     */
    public void setTableItems() {
        tblGen.clearRows();
        totalAmount = BigDecimal.ZERO;
        invoiceCount = 0;

        // Ascending by timestamp when checked, otherwise newest first; both maps below keep
        // insertion order, so the rows follow this order.
        list.sort((first, second) -> {
            int cmp = Long.compare(first.getLongDate(), second.getLongDate());
            return chkDateAsc.isSelected() ? cmp : -cmp;
        });

        // per date: [0] invoice count, [1] item count
        LinkedHashMap<String, int[]> countMap = new LinkedHashMap<>();
        // per date: amounts in table column order, starting at MRP TOTAL
        LinkedHashMap<String, BigDecimal[]> sumMap = new LinkedHashMap<>();

        for (InvVoucherMaster item : list) {
            // Grouping is by the formatted date string, so all invoices on one calendar day share
            // a key. Example: ascending, two invoices on one day with 3 and 5 items and one on the
            // next day with 4 items give row 1 with counts 2 and 8, and row 2 with 1 and 4.
            String dateKey = dTimes.getStrDate(item.getLongDate());

            int[] counts = countMap.get(dateKey);
            if (counts == null) {
                counts = new int[2];
                countMap.put(dateKey, counts);
            }
            counts[0]++;
            counts[1] += item.getItemCount();

            BigDecimal[] sums = sumMap.get(dateKey);
            if (sums == null) {
                // Twelve slots, one per column from MRP_TOTAL to TOTAL_BALANCE; slot i goes to
                // column i + 4, so sums[7] is GRAND_TOTAL and sums[11] is TOTAL_BALANCE.
                sums = new BigDecimal[12];
                for (int i = 0; i < sums.length; i++) {
                    sums[i] = BigDecimal.ZERO;
                }
                sumMap.put(dateKey, sums);
            }

            invoiceCount++;
            sums[0] = sums[0].add(BigDecimal.valueOf(item.getSumMRP()));
            sums[1] = sums[1].add(BigDecimal.valueOf(item.getSumItemTotal()));
            sums[2] = sums[2].add(BigDecimal.valueOf(item.getTotalDiscAmount()));
            sums[3] = sums[3].add(BigDecimal.valueOf(item.getTaxableValue()));
            sums[4] = sums[4].add(BigDecimal.valueOf(item.getTaxAmount()));
            sums[5] = sums[5].add(BigDecimal.valueOf(item.getAdjustment()));
            sums[6] = sums[6].add(BigDecimal.valueOf(item.getExtraCharge()));
            sums[7] = sums[7].add(BigDecimal.valueOf(item.getGrandTotal()));
            sums[8] = sums[8].add(BigDecimal.valueOf(item.getRcptCash()));
            sums[9] = sums[9].add(BigDecimal.valueOf(item.getRcptBank()));
            sums[10] = sums[10].add(BigDecimal.valueOf(item.getRcptTotal()));
            // Balance is grand total minus total receipt for each invoice, e.g. 500.00 billed and
            // 300.00 received adds 200.00.
            sums[11] = sums[11].add(BigDecimal.valueOf(item.getGrandTotal() - item.getRcptTotal()));

            totalAmount = totalAmount.add(BigDecimal.valueOf(item.getGrandTotal()));
        }

        int srNo = 1;
        // countMap and sumMap get their keys in the same loop step, so every key here also has
        // counts.
        for (Map.Entry<String, BigDecimal[]> entry : sumMap.entrySet()) {
            int[] c = countMap.get(entry.getKey());
            BigDecimal[] s = entry.getValue();

            tModel.addRow(new Object[]{
                String.valueOf(srNo++),
                entry.getKey(),
                String.valueOf(c[0]),
                String.valueOf(c[1]),
                Decimals.get2(s[0]),
                Decimals.get2(s[1]),
                Decimals.get2(s[2]),
                Decimals.get2(s[3]),
                Decimals.get2(s[4]),
                Decimals.get2(s[5]),
                Decimals.get2(s[6]),
                Decimals.get2(s[7]),
                Decimals.get2(s[8]),
                Decimals.get2(s[9]),
                Decimals.get2(s[10]),
                Decimals.get2(s[11])
            });
        }
    }

    /**
     * Call after setTableItems: the value panel and invoice label use the running totals, while
     * the four summary labels are summed from the table columns.
     */
    public void setTotal() {
        rptPanel.setValueText(Decimals.get2(totalAmount));
        L_Invoice.setText("" + invoiceCount);
        TableSum tSum = new TableSum(table);
        tSum.setColumns(new int[]{MRP_TOTAL, ITEM_TOTAL, TAX_AMOUNT, GRAND_TOTAL});
        // Results come back in the order of the columns passed above: MRP, item, tax, then grand
        // total.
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

    public void exportToXL() {
        String[] headers = tblGen.getColNames();
        int[] columns = tblGen.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
    }

    /**
     * Adds TITLE to the column-name map and opens a print preview of the table with the given
     * report file.
     */
    public void print(String title, String fileGroup, String fileName) {
        Map params = getPrintMap();
        params.put("TITLE", title);
        Print_JTable PT = new Print_JTable(fileGroup, fileName, params, table);
        new WindowOpener(this).Open(PT);
    }

    /**
     * Besides the picker dates, each column's header text maps to a COLUMN_n placeholder by view
     * column index; two columns with the same header keep only the later index.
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

    public abstract void setHeadLine();

    public abstract void setColumns();

    public abstract void loadData();

    public abstract void printReport();

    public abstract void onEnter(long[] fromTo);

    public long getFilterId() {
        return filterId;
    }

    /**
     * Reads the pickers, not the period field.
     */
    public long[] getPeriod() {
        return rptPanel.getPeriod();
    }

    /**
     * Takes effect only when called before TablePanel is built, that is from setColumns; the
     * stored file name gets a fixed suffix appended.
     */
    public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
        this.colCtrlFile = fileName + "-2026-08-10";
        this.colCtl = cols;
    }

    /**
     * One control per column constant, in index order, so each entry lines up with the row array
     * built in setTableItems; a subclass can pass this list to setTColumns to use the default
     * sixteen-column layout.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(SR_NO, "SR", "Y", false, 50, 50, 50));
        cols.add(new TableColumnCtrl(DATE, "DATE", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(INV_COUNT, "INVOICES", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(ITEM_COUNT, "ITEMS", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(MRP_TOTAL, "MRP TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_TOTAL, "ITEM TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DISCOUNT, "DISCOUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAXABLE, "TAXABLE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAX_AMOUNT, "TAX", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ADJUSTMENT, "ADJ.", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(EXT_CHARGE, "EXT CHG", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(GRAND_TOTAL, "GRAND TOTAL", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(CASH_RCPT, "CASH", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(BANK_RCPT, "BANK", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_RCPT, "RECEIPT", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TOTAL_BALANCE, "BALANCE", "N", false, 100, 100, 100));
        return cols;
    }

    public JTable getTable() {
        return table;
    }

    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;
    protected Button btnView;
    protected Button btnToday;
    protected Button btnThisMonth;
    protected Button btnLastMonth;
    protected Button btnPrint;
    protected Button btnExport;
    protected Button btnColumn;
    protected Label L_Invoice;
    protected Label L_mrpTotal;
    protected Label L_itemTotal;
    protected Label L_TaxTotal;
    protected Label L_grandTotal;
    CheckBox chkDateAsc;

    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;
}
