/*
 * Carries one group or category record as a plain bean, with no logic of its own. The id and pid
 * fields link a category to its parent row. Nothing here checks that pid points at an existing
 * group.
 */
package px.peasx.db.models.inv;

/**
 * An item group (parent 1, PRIMARY) or an item category (parent a group), one row of
 * inv_category. groupName, primaryName and itemCount are filled by the list loaders.
 */
public class InvCategory {

    private long id;
    /**
     * pid holds the parent row's id. This class does not check it against id, so a row can be
     * given itself as parent.
     */
    private long pid;
    private String categoryName = "";
    private String supplyType = "";
    /**
     * supplyType and maintainStock are text flags that default to empty. This class accepts any
     * value for them without checking it.
     */
    private String maintainStock = "";
    private String groupName = "";
    private String primaryName = "";
    /**
     * itemCount is an int that defaults to 0. A row whose count was never loaded reads 0, the same
     * as a category with no items.
     */
    private int itemCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public String getMaintainStock() {
        return maintainStock;
    }

    public void setMaintainStock(String maintainStock) {
        this.maintainStock = maintainStock;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
