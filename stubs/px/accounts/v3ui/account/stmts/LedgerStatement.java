// Stand-in for the accounts library's ledger statement: the ledger's vouchers with running balance.
package px.accounts.v3ui.account.stmts;

import java.util.ArrayList;
import java.util.stream.Collectors;

import com.peasx.desktop.utils.xtra.Duration;

import px.accounts.v3.db.acvoucher.loader.AcVchSummary;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcFrame;

/**
 * The ledger's entries in the period (the application period when opened), account and inventory
 * vouchers alike, after the balance brought forward. Enter calls {@link #onEnter(long, int)} with
 * the row's serial number and voucher group; M calls {@link #openMonthly()}.
 */
public abstract class LedgerStatement extends AcFrame {

    private final long ledgerId;
    private final ArrayList<AcVoucher> rows = new ArrayList<>();

    public LedgerStatement(long ledgerId) {
        super("LEDGER STATEMENT", "DATE", "VOUCHER", "VCH NO", "PARTICULARS", "DEBIT", "CREDIT", "BALANCE");
        this.ledgerId = ledgerId;
        addPeriod(Duration.getAppDuration());
        addButton("MONTHLY", this::openMonthly);
        onKey("ENTER", () -> {
            int row = selectedModelRow();
            if (row >= 0) {
                onEnter(rows.get(row).getSlNo(), rows.get(row).getVoucherGroup());
            }
        });
        onKey("M", this::openMonthly);
        reload();
    }

    public abstract void onEnter(long slNo, int vchGroup);

    public abstract void openMonthly();

    public long getLedgerId() {
        return ledgerId;
    }

    @Override
    protected void loadRows() {
        long[] p = getPeriod();
        LedgerLoader loader = new LedgerLoader();
        Ledgers ledger = loader.getLedger(ledgerId);
        double opening = loader.getBalance(ledgerId, p[0]);
        double bal = opening, dr = 0, cr = 0;
        rows.clear();
        rows.addAll(loader.getEntries(ledgerId, p[0], p[1]));
        for (AcVoucher e : rows) {
            bal += e.getDebit() - e.getCredit();
            dr += e.getDebit();
            cr += e.getCredit();
            model.addRow(new Object[] {date(e.getLongDate()), e.getVchType(), e.getVchNo(), particulars(e),
                amount(e.getDebit()), amount(e.getCredit()), balance(bal)});
        }
        headLine.setText((ledger == null ? "" : ledger.getLedgerName() + " (" + ledger.getGroupName() + ")")
                + "  |  OPENING: " + balance(opening) + "  |  DEBIT: " + amount(dr) + "  |  CREDIT: " + amount(cr)
                + "  |  CLOSING: " + balance(bal));
    }

    /** For an account voucher, its other ledgers and narration. */
    private String particulars(AcVoucher e) {
        if (e.getVoucherGroup() < 18 || e.getVoucherGroup() > 23) {
            return "";
        }
        String others = new AcVchSummary().getVoucher(e.getVoucherGroup(), e.getSlNo()).stream()
                .filter(l -> l.getLedgerId() != ledgerId).map(AcVoucher::getLedgerName)
                .distinct().collect(Collectors.joining(", "));
        return e.getNarration().isEmpty() ? others : others + " - " + e.getNarration();
    }
}
