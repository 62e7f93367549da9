/*
 * Fills a caller-owned JTable with voucher lines for one item, newest first, optionally limited to
 * one party ledger. The caller constructs it, then calls setupTable, setupUis and setActions in
 * that order, because setActions and setTableItems use the table, the search field and both check
 * boxes. Each load fetches the list on a SwingWorker that a one-shot scheduled executor starts
 * after a short delay. The worker's done step sorts the list and rebuilds the rows. Toggling a
 * check box rebuilds the rows from the cached list without fetching again.
 */
package px.xrpts.inv.itemio;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.table.TableRowFilter;
import uiAction.win.WinKeysAction;

import uistyle.table.style.TableStyle;

public class Utils__IO_LatestHistory {

    public Utils__IO_LatestHistory(JInternalFrame frame, long itemId, long ledgerId) {
        this.frame = frame;
        this.itemId = itemId;
        this.ledgerId = ledgerId;
    }

    /**
     * The table's model must be a DefaultTableModel, because of the cast. The ID column is hidden,
     * the numeric columns are right-aligned, and existing rows are cleared.
     */
    public void setupTable(JTable table) {
        this.table = table;
        tModel = (DefaultTableModel) table.getModel();
        tStyle = new TableStyle(table);
        tStyle.HideColumn(ID);
        tStyle.cellAlignRight(QNTY);
        tStyle.cellAlignRight(PRICE);
        tStyle.cellAlignRight(DISC);
        tStyle.cellAlignRight(TAX);
        tStyle.cellAlignRight(VALUE);
        tStyle.clearRows();
    }

    public void setupUis(JCheckBox chkTaxIncl, JCheckBox chkParty, JTextField tfSearch) {
        this.tfSearch = tfSearch;
        this.chkTaxIncl = chkTaxIncl;
        this.chkParty = chkParty;
    }

    public void setActions() {
        WinKeysAction wKey = new WinKeysAction(frame);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusOnSearch(tfSearch);
        wKey.setFocusOnTable(table);
        // F5 loads every voucher line for the item, while F4 and F2 load voucher groups 3 and 1.
        wKey.setF5(() -> loadHistoryAll());
        wKey.setF4(() -> loadHistory(3));
        wKey.setF2(() -> loadHistory(1));

        tKey.onENTER(() -> {
            JOptionPane.showMessageDialog(null, "Voucher cannot be opened");
        });

        chkTaxIncl.addItemListener(evt -> {

        });

        chkTaxIncl.addItemListener(e -> {
            System.out.println("loading items");
            setTableItems();
        });

        chkParty.addItemListener(e -> {
            System.out.println("loading items");
            setTableItems();
        });
    }

    public void loadHistoryAll() {
        SwingWorker<Void, Void> task = new SwingWorker<>() {

            @Override
            protected Void doInBackground() throws Exception {
                // The period runs from time 0 up to the current moment, so all dated history so
                // far is fetched.
                long[] period = new long[] { 0, System.currentTimeMillis() };
                list = new VchItemList().getItems(itemId, period);
                return null;
            }

            @Override
            protected void done() {
                // v2 is compared before v1, so later dates come first; dates 5 and 9 sort as 9, 5.
                Collections.sort(list, (v1, v2) -> Long.compare(v2.getLongDate(), v1.getLongDate()));
                setTableItems();
            }
        };
        // Shutting down right away still lets the already-scheduled task run. The worker's run
        // executes doInBackground on the executor thread, and done is then called on the event
        // thread.
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        exec.schedule(task, 1, TimeUnit.SECONDS);
        exec.shutdown();
    }

    public void loadHistory(long vchGroup) {
        SwingWorker<Void, Void> task = new SwingWorker<>() {

            @Override
            protected Void doInBackground() throws Exception {
                long[] period = new long[] { 0, System.currentTimeMillis() };
                list = new VchItemList().getItems(itemId, 0, vchGroup, period);
                return null;
            }

            @Override
            protected void done() {
                Collections.sort(list, (v1, v2) -> Long.compare(v2.getLongDate(), v1.getLongDate()));
                setTableItems();
            }
        };
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        exec.schedule(task, 800, TimeUnit.MICROSECONDS);
        exec.shutdown();
    }

    private void sortList() {
        list.sort(new Comparator<InvVoucher>() {
            @Override
            public int compare(InvVoucher o1, InvVoucher o2) {
                return 0;
            }
        });
    }

    /**
     * The tax check box is read once, so every row in this rebuild uses the same price basis. Rows
     * and the old filter are cleared before the new rows are added, and a new search filter is
     * attached afterwards. With the party check box set, only vouchers whose ledger id equals
     * ledgerId are kept.
     */
    private void setTableItems() {
        isInclTax = chkTaxIncl.isSelected();
        tStyle.clearRows();
        new TableRowFilter(table).removeFilter();
        for (InvVoucher vch : list) {
            if (!chkParty.isSelected()) {
                tModel.addRow(getModelData(vch));

            } else {
                if (ledgerId == vch.getLedgerId()) {
                    tModel.addRow(getModelData(vch));
                }
            }
        }
        new TableRowFilter(table).filterOnKeyPress(tfSearch);

    }

    private Object[] getModelData(InvVoucher vch) {
        // If the shipped quantity equals the billed quantity, the cell shows "5 PCS"; otherwise it
        // shows billed plus unbilled, as in "5 + 2 PCS".
        String qty = vch.getQntyShipped() == vch.getQntyBilledd()
                ? vch.getQntyStrBilled() + " " + vch.getUnit()
                : vch.getQntyStrBilled() + " + " + vch.getQntyStrUnbilled() + " " + vch.getUnit();

        // Element order must follow the ID through VALUE constants. The hidden ID column holds the
        // voucher's master id.
        return new Object[] {
                String.valueOf(vch.getMasterId()),
                dateTime.getStrDate(vch.getLongDate()),
                vch.getLedgerName(),
                vch.getVchType(),
                vch.getVchNo(),
                qty,
                isInclTax ? Decimals.get2(vch.getPriceInclTax()) : Decimals.get2(vch.getPriceExclTax()),
                Decimals.get2(vch.getTreadDiscPercent()),
                Decimals.get2(vch.getTaxPercentage()),
                isInclTax ? Decimals.get2(vch.getTotalAmountInclTax()) : Decimals.get2(vch.getTotalAmountExclTax())
        };
    }

    /*
     * Global
     */

    boolean isInclTax = true;
    long itemId = 0;
    long ledgerId = 0;

    /**
     * Starts empty, so a rebuild before the first load adds no rows. Each load replaces it.
     */
    ArrayList<InvVoucher> list = new ArrayList<>();
    DateTimes dateTime = new DateTimes();

    /**
     * Column indexes of the caller's table, used both for styling and for the order of each row
     * array.
     */
    private static final int ID = 0;
    private static final int DATE = 1;
    private static final int LEDGER = 2;
    private static final int VCH_TYPE = 3;
    private static final int VCH_NO = 4;
    private static final int QNTY = 5;
    private static final int PRICE = 6;
    private static final int DISC = 7;
    private static final int TAX = 8;
    private static final int VALUE = 9;

    TableStyle tStyle;
    DefaultTableModel tModel;
    JCheckBox box;
    JTextField tfSearch;
    JCheckBox chkTaxIncl;
    JCheckBox chkParty;
    JTable table;
    JInternalFrame frame;

}
