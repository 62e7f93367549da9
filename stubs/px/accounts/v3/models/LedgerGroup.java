// Stand-in for the accounts library's ledger group model (table ledger_group).
package px.accounts.v3.models;

public class LedgerGroup {

    private long id;
    private String groupName = "";

    public long getId() { return id; }
    public String getGroupName() { return groupName; }

    @Override
    public String toString() {
        return groupName;
    }
}
