// Stand-in for the accounts library's monthly statement of a ledger over the financial year.
package px.accounts.v3ui.account.stmts;

import java.util.List;

import com.peasx.desktop.utils.xtra.FYMonths;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/**
 * Debit, credit and closing balance of the ledger for each month of the financial year; Enter
 * calls {@link #onEnter(long, long)} with the selected month's first and last millisecond.
 */
public abstract class LedgerStatement_Monthly extends AcFrame {

    private final long ledgerId;
    private final List<FYMonths.FYDates> months = new FYMonths().getMonths();

    public LedgerStatement_Monthly(long ledgerId) {
        super("MONTHLY STATEMENT", "MONTH", "DEBIT", "CREDIT", "CLOSING BALANCE");
        this.ledgerId = ledgerId;
        onKey("ENTER", () -> {
            int row = selectedModelRow();
            if (row >= 0) {
                onEnter(months.get(row).getDatFrom(), months.get(row).getDatTo());
            }
        });
        reload();
    }

    public abstract void onEnter(long from, long to);

    public long getLedgerId() {
        return ledgerId;
    }

    @Override
    protected void loadRows() {
        if (months.isEmpty()) {
            return;
        }
        LedgerLoader loader = new LedgerLoader();
        Ledgers ledger = loader.getLedger(ledgerId);
        long first = months.get(0).getDatFrom();
        double opening = loader.getBalance(ledgerId, first);
        List<AcVoucher> entries = loader.getEntries(ledgerId, first, months.get(months.size() - 1).getDatTo());
        double bal = opening;
        for (FYMonths.FYDates m : months) {
            double dr = 0, cr = 0;
            for (AcVoucher e : entries) {
                if (e.getLongDate() >= m.getDatFrom() && e.getLongDate() <= m.getDatTo()) {
                    dr += e.getDebit();
                    cr += e.getCredit();
                }
            }
            bal += dr - cr;
            model.addRow(new Object[] {m.getStrMonth(), amount(dr), amount(cr), balance(bal)});
        }
        headLine.setText((ledger == null ? "" : ledger.getLedgerName()) + "  |  OPENING: " + balance(opening)
                + "  |  CLOSING: " + balance(bal) + "  |  ENTER: STATEMENT OF THE MONTH");
    }
}
