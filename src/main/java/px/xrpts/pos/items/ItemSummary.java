/*
 * Builds an abstract internal frame for an item-level summary report: a header, a period and
 * search bar, a table of vouchers, and a footer with totals. Construction runs a fixed order: the
 * subclass's setColumns hook, layout, the subclass's setHeadline, wiring of keys, buttons and
 * filter/sort callbacks in setActions, then loadData. Subclasses pass vouchers to setItemList,
 * which keeps an original copy and derives a filtered list; setTableItems writes that list into
 * rows and setTotals sums the money columns into the footer. Filter and sort callbacks rebuild the
 * filtered list, rows and totals, and the period cached by getPeriod is pushed app-wide when a row
 * is opened with Enter.
 */
package px.xrpts.pos.items;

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

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JSeparator;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.table.TableSum;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class ItemSummary extends JInternalFrame {

    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;

    protected Button btnView;
    protected Button btnValuation;
    protected Button btnThisMonth;
    protected Button btnLastMonth;
    protected Button btnFilter;
    protected Button btnSort;
    protected Button btnExport;
    protected Button btnPrint;
    protected Button btnColumn;
    protected JCheckBox chkMerge;
    protected Label L_itemCount;
    protected Label L_MrpTotal;
    protected Label L_ItemTotal;
    protected Label L_TaxTotal;
    protected Label L_TotalAmount;

    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;
    Utils_ItemSummary utils;

    public ItemSummary() {
        initComponent();
        loadDefault();
    }

    /**
     * Assigns filterId before building the frame so the subclass hooks called from initComponent
     * and loadDefault can already read it through getFilterId.
     */
    public ItemSummary(long filterId) {
        this.filterId = filterId;
        initComponent();
        loadDefault();
    }

    /**
     * Runs after initComponent because setActions needs the table, buttons and report panel to
     * exist, and loadData needs the filter utility that setActions creates.
     */
    private void loadDefault() {
        setHeadline();
        setActions();
        loadData();
    }

    private void initComponent() {

        // Must come first: the TablePanel below is built from colCtl and colCtrlFile, which the
        // subclass fills here, usually through setTColumns. This runs inside the superclass
        // constructor, so the subclass's own field initializers have not run yet.
        setColumns();

        rootPanel = new RootPanelFS()
                .header("ITEM SUMMARY")
                .withFooter()
                .get();

        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search Item", " Search [F3]")
                .setValuePanel("0", "Total Amount")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();
        footerPanel = rootPanel.getFooterPane();

        // --- CONTROLS ---
        btnView = rptPanel.getBtnload();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnSort = new Button().text("SORT").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();
        chkMerge = new CheckBox("Merged View").bordered();

        L_itemCount = new Label("").summaryLabel().foreground(new Color(0, 102, 102));
        L_MrpTotal = new Label("").summaryLabel().foreground(new Color(0, 102, 102));
        L_ItemTotal = new Label("").summaryLabel().foreground(new Color(0, 102, 102));
        L_TaxTotal = new Label("").summaryLabel().foreground(new Color(0, 102, 102));
        L_TotalAmount = new Label("").summaryLabel().foreground(new Color(0, 102, 102));


        // Builds the table from the stored column layout file and column list, so the model's
        // column indexes are those of the constants at the end of this class.
        tblPanel = new TablePanel()
                .setTable(colCtrlFile, colCtl)
                .get();

        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();

        // Alignment is set by model column index; the invoice count is centred and quantity and
        // money columns are right-aligned.
        tblGen.setCellCenter(INV_COUNT);
        tblGen.setCellRight(new int[]{QNTY, ITEM_TOTAL,TAX_TOTAL, G_TOTAL});

        // ACTION PANEL LAYOUT
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12",
                "[][grow][][][][]", "[]")
                .addComponent(chkMerge, "")
                .addComponent(new Label(""), "growx")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");


        Card footerSummary = new Card().transparent();
        new LayoutBuilder(footerSummary, "insets 0", "[][grow][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("ITEM :").summaryLabel(),"")
                .addComponent(L_itemCount, "growx")
                .addComponent(new Label("MRP TOTAL :").summaryLabel(), "")
                .addComponent(L_MrpTotal, "growx")
                .addComponent(new Label("ITEM TOTAL (EXCL.TAX) :").summaryLabel(), "")
                .addComponent(L_ItemTotal, "growx")
                .addComponent(new Label("TAX TOTAL :").summaryLabel(), "")
                .addComponent(L_TaxTotal, "growx")
                .addComponent(new Label("ITEM TOTAL (INCL.TAX) :").summaryLabel(), "")
                .addComponent(L_TotalAmount, "");

        // FOOTER PANEL LAYOUT
        new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5",
                "[grow][][][]", "[][][]")
                .addComponent(footerSummary, "span 4, growx, wrap")
                .addComponent(new JSeparator(), "span 4, growx, wrap")
                .addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center")
                .addComponent(btnColumn, "aligny center");


        // ADD MAIN PANELS TO CONTENT PANE LAYOUT
        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");


        // ADD ROOT PANEL TO FRAME
        getContentPane().setLayout(new GridBagLayout());
        // A single GridBag cell with weight 1 in both directions and fill BOTH makes the root
        // panel take the whole frame as it resizes.
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        // ADJUST FRAME SIZE
        pack();

    }

    /**
     * Only sets the header text; the abstract setHeadline is the hook the constructor calls, and a
     * subclass can call this from it.
     */
    public void setHeadlinE(String headline) {
        rootPanel.setHeaderText(headline);
    }

    public void setActions() {

        // --- Handle Window Actions ---
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);

        // Pushes the cached period to the app-wide Duration before drilling down, so the detail
        // view opens on the same dates. In this class duration changes only in getPeriod, so it
        // stays {0, 0} until that is called.
        tKey.onENTER(() -> {
            Duration.setAppDuration(duration[0], duration[1]);
            onEnter(getItemId(), getPricingId());
        });

        // --- Handle Table Actions ---
        // Filter by search
        TablexRowFilter tfilter = new TablexRowFilter(table, tModel);
        // Search text filters rows by matching on the item code, barcode and item name columns as
        // keys are typed.
        tfilter.filterOnKeyPress(rptPanel.getSearchField(), new int[]{ITEM_CODE, BARCODE, ITEM_NAME});

        // --- Handle Actions ---
        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportToXl());
        btnColumn.addActionListener(e -> openColumns());

        // --- Handle Period change Action ---
        btnView.addActionListener(e -> loadData());
        btnThisMonth.addActionListener(e -> loadThisMonth());
        btnLastMonth.addActionListener(e -> loadLastMonth());

        // --- Handle Filters and Sort ---
        utils = new Utils_ItemSummary(
                this,
                list -> {
                    // A null list from the utility is treated as a reset: filter keys are rebuilt
                    // from originalList before refiltering. Any other value only refilters with
                    // the utility's current settings; the list itself is not used here. Both paths
                    // then redraw rows and totals.
                    if (list == null) {
                        setUnFilteredItem();
                        setTableItems();
                    } else {
                        setFiltedItem();
                        setTableItems();
                    }
                    setTotals();
                }
        );
        // --- On Sort ---
        utils.setSortObservers(
                sortType -> {
                    // The new sort type or direction is stored in the utility first, then the
                    // filtered list, rows and totals are rebuilt so they reflect the stored
                    // setting.
                    utils.setSortType(sortType);
                    setFiltedItem();
                    setTableItems();
                    setTotals();
                },
                direction -> {
                    utils.setDirection(direction);
                    setFiltedItem();
                    setTableItems();
                    setTotals();
                }
        );
        utils.initComponents();
        utils.openFilterMenu(btnFilter, btnSort);
    }

    private void openColumns() {

        // The column editor works on the same colCtl list and file name the table was built from,
        // and its callback makes tblGen re-apply the columns.
        new WindowOpener(this).OpenDown(
                new TableColumnController(
                        colCtl,
                        colCtrlFile,
                        () -> tblGen.resetColumns()
                )
        );
    }

    private void loadThisMonth() {
        rptPanel.setPeriod(Duration.thisMonth());
        loadData();
    }

    private void loadLastMonth() {
        rptPanel.setPeriod(Duration.lastMonth());
        loadData();
    }

    private void exportToXl() {

        // The export takes the header names and column numbers from tblGen instead of the raw
        // model, so the file follows the table's current column set.
        String[] headers = tblGen.getColNames();
        int[] columns = tblGen.getColNos();

        Table_XLSExport export = new Table_XLSExport(table, headers, columns);
        new WindowOpener(this).OpenDown(export);

    }
    /**
     * Builds the print parameters: the two dates from the period pickers, the page title, and one
     * entry per table column mapping its header to a placeholder.
     */
    public void printReport(String hedlain, String fileGroup, String fileName){

        Map<String, String> hm = new HashMap<>();
                hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
                hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
                hm.put("PAGE_TITLE", hedlain);

                // The loop counts the table's view columns, so each header maps to its view
                // position. For example, if the third view column is "ITEM NAME", the map holds
                // "ITEM NAME" -> "COLUMN_2".
                for (int col = 0; col < table.getColumnCount(); col++) {
                    hm.put(table.getColumnName(col), "COLUMN_" + col);
                }

                Print_JTable PT = new Print_JTable(fileGroup, fileName, hm, table);
                new WindowOpener(this).OpenDown(PT);
    }

    /**
     * Copies the incoming list so later changes to the caller's list leave originalList alone,
     * refreshes the filter keys from the new data and recomputes filterdList. The table itself is
     * not touched; the caller still needs setTableItems and setTotals.
     */
    public void setItemList(ArrayList<InvVoucher> _list) {
        originalList = new ArrayList<>(_list);
        utils.setFilterKeys(originalList);
        setFiltedItem();
    }

    private void setFiltedItem() {
        // Always replaces filterdList with a new list built from whatever the utility returns for
        // originalList.
        filterdList = new ArrayList<>(utils.getFilteredList(originalList));
    }

    /**
     * Rebuilds the filter keys from the full original list before refiltering; the reset callback
     * relies on this.
     */
    private void setUnFilteredItem() {

        utils.setFilterKeys(originalList);
        setFiltedItem();
    }

    private ArrayList<InvVoucher> batchMerger(ArrayList<InvVoucher> vchlist) {

        if (!chkMerge.isSelected()) {
            return vchlist;
        }

        Map<Long, InvVoucher> grouped = new HashMap<>();

        for (InvVoucher v : vchlist) {
            long itemId = v.getItemId();

            grouped.compute(itemId, (k, existing) -> {

                if (existing == null) {
                    // New entry - reset sub-group fields
                    v.setFsnSizeName("");
                    v.setFsnColorName("");
                    v.setBatchNo("");
                    v.setVchNo("");
                    v.setPricingId(0);
                    return v;
                } else {
                    // Combine with existing set values
                    existing.setItemTotalInclTax(existing.getItemTotalInclTax() + v.getItemTotalInclTax());
                    existing.setTotalTax(existing.getTotalTax() + v.getTotalTax());
                    existing.setItemTotalExclTax(existing.getItemTotalExclTax() + v.getItemTotalExclTax());
                    existing.setQntyShipped(existing.getQntyShipped() + v.getQntyShipped());
                    existing.setPricingId(0);

                    return existing;
                }
            });
        }
        return new ArrayList<>(grouped.values());
    }

    /**
     * Clears existing rows and adds one row per filtered voucher. The array order must match the
     * column constants: ID first, then pricing id, then a serial number starting at 1, and so on
     * up to G_TOTAL. Ids are stored as strings and read back through tblGen.getLong.
     */
    public void setTableItems() {

        int slNo = 0;
        tblGen.clearRows();

        for (InvVoucher vch : filterdList) {
            slNo = slNo + 1;
            tModel.addRow(new Object[]{
                String.valueOf(vch.getItemId()),
                String.valueOf(vch.getPricingId()),
                String.valueOf(slNo),
                vch.getItemCode(),
                vch.getItemBarcode(),
                vch.getItemName(),
                vch.getFsnSizeName(),
                vch.getFsnColorName(),
                vch.getItemHSNCode(),
                vch.getBatchNo(),
                vch.getItemGroupName(),
                vch.getItemCategoryName(),
                vch.getItemBrandName(),
                vch.getItemSupplierName(),
                String.valueOf(vch.getInvoiceCount()),
                StockFactory.getShippedQnty(vch),
                Decimals.get2(vch.getItemTotalExclTax()),
                Decimals.get2(vch.getTotalTax()),
                Decimals.get2(vch.getItemTotalInclTax()),});

        }

    }

    /**
     * Must run after setTableItems because it reads the table. res[0], res[1] and res[2] follow
     * the order of the requested columns: item total, tax, then grand total. The item count is
     * table.getRowCount, which counts the rows the table shows after search filtering rather than
     * filterdList.
     */
    public void setTotals() {
        TableSum tsum = new TableSum(table).setColumns(new int[]{ITEM_TOTAL, TAX_TOTAL, G_TOTAL});
        BigDecimal res[] = tsum.getSum();

        L_itemCount.setText(table.getRowCount() + "");
        L_ItemTotal.setText(Decimals.get2(res[0]));
        L_TaxTotal.setText(Decimals.get2(res[1]));
        L_TotalAmount.setText(Decimals.get2(res[2]));

        // The grand total is also written to the value box in the report panel header.
        rptPanel.setValueText(Decimals.get2(res[2]));

    }

    /**
     * Called from the constructor before any component exists; it must supply the column list and
     * layout file name the TablePanel is built from.
     */
    public abstract void setColumns();

    public abstract void setHeadline();

    /**
     * Called once during construction and again by the View, This Month and Last Month buttons; it
     * is expected to end by feeding data through setItemList.
     */
    public abstract void loadData();

    public abstract void print();

    /**
     * Receives the selected row's item id and pricing id when Enter is pressed; in merged view the
     * pricing id is always 0.
     */
    public abstract void onEnter(long itemId, long pricingId);

    public boolean mergeBatch() {
        return chkMerge.isSelected();
    }

