/*
 * Shows one ledger's statement and links out from it: the monthly action opens
 * MonthlyStatement_Ledger below this window, and Enter on an entry opens the voucher form for that
 * entry's group code. MonthlyStatement_Ledger in turn opens this class, so the two move back and
 * forth for the same ledger id.
 */
package px.peasx.ui.acc.stmts;

import px.accounts.v3ui.account.stmts.LedgerStatement;
import px.accounts.v3ui.account.voucher.entr.Ac_Contra;
import px.accounts.v3ui.account.voucher.entr.Ac_CreditNote;
import px.accounts.v3ui.account.voucher.entr.Ac_DebitNote;
import px.accounts.v3ui.account.voucher.entr.Ac_Journal;
import px.accounts.v3ui.account.voucher.entr.Ac_Payment;
import px.accounts.v3ui.account.voucher.entr.Ac_Receipt;
import px.peasx.ui.pos.entr.ui.Entr_Sale;
import px.peasx.ui.pos.entr.ui.Purchase;

import uiAction.win.WindowOpener;

public class StatementOfLedger extends LedgerStatement {

    public StatementOfLedger(long ledgerId) {
        super(ledgerId);
    }
   
    @Override
    public void openMonthly() {
        // Opens below this window, while the voucher forms in onEnter use Open instead.
        new WindowOpener(this).OpenDown(new MonthlyStatement_Ledger(getLedgerId()));
    }
   
    // Opens the voucher entry window matching the voucher group code
    @Override
    public void onEnter(long slNo, int vchGroup) {
        // slNo goes unchanged into the chosen form's constructor; for example group 19 with slNo
        // 42 opens Ac_Receipt(42).
        switch (vchGroup) {
            case 1:
                new WindowOpener(this).Open(new Entr_Sale(slNo));
                break;

            case 3:
                new WindowOpener(this).Open(new Purchase(slNo));
                break;

            case 18:
                new WindowOpener(this).Open(new Ac_Payment(slNo));
                break;

            case 19:
                new WindowOpener(this).Open(new Ac_Receipt(slNo));
                break;

            case 20:
                new WindowOpener(this).Open(new Ac_Journal(slNo));
                break;

            case 21:
                new WindowOpener(this).Open(new Ac_CreditNote(slNo));
                break;

            case 22:
                new WindowOpener(this).Open(new Ac_DebitNote(slNo));
                break;

            case 23:
                new WindowOpener(this).Open(new Ac_Contra(slNo));
                break;

            // Any other code, such as 2, opens nothing and shows no message.
            default:
                break;
        }
    }

}
