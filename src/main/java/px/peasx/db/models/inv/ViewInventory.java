/*
 * Carries one item batch row as mutable fields that loaders fill through setters and screens read
 * back. No setter checks or derives anything, so ids, names, rates and stock hold whatever was
 * last set. The only logic is a per-scheme price table kept beside the batch's own prices, and
 * getStrStock, which hands currentStock and the four unit fields to StockFactory. Strings start as
 * "" and numbers as 0, so a row that was not filled reads as blank text and zero amounts.
 */
package px.peasx.db.models.inv;

import java.util.HashMap;
import java.util.Map;

/**
 * One stock row of an item batch (item + price + stock). id and stockId are the inv_stock id
 * (0 for a batch that has no stock row yet), itemId the inv_master id, pricingId the inv_price
 * id. currentStock is in secondary units. Filled by the loaders in px.peasx.db.db.inv.master.
 */
public class ViewInventory {

    /**
     * Set apart from stockId; neither setter updates the other, so a loader has to fill both.
     */
    private long id;
    private long stockId;
    /**
     * itemId and pricingId are plain numbers; nothing here checks that the item or price row they
     * name exists.
     */
    private long itemId;
    private long pricingId;
    /**
     * godownId and godownName are filled separately; neither is looked up from the other.
     */
    private long godownId;
    private String godownName = "";
    /**
     * getStrStock reads this with unitConversion, unitDecimalScale, unit and altUnit; a negative
     * value prints with a leading minus.
     */
    private double currentStock;
    /**
     * Text fields default to "", so a getter returns null only after its setter was given null.
     */
    private String itemCode = "";
    private String itemName = "";
    private String description = "";
    private String supplyType = "";
    private String hsnCode = "";
    /**
     * Ids stay 0 until set; each name is a separate field that no setter keeps in step with its
     * id.
     */
    private long groupId;
    private String groupName = "";
    private long categoryId;
    private String categoryName = "";
    private long brandId;
    private String brandName = "";
    private long supplierId;
    private String supplierName = "";
    private String mnfCompanyName = "";
    private String rackNo = "";
    private String selfNo = "";
    private String bkAuthor = "";
    private long bkPubId;
    private String bkPubName = "";
    private String bkLangName = "";
    private String bkCurrency = "";
    /**
     * In StockFactory's split, unit is the main label and altUnit the second one; an empty altUnit
     * makes both labels the main unit.
     */
    private String unit = "";
    private String altUnit = "";
    /**
     * A conversion of 1 or less, including the default 0, makes getStrStock print one unit with no
     * split; with 10, a stock of 25 splits into 2 and 5.
     */
    private double unitConversion;
    /**
     * The number of digits kept when rounding stock for display; negative values count as 0 and
     * rounding is half-up, so 2.5 at scale 0 shows as 3.
     */
    private int unitDecimalScale;
    private String pkgingUnit = "";
    private String maintainStock = "";
    /**
     * These are ints, so they hold whole numbers only and a caller must round any fraction before
     * setting them.
     */
    private int rolDays;
    private int rolMaxQnty;
    private int rolQnty;
    private int rolDemand;
    private double minMarginP;
    /**
     * Stays 0 unless a loader sets it; nothing in this class counts anything.
     */
    private int itemCount;
    /**
     * Both default to "", so a batch with no number or barcode reads as empty text.
     */
    private String batchNo = "";
    private String barcode = "";
    /**
     * A long that stays 0 when no setter call gave it a value.
     */
    private long expDate;
    /**
     * Free text with no lookup; empty when a loader leaves them unset.
     */
    private String sizeName = "";
    private String colorName = "";
    private String designName = "";
    private String packing = "";
    /**
     * mrp, ptr and the cost and price figures are independent doubles; setting one never updates
     * its with-tax, without-tax or Su counterpart.
     */
    private double mrp;
    private double ptr;
    private double costWithTax;
    private double costWithoutTax;
    private double costWithTaxSu;
    private double costWithoutTaxSu;
    private double priceWithTax;
    private double priceWithoutTax;
    private double priceWithTaxSu;
    private double priceWithoutTaxSu;
    /**
     * taxClass, taxPercentage and cessPercentage are only stored; no price here is recomputed from
     * them.
     */
    private long taxClass;
    private double taxPercentage;
    private double cessPercentage;
    /**
     * Any text is accepted; it starts as "N" rather than "", unlike the other text fields.
     */
    private String isGSTOnPrice = "N";
    /**
     * A plain double; nothing here applies it to a price.
     */
    private double saleDisc;

