// Stand-in for the accounts library's ledger model (table ledgers).
package px.accounts.v3.models;

/**
 * An account ledger. groupName, balance, debit, credit and the loyalty points have no column:
 * the list queries fill them. openingBalance and balance are debit positive, credit negative.
 */
public class Ledgers {

    private long id;
    private String ledgerName = "";
    private long groupId;
    private String groupName = "";
    private String address = "";
    private String state = "";
    private String phoneNo = "";
    private String gstn = "";
    private double openingBalance;
    private long bDay;
    private long aDay;
    private double debit;
    private double credit;
    private double balance;
    private double loyaltyPointCollected;
    private double loyaltyPointRedeemed;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getLedgerName() { return ledgerName; }
    public void setLedgerName(String ledgerName) { this.ledgerName = ledgerName; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPhoneNo() { return phoneNo; }
    public void setPhoneNo(String phoneNo) { this.phoneNo = phoneNo; }
    public String getGstn() { return gstn; }
    public void setGstn(String gstn) { this.gstn = gstn; }
    public double getOpeningBalance() { return openingBalance; }
    public void setOpeningBalance(double openingBalance) { this.openingBalance = openingBalance; }
    public long getbDay() { return bDay; }
    public void setbDay(long bDay) { this.bDay = bDay; }
    public long getaDay() { return aDay; }
    public void setaDay(long aDay) { this.aDay = aDay; }
    public double getDebit() { return debit; }
    public double getCredit() { return credit; }
    public double getBalance() { return balance; }
    public double getLoyaltyPointCollected() { return loyaltyPointCollected; }
    public double getLoyaltyPointRedeemed() { return loyaltyPointRedeemed; }

    /** The name, as a ledger shows in a combo box. */
    @Override
    public String toString() {
        return ledgerName;
    }
}
