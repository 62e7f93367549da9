/*
 * Lists every inventory item with its price, its sale discount percentage, the discount amount
 * worked out from that percentage, and the resulting sale price. loadAll fetches all items on a
 * worker thread, while loadByCat and loadByGrp, called back by InvGroup_Filtre, replace the list
 * with one group or category. Each of these paths ends in setTableItem, which rebuilds the table
 * and the item count from the list field. The ENTER and CTRL+ENTER keys and the buttons open
 * editor windows for the selected item, for a group, or for all items. Export and column control
 * act on the table as it currently stands.
 */
package px.xrpts.inv.pricing;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColObserver;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Calculator;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.entr.SetDiscount_Item;
import px.peasx.ui.inv.entr.SetDiscount_Items;
import px.peasx.ui.inv.master.entr.Update_BatchDetail2;
import px.peasx.ui.inv.master.entr.Update_DiscountInGrup;
import px.xrpts.inv.filter.GroupCatFilter;
import px.xrpts.inv.filter.InvGroup_Filtre;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Price_ItemDiscount extends JInternalFrame implements GroupCatFilter {

    RootPanelFS roots;
    Card container;
    Card footer;
    Card actionPanel;

    ReportPanel1 rptPanel;
    TablePanel tblPanel;

    Button btnAll;
    Button btnSetDisc;
    Button btnSetAll;
    Button btnSetGroup;
    Button btnSetCats;
    Button btnSetBrands;
    Button btnFilter;
    Button btnExport;
    Button btnColumn;

    Label l_totalItems;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    public Price_ItemDiscount() {
        initComponent();
        init();
    }

    private void init() {
        setActions();
        loadAll();
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        // Both key helpers need table and rptPanel, which is why init calls setActions only after
        // initComponent has run.
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadAll());

        tKey.onENTER(() -> {
            // The row used is the current selection, and the item id comes from the hidden ID
            // column, which setTableItem fills with getItemId.
            long itemId = tStyle.getLong(table.getSelectedRow(), ID);
            String batchNo = tStyle.getString(table.getSelectedRow(), BATCH_NO);
            new WindowOpener(this).OpenDown(new SetDiscount_Item(itemId));
        });

        tKey.onCtrlEnter(() -> {
            // The batch number is read from the same selected row as the item id and passed to
            // Update_BatchDetail2 along with it.
            long itemId = tStyle.getLong(table.getSelectedRow(), ID);
            String batchNo = tStyle.getString(table.getSelectedRow(), BATCH_NO);
            new WindowOpener(this).OpenDown(new Update_BatchDetail2(itemId, batchNo, false));
        });

        wKey.setCTRL_E(() -> exportToXL());

        btnAll.addActionListener((e) -> {
            loadAll();
        });

        // InvGroup_Filtre receives this frame as its GroupCatFilter, so the filter it chooses
        // arrives through loadByCat or loadByGrp.
        btnFilter.addActionListener((e) -> new WindowOpener(this).OpenDown(new InvGroup_Filtre(this)));

        btnSetDisc.addActionListener((e) -> new WindowOpener(this).OpenDown(new Update_DiscountInGrup()));

        btnSetAll.addActionListener((e) -> new WindowOpener(this).OpenDown(new SetDiscount_Items()));

        btnExport.addActionListener((e) -> exportToXL());

        btnColumn.addActionListener((e) -> openColumnControl());
    }

    private void initComponent() {
        // colCtl must be filled before TablePanel.setTable reads it a few lines below.
        setColumns();
        roots = new RootPanelFS()
                .header("DISCOUNT SET TO ITEM")
                .withFooter()
                .get();
        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        rptPanel = new ReportPanel1()
                .setSearchPanel("Search", " Search Item ")
                .setValuePanel("Total Items", "0")
                .get();

        tblPanel = new TablePanel().setTable(colSettrFileName, colCtl).get();

        actionPanel = rptPanel.getActionPane();

        table = tblPanel.getTable();
        tStyle = tblPanel.getTblStyle();
        tModel = tblPanel.getTblModel();

        tStyle.setCellRight(new int[]{
            MRP, PRICE, DISC_P, DISC_A, SALE_PRICE
        });

        btnAll = new Button().text("VIEW ALL ITEMS [F5]").bordered();
        btnSetDisc = new Button().text("SET DISCOUNT").bordered();
        btnSetAll = new Button().text("SET TO ALL").bordered();
        btnSetGroup = new Button().text("SET TO GROUP").bordered();
        btnSetCats = new Button().text("SET TO CATEGORY").bordered();
        btnSetBrands = new Button().text("SET TO BRAND").bordered();
        btnFilter = new Button().text("FILTER").bordered();
        btnExport = new Button().text("EXPORT [CTRL+E]").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();
        l_totalItems = new Label("0").size20().bold().foreground(new Color(0, 102, 102));

        new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[][grow][][][][]", "[]")
                .addComponent(btnAll, "")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSetDisc, "")
                .addComponent(btnSetAll, "")
                .addComponent(btnSetGroup, "")
                .addComponent(btnSetCats, "")
                .addComponent(btnSetBrands, "")
                .addComponent(btnFilter, "");

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        new LayoutBuilder(footer, "fillx, insets 6 12 6 12", "[][grow][][][]", "[]")
                .addComponent(new Label("ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label("CHANGE DISCOUNT").size16().bold(), "growx")
                .addComponent(new Label("CTRL+ENTER = ").size16().bold().color(Color.RED), "")
                .addComponent(new Label("CHANGE PRICE").size16().bold(), "growx")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        setContentPane(roots);
        pack();
    }

    public void loadAll() {
        new SwingWorker<ArrayList<ViewInventory>, Void>() {
            @Override
            protected ArrayList<ViewInventory> doInBackground() {
                // Loads every inventory row off the event thread. done() then runs on the event
                // thread, where it is safe to touch the table.
                return new InventoryList().all();
            }

            @Override
            protected void done() {
                try {
                    list = get();
                    setTableItem();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.execute();
    }

    private void setTableItem() {
        // The table is cleared here rather than by the callers, so the full load and both filter
        // loads can each rebuild from scratch through this one method.
        tStyle.clearRows();
        int count = 0;
        for (ViewInventory price : list) {
            BigDecimal disc_P = new BigDecimal(price.getSaleDisc());
            // The discount amount is derived from the percentage and the tax-inclusive price by
            // Calculator.getDiscA, and the sale price subtracts it. For example, a price of 150
            // with a discount amount of 15 gives a sale price of 135.
            BigDecimal disc_A = Calculator.getDiscA(disc_P, new BigDecimal(price.getPriceWithTax()));
            BigDecimal sellP = new BigDecimal(price.getPriceWithTax()).subtract(disc_A);

            count++;
            // The order of values must match the column constants, ID through SALE_PRICE. The
            // DISC% column shows the stored percentage, while the DISC. AMOUNT and SALE PRICE
            // columns show the computed values.
            tModel.addRow(new Object[]{
                price.getItemId(),
                price.getItemCode(),
                price.getItemName(),
                price.getGroupName(),
                price.getCategoryName(),
                price.getBrandName(),
                price.getSizeName(),
                price.getColorName(),
                price.getSupplierName(),
                price.getBatchNo(),
                Decimals.get2(price.getMRP()),
                Decimals.get2(price.getPriceWithTax()),
                Decimals.get2(price.getSaleDisc()),
                Decimals.get2(disc_A),
                Decimals.get2(sellP),});
        }

        // count matches the number of rows just added, since one row is added for each list entry.
        loadTotal(count);
    }

    private void loadTotal(int count) {
        rptPanel.setValue(String.valueOf(count));
    }

    private void exportToXL() {
        // The headers and column numbers come from tStyle, so the export follows its current
        // column setup.
        String[] header = tStyle.getColNames();
        int[] columns = tStyle.getColNos();
        Table_XLSExport xls = new Table_XLSExport(table, header, columns);
        new WindowOpener(this).OpenDown(xls);
    }

    private void openColumnControl() {
        new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colSettrFileName,
                new TableColObserver() {
            @Override
            public void onColChange() {
                tStyle.resetColumns();
            }
        }));
    }

    @Override
    public void loadByCat(long id) {
        // Runs the category query on the calling thread and then rebuilds the table. F5 or VIEW
        // ALL ITEMS brings back the full list.
        list = new InventoryList().byCategory(id);
        setTableItem();
    }

    @Override
    public void loadByGrp(long id) {
        // Works the same way as loadByCat, but selects by group id.
        list = new InventoryList().byGroup(id);
        setTableItem();
    }

    /**
     * Holds the rows currently shown. It is replaced by loadAll, loadByCat and loadByGrp, and read
     * only by setTableItem.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();
    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    String colSettrFileName = "price-item-discount-20260817";

    /**
     * These column indexes are shared by the row arrays in setTableItem, by the alignment setting,
     * by the key actions and by getTColumns, so all of them must change together.
     */
    static final int ID = 0, ITEM_CODE = 1, ITEM_NAME = 2, GROUP = 3,
            CATEGORY = 4, BRAND = 5, SIZE = 6, COLOR = 7, SUPPLIER = 8, BATCH_NO = 9,
            MRP = 10, PRICE = 11, DISC_P = 12, DISC_A = 13, SALE_PRICE = 14;

    public void setColumns() {
        colCtl = getTColumns();
    }

    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        // Each definition is keyed by its column constant. The ID column is the only one created
        // with the boolean set to true and all three sizes at 0.
        cols.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(GROUP, "GROUP", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(CATEGORY, "CATEGORY", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(BRAND, "BRAND", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(SIZE, "SIZE", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(COLOR, "COLOR", "N", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(SUPPLIER, "SUPPLIER", "N", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(BATCH_NO, "BATCH NO", "N", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(MRP, "MRP", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(PRICE, "PRICE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(DISC_P, "DISC%", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(DISC_A, "DISC. AMOUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(SALE_PRICE, "SALE PRICE", "Y", false, 100, 100, 100));
        return cols;
    }

}
