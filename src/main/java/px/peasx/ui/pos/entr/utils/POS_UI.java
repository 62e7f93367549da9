/*
 * Keeps the voucher's item lines in a list and redraws a Swing table from it. refresh clears the
 * table model and adds one row per line, numbered from 1. When called off the event thread, it
 * first moves itself onto that thread.
 */
package px.peasx.ui.pos.entr.utils;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import px.peasx.db.models.pos.InvVoucher;

/**
 * The item lines of one voucher and the table that shows them, one row per line in list order,
 * in the column layout of POS_ItemTable.
 */
public class POS_UI {

    JTable table;
    ArrayList<InvVoucher> itemList = new ArrayList<>();

    public POS_UI(JTable table) {
        this.table = table;
    }

    public ArrayList<InvVoucher> getItemList() {
        // Returns the live list, not a copy, so changes made through it appear on the next
        // refresh.
        return itemList;
    }

    public void setItemList(ArrayList<InvVoucher> itemList) {
        // Replaces the list without redrawing; call refresh afterwards.
        this.itemList = itemList;
    }

    /** Refills the table from the list; safe to call from any thread. */
    public void refresh() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::refresh);
            return;
        }
        if (table == null) {
            return;
        }
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.setRowCount(0);
        int sl = 0;
        // Iterates a copy, so changes made to the list while rows are being added do not disturb
        // the loop.
        for (InvVoucher v : new ArrayList<>(itemList)) {
            model.addRow(new Object[] { ++sl, v.getItemCode(), v.getItemName(), v.getBatchNo(), v.getFsnSizeName(),
                    v.getQntyStrBilled() + " " + v.getUnit(), Decimals.get2(mrp(v)),
                    Decimals.get2(v.getPrice()), Decimals.get2(v.getTreadDiscPercent()),
                    Decimals.get2(v.getTaxPercentage()), Decimals.get2(v.getTotalAmount()) });
        }
    }

    /** MRP of one unit of the price: the line's MRP total over its quantity in that unit. */
    private static double mrp(InvVoucher v) {
        // Example: 24 billed alternate units at conv 12 are 2 main units, and an MRP total of 300
        // gives 150. A zero quantity gives 0 rather than a division by zero.
        double qnty = v.getQntyBilledd() / (v.getItemUnitConversion() > 0 ? v.getItemUnitConversion() : 1);
        return qnty == 0 ? 0 : v.getMrpTotal() / qnty;
    }
}
