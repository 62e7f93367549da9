// Stand-in for the accounts library's journal voucher entry (voucher group 20).
package px.accounts.v3ui.account.voucher.entr;

/** Opens the saved journal with this serial number (0: a new one). */
public class Ac_Journal extends AcVoucherEntry {

    public Ac_Journal(long slNo) {
        super(20, "JOURNAL", slNo);
    }
}
