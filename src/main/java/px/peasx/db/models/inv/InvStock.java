/*
 * Carries one stock row through loaders and reports, keyed by item (invId), batch (pricingId) and
 * godown (godownId). Beside the stored quantities and values it holds item and price fields
 * brought in by joins, plus totals that a report sets afterwards. Which fields are filled
 * therefore depends on the query that built the object, and the others keep their defaults.
 * Nothing here recomputes closing from opening, inward and outward, or any value from a quantity;
 * each field is set separately.
 */
package px.peasx.db.models.inv;

/**
 * One stock row of an item: per pricing (batch) and godown, with opening, inward, outward and
 * closing quantities and their values. Quantities are held in the item's alternate (sub) unit.
 * Table inv_stock holds the stored fields; the item, price and report fields below them are filled
 * by the loaders' joins and by the reports.
 */
public class InvStock {

    // stored in inv_stock
    private long id;
    /**
     * invId, pricingId and godownId together identify the row. Two rows of the same item differ in
     * their batch, their godown, or both.
     */
    private long invId;
    private long pricingId;
    private long godownId;
    /**
     * godownName, batchNO, itemCode, itemName and description are copies of joined text kept for
     * display. Setting them changes only this object.
     */
    private String godownName = "";
    /**
     * batchNO defaults to empty here, whereas InvPrice.batchNO defaults to "N/A". A row built
     * without the batch join therefore shows a blank batch.
     */
    private String batchNO = "";
    private String itemCode = "";
    private String itemName = "";
    private String description = "";
    /**
     * Opening, inward, outward and closing stock are alternate-unit quantities, each with a value
     * beside it. They are set independently, so a report that wants 12 opening + 8 inward - 5
     * outward = 15 closing must compute that itself.
     */
    private double openingStock;
    private double openingValue;
    private double inwardStock;
    private double inwardValue;
    private double outwardStock;
    private double outwardValue;
    /**
     * Taken at productValue per alternate unit, as the field comment below states, a closing stock
     * of 15 at a productValue of 4 corresponds to a closingValue of 60. This class stores the
     * number without checking it.
     */
    private double closingStock;
    private double closingValue;
    /** Cost per alternate unit, excluding tax, that the values are taken at. */
    private double productValue;
    /** Quantity on pending purchase orders (group 10) and sales orders (group 9). */
    private double poQnty;
    /**
     * poQnty and soQnty are kept apart from closingStock, and neither is added to or subtracted
     * from it in this class.
     */
    private double soQnty;

    // item and price details (joined)
    private String barcode = "";
    /**
     * hsnCode is joined text that starts empty.
     */
    private String hsnCode = "";
    /**
     * maintainStock defaults to "YES", unlike the empty default in InvMaster and InvCategory. A
     * row built without the item join therefore reads YES rather than blank.
     */
    private String maintainStock = "YES";
    private long groupId;
    private String groupName = "";
    private long categoryId;
    private String categoryName = "";
    private long brandId;
    private String brandName = "";
    /**
     * supplierId and supplierName come from the joins like the other name fields, and both stay at
     * 0 and empty when the query leaves them out.
     */
    private long supplierId;
    private String supplierName = "";
    private String mnfCompanyName = "";
    /**
     * mnfCompanyName, bkAuthor, bkPubName, sizeName and colorName are further joined text. Each
     * stays empty when the query does not supply it.
     */
    private String bkAuthor = "";
    private String bkPubName = "";
    private String sizeName = "";
    private String colorName = "";
    private String itemUnit = "";
    private String itemAltUnit = "";
    /**
     * itemUnitConversion defaults to 1, so dividing an alternate-unit quantity by it leaves the
     * number unchanged for an item with a single unit. For example, 24 in the alternate unit at
     * conversion 12 is 2 in the main unit.
     */
    private double itemUnitConversion = 1;
    /**
     * itemUnitScale is the decimal count for showing quantities and defaults to 0.
     */
    private int itemUnitScale;
    /**
     * mrp, taxP, cessP and the cost and price fields are joined price details. This class never
     * uses them to compute productValue or any value field.
     */
    private double mrp;
    private double taxP;
    private double cessP;
    private double costWithTax;
    /**
     * Only costWithTax, costWithoutTax and priceWithTax are carried here. There is no price
     * without tax and no Su field of the kind InvPrice holds.
     */
    private double costWithoutTax;
    private double priceWithTax;

