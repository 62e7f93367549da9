/*
 * Plain data holder for one voucher_master row; it does no checks, so whatever is set is returned
 * unchanged by the matching getter.
 */
package px.peasx.db.models.xtra;

/**
 * A voucher group (parentId 0) or a voucher type under a group (table voucher_master).
 */
public class VoucherMaster {

    private int id;
    /**
     * Held as a long while id is an int, so a group's int id widens into it without a cast.
     */
    private long parentId;
    /**
     * The text fields start as empty strings rather than null, so a fresh object can be read and
     * shown without null checks.
     */
    private String parentType = "";
    private String voucherName = "";
    private String description = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
