// Stand-in for the accounts library's day book row: one voucher group's count and total.
package px.accounts.v3.models;

public class DayBook {

    private int groupId;
    private String groupName = "";
    private long vchCount;
    private double vchTotal;

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public long getVchCount() { return vchCount; }
    public void setVchCount(long vchCount) { this.vchCount = vchCount; }
    public double getVchTotal() { return vchTotal; }
    public void setVchTotal(double vchTotal) { this.vchTotal = vchTotal; }
}
