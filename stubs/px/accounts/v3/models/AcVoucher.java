// Stand-in for the accounts library's account voucher model (table ac_voucher, one row per ledger line).
package px.accounts.v3.models;

/**
 * One ledger line of an account voucher; the voucher is its voucherGroup and slNo. ledgerName,
 * vchCount and totalAmount have no column: the summary and statement queries fill them.
 */
public class AcVoucher {

    private long id;
    private int voucherGroup;
    private String vchType = "";
    private long slNo;
    private String vchNo = "";
    private long longDate;
    private long ledgerId;
    private String ledgerName = "";
    private double debit;
    private double credit;
    private String narration = "";
    private long createBy;
    private long vchCount;
    private double totalAmount;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getVoucherGroup() { return voucherGroup; }
    public void setVoucherGroup(int voucherGroup) { this.voucherGroup = voucherGroup; }
    public String getVchType() { return vchType; }
    public void setVchType(String vchType) { this.vchType = vchType; }
    public long getSlNo() { return slNo; }
    public void setSlNo(long slNo) { this.slNo = slNo; }
    public String getVchNo() { return vchNo; }
    public void setVchNo(String vchNo) { this.vchNo = vchNo; }
    public long getLongDate() { return longDate; }
    public void setLongDate(long longDate) { this.longDate = longDate; }
    public long getLedgerId() { return ledgerId; }
    public void setLedgerId(long ledgerId) { this.ledgerId = ledgerId; }
    public String getLedgerName() { return ledgerName; }
    public double getDebit() { return debit; }
    public void setDebit(double debit) { this.debit = debit; }
    public double getCredit() { return credit; }
    public void setCredit(double credit) { this.credit = credit; }
    public String getNarration() { return narration; }
    public void setNarration(String narration) { this.narration = narration; }
    public void setCreateBy(long createBy) { this.createBy = createBy; }
    public long getVchCount() { return vchCount; }
    public double getTotalAmount() { return totalAmount; }
}
