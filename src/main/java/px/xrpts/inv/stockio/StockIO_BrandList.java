/*
 * Builds an internal report window that adds up inward and outward stock value per brand over a
 * chosen period, with one table row per brand and grand totals in the two value panels. The
 * constructor builds the UI, sets the period, calls the subclass's loadData once and then wires
 * the listeners. setList stores a voucher list, and setTableItems rebuilds the table and totals
 * from it. The load button, the month buttons and F5 clear the view and call loadData again.
 * Toggling Incl Tax only regroups the stored list without reloading.
 */
package px.xrpts.inv.stockio;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel3;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class StockIO_BrandList extends JInternalFrame {

    /**
     * initComponents must run first because loadDef and every listener use rptPanel, tStyle and
     * table. Under Java rules, a subclass's own field initializers have not yet run when loadData
     * is first called from here.
     */
    public StockIO_BrandList() {
        initComponents();
        loadDef();
    }

    /**
     * Called once from the constructor, and again after reset() by the load button, both month
     * buttons and F5.
     */
    public abstract void loadData();

    public abstract void print();

    /**
     * Receives the id from the hidden first column of the selected row, or 0 when no row is
     * selected.
     */
    public abstract void onEnter(long brandId);

    /**
     * The period is set before loadData so the first load can read it through getPeriod.
     */
    private void loadDef() {
        loadDate();
        loadData();
        setActions();
    }

    private void initComponents() {
        this.root = new RootPanelFS()
                .header("INWARD AND OUTWARD OF BRANDS")
                .withFooter()
                .get();
        this.root.setCloseAction(this);
        setContentPane(root);
        this.contentPane = root.getConentPane();

        this.footerPanel = root.getFooterPane();

        this.rptPanel = new ReportPanel3(this)
                .setSearchPanel("Search", " Brand Name")
                .setValuePanel1("Inward", "0.00")
                .setValuePanel2("Outward", "0.00")
                .build();
        this.actionPanel = rptPanel.getActionPane();

        L_BrandCount = new Label("0 Brands").actionLabel().primary();
        cbxInclusiveTax = new CheckBox("Incl Tax").bordered().selected(true);
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(L_BrandCount, "")
                .addComponent(cbxInclusiveTax, "")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        // Column 0 keeps the brand id at width 0 so getBrandId can read it. The TCOL constants
        // must match this order and the addRow arrays.
        cols.add(new TableColumnCtrl(TCOL_BRAND_ID, "BRAND ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL_NO, "#", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(TCOL_BRAND, "BRAND NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_IVAL, "IN VALUE", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(TCOL_OVAL, "OUT VALUE", "Y", false, 150, 150, 150));

        this.tblPanel = new TablePanel()
                .setTable("inv_inward_outward_brands", cols)
                .get();

        // Right-aligns the two value columns.
        this.tblPanel.getTblStyle().setCellRight(new int[]{TCOL_IVAL, TCOL_OVAL});

        this.tStyle = tblPanel.getTblStyle();
        this.table = tblPanel.getTable();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12 5", "[grow][grow][][]", "[]")
                .addComponent(new Label("ENTER = VIEW DETAIL").footerLabel().grey(), "aligny center")
                .addComponent(new Label("F5 = LOAD ALL").footerLabel().black(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(this.rptPanel, "growx")
                .addComponent(this.tblPanel, "grow, push");

    }

    private void loadDate() {
        this.rptPanel.setPeriod();
    }

    private void setActions() {
        this.rptPanel.getBtnload().addActionListener(e -> {
            reset();
            loadData();
        });
        btnThisMonth.addActionListener(e -> {
            this.rptPanel.setPeriod(Duration.thisMonth());
            reset();
            loadData();
        });

        btnLastMonth.addActionListener(e -> {
            this.rptPanel.setPeriod(Duration.lastMonth());
            reset();
            loadData();
        });

        this.btnPrint.addActionListener(e -> this.print());
        this.btnExport.addActionListener(e -> this.exportXL());

        // Rebuilds from the already stored list, so switching between incl-tax and excl-tax
        // amounts needs no new loadData.
        cbxInclusiveTax.addItemListener(e -> {
            setTableItems();
        });

        WinKeysAction wKey = new WinKeysAction(this);

        wKey.setFocusOnTable(table);
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        // Unlike the load button, F5 first restores the period that the no-argument setPeriod
        // gives, as on opening.
        wKey.setF5(() -> {
            loadDate();
            reset();
            loadData();
        });
        wKey.setCTRL_E(() -> {
            exportXL();
        });
        wKey.setCTRL_P(() -> {
            print();
        });

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onENTER(() -> {
            onEnter(getBrandId());
        });

        // Typing in the search field filters the visible rows on the brand-name column.
        new TablexRowFilter(table, tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), TCOL_BRAND);

    }

    /**
     * Clears the rows, count and totals before a reload, so a load that adds nothing leaves an
     * empty, zeroed view.
     */
    private void reset() {
        tStyle.clearRows();
        L_BrandCount.setText("0 Brands");
        this.rptPanel.setValue1("0.00");
        this.rptPanel.setValue2("0.00");
    }

    public void setList(ArrayList<InvVoucher> vlist) {
        this.list = vlist;
    }

    /**
     * Groups vouchers by brand id and sums each voucher's amount into the brand's in or out value.
     * For example, (brand 7, I, 100), (brand 7, O, 40), (brand 3, I, 25) and (brand 7, X, 10) give
     * brand 3 as row 1 with in 25 and out 0. Brand 7 becomes row 2 with in 100 and out 40, and the
     * X voucher is ignored. The totals are in 125 and out 40, and the label reads "2 Brands".
     */
    public void setTableItems() {
        tStyle.clearRows();
        L_BrandCount.setText("0 Brands");
        this.rptPanel.setValue1("0.00");
        this.rptPanel.setValue2("0.00");

        // A null or empty list leaves the cleared, zeroed state.
        if (list == null || list.isEmpty()) {
            return;
        }

        // brand id -> summed inward and outward values, sorted by brand id
        Map<Long, BrandIO> maps = new TreeMap<>();

        for (InvVoucher io : list) {

            String type = io.getInventoryIO();

            // Vouchers with any other type, including a null type, add nothing and create no row.
            if (!"I".equals(type) && !"O".equals(type)) {
                continue;
            }

            long brandId = io.getItemBrandId();
            // The checkbox is read on each call, so the same list can give different sums.
            BigDecimal val = cbxInclusiveTax.isSelected() ? new BigDecimal(io.getTotalAmountInclTax()) : new BigDecimal(io.getTotalAmountExclTax());

            BrandIO row = maps.get(brandId);

            if (row == null) { // not exist , so create new
                row = new BrandIO();
                row.brandId = brandId;
                // The brand name comes from the first voucher seen for that id.
                row.brandName = io.getItemBrandName();
                row.inValue = "I".equals(type) ? val : BigDecimal.ZERO;
                row.outValue = "O".equals(type) ? val : BigDecimal.ZERO;
                maps.put(brandId, row);

            } else { // exist , so update existing
                if ("I".equals(type)) {
                    row.inValue = row.inValue.add(val);
                } else {
                    row.outValue = row.outValue.add(val);
                }
            }

        }

        BigDecimal inAmount = BigDecimal.ZERO;
        BigDecimal outAmount = BigDecimal.ZERO;
        int count = 0;
        // TreeMap iterates in ascending brand id, so serial numbers follow id order, not name
        // order.
        for (Map.Entry<Long, BrandIO> entry : maps.entrySet()) {
            BrandIO io = entry.getValue();

            count++;

            inAmount = inAmount.add(io.inValue);
            outAmount = outAmount.add(io.outValue);

            // Values are stored as formatted strings, so getBrandId depends on tStyle.getLong to
            // turn the id text back into a number.
            tStyle.getTableModel().addRow(new Object[]{
                String.valueOf(io.brandId),
                String.valueOf(count),
                io.brandName,
                Decimals.get2(io.inValue),
                Decimals.get2(io.outValue)
            });
        }

        // Tells the table its whole content changed after the bulk addRow calls.
        tStyle.getTableModel().fireTableDataChanged();
        L_BrandCount.setText(count + " Brands");

        this.rptPanel.setValue1(Decimals.get2(inAmount));
        this.rptPanel.setValue2(Decimals.get2(outAmount));
    }

    private void exportXL() {
        // header and columns are parallel arrays. The hidden id column is left out of the export.
        String[] header = new String[]{"#", "BRAND NAME", "INWARD VALUE", "OUTWARD VALUE"};
        int[] columns = new int[]{TCOL_SL_NO, TCOL_BRAND, TCOL_IVAL, TCOL_OVAL};
        new WindowOpener(this).Open(new Table_XLSExport(table, header, columns));
    }

    /**
     * Passes the period dates and maps each column's header text to a "COLUMN_n" placeholder, by
     * column position, for the fileGroup + ".jasper" report.
     */
    public void printReport(String fileGroup) {
        Map<String, String> hm = new HashMap<>();
        hm.put("PAGE_TITLE", "INWARD AND OUTWARD OF BRANDS");

        hm.put("DATE_FROM", DatePkrs.getStrDate(this.rptPanel.getPkrFrom()));
        hm.put("DATE_TO", DatePkrs.getStrDate(this.rptPanel.getPkrTo()));

        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + Integer.toString(col));
        }

        String fileName = fileGroup + ".jasper";
        Print_JTable pt = new Print_JTable(fileGroup, fileName, hm, table);
        new WindowOpener(this).OpenDown(pt);
    }

    public long[] getPeriod() {
        return this.rptPanel.getPeriod();
    }

    public long getBrandId() {
        // Returns 0 when no row is selected, so onEnter still gets called with 0.
        if (table.getSelectedRow() < 0) {
            return 0;
        }
        return tStyle.getLong(TCOL_BRAND_ID);
    }

// OBJECT SPACE
    class BrandIO {

        /**
         * One accumulator per brand. Both sums start at zero so a brand seen only inward or only
         * outward still adds cleanly.
         */
        long brandId = 0;
        String brandName = "";
        BigDecimal inValue = BigDecimal.ZERO;
        BigDecimal outValue = BigDecimal.ZERO;

    }

// VARABLE SPACE
    private RootPanelFS root;
    private Card contentPane;
    private Card actionPanel;
    private Card footerPanel;
    private ReportPanel3 rptPanel;
    private TablePanel tblPanel;
    private Label L_BrandCount;
    private Button btnThisMonth;
    private Button btnLastMonth;
    private Button btnPrint;
    private Button btnExport;
    private CheckBox cbxInclusiveTax;
    Tables tStyle;
    JXTable table;
    /**
     * Starts empty. setList may replace it with null, which setTableItems treats like an empty
     * list.
     */
    ArrayList<InvVoucher> list = new ArrayList<>();

    /* TCOL SPACE
    
     */
    static final int TCOL_BRAND_ID = 0,
            TCOL_SL_NO = 1,
            TCOL_BRAND = 2,
            TCOL_IVAL = 3,
            TCOL_OVAL = 4;

}
