package px.peasx.ui.pos.cmn;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import com.peasx.desktop.utils.xtra.Duration;
import com.peasx.desktop.utils.xtra.FYMonths;

import px.peasx.ui.pos.party.PartyItems;
import px.peasx.ui.pos.party.PartyVchs;
import px.xrpts.pos.cmn.MonthlySum;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

/**
 * Sales of each month of the financial year, of all parties or of one ledger. Enter, P and I open
 * the month's sale vouchers, purchases and items sold.
 */
public class SaleMonthlySum extends MonthlySum {

    public SaleMonthlySum() {
        this(0);
    }

    public SaleMonthlySum(long ledgerId) {
        super(ledgerId);
        JTable table = table(getContentPane());
        new TableKeysAction(table)
                .onP(() -> month(table, false))
                .onI(() -> month(table, true));
    }

    private void month(JTable table, boolean items) {
        int row = table.getSelectedRow();
        if (row >= 0) {
            // The model row index is used as the month's index in the FYMonths list, so sorting
            // the table does not change which month opens.
            FYMonths.FYDates d = new FYMonths().getMonths().get(table.convertRowIndexToModel(row));
            if (items) {
                onI(d.getDatFrom(), d.getDatTo());
            } else {
                onP(d.getDatFrom(), d.getDatTo());
            }
        }
    }

    /**
     * The same depth-first search as in the group report: it returns the first JTable in component
     * order, or null when there is none.
     */
    private static JTable table(Container c) {
        for (Component k : c.getComponents()) {
            JTable t = k instanceof JTable kt ? kt : k instanceof Container kc ? table(kc) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Override
    public void setTitlE() {
        setTitlE(ledgerId == 0 ? "SALE | MONTHLY SUMMARY" : "SALE | MONTHLY SUMMARY OF LEDGER");
    }

    @Override
    public void loadData() {
        // Ledger 0 loads the statement of voucher group 1 over all parties; any other ledger loads
        // only that party's figures.
        if (ledgerId == 0) {
            loadStatement(1);
        } else {
            loadByParty(1);
        }
    }

    @Override
    public void onEnter(long fromDate, long toDate) {
        Duration.setAppDuration(fromDate, toDate);
        // With a ledger set, Enter lists that party's vouchers instead of all sales.
        new WindowOpener(this).Open(ledgerId == 0 ? new SaleDatewise() : new PartyVchs(ledgerId));
    }

    @Override
    public void onP(long fromDate, long toDate) {
        Duration.setAppDuration(fromDate, toDate);
        // P always lists the month's purchases (group 3), whether or not a ledger is set.
        new WindowOpener(this).Open(new SaleDatewise(3));
    }

    @Override
    public void onI(long fromDate, long toDate) {
        Duration.setAppDuration(fromDate, toDate);
        new WindowOpener(this).Open(new PartyItems(ledgerId));
    }
}
