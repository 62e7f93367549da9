/*
 * Builds an abstract internal window that lists item stock with closing quantities and values,
 * lets the user filter by group, category and brand, sort, search, print and export, and shows
 * totals in a footer. Subclasses fetch data in loadData or loadZeroStock and supply key handlers,
 * print and column setup. Data passed to setItemList flows through calculateList, createFilters
 * and applyFilters. applyFilters then runs sortNFilter, setTableItems and setTotalQnty. Every
 * filter or sort change reruns applyFilters from the full stockList, so results never build on an
 * earlier filtered list.
 */
package px.xrpts.inv.stock;

import app.ui.actions.CheckBoxs;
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
import app.ui.utils.TableColObserver;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.FilterKey;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class Closing_Stocks_OfItems extends JInternalFrame implements TableColObserver {

    /**
     * initComponent must run before init, because setActions wires listeners onto the table,
     * buttons and menus that initComponent creates.
     */
    public Closing_Stocks_OfItems() {
        initComponent();
        init();
    }

    /**
     * The id is stored before the components are built, so subclass code run from setColumns or
     * loadData can already read it through getFilterId.
     */
    public Closing_Stocks_OfItems(long filterId) {
        this.filterId = filterId;
        initComponent();
        init();
    }

    /**
     * loadData runs last, once every listener is attached, so the first data load already shows in
     * a fully wired window.
     */
    private void init() {
        setActions();
        loadData();
    }

    /**
     * The popup menus are only shown from the SORT and FILTER buttons; selection state lives in
     * the check box items, not in the menus.
     */
    private void createSortMenu() {
        menuSort = new JPopupMenu();
        menuFilter = new JPopupMenu();

        sortNone = new JCheckBoxMenuItem("None");
        sortMrpValue = new JCheckBoxMenuItem("MRP Value");
        sortProductValue = new JCheckBoxMenuItem("Product Value");
        sortClosingStock = new JCheckBoxMenuItem("Closing Stock");
        sortClosingValue = new JCheckBoxMenuItem("Closing Value");
        sortAsc = new JCheckBoxMenuItem("Low to High");
        sortDesc = new JCheckBoxMenuItem("High to Low");

        filterGroup = new JMenuItem("Filter Group");
        filterCats = new JMenuItem("Filter Category");
        filterBrand = new JMenuItem("Filter Brand");

        menuSort.add(sortNone);
        menuSort.add(sortMrpValue);
        menuSort.add(sortProductValue);
        menuSort.add(sortClosingStock);
        menuSort.add(sortClosingValue);

        menuSort.add(new JSeparator(SwingConstants.HORIZONTAL));

        menuSort.add(sortAsc);
        menuSort.add(sortDesc);

        menuFilter.add(filterGroup);
        menuFilter.add(filterCats);
        menuFilter.add(filterBrand);

    }

    /**
     * Runs once per window. Every handler here relies on fields that initComponent has already
     * set.
     */
    private void setActions() {

        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);

        wKey.setF5(() -> loadData());

        // Each row key passes the id from the hidden ID column of the selected row to a subclass
        // hook.
        tKey.onENTER(() -> onKeyEnter(getItemId()));
        tKey.onCtrlEnter(() -> onKeyCtrlEnter(getItemId()));
        tKey.onS(() -> onKeyS(getItemId()));
        tKey.onO(() -> onKeyO(getItemId()));

        // These three ids are reset only here before reloading. Group, category and brand choices
        // made in FilterSelector are held separately in the FilterKey lists.
        btnAll.addActionListener(e -> {
            fGroupId = 0;
            fCategoryId = 0;
            fBrandId = 0;
            loadData();
        });

        // ZERO STOCKS passes 1 and NEGATIVES passes 0. The subclass decides what each mode loads.
        btnZero.addActionListener(e -> loadZeroStock(1));
        btnNegative.addActionListener(e -> loadZeroStock(0));

        btnFilter.addActionListener(e -> menuFilter.show(btnFilter, 0, btnFilter.getHeight()));

        btnSort.addActionListener(e -> menuSort.show(btnSort, 0, btnSort.getHeight()));

        btnExport.addActionListener(e -> exportToXL());
        btnPrint.addActionListener(e -> print());
        btnColumn.addActionListener(e -> new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colSettrFileName, this)));

        // Toggling the check box only rebuilds the rows and value labels from the current
        // filtrList. The item count and stock total labels are left as they were.
        Chk_ZeroStock.addActionListener(e -> setTableItems());

        // The value handed back is stored as sortType. sortNFilter reads 0 as no sort and 1 to 4
        // as MRP value, product value, closing stock and closing value. Any other value leaves the
        // list unsorted.
        CheckBoxs.setSingleSelection((type) -> {
            sortType = type;
            applyFilters();
        }, new JCheckBoxMenuItem[]{sortNone, sortMrpValue, sortProductValue, sortClosingStock, sortClosingValue});

        // sortNFilter reverses the order only when sortDir is 1. Every other value keeps the
        // ascending comparator.
        CheckBoxs.setSingleSelection((type) -> {
            sortDir = type;
            applyFilters();
        }, new JCheckBoxMenuItem[]{sortAsc, sortDesc});

        filterGroup.addActionListener(e -> openGroupFilter());
        filterCats.addActionListener(e -> openCategoryFilter());
        filterBrand.addActionListener(e -> openBrandFilter());

        // Typing in the search field filters table rows on the item code and item name columns
        // only.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), new int[]{ITEM_CODE, ITEM_NAME});

    }

    public void setHeadLine(String str) {
        roots.setHeaderText(str);
    }

    private void initComponent() {
        setColumns();

        roots = new RootPanelFS().header("CLOSING AND CURRENT STOCK").withFooter().get();
        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1().setSearchPanel("Search", " Search Item ").setValuePanel("Closing (Excl. Tax)", "0.00").get();
        tblPanel = new TablePanel().setTable(colSettrFileName, colCtl).get();
        actionPanel = rptPanel.getActionPane();
        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();
        // These columns hold numbers, so they are right aligned.
        tStyle.setCellRight(new int[]{CL_STOCK, MRP, MRP_VAL, UNIT_VAL, CL_EXCL, CL_INCL});

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXCEL EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        // Starts selected, so zero and negative stock rows are visible on the first load.
        Chk_ZeroStock = new CheckBox("Show Zero Stock Items").bordered().selected(true);

        btnAll = new Button().text("VIEW ALL").bordered();
        btnZero = new Button().text("ZERO STOCKS").bordered();
        btnNegative = new Button().text("NEGATIVES").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnSort = new Button().text("SORT").bordered();

        l_itemCount = new Label("0").summaryLabel();
        l_stockTotal = new Label("0").summaryLabel();
        l_mrpValue = new Label("0").summaryLabel();
        l_stockValueExcl = new Label("0").summaryLabel();
        l_stockValueIncl = new Label("0").summaryLabel();

        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[][grow][][][][][]", "[]")
                .addComponent(Chk_ZeroStock, "")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnAll, "")
                .addComponent(btnZero, "")
                .addComponent(btnNegative, "")
                .addComponent(btnFilter, "")
                .addComponent(btnSort, "");

        Card footerSummary = new Card().transparent();
        new LayoutBuilder(footerSummary, "insets 0, gap 12", "[][][grow][][grow][][grow][][]", "[]")
                .addComponent(new Label("ITEM :").summaryLabel(), "")
                .addComponent(l_itemCount, "")
                .addComponent(l_stockTotal, "growx")
                .addComponent(new Label("MRP VALUE :").summaryLabel(), "")
                .addComponent(l_mrpValue, "")
                .addComponent(new Label("CLOSING VALUE (EXCL TAX) :").summaryLabel(), "")
                .addComponent(l_stockValueExcl, "")
                .addComponent(new Label("CLOSING VALUE (INCL TAX) :").summaryLabel(), "")
                .addComponent(l_stockValueIncl, "");

        new LayoutBuilder(footer, "fillx, insets 6 12 6 12", "[][grow][][grow][][][]", "[][][]")
                .addComponent(footerSummary, "span 7, growx, wrap")
                .addComponent(new JSeparator(), "span 7, growx, wrap")
                .addComponent(new Label().text("ENTER = ").footerLabel().color(Color.RED), "")
                .addComponent(new Label().text("VIEW DETAIL").footerLabel(), "growx")
                .addComponent(new Label().text("CTRL + ENTER = ").footerLabel().color(Color.RED), "")
                .addComponent(new Label().text("EDIT ITEM").footerLabel(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // The menus are created here, before init runs, because setActions attaches listeners to
        // their items.
        createSortMenu();
        setContentPane(roots);
        this.pack();

    }

    /**
     * Entry point for fresh data. It recomputes values, rebuilds every filter with all keys
     * active, and then refills the table, so earlier filter choices are lost.
     */
    public void setItemList(ArrayList<InvStock> list) {
        this.stockList = calculateList(list);
        createFilters();
        applyFilters();
    }

    /**
     * The objects in the passed list are changed in place, and the same objects are returned in a
     * new list. The MRP value and both closing values are rounded half even to two places. For
     * example, a product value of 0.125 with a closing stock of 1 gives 0.12, and an MRP of 2.5
     * with a stock of 3 gives 7.50. The unit product values are stored unrounded.
     */
    private ArrayList<InvStock> calculateList(ArrayList<InvStock> list) {

        ArrayList<InvStock> stks = new ArrayList<>();

        for (InvStock stk : list) {

            BigDecimal productExcl = StockFactory.getProductValue(stk);
            BigDecimal productIncl = StockFactory.getProductValueTaxIncl(stk);
            // new BigDecimal(double) keeps the exact binary value of the double. Only the products
            // below are rounded.
            BigDecimal mrp = new BigDecimal(stk.getMrp());

            BigDecimal mrpValue = mrp.multiply(new BigDecimal(stk.getClosingStock())).setScale(2, RoundingMode.HALF_EVEN);

            BigDecimal closingExcl = productExcl.multiply(new BigDecimal(stk.getClosingStock())).setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal closingIncl = productIncl.multiply(new BigDecimal(stk.getClosingStock())).setScale(2, RoundingMode.HALF_EVEN);

            stk.setMrpValue(mrpValue.doubleValue());
            stk.setProductValue(productExcl.doubleValue());
            stk.setProductValueIncl(productIncl.doubleValue());
            stk.setClosingValue(closingExcl.doubleValue());
            stk.setClosingValueIncl(closingIncl.doubleValue());

            stks.add(stk);

        }
        return stks;
    }

    /**
     * Each map is keyed by id, so items that share an id collapse into one FilterKey. When names
     * differ for one id, the last item's name is kept. The list order follows HashMap iteration,
     * not item order.
     */
    private void createFilters() {

        Map<Long, FilterKey> catsMap = new HashMap<>();
        Map<Long, FilterKey> grpsMap = new HashMap<>();
        Map<Long, FilterKey> brndMap = new HashMap<>();

        for (InvStock stk : stockList) {

            // Every key starts active, which matches every item.
            catsMap.put(stk.getCategoryId(), new FilterKey(stk.getCategoryId(), stk.getCategoryName(), true));
            grpsMap.put(stk.getGroupId(), new FilterKey(stk.getGroupId(), stk.getGroupName(), true));
            brndMap.put(stk.getBrandId(), new FilterKey(stk.getBrandId(), stk.getBrandName(), true));

        }

        catsFilter = new ArrayList<>(catsMap.values());
        grpsFilter = new ArrayList<>(grpsMap.values());
        branFilter = new ArrayList<>(brndMap.values());

    }

    /**
     * Each of the three dimensions must match for an item to stay. An empty active set matches
     * everything, so turning off every brand shows the same rows as turning on every brand.
     */
    private void applyFilters() {

        Set<Long> activeCats = catsFilter.stream().filter(FilterKey::isActive).map(FilterKey::getKey).collect(Collectors.toSet());
        Set<Long> activeGrps = grpsFilter.stream().filter(FilterKey::isActive).map(FilterKey::getKey).collect(Collectors.toSet());
        Set<Long> activeBrnd = branFilter.stream().filter(FilterKey::isActive).map(FilterKey::getKey).collect(Collectors.toSet());

        List<InvStock> filtered = stockList.stream()
                .filter(stk -> {
                    boolean matchesCategory = activeCats.isEmpty() || activeCats.contains(stk.getCategoryId());
                    boolean matchesGroup = activeGrps.isEmpty() || activeGrps.contains(stk.getGroupId());
                    boolean matchesBrand = activeBrnd.isEmpty() || activeBrnd.contains(stk.getBrandId());
                    return matchesCategory && matchesGroup && matchesBrand;
                })
                .collect(Collectors.toList());

        // The order matters: rows are built from the sorted filtrList, and the totals read the
        // same list.
        sortNFilter(filtered);
        setTableItems();
        setTotalQnty();

    }

    /**
     * filtrList is always replaced by a copy. With sortType 0 it keeps the stockList order of the
     * filtered items.
     */
    private void sortNFilter(List<InvStock> list) {
        filtrList = new ArrayList<>(list);

        if (sortType == 0) {
            return;
        }

        Comparator<InvStock> comparator;

        switch (sortType) {
            case 1:
                comparator = Comparator.comparingDouble(InvStock::getMrpValue);
                break;
            case 2:
                comparator = Comparator.comparingDouble(InvStock::getProductValue);
                break;
            case 3:
                comparator = Comparator.comparingDouble(InvStock::getClosingStock);
                break;
            case 4:
                comparator = Comparator.comparingDouble(InvStock::getClosingValue);
                break;
            default:
                return;
        }

        if (sortDir == 1) {
            comparator = comparator.reversed();
        }

        // List.sort is stable, so items with equal keys keep their stockList order.
        filtrList.sort(comparator);

    }

    /**
     * Public so subclasses and the zero stock check box can redraw from the current filtrList
     * without filtering again.
     */
    public void setTableItems() {

        tblPanel.getTblStyle().clearRows();

        int count = 0;

        BigDecimal mrpValue = BigDecimal.ZERO;
        BigDecimal closingExcl = BigDecimal.ZERO;
        BigDecimal closingIncl = BigDecimal.ZERO;

        for (InvStock stk : filtrList) {

            // When the check box is off, any stock below 1 is skipped. This covers zero, negative
            // and fractional amounts such as 0.5. Skipped items add nothing to the value totals.
            if (!Chk_ZeroStock.isSelected() && stk.getClosingStock() < 1) {
                continue;
            }

            // The totals add the already rounded per item values, so they match the sum of the
            // visible value columns.
            mrpValue = mrpValue.add(new BigDecimal(stk.getMrpValue()));
            closingExcl = closingExcl.add(new BigDecimal(stk.getClosingValue()));
            closingIncl = closingIncl.add(new BigDecimal(stk.getClosingValueIncl()));

            DefaultTableModel tblModel = tblPanel.getTblModel();
            // There are 15 cells, one for each column index constant from ITEM_ID (0) to CL_INCL
            // (14).
            Object[] row = new Object[15];

            row[ITEM_ID] = String.valueOf(stk.getInvId());
            // The serial number counts only the rows shown, so it stays gap free when zero stock
            // rows are hidden.
            row[SL_NO] = String.valueOf(++count);
            row[ITEM_CODE] = stk.getItemCode();
            row[ITEM_NAME] = stk.getItemName();
            row[HSN_SAC] = stk.getHsnCode();
            row[GROUP_NAME] = stk.getGroupName();
            row[CATS_NAME] = stk.getCategoryName();
            row[BRAND_NAME] = stk.getBrandName();
            row[CL_STOCK] = StockFactory.getClosingStock(stk);
            // The tax column shows tax and cess percentages added together. For example, 18 and 1
            // give 19.00.
            row[TAXP] = Decimals.get2(stk.getTaxP() + stk.getCessP());
            row[MRP] = Decimals.get2(stk.getMrp());
            row[MRP_VAL] = Decimals.get2(stk.getMrpValue());
            row[UNIT_VAL] = Decimals.get2(stk.getProductValue());
            row[CL_EXCL] = Decimals.get2(stk.getClosingValue());
            row[CL_INCL] = Decimals.get2(stk.getClosingValueIncl());
            tblModel.addRow(row);

        }

        // The header value panel and the footer label both show the closing value excluding tax.
        // printRpt reads it back from rptPanel.
        rptPanel.setValue(Decimals.get2(closingExcl));
        l_stockValueExcl.setText(Decimals.get2(closingExcl));
        l_stockValueIncl.setText(Decimals.get2(closingIncl));
        l_mrpValue.setText(Decimals.get2(mrpValue));
    }

    /**
     * Unlike setTableItems, this counts every item in filtrList, including those hidden by the
     * zero stock check box.
     */
    public void setTotalQnty() {

        List<Double> unitValueList = new ArrayList();
        List<String> unitList = new ArrayList();
        List<String> subUnitList = new ArrayList();
        List<Integer> scale = new ArrayList();
        BigDecimal qnty = BigDecimal.ZERO;

        for (int i = 0; i < filtrList.size(); i++) {

            // Units are upper cased before the uniqueness check, so "kg" and "KG" count as one
            // unit.
            unitList.add(filtrList.get(i).getItemUnit().toUpperCase());
            subUnitList.add(filtrList.get(i).getItemAltUnit().toUpperCase());
            unitValueList.add(filtrList.get(i).getItemUnitConversion());
            scale.add(filtrList.get(i).getItemUnitScale());
            qnty = qnty.add(new BigDecimal(filtrList.get(i).getClosingStock()));

        }

        // Converting each list to a HashSet drops duplicates. The size of each rebuilt list is
        // then the number of distinct values.
        Set<Double> unitValueSet = new HashSet(unitValueList);
        Set<String> unitSet = new HashSet(unitList);
        Set<String> subUnitSet = new HashSet(subUnitList);
        Set<Integer> scaleSet = new HashSet(scale);

        unitValueList = new ArrayList(unitValueSet);
        unitList = new ArrayList(unitSet);
        subUnitList = new ArrayList(subUnitSet);
        scale = new ArrayList(scaleSet);

        this.l_itemCount.setText("" + filtrList.size());

        // A stock total is only shown when all listed items share one unit, sub unit, conversion and scale
        if (!(subUnitList.size() > 1) && !(unitList.size() > 1) && !(unitValueList.size() > 1) && !(scale.size() > 1) && !filtrList.isEmpty()) {
            // The isEmpty check guards the get(0) calls. Each list then holds exactly one value.
            l_stockTotal.setText(StockFactory.getStrStock(qnty.doubleValue(), unitValueList.get(0), scale.get(0), unitList.get(0), subUnitList.get(0)));
        } else {
            // A single space, rather than an empty string, keeps the label's place in the footer
            // layout.
            l_stockTotal.setText(" ");
        }

    }

    /**
     * The export takes its headers and column numbers from the table style, so it follows the
     * current column settings.
     */
    private void exportToXL() {

        String[] headers = tStyle.getColNames();
        int[] columns = tStyle.getColNos();

        Table_XLSExport xls = new Table_XLSExport(table, headers, columns);

        new WindowOpener(this).OpenDown(xls);

    }

    /**
     * Report parameters map each table column name to a "COLUMN_n" placeholder by model position.
     * If two columns share a name, the later one wins. The report file is found as fileGroup plus
     * ".jasper".
     */
    public void printRpt(String title, String subHeader, String fileGroup) {

        Map<String, String> hm = new HashMap<>();

        hm.put("PAGE_TITLE", title);
        hm.put("SUB_HEADLINE", subHeader);
        // The printed closing value, stock total and item count are read from the labels, so they
        // reflect the last refresh, not a fresh calculation.
        hm.put("CLOSING_VALUE", rptPanel.getValue());
        hm.put("CLOSING_STOCK", l_stockTotal.getText());
        hm.put("ITEM_COUNT", l_itemCount.getText());

        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }

        Print_JTable PT = new Print_JTable(fileGroup, fileGroup + ".jasper", hm, table);
        new WindowOpener(this).OpenDown(PT);

    }

    /**
     * The dialog gets the current list, so active flags chosen earlier are kept between openings
     * until setItemList rebuilds them. The callback stores a copy of the returned keys and
     * reapplies all filters.
     */
    private void openBrandFilter() {
        new FilterSelector(SwingUtilities.getWindowAncestor(this), branFilter, (f) -> {
            branFilter = new ArrayList<>(f);
            applyFilters();
        }).setVisible(true);
    }

    private void openCategoryFilter() {
        new FilterSelector(SwingUtilities.getWindowAncestor(this), catsFilter, (f) -> {
            catsFilter = new ArrayList<>(f);
            applyFilters();
        }).setVisible(true);
    }

    private void openGroupFilter() {
        new FilterSelector(SwingUtilities.getWindowAncestor(this), grpsFilter, (f) -> {
            grpsFilter = new ArrayList<>(f);
            applyFilters();
        }).setVisible(true);
    }

    /**
     * Called from initComponent before any component exists, so it must not touch table, panel or
     * button fields.
     */
    public abstract void setColumns();

    public abstract void loadData();

    /**
     * Receives 1 from ZERO STOCKS and 0 from NEGATIVES.
     */
    public abstract void loadZeroStock(int mode);

    public abstract void onKeyEnter(long itemId);

    public abstract void onKeyCtrlEnter(long itemId);

    public abstract void onKeyO(long itemId);

    public abstract void onKeyS(long itemId);

    public abstract void print();

    public long getFilterId() {
        return filterId;
    }

    /**
     * Reads the hidden ID column of the selected row, which setTableItems filled from getInvId.
     */
    private long getItemId() {
        return tStyle.getLong(table.getSelectedRow(), ITEM_ID);
    }

    /**
     * Called back by the TableColumnController opened from COLUMN CONTROL after column settings
     * change.
     */
    @Override
    public void onColChange() {
        tblPanel.getTblStyle().resetColumns();
    }

    public void setTColumns(ArrayList<TableColumnCtrl> cols) {
        this.colCtl = cols;
    }

    /**
     * Each entry's first argument must equal the column constant used in setTableItems. Otherwise
     * the headers and cells no longer line up.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(ITEM_ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(SL_NO, "#", "Y", true, 50, 50, 50));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(HSN_SAC, "HSN/SAC", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(GROUP_NAME, "GROUP", "N", false, 180, -1, 200));
        cols.add(new TableColumnCtrl(CATS_NAME, "CATEGORY", "N", false, 180, -1, 200));
        cols.add(new TableColumnCtrl(BRAND_NAME, "BRAND NAME", "N", false, 180, -1, 200));
        cols.add(new TableColumnCtrl(CL_STOCK, "CL. STOCK", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(TAXP, "TAX %", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(MRP, "MRP", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(MRP_VAL, "MRP VALUE", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(UNIT_VAL, "UNIT VALUE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(CL_EXCL, "VALUE (EXCL)", "Y", false, 110, 110, 110));
        cols.add(new TableColumnCtrl(CL_INCL, "VALUE (INCL)", "Y", false, 110, 110, 110));
        return cols;
    }

    /**
     * stockList keeps every item from the last setItemList. filtrList holds the filtered and
     * sorted subset that the table and totals read.
     */
    ArrayList<InvStock> stockList = new ArrayList<>();
    ArrayList<InvStock> filtrList = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

    List<FilterKey> catsFilter = new ArrayList<>();
    List<FilterKey> grpsFilter = new ArrayList<>();
    List<FilterKey> branFilter = new ArrayList<>();

    DateTimes dTimes = new DateTimes();
    /**
     * The name under which the table panel and column controller keep column settings.
     */
    String colSettrFileName = "closing-stock-of-items-20260501";
    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    int valuationMethod = 0;
    long filterId = 0;
    int sortType = 0;
    int sortDir = 0;

    /**
     * Cleared by VIEW ALL before reloading. They are not read by the filtering in applyFilters.
     */
    long fGroupId = 0;
    long fCategoryId = 0;
    long fBrandId = 0;

    /**
     * These column positions are shared by the row array, the cell alignment, the search filter,
     * getItemId and getTColumns.
     */
    private static int ITEM_ID = 0;
    private static int SL_NO = 1;
    private static int ITEM_CODE = 2;
    private static int ITEM_NAME = 3;
    private static int HSN_SAC = 4;
    private static int GROUP_NAME = 5;
    private static int CATS_NAME = 6;
    private static int BRAND_NAME = 7;
    private static int CL_STOCK = 8;
    private static int TAXP = 9;
    private static int MRP = 10;
    private static int MRP_VAL = 11;
    private static int UNIT_VAL = 12;
    private static int CL_EXCL = 13;
    private static int CL_INCL = 14;

    RootPanelFS roots;
    Card container;
    Card footer;
    Card actionPanel;

    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    Button btnPrint;
    Button btnExport;
    Button btnColumn;

    Button btnAll;
    Button btnZero;
    Button btnNegative;
    Button btnFilter;
    Button btnSort;

    JCheckBox Chk_ZeroStock;

    Label l_itemCount;
    Label l_stockTotal;
    Label l_mrpValue;
    Label l_stockValueExcl;
    Label l_stockValueIncl;

    JPopupMenu menuSort;
    JPopupMenu menuFilter;

    JCheckBoxMenuItem sortNone;
    JCheckBoxMenuItem sortMrpValue;
    JCheckBoxMenuItem sortProductValue;
    JCheckBoxMenuItem sortClosingStock;
    JCheckBoxMenuItem sortClosingValue;

    JCheckBoxMenuItem sortAsc;
    JCheckBoxMenuItem sortDesc;

    JMenuItem filterGroup;
    JMenuItem filterCats;
    JMenuItem filterBrand;

}
