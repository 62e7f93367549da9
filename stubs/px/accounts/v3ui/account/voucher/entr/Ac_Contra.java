// Stand-in for the accounts library's contra voucher entry (voucher group 23).
package px.accounts.v3ui.account.voucher.entr;

/** Opens the saved contra with this serial number (0: a new one). */
public class Ac_Contra extends AcVoucherEntry {

    public Ac_Contra(long slNo) {
        super(23, "CONTRA", slNo);
    }
}