// --- Getters ---
    public long getItemId() {
        // The selected row index is the table's view index, passed as-is to tblGen; with no
        // selection it is -1.
        return tblGen.getLong(table.getSelectedRow(), ID);
    }

    public long getPricingId() {
        // In merged view the pricing id is reported as 0 without reading the table.
        return chkMerge.isSelected() ? 0 : tblGen.getLong(table.getSelectedRow(), PRICE_ID);
    }

    public long getFilterId() {
        return filterId;
    }

    public long[] getPeriod() {
        // Also caches the period in duration so the Enter handler can later push it to Duration.
        duration = rptPanel.getPeriod();
        return duration;
    }

    // --- Column controller ---
    public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
        colCtrlFile = fileName + "-2026-08-04";
        colCtl = cols;
    }

    public ArrayList<TableColumnCtrl> getTColumns() {
        // Entries are listed in model-index order and match the column constants and the row array
        // in setTableItems.
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(PRICE_ID, "PID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(SL_NO, "#", "Y", false, 50, 50, 50));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(BARCODE, "BARCODE", "N", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(SIZE_NAME, "SIZE", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(COLOR_NAME, "COLOR", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(HSN_CODE, "HSN/SAC", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(BATCH_NO, "BATCH NO", "N", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(GROUP_NAME, "GROUP", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(CATS_NAME, "CATEGORY", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(BRAND_NAME, "BRAND", "N", false, 180, -1, -1));
        cols.add(new TableColumnCtrl(SUPPLIER_NAME, "SUPPLIER", "N", false, 200, -1, -1));        
        cols.add(new TableColumnCtrl(INV_COUNT, "INVOICE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(QNTY, "TOTAL QNTY", "Y", false, 130, 130, 130));
        cols.add(new TableColumnCtrl(ITEM_TOTAL, "ITEM TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(TAX_TOTAL, "TAX TOTAL", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(G_TOTAL, "TOTAL", "Y", false, 100, 100, 100));        

        return cols;
    }

    // --- State and column indexes ---
    ArrayList<InvVoucher> filterdList = new ArrayList<>();
    ArrayList<InvVoucher> originalList = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    String colCtrlFile = "item-summary.json";
    /**
     * Holds the period from and to values last read by getPeriod.
     */
    long[] duration = {0, 0};
    /**
     * Stays 0 when the no-argument constructor is used.
     */
    long filterId = 0;

    int sortMethod = 1;
    boolean isSortAsc = true;

    /**
     * Model column indexes. They must stay in step with getTColumns and with the order of values
     * in setTableItems, because alignment, search, sums and the id getters all read columns by
     * these numbers.
     */
    public static final int ID = 0;
    public static final int PRICE_ID = 1;
    public static final int SL_NO = 2;
    public static final int ITEM_CODE = 3;
    public static final int BARCODE = 4;
    public static final int ITEM_NAME = 5;
    public static final int SIZE_NAME = 6;
    public static final int COLOR_NAME = 7;
    public static final int HSN_CODE = 8;
    public static final int BATCH_NO = 9;
    public static final int GROUP_NAME = 10;
    public static final int CATS_NAME = 11;
    public static final int BRAND_NAME = 12;
    public static final int SUPPLIER_NAME = 13;
    public static final int INV_COUNT = 14;
    public static final int QNTY = 15;
    public static final int ITEM_TOTAL = 16;
    public static final int TAX_TOTAL = 17;
    public static final int G_TOTAL = 18;

}
