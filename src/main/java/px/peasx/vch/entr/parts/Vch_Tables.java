/*
 * Builds the voucher's item grid and fills it from the shared VchComponent. The column setup comes
 * from the list of TableColumnCtrl entries, stored under a file name unique to the voucher, and
 * the column controller window edits those settings and then resets the columns. loadItems()
 * rebuilds every row from the current items, so it must run again after the items or the tax mode
 * change.
 */
package px.peasx.vch.entr.parts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Tables;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucher;
import px.peasx.vch.entr.utils.VchComponent;

import uiAction.win.WindowOpener;

public class Vch_Tables extends JPanel {

    /**
     * Each constant is both the column's position in list and its index in a row array. A new
     * column needs a constant, a list entry at that position and a value in loadItems.
     */
    private static final int ID = 0;
    private static final int SL_NO = 1;
    private static final int ITEM_CODE = 2;
    private static final int ITEM_NAME = 3;
    private static final int BATCH_NO = 4;
    private static final int SIZE = 5;
    private static final int QNTY = 6;
    private static final int MRP = 7;
    private static final int PRICE = 8;
    private static final int DISC_P = 9;
    private static final int TAX_P = 10;
    private static final int TOTAL_AMOUNT = 11;
    ArrayList<TableColumnCtrl> list;
    VchComponent vchC;
    Tables tblStyle;
    JXTable itemTable;

    public Vch_Tables(VchComponent vchC) {
        this.vchC = vchC;
        initUis();
    }

    private void initUis() {

        list = new ArrayList<>();

        list.add(new TableColumnCtrl(ID, "ID", "N", true, 0, 0, 0));
        list.add(new TableColumnCtrl(SL_NO, "#", "Y", false, 50, 50, 50));//ITEM POSITION
        list.add(new TableColumnCtrl(ITEM_CODE, "CODE", "Y", false, 120, 120, 120));
        list.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
        list.add(new TableColumnCtrl(BATCH_NO, "BATCH", "N", false, 100, 100, 100));
        list.add(new TableColumnCtrl(SIZE, "SIZE", "N", false, 100, 100, 100));

        list.add(new TableColumnCtrl(QNTY, "QNTY", "Y", false, 100, 100, 100));
        list.add(new TableColumnCtrl(MRP, "MRP", "N", false, 70, 70, 70));
        list.add(new TableColumnCtrl(PRICE, "PRICE", "Y", false, 70, 70, 70));
        list.add(new TableColumnCtrl(DISC_P, "DISC %", "Y", false, 70, 70, 70));
        list.add(new TableColumnCtrl(TAX_P, "TAX %", "N", false, 70, 70, 70));
        list.add(new TableColumnCtrl(TOTAL_AMOUNT, "AMOUNT", "Y", false, 100, 100, 100));

        // Overrides the default from the field initializer, which runs before the constructor
        // body; the voucher's uuid gives each open voucher its own column-settings file.
        rptFileName = "entr-vch-" + vchC.getUuid() + ".json";

        tblStyle
                = new Tables(rptFileName)
                        .build(list);

        itemTable = tblStyle.get();
        tblStyle.autoResize();

        JScrollPane scroll = new JScrollPane();
        scroll.setViewportView(itemTable);

        new LayoutBuilder(this, "insets 0", "[grow]", "[grow]")
                .addComponent(scroll, "grow, push");

    }

    /**
     * Opens below the voucher frame; when the controller finishes, the callback reapplies the
     * columns to the live table.
     */
    public void openColumnCtrlr() {
        new WindowOpener(vchC.getFrame()).OpenDown(
                new TableColumnController(list, rptFileName, () -> {
                    tblStyle.resetColumns();
                }));

    }

    /**
     * One row per line of the voucher, in its order; MRP is per main unit, the amount follows the
     * voucher's tax mode.
     */
    public void loadItems() {
        // Clearing first keeps repeated calls from duplicating rows; serial numbers restart at 1
        // each time.
        tblStyle.clearRows();
        int sl = 0;
        for (InvVoucher v : vchC.getItems()) {
            Object[] row = new Object[list.size()];
            row[ID] = v.getId();
            row[SL_NO] = ++sl;
            row[ITEM_CODE] = v.getItemCode();
            row[ITEM_NAME] = v.getItemName();
            row[BATCH_NO] = v.getBatchNo();
            row[SIZE] = v.getFsnSizeName();
            row[QNTY] = v.getQntyStrBilled() + " " + v.getUnit();
            // Example: an MRP total of 240, unit conversion 12 and billed quantity 24 give 240 *
            // 12 / 24 = 120. A billed quantity of 0 shows 0.00 instead of dividing.
            row[MRP] = Decimals.get2(v.getQntyBilledd() == 0 ? 0 : v.getMrpTotal() * v.getItemUnitConversion() / v.getQntyBilledd());
            row[PRICE] = Decimals.get2(v.getPrice());
            row[DISC_P] = Decimals.get2(v.getTreadDiscPercent());
            row[TAX_P] = Decimals.get2(v.getTaxPercentage());
            // The tax mode is read at load time, so changing it takes another loadItems call
            // before the amounts update.
            row[TOTAL_AMOUNT] = Decimals.get2(vchC.isInclusiveOfTax() ? v.getTotalAmountInclTax() : v.getTotalAmountExclTax());
            tblStyle.getTableModel().addRow(row);
        }
    }

    public JXTable getItemTable() {
        return itemTable;
    }

    String rptFileName = "entr-vch";

}
