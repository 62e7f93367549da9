/*
 * Fills an inherited party summary with each party's sales for the period. Each key handler first
 * copies this report's period into the application's duration through period. It then opens a
 * party screen for the row's ledger id.
 */
package px.peasx.ui.pos.party;

import com.peasx.desktop.utils.xtra.Duration;

import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.peasx.ui.acc.stmts.StatementOfLedger;
import px.xrpts.pos.party.PartySummary;

import uiAction.win.WindowOpener;

/**
 * Sales of the period per party. Enter, I and L open the party's vouchers, the items sold to it
 * and its ledger statement, over this report's period.
 */
public class PartySaleSummary extends PartySummary {

    @Override
    public void setColumns() {
        setTColumns("party_summary", getTColumns());
    }

    @Override
    public void setHeadLine() {
        setTitlE("SALE | PARTY SUMMARY");
    }

    @Override
    public void loadData() {
        setItems(new VchMasterLoader().getPartySummary(1, getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void printReport() {
        print("SALE | PARTY SUMMARY", "party_summary", "party_summary.jasper");
    }

    @Override
    public void tblKeyENTER(long id) {
        if (period(id)) {
            new WindowOpener(this).Open(new PartyVchs(id));
        }
    }

    @Override
    public void tblKeyI(long id) {
        if (period(id)) {
            new WindowOpener(this).Open(new PartyItems(id));
        }
    }

    @Override
    public void tblKeyL(long id) {
        if (period(id)) {
            new WindowOpener(this).Open(new StatementOfLedger(id));
        }
    }

    /** Makes this report's period the application's, for a row of a party. */
    private boolean period(long id) {
        // The application's duration is set on every key press, even when the id is not positive
        // and nothing opens. p[0] and p[1] are passed as the two ends of the period.
        long[] p = getPeriod();
        Duration.setAppDuration(p[0], p[1]);
        return id > 0;
    }
}
