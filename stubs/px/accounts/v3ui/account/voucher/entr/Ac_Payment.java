// Stand-in for the accounts library's payment voucher entry (voucher group 18).
package px.accounts.v3ui.account.voucher.entr;

/** Opens the saved payment with this serial number (0: a new one). */
public class Ac_Payment extends AcVoucherEntry {

    public Ac_Payment(long slNo) {
        super(18, "PAYMENT", slNo);
    }
}
