// Stand-in for the accounts library's receipt voucher entry (voucher group 19).
package px.accounts.v3ui.account.voucher.entr;

/** Opens the saved receipt with this serial number (0: a new one). */
public class Ac_Receipt extends AcVoucherEntry {

    public Ac_Receipt(long slNo) {
        super(19, "RECEIPT", slNo);
    }
}
