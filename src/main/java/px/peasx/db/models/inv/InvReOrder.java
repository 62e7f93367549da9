/*
 * Gathers one item's demand, stock and pending orders, together with its grouping, supplier and
 * unit details, and works out how much to re-order. A loader sets the input fields, then
 * calculate(leadDays) must be called before the four result getters are read. Those results have
 * no setters and read 0 until calculate runs. getStrStock formats any quantity using this item's
 * units and conversion.
 */
package px.peasx.db.models.inv;

/**
 * Re-order figures of one item. Quantities are in the alternate unit; the cost price is per unit.
 */
public class InvReOrder {

    private long itemId;
    private String itemCode = "";
    private String itemName = "";
    private long groupId;
    private String groupName = "";
    private long categoryId;
    private String categoryName = "";
    private long brandId;
    private String brandName = "";
    private long supplierId;
    private String supplierName = "";
    private double costPrice;
    private String unit = "";
    private String altUnit = "";
    /**
     * unitConversion defaults to 1, so an item with no second unit divides its cost by one.
     * calculate also treats an explicit 0 as 1.
     */
    private double unitConversion = 1;
    /**
     * decimalScale is passed straight to StockFactory.getStrStock when a quantity is formatted,
     * and it defaults to 0.
     */
    private int decimalScale;
    private double dailyDemand;
    private double currentStock;
    private double pendingOrder;
    /**
     * orderLevel, shortFall, toOrder and estimatedCost are written only by calculate. Calling
     * calculate again with another leadDays replaces all four.
     */
    private double orderLevel;
    private double shortFall;
    private double toOrder;
    private double estimatedCost;

    /**
     * Order level = daily demand x lead days. Short fall = order level - current stock (never
     * below 0); to order = short fall - pending order (never below 0), costed at cost price per
     * unit. Demand 4 for 10 days with 25 in stock and 5 on order: level 40, short fall 15, to
     * order 10.
     */
    public void calculate(int leadDays) {
        // With 0 lead days the order level is 0, so short fall and to order also come out 0 unless
        // current stock is negative.
        orderLevel = dailyDemand * leadDays;
        // Clamping stops an overstocked item from getting a negative short fall, which would
        // otherwise swallow pending orders in the next step. For example, stock 50 against level
        // 40 gives a short fall of 0, not -10.
        shortFall = Math.max(orderLevel - currentStock, 0);
        toOrder = Math.max(shortFall - pendingOrder, 0);
        // Cost price is per main unit while toOrder is in the alternate unit, so dividing by
        // unitConversion converts the quantity back: 10 to order at conversion 5 and cost 30 gives
        // 10 x 30 / 5 = 60. A zero conversion is replaced by 1, giving 300, because a double
        // division by zero would give Infinity or NaN.
        estimatedCost = toOrder * costPrice / (unitConversion == 0 ? 1 : unitConversion);
    }

    /**
     * Formats a quantity held in the alternate unit by handing it to StockFactory with this item's
     * conversion, scale and unit names. The quantity can be any value, not only one of this
     * object's fields.
     */
    public String getStrStock(double qnty) {
        return StockFactory.getStrStock(qnty, unitConversion, decimalScale, unit, altUnit);
    }

    public long getItemId() { return itemId; }
    public void setItemId(long itemId) { this.itemId = itemId; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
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
    public double getCostPrice() { return costPrice; }
    public void setCostPrice(double costPrice) { this.costPrice = costPrice; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getAltUnit() { return altUnit; }
    public void setAltUnit(String altUnit) { this.altUnit = altUnit; }
    public double getUnitConversion() { return unitConversion; }
    public void setUnitConversion(double unitConversion) { this.unitConversion = unitConversion; }
    public int getDecimalScale() { return decimalScale; }
    public void setDecimalScale(int decimalScale) { this.decimalScale = decimalScale; }
    public double getDailyDemand() { return dailyDemand; }
    public void setDailyDemand(double dailyDemand) { this.dailyDemand = dailyDemand; }
    public double getCurrentStock() { return currentStock; }
    public void setCurrentStock(double currentStock) { this.currentStock = currentStock; }
    public double getPendingOrder() { return pendingOrder; }
    public void setPendingOrder(double pendingOrder) { this.pendingOrder = pendingOrder; }
    public double getOrderLevel() { return orderLevel; }
    public double getShortFall() { return shortFall; }
    public double getToOrder() { return toOrder; }
    public double getEstimatedCost() { return estimatedCost; }
}
