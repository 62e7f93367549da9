/*
 * Holds one price scheme's id, name, active flag and creator and modifier stamps as a plain bean.
 * Its item prices are matched by id and loaded separately, not held in this object.
 */
package px.peasx.db.models.inv;

/**
 * A price scheme, one row of inv_schemes; its item prices are in inv_scheme_price.
 */
public class InvSchemes {

    private long id;
    private String schemeName = "";
    /**
     * isActive is text that defaults to "Y", so a newly built scheme counts as active until set
     * otherwise. Callers compare the string, since it is not a boolean.
     */
    private String isActive = "Y";
    /**
     * createBy and modifyBy hold ids, while createOn and modifyOn hold longs for the times. All
     * four default to 0, and nothing in this class fills them.
     */
    private long createBy;
    private long createOn;
    private long modifyBy;
    private long modifyOn;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public long getModifyBy() {
        return modifyBy;
    }

    public void setModifyBy(long modifyBy) {
        this.modifyBy = modifyBy;
    }

    public long getModifyOn() {
        return modifyOn;
    }

    public void setModifyOn(long modifyOn) {
        this.modifyOn = modifyOn;
    }
}
