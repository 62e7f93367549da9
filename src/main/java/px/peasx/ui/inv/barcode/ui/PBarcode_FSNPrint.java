/*
 * Shows a table of stock items for barcode label printing, filled from shipped voucher lines, from
 * inventory records or from stock ids looked up one by one. Each constructor stores its source
 * list, builds the same window and then runs its own loader followed by the shared key bindings.
 * Users can remove rows, change quantities, open a single-item barcode window or set three extra
 * parameters through a child window. Printing reads every row back as table strings into a barcode
 * list handed to the print utility.
 */
package px.peasx.ui.inv.barcode.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.InvBarcode;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.inv.barcode.utils.BarcodeNumberCode;
import px.peasx.ui.inv.barcode.utils.Utils_PBarcodePrint;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class PBarcode_FSNPrint extends JInternalFrame {

    /**
     * Red used for the key names in the footer hint line, paired with primary-coloured action
     * names.
     */
    private static final Color KEY_COLOR = new Color(204, 51, 0);

    /**
     * Model column indexes: they must match the order of columns added in buildTable and the
     * position of each value in the 21-element row arrays built by the three loaders.
     */
    private static final int STOCK_ID = 0;
    private static final int ITEM_CODE = 1;
    private static final int BARCODE = 2;
    private static final int ITEM_NAME = 3;
    private static final int MRP = 4;
    private static final int SPRICE = 5;
    private static final int PACKING = 6;
    private static final int MNF = 7;
    private static final int EXP = 8;
    private static final int PPRICE = 9;
    private static final int NUMBR_CODE = 10;
    private static final int QNTY = 11;
    private static final int PARAM1 = 12;
    private static final int PARAM2 = 13;
    private static final int PARAM3 = 14;

    private static final int GROUPS = 15;
    private static final int CATS = 16;
    private static final int BRAND = 17;
    private static final int SIZE = 18;
    private static final int DESIGN = 19;
    private static final int COLOR = 20;

    RootPanel roots;
    Card container;
    Card footer;

    JScrollPane scrollPane;
    JXTable table;
    Tables tblStyle;
    DefaultTableModel tModel;

    CheckBox chkItemCode;
    CheckBox chkPreview;

    Button btnSave;
    Button btnParams;

    /**
     * Exactly one of these three source lists is set by whichever constructor runs; the other two
     * stay empty.
     */
    ArrayList<InvVoucher> vchList = new ArrayList<>();
    ArrayList<ViewInventory> invList = new ArrayList<>();
    ArrayList<Long> idList = new ArrayList<>();

    /**
     * Voucher source: rows start with only stock id, item code, name and quantity, and the other
     * columns are filled by loadInv after a delay.
     */
    public PBarcode_FSNPrint(ArrayList<InvVoucher> vchList) {
        this.vchList = vchList;
        initComponent();
        LoadDefault();
    }

    /**
     * Inventory source: every column except manufacture date, expiry and the params is filled
     * straight from the given records; the flag is not read.
     */
    public PBarcode_FSNPrint(ArrayList<ViewInventory> invList, boolean fromInv) {
        this.invList = invList;
        initComponent();
        loadDef();
    }

    /**
     * Both list constructors erase to ArrayList at runtime, so the extra long gives this one a
     * distinct signature; each id is loaded from the database while the rows are built.
     */
    public PBarcode_FSNPrint(ArrayList<Long> idList, long nothing) {
        this.idList = idList;
        initComponent();
        loadDef2();
    }

    /**
     * Builds the window, table and footer controls that all three constructors share; it must run
     * before any loader, since the loaders use tblStyle, tModel and table.
     */
    private void initComponent() {

        roots = new RootPanel()
                .size(900, 520, new Gbc().top().get())
                .header("PRINT BARCODE", true)
                .withFooter()
                .get();

        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        buildTable();

        // The item code box decides which column print sends as the barcode value, and the preview
        // box decides whether the print button prints silently.
        chkItemCode = new CheckBox("Print Item Code As Barcode").bordered();
        chkPreview = new CheckBox("Print Preview").bordered().selected(true);

        btnSave = new Button().text("PRINT [CTRL+P]").bordered();
        btnParams = new Button().text("EDIT PARAMS").bordered();

        new LayoutBuilder(container, "fill, insets 0",
                "[grow]",
                "[grow]").addComponent(scrollPane, "grow, push");

        Card footerTop = new Card().transparent();
        Card footerBottom = new Card().transparent();

        new LayoutBuilder(footerTop, "insets 0, gap 6",
                "[][][grow][][][]",
                "[]")
                .addComponent(chkItemCode, "")
                .addComponent(chkPreview, "")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSave, "")
                .addComponent(btnParams, "");

        new LayoutBuilder(footerBottom, "insets 0, gap 6",
                "[][][][]",
                "[]")
                .addComponent(new Label("DELETE =").size16().bold().foreground(KEY_COLOR), "")
                .addComponent(new Label("DELETE ITEM").size16().bold().primary(), "")
                .addComponent(new Label("+ / - =").size16().bold().foreground(KEY_COLOR), "")
                .addComponent(new Label("CHANGE QNTY").size16().bold().primary(), "");

        new LayoutBuilder(footer, "insets 8 12, gap 6, flowy",
                "[grow]",
                "[][]")
                .addComponent(footerTop, "growx")
                .addComponent(footerBottom, "growx");

        btnSave.addActionListener(e -> {
            print(!chkPreview.isSelected());
        });

        // The param window calls onParamsSaved with its three values, which are then written into
        // every row.
        btnParams.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new PBarcode_Param(strs -> onParamsSaved(strs)));
        });

        setContentPane(roots);
        pack();
    }

    private void buildTable() {

        ArrayList<TableColumnCtrl> collist = new ArrayList<>();
        // STOCK ID is the only column given zero sizes; it carries the key that loadInv, the ENTER
        // action and the stock lookups read back.
        collist.add(new TableColumnCtrl(STOCK_ID, "STOCK ID", "N", true, 0, 0, 0));
        collist.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 130, 130, 130));
        collist.add(new TableColumnCtrl(BARCODE, "BARCODE", "Y", false, 130, 130, 130));
        collist.add(new TableColumnCtrl(ITEM_NAME, "NAME", "Y", false, 200, -1, -1));
        collist.add(new TableColumnCtrl(MRP, "MRP", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(SPRICE, "SALE PRICE", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(PACKING, "PACKING", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(MNF, "MNF", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(EXP, "EXPIRY", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(PPRICE, "P PRICE", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(NUMBR_CODE, "NUM CODE", "N", false, 100, 100, 100));

        collist.add(new TableColumnCtrl(QNTY, "QNTY", "Y", false, 80, 80, 80));

        collist.add(new TableColumnCtrl(PARAM1, "PARAM1", "N", false, 120, 120, 120));
        collist.add(new TableColumnCtrl(PARAM2, "PARAM2", "N", false, 120, 120, 120));
        collist.add(new TableColumnCtrl(PARAM3, "PARAM3", "N", false, 120, 120, 120));
        collist.add(new TableColumnCtrl(GROUPS, "GROUP", "N", false, 150, 150, 150));
        collist.add(new TableColumnCtrl(CATS, "CATEGORY", "N", false, 150, 150, 150));
        collist.add(new TableColumnCtrl(BRAND, "BRAND", "N", false, 150, 150, 150));
        collist.add(new TableColumnCtrl(SIZE, "SIZE", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(DESIGN, "DESIGN", "N", false, 100, 100, 100));
        collist.add(new TableColumnCtrl(COLOR, "COLOR", "N", false, 100, 100, 100));

        tblStyle = new Tables().build(collist);
        table = tblStyle.get();
        tModel = tblStyle.getTableModel();

        // With auto resize off the fixed column widths are kept and the scroll pane scrolls
        // sideways across the 21 columns.
        table.setAutoResizeMode(JXTable.AUTO_RESIZE_OFF);
        scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);

    }

    private void LoadDefault() {
        setBackground(new Color(240, 240, 240, 100));
        loadItems();
        setActions();
    }

    private void loadItems() {
        tblStyle.clearRows();

        for (InvVoucher item : vchList) {

            // The cast drops any fraction of the shipped quantity, so 2.7 becomes 2 labels.
            int qnty = (int) item.getQntyShipped();

            tModel.addRow(new Object[]{
                String.valueOf(item.getStockId()),
                item.getItemCode(),
                "",
                item.getItemName(),
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                String.valueOf(qnty),
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",});

        }

        // the remaining inventory details are filled in a second later
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(() -> {
            loadInv();
        },
                1, TimeUnit.SECONDS);
        scheduler.shutdown();

    }

    /**
     * Runs on the Swing event thread and walks the rows present at that moment, so rows deleted
     * during the delay are not looked up. Each row's stock id is read back from the table and its
     * inventory record is loaded to fill the price, date and attribute columns.
     */
    private void loadInv() {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                long _id = tblStyle.getLong(i, STOCK_ID);
                ViewInventory inv = new InventoryLoader().getInventoryByStockId(_id);
                String numberCode = BarcodeNumberCode.getNumberCode(inv.getCostWithTax());

                // An empty stored barcode falls back to the item code, so an item with barcode ""
                // and code "A100" gets "A100" in the BARCODE column.
                table.setValueAt(inv.getBarcode().isEmpty() ? inv.getItemCode() : inv.getBarcode(), i, BARCODE);
                table.setValueAt(Decimals.get2(inv.getMRP()), i, MRP);
                table.setValueAt(Decimals.get2(inv.getPriceWithTax()), i, SPRICE);
                table.setValueAt(inv.getSizeName(), i, PACKING);
                // Manufacture date is always left blank for every source.
                table.setValueAt("", i, MNF);
                table.setValueAt(new DateTimes().getStrDate(inv.getExpDate()), i, EXP);
                table.setValueAt(Decimals.get2(inv.getCostWithTax()), i, PPRICE);
                table.setValueAt(numberCode, i, NUMBR_CODE);
                table.setValueAt(inv.getGroupName(), i, GROUPS);
                table.setValueAt(inv.getCategoryName(), i, CATS);
                table.setValueAt(inv.getBrandName(), i, BRAND);
                table.setValueAt(inv.getSizeName(), i, SIZE);
                table.setValueAt(inv.getDesignName(), i, DESIGN);
                table.setValueAt(inv.getColorName(), i, COLOR);
            }
            tModel.fireTableDataChanged();
        });
    }

    /**
     * Key bindings shared by all three sources; they act on the current selection.
     */
    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusOnTable(table);
        // Ctrl+P always prints silently, whatever the preview box says, unlike the print button.
        wKey.setCTRL_P(() -> {
            print(true);
        });
        wKey.setESCAPE(() -> doDefaultCloseAction());

        // Removes as many rows as were selected, each time taking the row that getSelectedRow
        // reports after the previous removal.
        tKey.onDELETE(() -> {
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                tModel.removeRow(table.getSelectedRow());
            }
        });

        // The plus and add handlers do the same thing: add one to the selected row's quantity,
        // stored back as a string like the loaders store it.
        tKey.onPlus(() -> {
            int qnty = tblStyle.getInt(table.getSelectedRow(), QNTY);
            table.setValueAt(String.valueOf(qnty + 1), table.getSelectedRow(), QNTY);
        });
        tKey.onAdd(() -> {
            int qnty = tblStyle.getInt(table.getSelectedRow(), QNTY);
            table.setValueAt(String.valueOf(qnty + 1), table.getSelectedRow(), QNTY);
        });
        // The subtract and minus handlers lower the quantity by one but stop at 1, so 2 becomes 1
        // and 1 stays 1.
        tKey.onSubtract(() -> {
            int qnty = tblStyle.getInt(table.getSelectedRow(), QNTY);
            if (qnty == 1) {
                return;
            }
            table.setValueAt(String.valueOf(qnty - 1), table.getSelectedRow(), QNTY);
        });
        tKey.onMinus(() -> {
            int qnty = tblStyle.getInt(table.getSelectedRow(), QNTY);
            if (qnty == 1) {
                return;
            }
            table.setValueAt(String.valueOf(qnty - 1), table.getSelectedRow(), QNTY);
        });

        // Opens the single-item barcode window for the selected row's stock id.
        tKey.onENTER(() -> {
            long id = tblStyle.getLong(table.getSelectedRow(), STOCK_ID);
            new WindowOpener(this).OpenDown(new PBarcode(id));
        });

    }

    private void loadDef() {
        setBackground(new Color(240, 240, 240, 100));
        loadBatchItems();
        setActions();
    }

    private void loadDef2() {
        setBackground(new Color(240, 240, 240, 100));
        loadBatchs();
        setActions();
    }

    /**
     * Uses each record's id as the stock id and its current stock, cut to an int, as the label
     * quantity; the number code is derived from the cost with tax.
     */
    private void loadBatchItems() {
        tblStyle.clearRows();

        for (ViewInventory item : invList) {

            String numberCode = BarcodeNumberCode.getNumberCode(item.getCostWithTax());

            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                item.getItemCode(),
                item.getBarcode(),
                item.getItemName(),
                Decimals.get2(item.getMRP()),
                Decimals.get2(item.getPriceWithTax()),
                item.getSizeName(),
                "",
                "",
                Decimals.get2(item.getCostWithTax()),
                numberCode,
                String.valueOf((int) item.getCurrentStock()),
                "",
                "",
                "",
                item.getGroupName(),
                item.getCategoryName(),
                item.getBrandName(),
                item.getSizeName(),
                item.getDesignName(),
                item.getColorName(),});

        }
    }

    /**
     * Makes one database lookup per id in list order, and a row is added for each id, duplicates
     * included.
     */
    private void loadBatchs() {
        tblStyle.clearRows();

        for (Long l : idList) {

            long stockId = l;
            ViewInventory item = new InventoryLoader().getInventoryByStockId(stockId);

            String numberCode = BarcodeNumberCode.getNumberCode(item.getCostWithTax());

            tModel.addRow(new Object[]{
                String.valueOf(item.getId()),
                item.getItemCode(),
                item.getBarcode(),
                item.getItemName(),
                Decimals.get2(item.getMRP()),
                Decimals.get2(item.getPriceWithTax()),
                item.getSizeName(),
                "",
                "",
                Decimals.get2(item.getCostWithTax()),
                numberCode,
                String.valueOf((int) item.getCurrentStock()),
                "",
                "",
                "",
                item.getGroupName(),
                item.getCategoryName(),
                item.getBrandName(),
                item.getSizeName(),
                item.getDesignName(),
                item.getColorName(),});

        }
    }

    /**
     * Writes the same three values into every row present when the parameters are saved; strs must
     * hold at least three entries, which PBarcode_Param always sends.
     */
    private void onParamsSaved(String[] strs) {

        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(strs[0], i, PARAM1);
            table.setValueAt(strs[1], i, PARAM2);
            table.setValueAt(strs[2], i, PARAM3);
        }

    }

    /**
     * Builds one InvBarcode per row from the table's current string values, so quantity and param
     * edits made in the table are what get printed. When the item code box is ticked the item code
     * column replaces the barcode column as the printed code. The silent flag is passed on to the
     * print utility unchanged.
     */
    private void print(boolean silent) {

        ArrayList<InvBarcode> barcodes = new ArrayList<>();

        for (int i = 0; i < table.getRowCount(); i++) {

            InvBarcode barcode = new InvBarcode();
            barcode.setItemCode(chkItemCode.isSelected() ? tblStyle.getString(i, ITEM_CODE) : tblStyle.getString(i, BARCODE));
            barcode.setItemName(tblStyle.getString(i, ITEM_NAME));
            barcode.setMrp(tblStyle.getString(i, MRP));
            barcode.setPrice(tblStyle.getString(i, SPRICE));
            barcode.setPacking(tblStyle.getString(i, PACKING));
            barcode.setMnf(tblStyle.getString(i, MNF));
            barcode.setExp(tblStyle.getString(i, EXP));
            barcode.setpPrice(tblStyle.getString(i, PPRICE));
            barcode.setNumCode(tblStyle.getString(i, NUMBR_CODE));
            barcode.setQnty(tblStyle.getString(i, QNTY));
            barcode.setParam1(tblStyle.getString(i, PARAM1));
            barcode.setParam2(tblStyle.getString(i, PARAM2));
            barcode.setParam3(tblStyle.getString(i, PARAM3));

            barcode.setGroupName(tblStyle.getString(i, GROUPS));
            barcode.setCatName(tblStyle.getString(i, CATS));
            barcode.setBrandName(tblStyle.getString(i, BRAND));
            barcode.setSizeName(tblStyle.getString(i, SIZE));
            barcode.setDesignName(tblStyle.getString(i, DESIGN));
            barcode.setColorName(tblStyle.getString(i, COLOR));

            barcodes.add(barcode);
        }

        new Utils_PBarcodePrint(this).setBarcodeList(barcodes).print(silent);
    }

}
