/*
 * Abstract stock summary report, shown as an internal frame, whose subclasses supply the data and
 * the drill-down actions. A subclass loads items and hands them to setItemList, which rebuilds the
 * category, group and brand filter choices from the full list. applyFilters then narrows that list
 * into filtrList, and setTableItems writes one table row per kept item before loadTotal sums the
 * visible value columns into the footer. invList, filtrList and the three filter lists are shared
 * fields that every later step reads, so nothing useful shows until setItemList has run once.
 */
package px.xrpts.inv.stock;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.dialogs.FilterSelector;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.FilterKey;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.ui.inv.entr.Reconcile_AllStock;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class Summary_OfItems extends JInternalFrame {

    /**
     * The constructor calls the abstract loadAll through init, so a subclass's own field
     * initializers have not yet run when its loadAll first executes.
     */
    public Summary_OfItems() {
        // Components must exist before init, because setActions attaches listeners to the buttons,
        // table and menu items that initComponent creates.
        initComponent();
        init();
    }

    private void init() {
        setActions();
        loadAll();
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);

        // Window keys move focus and reload with F5, while table keys act on the selected row.
        TableKeysAction tKey = new TableKeysAction(table);
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadAll());

        // Enter and S both pass the hidden ID column of the selected row to subclass hooks.
        tKey.onENTER(() -> openIO(getItemId()));
        tKey.onS(() -> openBatchs(getItemId()));

        // Key presses in the search field filter the rows already in tModel, independently of the
        // category, group and brand filters, which rebuild the rows instead.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField());

        btnAll.addActionListener(e -> loadAll());
        // Ticking the checkbox first stops setTableItems from hiding items whose closing stock is
        // below 1, which these two views need to show. loadZeroStock receives 1 here and 0 from
        // the NEGATIVES button, and the subclass decides what each value loads.
        btnZero.addActionListener(e -> {
            Chk_ZeroStock.setSelected(true);
            loadZeroStock(1);
        });
        btnNegative.addActionListener(e -> {
            Chk_ZeroStock.setSelected(true);
            loadZeroStock(0);
        });
        // The popup opens with its top edge at the bottom of the FILTER button.
        btnFilter.addActionListener(e -> menuFilter.show(btnFilter, 0, btnFilter.getHeight()));
        btnReconcile.addActionListener(e -> new WindowOpener(this).OpenDown(new Reconcile_AllStock()));

        btnExport.addActionListener(e -> exportToXL());
        // print runs on a new thread, and both button updates are posted to the event thread
        // through invokeLater, so the button reads PLEASE WAIT and stays disabled until print
        // returns.
        btnPrint.addActionListener(e -> new Thread(() -> {

            SwingUtilities.invokeLater(() -> {
                btnPrint.setEnabled(false);
                btnPrint.setText("PLEASE WAIT");
            });

            print();

            SwingUtilities.invokeLater(() -> {
                btnPrint.setEnabled(true);
                btnPrint.setText("PRINT");
            });
        }).start());

        filterGroup.addActionListener(e -> openGroupFilter());
        filterCats.addActionListener(e -> openCategoryFilter());
        filterBrand.addActionListener(e -> openBrandFilter());

        // Toggling only rebuilds rows from filtrList; no data is reloaded.
        Chk_ZeroStock.addActionListener(e -> setTableItems());

    }

    /**
     * The selector starts from the current brand keys, and its callback replaces branFilter with a
     * copy of the returned keys and reapplies all three filters. The category and group methods
     * below follow the same pattern.
     */
    private void openBrandFilter() {
        new FilterSelector(SwingUtilities.getWindowAncestor(this), branFilter, f -> {
            branFilter = new ArrayList<>(f);
            applyFilters();
        }).setVisible(true);
    }

    private void openCategoryFilter() {
        new FilterSelector(SwingUtilities.getWindowAncestor(this), catsFilter, f -> {
            catsFilter = new ArrayList<>(f);
            applyFilters();
        }).setVisible(true);

    }

    private void openGroupFilter() {
        new FilterSelector(SwingUtilities.getWindowAncestor(this), grpsFilter, f -> {
            grpsFilter = new ArrayList<>(f);
            applyFilters();
        }).setVisible(true);
    }

    /**
     * setColumns must run first, because tblPanel.setTable reads colCtl to build the columns.
     */
    private void initComponent() {
        setColumns();
        roots = new RootPanelFS()
                .header("STOCK SUMMARY")
                .withFooter()
                .get();

        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Search Item ")
                .setValuePanel("Closing Value", "0.00")
                .get();

        tblPanel = new TablePanel()
                .setTable(colSettrFileName, colCtl)
                .get();

        actionPanel = rptPanel.getActionPane();

        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        // All eight quantity and value columns are right-aligned by their model indexes.
        tStyle.setCellRight(new int[]{OP_STOCK, OP_VALUE, IN_STOCK, IN_VALUE, OUT_STOCK, OUT_VALUE, CL_STOCK, CL_VALUE});

        btnPrint = new Button()
                .text("PRINT")
                .bordered();
        btnExport = new Button()
                .text("EXCEL EXPORT")
                .bordered();
        btnReconcile = new Button()
                .text("RECONCILE")
                .bordered();

        // The checkbox starts selected, so the first load also shows items with closing stock
        // below 1.
        Chk_ZeroStock = new CheckBox("Show Zero Stock Items").bordered().selected(true);
        btnAll = new Button().text("VIEW ALL").bordered();
        btnZero = new Button().text("ZERO STOCKS").bordered();
        btnNegative = new Button().text("NEGATIVES").bordered();
        btnFilter = new Button().text("FILTER").bordered();

        l_opValue = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        l_inValue = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        l_outValue = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
        l_clValue = new Label("0").size18().bold().foreground(new Color(0, 102, 102));

        // The blank label fills the growing second column, which pushes the five buttons to the
        // right of the checkbox.
        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[][grow][][][][][]", "[]")
                .addComponent(Chk_ZeroStock, "")
                .addComponent(new Label().text(" "), title)
                .addComponent(btnAll, "")
                .addComponent(btnZero, "")
                .addComponent(btnNegative, "")
                .addComponent(btnFilter, "")
                .addComponent(btnReconcile, "");

        Card footerSummary = new Card().transparent();
        new LayoutBuilder(footerSummary, "insets 0, gap 12", "[][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("OPENING :").size16().bold(), "")
                .addComponent(l_opValue, "growx")
                .addComponent(new Label("INWARD :").size16().bold(), "")
                .addComponent(l_inValue, "growx")
                .addComponent(new Label("OUTWARD :").size16().bold(), "")
                .addComponent(l_outValue, "growx")
                .addComponent(new Label("CLOSING :").size16().bold(), "")
                .addComponent(l_clValue, "");

        new LayoutBuilder(footer, "fillx, insets 6 12 6 12", "[][grow][][]", "[][][]")
                .addComponent(footerSummary, "span 4, growx, wrap")
                .addComponent(new JSeparator(), "span 4, growx, wrap")
                .addComponent(new Label().text("ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label().text("VIEW DETAIL").size16().bold(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // The menu items must exist before setActions adds listeners to them.
        buildFilterMenu();

        setContentPane(roots);
        pack();

    }

    private void buildFilterMenu() {
        menuFilter = new JPopupMenu();
        filterGroup = new JMenuItem("Filter Group");
        filterCats = new JMenuItem("Filter Category");
        filterBrand = new JMenuItem("Filter Brand");

        menuFilter.add(filterGroup);
        menuFilter.add(filterCats);
        menuFilter.add(filterBrand);
    }

    /**
     * Entry point for subclasses: every new list resets all filter keys to active, so any earlier
     * filter selection is dropped.
     */
    public void setItemList(ArrayList<InvStock> invList) {
        this.invList = invList;
        createFilters();
        applyFilters();
    }

    /**
     * Each map keeps one FilterKey per distinct id, so a later item with the same id overwrites
     * the earlier entry and its name. The lists come from HashMap values, so their order is not
     * defined.
     */
    private void createFilters() {

        Map<Long, FilterKey> catsMap = new HashMap<>();
        Map<Long, FilterKey> grpsMap = new HashMap<>();
        Map<Long, FilterKey> brndMap = new HashMap<>();

        for (InvStock stk : invList) {

            catsMap.put(stk.getCategoryId(),
                    new FilterKey(stk.getCategoryId(), stk.getCategoryName(), true));

            grpsMap.put(stk.getGroupId(),
                    new FilterKey(stk.getGroupId(), stk.getGroupName(), true));

            brndMap.put(stk.getBrandId(),
                    new FilterKey(stk.getBrandId(), stk.getBrandName(), true));
        }

        catsFilter = new ArrayList<>(catsMap.values());
        grpsFilter = new ArrayList<>(grpsMap.values());
        branFilter = new ArrayList<>(brndMap.values());
    }

    /**
     * An empty active set lets every item pass that dimension, so deactivating every category
     * filters nothing by category. For example, with categories {3}, no groups and brands {7, 9},
     * an item with category 3 and brand 9 is kept, while one with category 3 and brand 5 is
     * dropped.
     */
    private void applyFilters() {

        Set<Long> activeCats = catsFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());

        Set<Long> activeGrps = grpsFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());

        Set<Long> activeBrnd = branFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());

        List<InvStock> filtered = invList.stream()
                .filter(stk -> {

                    boolean matchesCategory
                    = activeCats.isEmpty()
                    || activeCats.contains(stk.getCategoryId());

                    boolean matchesGroup
                    = activeGrps.isEmpty()
                    || activeGrps.contains(stk.getGroupId());

                    boolean matchesBrand
                    = activeBrnd.isEmpty()
                    || activeBrnd.contains(stk.getBrandId());

                    return matchesCategory
                    && matchesGroup
                    && matchesBrand;
                })
                .collect(Collectors.toList());

        sortNFilter(filtered);

        setTableItems();
    }

    /**
     * Copies the list into filtrList without reordering it; setTableItems reads only filtrList.
     */
    private void sortNFilter(List<InvStock> list) {
        filtrList = new ArrayList<>(list);
    }

    /**
     * Rebuilds every row from filtrList. It is called after filtering and also directly by the
     * zero-stock checkbox.
     */
    public void setTableItems() {
        tStyle.clearRows();

        int count = 0;
        for (InvStock stk : filtrList) {

            // Closing value is closing stock times product value, rounded half-even to 2 places.
            // For example, 3 × 12.345 = 37.035, which becomes 37.04 because the digit before the 5
            // is odd.
            BigDecimal closingStock = StockFactory.getClosingStk(stk);
            BigDecimal productValue = StockFactory.getProductValue(stk);
            BigDecimal closingValue = closingStock.multiply(productValue).setScale(2, RoundingMode.HALF_EVEN);

            // When unticked, any item with closing stock below 1 is skipped, including fractions
            // such as 0.5 and negative stock.
            if (!Chk_ZeroStock.isSelected()) {
                if (closingStock.doubleValue() < 1) {
                    continue;
                }
            }
            // The serial number counts only the rows added, so it stays contiguous when items are
            // skipped.
            count++;

            // The ID is stored as a String in column 0; getItemId reads it back through the table
            // style as a long.
            tModel.addRow(new Object[]{
                String.valueOf(stk.getInvId()),
                String.valueOf(count),
                stk.getItemCode(),
                stk.getItemName(),
                StockFactory.getOpeningStock(stk),
                Decimals.get2(stk.getOpeningValue()),
                StockFactory.getInwardStock(stk),
                Decimals.get2(stk.getInwardValue()),
                StockFactory.getOutwardStock(stk),
                Decimals.get2(stk.getOutwardValue()),
                StockFactory.getClosingStock(stk),
                Decimals.get2(closingValue)
            });

        }
        loadTotal();
    }

    /**
     * Totals are read back from the table's value cells rather than from filtrList, so they cover
     * only the rows setTableItems wrote. Calling this before any rows exist leaves every label at
     * 0.
     */
    public void loadTotal() {

        BigDecimal opening = BigDecimal.ZERO;
        BigDecimal inward = BigDecimal.ZERO;
        BigDecimal outward = BigDecimal.ZERO;
        BigDecimal closing = BigDecimal.ZERO;

        for (int i = 0; i < table.getRowCount(); i++) {
            opening = opening.add(tStyle.getBigDecimal(i, OP_VALUE));
            inward = inward.add(tStyle.getBigDecimal(i, IN_VALUE));
            outward = outward.add(tStyle.getBigDecimal(i, OUT_VALUE));
            closing = closing.add(tStyle.getBigDecimal(i, CL_VALUE));
        }

        l_opValue.setText(Decimals.get2(opening));
        l_inValue.setText(Decimals.get2(inward));
        l_outValue.setText(Decimals.get2(outward));
        l_clValue.setText(Decimals.get2(closing));
        // The closing total is also shown as the report panel's headline value.
        rptPanel.setValue(Decimals.get2(closing));

    }

    /**
     * Headers and column numbers come from the table style, so the export follows the current
     * column setup.
     */
    private void exportToXL() {
        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();

        Table_XLSExport xls = new Table_XLSExport(table, headers, columns);
        new WindowOpener(this).OpenDown(xls);
    }

    /**
     * Sends the report a fixed title, the four footer totals as displayed text, and each column
     * name mapped to its position. For example, "ITEM NAME" maps to "COLUMN_3". The labels are
     * read as they stand, so loadTotal should have run first.
     */
    public void printReport(String rptGroup, String rptName) {

        Map<String, String> cols = new HashMap<>();
        cols.put("PAGE_TITLE", "STOCK SUMMARY");

        cols.put("OPENING_VALUE", l_opValue.getText());
        cols.put("INWARD_VALUE", l_inValue.getText());
        cols.put("OUTWARD_VALUE", l_outValue.getText());
        cols.put("CLOSING_VALUE", l_clValue.getText());

        for (int i = 0; i < table.getColumnCount(); i++) {
            cols.put(table.getColumnName(i), "COLUMN_" + i);
        }
        Print_JTable PT = new Print_JTable(rptGroup, rptName, cols, table);
        new WindowOpener(this).Open(PT);

    }

    public void setColumns() {
        colCtl = getTColumns();
    }

    /**
     * The index constants set both the model position of each column and the order of the row
     * array in setTableItems, so the two must change together.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        // ID,SL,ITEM_CODE,ITEM_NAME,OP_STOCK,OP_VALUE,IN_STOCK,IN_VALUE,OUT_STOCK,OUT_VALUE,CL_STOCK,CL_VALUE
        cols.add(new TableColumnCtrl(ITEM_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(SL, "#", "Y", true, 60, 60, 60));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(OP_STOCK, "OPENING", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(OP_VALUE, "OP. VALUE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(IN_STOCK, "INWARD", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(IN_VALUE, "IW VALUE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(OUT_STOCK, "OUTWARD", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(OUT_VALUE, "OW VALUE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CL_STOCK, "CLOSING", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CL_VALUE, "CL. VALUE", "Y", false, 120, 120, 120));

        return cols;
    }

    /**
     * Reads the ITEM_ID column as a long through the table style helper; setActions uses it for
     * the Enter and S keys.
     */
    public long getItemId() {
        return tblPanel.getTblStyle().getLong(ITEM_ID);
    }

    /**
     * Subclass hooks: loadAll for F5, VIEW ALL and the constructor; loadZeroStock for the two
     * stock buttons; openIO and openBatchs for row drill-down; print for the PRINT button's worker
     * thread.
     */
    public abstract void loadAll();

    public abstract void loadZeroStock(int i);

    public abstract void openIO(long id);

    public abstract void openBatchs(long id);

    public abstract void print();

    RootPanelFS roots;
    Card container;
    Card footer;
    Card actionPanel;
    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    Button btnPrint, btnExport, btnReconcile;
    Button btnAll, btnZero, btnNegative, btnFilter;
    JCheckBox Chk_ZeroStock;

    Label l_opValue, l_inValue, l_outValue, l_clValue;

    JPopupMenu menuFilter;
    JMenuItem filterGroup, filterCats, filterBrand;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    /**
     * invList holds the full list from setItemList, and filtrList holds the subset that passed the
     * filters.
     */
    ArrayList<InvStock> invList = new ArrayList<>();
    ArrayList<InvStock> filtrList = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

    /**
     * createFilters and the three selector callbacks replace these lists whole rather than editing
     * them in place.
     */
    List<FilterKey> catsFilter = new ArrayList<>();
    List<FilterKey> grpsFilter = new ArrayList<>();
    List<FilterKey> branFilter = new ArrayList<>();

    /**
     * Passed with colCtl to TablePanel.setTable when the table is built.
     */
    String colSettrFileName = "summary-of-items-20260528";

    /**
     * Model column indexes, matching the order of values in each added row.
     */
    private static final int ITEM_ID = 0;
    private static final int SL = 1;
    private static final int ITEM_CODE = 2;
    private static final int ITEM_NAME = 3;
    private static final int OP_STOCK = 4;
    private static final int OP_VALUE = 5;
    private static final int IN_STOCK = 6;
    private static final int IN_VALUE = 7;
    private static final int OUT_STOCK = 8;
    private static final int OUT_VALUE = 9;
    private static final int CL_STOCK = 10;
    private static final int CL_VALUE = 11;

}