    // report figures
    private int itemCount;
    /**
     * itemCount, mrpValue and the two Incl fields are report figures that stay 0 until a report
     * sets them. None is computed here from mrp, taxP, cessP, productValue or closingValue.
     */
    private double mrpValue;
    private double productValueIncl;
    private double closingValueIncl;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getInvId() { return invId; }
    public void setInvId(long invId) { this.invId = invId; }
    public long getPricingId() { return pricingId; }
    public void setPricingId(long pricingId) { this.pricingId = pricingId; }
    public long getGodownId() { return godownId; }
    public void setGodownId(long godownId) { this.godownId = godownId; }
    public String getGodownName() { return godownName; }
    public void setGodownName(String godownName) { this.godownName = godownName; }
    public String getBatchNO() { return batchNO; }
    public void setBatchNO(String batchNO) { this.batchNO = batchNO; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public double getOpeningStock() { return openingStock; }
    public void setOpeningStock(double openingStock) { this.openingStock = openingStock; }
    public double getOpeningValue() { return openingValue; }
    public void setOpeningValue(double openingValue) { this.openingValue = openingValue; }
    public double getInwardStock() { return inwardStock; }
    public void setInwardStock(double inwardStock) { this.inwardStock = inwardStock; }
    public double getInwardValue() { return inwardValue; }
    public void setInwardValue(double inwardValue) { this.inwardValue = inwardValue; }
    public double getOutwardStock() { return outwardStock; }
    public void setOutwardStock(double outwardStock) { this.outwardStock = outwardStock; }
    public double getOutwardValue() { return outwardValue; }
    public void setOutwardValue(double outwardValue) { this.outwardValue = outwardValue; }
    public double getClosingStock() { return closingStock; }
    public void setClosingStock(double closingStock) { this.closingStock = closingStock; }
    public double getClosingValue() { return closingValue; }
    public void setClosingValue(double closingValue) { this.closingValue = closingValue; }
    public double getProductValue() { return productValue; }
    public void setProductValue(double productValue) { this.productValue = productValue; }
    public double getPoQnty() { return poQnty; }
    public void setPoQnty(double poQnty) { this.poQnty = poQnty; }
    public double getSoQnty() { return soQnty; }
    public void setSoQnty(double soQnty) { this.soQnty = soQnty; }

    public String getBarcode() { return barcode; }
    public void setBarcode(String barcode) { this.barcode = barcode; }
    public String getHsnCode() { return hsnCode; }
    public void setHsnCode(String hsnCode) { this.hsnCode = hsnCode; }
    public String getMaintainStock() { return maintainStock; }
    public void setMaintainStock(String maintainStock) { this.maintainStock = maintainStock; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public long getCategoryId() { return categoryId; }
    public void setCategoryId(long categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public long getBrandId() { return brandId; }
    public void setBrandId(long brandId) { this.brandId = brandId; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public long getSupplierId() { return supplierId; }
    public void setSupplierId(long supplierId) { this.supplierId = supplierId; }
    public String getSupplierName() { return supplierName; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
    public String getMnfCompanyName() { return mnfCompanyName; }
    public void setMnfCompanyName(String mnfCompanyName) { this.mnfCompanyName = mnfCompanyName; }
    public String getBkAuthor() { return bkAuthor; }
    public void setBkAuthor(String bkAuthor) { this.bkAuthor = bkAuthor; }
    public String getBkPubName() { return bkPubName; }
    public void setBkPubName(String bkPubName) { this.bkPubName = bkPubName; }
    public String getSizeName() { return sizeName; }
    public void setSizeName(String sizeName) { this.sizeName = sizeName; }
    public String getColorName() { return colorName; }
    public void setColorName(String colorName) { this.colorName = colorName; }
    public String getItemUnit() { return itemUnit; }
    public void setItemUnit(String itemUnit) { this.itemUnit = itemUnit; }
    public String getItemAltUnit() { return itemAltUnit; }
    public void setItemAltUnit(String itemAltUnit) { this.itemAltUnit = itemAltUnit; }
    public double getItemUnitConversion() { return itemUnitConversion; }
    public void setItemUnitConversion(double itemUnitConversion) { this.itemUnitConversion = itemUnitConversion; }
    public int getItemUnitScale() { return itemUnitScale; }
    public void setItemUnitScale(int itemUnitScale) { this.itemUnitScale = itemUnitScale; }
    public double getMrp() { return mrp; }
    public void setMrp(double mrp) { this.mrp = mrp; }
    public double getTaxP() { return taxP; }
    public void setTaxP(double taxP) { this.taxP = taxP; }
    public double getCessP() { return cessP; }
    public void setCessP(double cessP) { this.cessP = cessP; }
    public double getCostWithTax() { return costWithTax; }
    public void setCostWithTax(double costWithTax) { this.costWithTax = costWithTax; }
    public double getCostWithoutTax() { return costWithoutTax; }
    public void setCostWithoutTax(double costWithoutTax) { this.costWithoutTax = costWithoutTax; }
    public double getPriceWithTax() { return priceWithTax; }
    public void setPriceWithTax(double priceWithTax) { this.priceWithTax = priceWithTax; }

    public int getItemCount() { return itemCount; }
    public void setItemCount(int itemCount) { this.itemCount = itemCount; }
    public double getMrpValue() { return mrpValue; }
    public void setMrpValue(double mrpValue) { this.mrpValue = mrpValue; }
    public double getProductValueIncl() { return productValueIncl; }
    public void setProductValueIncl(double productValueIncl) { this.productValueIncl = productValueIncl; }
    public double getClosingValueIncl() { return closingValueIncl; }
    public void setClosingValueIncl(double closingValueIncl) { this.closingValueIncl = closingValueIncl; }
}