    /** Scheme id to {price with tax, price without tax} of this batch. */
    private final Map<Integer, double[]> schemePrices = new HashMap<>();

    /** The price of this batch under a scheme, 0 when the scheme has none. */
    public double getPriceWithTax(int schemeId) {
        // A scheme with no entry gives 0, not this batch's own priceWithTax, so a scheme with a
        // real zero price reads the same as a missing scheme.
        double[] p = schemePrices.get(schemeId);
        return p == null ? 0 : p[0];
    }

    public double getPriceWithoutTax(int schemeId) {
        // Same lookup as getPriceWithTax(int) but takes index 1; a missing scheme again gives 0.
        double[] p = schemePrices.get(schemeId);
        return p == null ? 0 : p[1];
    }

    public void setSchemePrice(int schemeId, double withTax, double withoutTax) {
        // Calling again with the same schemeId replaces both prices at once, and the new array is
        // never shared with the caller.
        schemePrices.put(schemeId, new double[]{withTax, withoutTax});
    }

    /** The current stock as text in main and secondary units, e.g. "2 CASE 3 BTL". */
    public String getStrStock() {
        // Gives the same result as StockFactory.getStrStock(this, getCurrentStock()); with
        // conversion 0, scale 1, unit "KG" and altUnit "", a stock of 7.5 shows as "7.5 KG".
        return StockFactory.getStrStock(currentStock, unitConversion, unitDecimalScale, unit, altUnit);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getPricingId() {
        return pricingId;
    }

    public void setPricingId(long pricingId) {
        this.pricingId = pricingId;
    }

    public long getGodownId() {
        return godownId;
    }

    public void setGodownId(long godownId) {
        this.godownId = godownId;
    }

    public String getGodownName() {
        return godownName;
    }

    public void setGodownName(String godownName) {
        this.godownName = godownName;
    }

    public double getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(double currentStock) {
        // Stored as given; getStrStock rounds it only for display, so the double keeps its full
        // value here.
        this.currentStock = currentStock;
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

    public String getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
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

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getMnfCompanyName() {
        return mnfCompanyName;
    }

    public void setMnfCompanyName(String mnfCompanyName) {
        this.mnfCompanyName = mnfCompanyName;
    }

    public String getRackNo() {
        return rackNo;
    }

    public void setRackNo(String rackNo) {
        this.rackNo = rackNo;
    }

    public String getSelfNo() {
        return selfNo;
    }

    public void setSelfNo(String selfNo) {
        this.selfNo = selfNo;
    }

    public String getBkAuthor() {
        return bkAuthor;
    }

    public void setBkAuthor(String bkAuthor) {
        this.bkAuthor = bkAuthor;
    }

    public long getBkPubId() {
        return bkPubId;
    }

    public void setBkPubId(long bkPubId) {
        this.bkPubId = bkPubId;
    }

    public String getBkPubName() {
        return bkPubName;
    }

    public void setBkPubName(String bkPubName) {
        this.bkPubName = bkPubName;
    }

    public String getBkLangName() {
        return bkLangName;
    }

    public void setBkLangName(String bkLangName) {
        this.bkLangName = bkLangName;
    }

    public String getBkCurrency() {
        return bkCurrency;
    }

    public void setBkCurrency(String bkCurrency) {
        this.bkCurrency = bkCurrency;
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
        // Not checked here; 0 and negative values are sorted out only when StockFactory formats
        // stock, where they give a one-unit display.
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

    public String getMaintainStock() {
        return maintainStock;
    }

    public void setMaintainStock(String maintainStock) {
        this.maintainStock = maintainStock;
    }

    public int getRolDays() {
        return rolDays;
    }

    public void setRolDays(int rolDays) {
        this.rolDays = rolDays;
    }

    public int getRolMaxQnty() {
        return rolMaxQnty;
    }

    public void setRolMaxQnty(int rolMaxQnty) {
        this.rolMaxQnty = rolMaxQnty;
    }

    public int getRolQnty() {
        return rolQnty;
    }

    public void setRolQnty(int rolQnty) {
        this.rolQnty = rolQnty;
    }

    public int getRolDemand() {
        return rolDemand;
    }

    public void setRolDemand(int rolDemand) {
        this.rolDemand = rolDemand;
    }

    public double getMinMarginP() {
        return minMarginP;
    }

    public void setMinMarginP(double minMarginP) {
        this.minMarginP = minMarginP;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public long getExpDate() {
        return expDate;
    }

    public void setExpDate(long expDate) {
        this.expDate = expDate;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public double getMRP() {
        return mrp;
    }

    public void setMRP(double mrp) {
        this.mrp = mrp;
    }

    public double getPtr() {
        return ptr;
    }

    public void setPtr(double ptr) {
        this.ptr = ptr;
    }

    public double getCostWithTax() {
        return costWithTax;
    }

    public void setCostWithTax(double costWithTax) {
        this.costWithTax = costWithTax;
    }

    public double getCostWithoutTax() {
        return costWithoutTax;
    }

    public void setCostWithoutTax(double costWithoutTax) {
        this.costWithoutTax = costWithoutTax;
    }

    public double getCostWithTaxSU() {
        return costWithTaxSu;
    }

    public void setCostwithtaxSU(double costWithTaxSu) {
        this.costWithTaxSu = costWithTaxSu;
    }

    public double getCostWithoutTaxSU() {
        return costWithoutTaxSu;
    }

    public void setCostWithoutTaxSU(double costWithoutTaxSu) {
        this.costWithoutTaxSu = costWithoutTaxSu;
    }

    public double getPriceWithTax() {
        // The batch's own price, separate from the per-scheme prices; getPriceWithTax(int) never
        // falls back to it.
        return priceWithTax;
    }

    public void setPriceWithTax(double priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public double getPriceWithoutTax() {
        return priceWithoutTax;
    }

    public void setPriceWithoutTax(double priceWithoutTax) {
        this.priceWithoutTax = priceWithoutTax;
    }

    public double getPriceWithTaxSU() {
        return priceWithTaxSu;
    }

    public void setPriceWithTaxSU(double priceWithTaxSu) {
        this.priceWithTaxSu = priceWithTaxSu;
    }

    public double getPriceWithoutTaxSU() {
        return priceWithoutTaxSu;
    }

    public void setPriceWithoutTaxSU(double priceWithoutTaxSu) {
        this.priceWithoutTaxSu = priceWithoutTaxSu;
    }

    public long getTaxClass() {
        return taxClass;
    }

    public void setTaxClass(long taxClass) {
        this.taxClass = taxClass;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public double getCessPercentage() {
        return cessPercentage;
    }

    public void setCessPercentage(double cessPercentage) {
        this.cessPercentage = cessPercentage;
    }

    public String getIsGSTOnPrice() {
        return isGSTOnPrice;
    }

    public void setIsGSTOnPrice(String isGSTOnPrice) {
        // Passing null replaces the "N" default with null.
        this.isGSTOnPrice = isGSTOnPrice;
    }

    public double getSaleDisc() {
        return saleDisc;
    }

    public void setSaleDisc(double saleDisc) {
        this.saleDisc = saleDisc;
    }
}
