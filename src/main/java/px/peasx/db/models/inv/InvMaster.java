/*
 * Carries one item record as a plain bean. It holds the foreign keys groupId, categoryId and
 * brandId together with the matching names. The unit fields describe a main unit, an alternate
 * unit, the conversion between them and a decimal scale. Nothing here checks that an id agrees
 * with its name or that the unit fields agree with each other, so whichever loader fills the
 * object must set them consistently.
 */
package px.peasx.db.models.inv;

/**
 * An item of the inventory master, one row of inv_master.
 */
public class InvMaster {

    private long id;
    private String itemCode = "";
    private String itemName = "";
    private String description = "";
    private String supplyType = "";
    /**
     * groupId and groupName are set independently, so changing one leaves the other as it was. The
     * same holds for the category and brand pairs.
     */
    private long groupId;
    private String groupName = "";
    private long categoryId;
    private String categoryName = "";
    private long brandId;
    private String brandName = "";
    /**
     * hsnCode is kept as text, so leading zeros and any separators survive unchanged.
     */
    private String hsnCode = "";
    private String maintainStock = "";
    private String unit = "";
    private String altUnit = "";
    /**
     * unitConversion defaults to 0.0 here, whereas InvReOrder and InvStock default their
     * conversion to 1. Any code that divides by this value must guard against zero first.
     */
    private double unitConversion;
    /**
     * unitDecimalScale is an int count of decimals and stays 0 until a loader sets it.
     */
    private int unitDecimalScale;
    private String pkgingUnit = "";
    /**
     * unitIsSimple is an int rather than a boolean. This class gives its values no meaning and
     * does not check them.
     */
    private int unitIsSimple;
    /**
     * defaultPurchaseUnit and defaultSalesUnit are text here, while InvPrice keeps purchaseUnit
     * and salesUnit as ints. Values cannot move between the two classes without a mapping.
     */
    private String defaultPurchaseUnit = "";
    private String defaultSalesUnit = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(String supplyType) {
        this.supplyType = supplyType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public String getMaintainStock() {
        return maintainStock;
    }

    public void setMaintainStock(String maintainStock) {
        this.maintainStock = maintainStock;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAltUnit() {
        return altUnit;
    }

    public void setAltUnit(String altUnit) {
        this.altUnit = altUnit;
    }

    public double getUnitConversion() {
        return unitConversion;
    }

    public void setUnitConversion(double unitConversion) {
        this.unitConversion = unitConversion;
    }

    public int getUnitDecimalScale() {
        return unitDecimalScale;
    }

    public void setUnitDecimalScale(int unitDecimalScale) {
        this.unitDecimalScale = unitDecimalScale;
    }

    public String getPkgingUnit() {
        return pkgingUnit;
    }

    public void setPkgingUnit(String pkgingUnit) {
        this.pkgingUnit = pkgingUnit;
    }

    public int getUnitIsSimple() {
        return unitIsSimple;
    }

    public void setUnitIsSimple(int unitIsSimple) {
        this.unitIsSimple = unitIsSimple;
    }

    public String getDefaultPurchaseUnit() {
        return defaultPurchaseUnit;
    }

    public void setDefaultPurchaseUnit(String defaultPurchaseUnit) {
        this.defaultPurchaseUnit = defaultPurchaseUnit;
    }

    public String getDefaultSalesUnit() {
        return defaultSalesUnit;
    }

    public void setDefaultSalesUnit(String defaultSalesUnit) {
        this.defaultSalesUnit = defaultSalesUnit;
    }
}
