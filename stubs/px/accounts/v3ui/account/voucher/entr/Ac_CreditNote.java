// Stand-in for the accounts library's credit note voucher entry (voucher group 21).
package px.accounts.v3ui.account.voucher.entr;

/** Opens the saved credit note with this serial number (0: a new one). */
public class Ac_CreditNote extends AcVoucherEntry {

    public Ac_CreditNote(long slNo) {
        super(21, "CREDIT NOTE", slNo);
    }
}
