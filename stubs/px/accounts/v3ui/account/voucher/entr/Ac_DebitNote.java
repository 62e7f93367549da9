// Stand-in for the accounts library's debit note voucher entry (voucher group 22).
package px.accounts.v3ui.account.voucher.entr;

/** Opens the saved debit note with this serial number (0: a new one). */
public class Ac_DebitNote extends AcVoucherEntry {

    public Ac_DebitNote(long slNo) {
        super(22, "DEBIT NOTE", slNo);
    }
}
