/*
 * Carries one voucher line as mutable fields, each with a plain getter and setter. No method
 * computes, rounds or checks anything, so every amount, text quantity and joined name is whatever
 * a loader or caller last set. StockFactory reads the item unit fields together with qntyBilledd
 * or qntyShipped to show a line's quantity as unit text. Strings start as "" and numbers as 0, so
 * a line that was not filled reads as blank text and zero amounts, and a setter given null
 * replaces that default with null.
 */
package px.peasx.db.models.pos;

/**
 * One line of an inventory voucher (table inv_voucher). Voucher number, type and party are read
 * from its master; the item brand, category, group and supplier fields are filled by loaders that
 * join the item master.
 */
public class InvVoucher {

    /**
     * id and masterId are separate longs, 0 until set; no setter keeps one in step with the other.
     */
    private long id;
    private long masterId;
    /**
     * itemId, pricingId, stockId and godownId are stored as given and not checked against one
     * another.
     */
    private long itemId;
    private long pricingId;
    private long stockId;
    private long godownId;
    /**
     * itemLedgerId and ledgerId are distinct fields; ledgerName is set on its own and never looked
     * up from ledgerId.
     */
    private long itemLedgerId;
    private long ledgerId;
    /**
     * A long that stays 0 when no date was set.
     */
    private long longDate;
    /**
     * salesPId pairs with salesPName and the three incentive figures; none of them is derived from
     * another here.
     */
    private long salesPId;
    /**
     * vchGroup is an int while vchType and vchNo are text; no code here relates them.
     */
    private int vchGroup;
    private String vchType = "";
    private String vchNo = "";
    /**
     * Free text; no fixed set of values is enforced here.
     */
    private String inventoryIO = "";
    private String ledgerName = "";
    private String itemCode = "";
    private String itemName = "";
    private String itemHSNCode = "";
    /**
     * itemBarcode and barcode are kept apart, and setting one leaves the other untouched.
     */
    private String itemBarcode = "";
    private String barcode = "";
    private String batchNo = "";
    /**
     * The fsn fields and description are free text, empty until set.
     */
    private String fsnSizeName = "";
    private String fsnColorName = "";
    private String description = "";
    /**
     * Text rather than a boolean, so any value is stored as given.
     */
    private String hasAdditionalInfo = "";
    /**
     * StockFactory uses this as the main label when itemUnit is null or empty.
     */
    private String unit = "";
    /**
     * itemUnit, itemAltUnit, itemUnitConversion and itemUnitScale feed StockFactory.getBilledQnty
     * and getShippedQnty; with conversion 10, scale 0 and units BOX and PC, a qntyBilledd of 25
     * shows as "2 BOX 5 PC".
     */
    private String itemUnit = "";
    private String itemAltUnit = "";
    /**
     * The text quantities are stored, not computed; changing qntyBilledd or qntyUnbilled leaves
     * them as they were.
     */
    private String qntyStrBilled = "";
    private String qntyStrUnbilled = "";
    private String pkgingStrQnty = "";
    /**
     * A value of 1 or less, including the default 0, makes StockFactory print the quantity in one
     * unit.
     */
    private double itemUnitConversion;
    /**
     * A negative scale is read as 0 when formatting; quantities round half-up to this many digits.
     */
    private int itemUnitScale;
    /**
     * The accessors keep the qntyBilledd spelling; getBilledQnty reads this field and
     * getShippedQnty reads qntyShipped.
     */
    private double qntyBilledd;
    private double qntyShipped;
    /**
     * Only stored; StockFactory has no method that formats it.
     */
    private double qntyUnbilled;
    /**
     * pkgingQnty and pkgingStrQnty are set separately; neither is derived from the other.
     */
    private double pkgingQnty;
    /**
     * price and its with-tax, without-tax and discounted variants are independent doubles with no
     * rounding or checks here.
     */
    private double price;
    private double priceExclTax;
    private double priceInclTax;
    private double discPriceExclTax;
    private double discPriceInclTax;
    /**
     * Held as given; totalTaxAmount is not recomputed from it.
     */
    private double taxPercentage;
    /**
     * treadDiscPercent and treadDiscAmount are stored separately, so changing the percent leaves
     * the amount unchanged.
     */
    private double treadDiscPercent;
    private double treadDiscAmount;
    /**
     * mrpTotal and the billed, shipped and unbilled amounts are stored totals, not sums of other
     * fields.
     */
    private double mrpTotal;
    private double billedAmount;
    private double billedAmountExclTax;
    private double shippedAmountExclTax;
    private double unbilledAmountExclTax;
    /**
     * Each discount total comes as an excl-tax and incl-tax pair; setting one side never adjusts
     * the other.
     */
    private double totalTreadDiscExclTax;
    private double totalTreadDiscInclTax;
    private double totalCashDiscExclTax;
    private double totalCashDiscInclTax;
    private double totalDiscAmountExclTax;
    private double totalDiscAmountInclTax;
    /**
     * totalTaxAmount, totalCessAmount and totalTax are three independent fields; nothing here adds
     * the first two into the third.
     */
    private double totalTaxAmount;
    private double totalCessAmount;
    private double totalTax;
    /**
     * The item and line totals are stored as given, so after a price or quantity changes they keep
     * their old values until set again.
     */
    private double itemTotalExclTax;
    private double itemTotalInclTax;
    private double totalAmount;
    private double totalAmountExclTax;
    private double totalAmountInclTax;
    /**
     * salesPName starts as "" and the incentive fields as 0; salesPIncentiveA is not computed here
     * from salesPIncentiveBase and salesPIncentiveP.
     */
    private String salesPName = "";
    private double salesPIncentiveBase;
    private double salesPIncentiveP;
    private double salesPIncentiveA;
    /**
     * These item ids and names come in pairs that are set one by one; a loader that skips the join
     * leaves the ids 0 and the names empty.
     */
    private long itemBrandId;
    private long itemCategoryId;
    private long itemGroupId;
    private long itemSupplierId;
    private String itemBrandName = "";
    private String itemCategoryName = "";
    private String itemGroupName = "";
    private String itemSupplierName = "";
    /**
     * An int that stays 0 unless set; no method here counts lines.
     */
    private int invoiceCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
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

    public long getStockId() {
        return stockId;
    }

    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    public long getGodownId() {
        return godownId;
    }

    public void setGodownId(long godownId) {
        this.godownId = godownId;
    }

    public long getItemLedgerId() {
        return itemLedgerId;
    }

    public void setItemLedgerId(long itemLedgerId) {
        this.itemLedgerId = itemLedgerId;
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public long getLongDate() {
        return longDate;
    }

    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }

    public long getSalesPId() {
        return salesPId;
    }

    public void setSalesPId(long salesPId) {
        this.salesPId = salesPId;
    }

    public int getVchGroup() {
        return vchGroup;
    }

    public void setVchGroup(int vchGroup) {
        this.vchGroup = vchGroup;
    }

    public String getVchType() {
        return vchType;
    }

    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    public String getVchNo() {
        return vchNo;
    }

    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }

    public String getInventoryIO() {
        return inventoryIO;
    }

    public void setInventoryIO(String inventoryIO) {
        this.inventoryIO = inventoryIO;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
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

    public String getItemHSNCode() {
        return itemHSNCode;
    }

    public void setItemHSNCode(String itemHSNCode) {
        this.itemHSNCode = itemHSNCode;
    }

    public String getItemBarcode() {
        return itemBarcode;
    }

    public void setItemBarcode(String itemBarcode) {
        this.itemBarcode = itemBarcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getFsnSizeName() {
        return fsnSizeName;
    }

    public void setFsnSizeName(String fsnSizeName) {
        this.fsnSizeName = fsnSizeName;
    }

    public String getFsnColorName() {
        return fsnColorName;
    }

    public void setFsnColorName(String fsnColorName) {
        this.fsnColorName = fsnColorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHasAdditionalInfo() {
        return hasAdditionalInfo;
    }

    public void setHasAdditionalInfo(String hasAdditionalInfo) {
        this.hasAdditionalInfo = hasAdditionalInfo;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        // Setting null or "" makes StockFactory fall back to unit.
        this.itemUnit = itemUnit;
    }

    public String getItemAltUnit() {
        return itemAltUnit;
    }

    public void setItemAltUnit(String itemAltUnit) {
        this.itemAltUnit = itemAltUnit;
    }

    public String getQntyStrBilled() {
        return qntyStrBilled;
    }

    public void setQntyStrBilled(String qntyStrBilled) {
        // Takes the text as given; it is not checked against qntyBilledd or the item units.
        this.qntyStrBilled = qntyStrBilled;
    }

    public String getQntyStrUnbilled() {
        return qntyStrUnbilled;
    }

    public void setQntyStrUnbilled(String qntyStrUnbilled) {
        this.qntyStrUnbilled = qntyStrUnbilled;
    }

    public String getPkgingStrQnty() {
        return pkgingStrQnty;
    }

    public void setPkgingStrQnty(String pkgingStrQnty) {
        this.pkgingStrQnty = pkgingStrQnty;
    }

    public double getItemUnitConversion() {
        return itemUnitConversion;
    }

    public void setItemUnitConversion(double itemUnitConversion) {
        // 0 is accepted and formats as a single unit.
        this.itemUnitConversion = itemUnitConversion;
    }

    public int getItemUnitScale() {
        return itemUnitScale;
    }

    public void setItemUnitScale(int itemUnitScale) {
        // Not clamped here; StockFactory raises negative values to 0.
        this.itemUnitScale = itemUnitScale;
    }

    public double getQntyBilledd() {
        return qntyBilledd;
    }

    public void setQntyBilledd(double qntyBilledd) {
        // Does not refresh qntyStrBilled.
        this.qntyBilledd = qntyBilledd;
    }

    public double getQntyShipped() {
        return qntyShipped;
    }

    public void setQntyShipped(double qntyShipped) {
        // Read by StockFactory.getShippedQnty; no rounding happens when it is stored.
        this.qntyShipped = qntyShipped;
    }

    public double getQntyUnbilled() {
        return qntyUnbilled;
    }

    public void setQntyUnbilled(double qntyUnbilled) {
        this.qntyUnbilled = qntyUnbilled;
    }

    public double getPkgingQnty() {
        return pkgingQnty;
    }

    public void setPkgingQnty(double pkgingQnty) {
        this.pkgingQnty = pkgingQnty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPriceExclTax() {
        return priceExclTax;
    }

    public void setPriceExclTax(double priceExclTax) {
        this.priceExclTax = priceExclTax;
    }

    public double getPriceInclTax() {
        return priceInclTax;
    }

    public void setPriceInclTax(double priceInclTax) {
        this.priceInclTax = priceInclTax;
    }

    public double getDiscPriceExclTax() {
        return discPriceExclTax;
    }

    public void setDiscPriceExclTax(double discPriceExclTax) {
        this.discPriceExclTax = discPriceExclTax;
    }

    public double getDiscPriceInclTax() {
        return discPriceInclTax;
    }

    public void setDiscPriceInclTax(double discPriceInclTax) {
        this.discPriceInclTax = discPriceInclTax;
    }

    public double getTaxPercentage() {
        return taxPercentage;
    }

    public void setTaxPercentage(double taxPercentage) {
        this.taxPercentage = taxPercentage;
    }

    public double getTreadDiscPercent() {
        return treadDiscPercent;
    }

    public void setTreadDiscPercent(double treadDiscPercent) {
        this.treadDiscPercent = treadDiscPercent;
    }

    public double getTreadDiscAmount() {
        return treadDiscAmount;
    }

    public void setTreadDiscAmount(double treadDiscAmount) {
        this.treadDiscAmount = treadDiscAmount;
    }

    public double getMrpTotal() {
        return mrpTotal;
    }

    public void setMrpTotal(double mrpTotal) {
        this.mrpTotal = mrpTotal;
    }

    public double getBilledAmount() {
        return billedAmount;
    }

    public void setBilledAmount(double billedAmount) {
        // Kept apart from billedAmountExclTax; neither is derived from the other.
        this.billedAmount = billedAmount;
    }

    public double getBilledAmountExclTax() {
        return billedAmountExclTax;
    }

    public void setBilledAmountExclTax(double billedAmountExclTax) {
        this.billedAmountExclTax = billedAmountExclTax;
    }

    public double getShippedAmountExclTax() {
        return shippedAmountExclTax;
    }

    public void setShippedAmountExclTax(double shippedAmountExclTax) {
        this.shippedAmountExclTax = shippedAmountExclTax;
    }

    public double getUnbilledAmountExclTax() {
        return unbilledAmountExclTax;
    }

    public void setUnbilledAmountExclTax(double unbilledAmountExclTax) {
        this.unbilledAmountExclTax = unbilledAmountExclTax;
    }

    public double getTotalTreadDiscExclTax() {
        return totalTreadDiscExclTax;
    }

    public void setTotalTreadDiscExclTax(double totalTreadDiscExclTax) {
        this.totalTreadDiscExclTax = totalTreadDiscExclTax;
    }

    public double getTotalTreadDiscInclTax() {
        return totalTreadDiscInclTax;
    }

    public void setTotalTreadDiscInclTax(double totalTreadDiscInclTax) {
        this.totalTreadDiscInclTax = totalTreadDiscInclTax;
    }

    public double getTotalCashDiscExclTax() {
        return totalCashDiscExclTax;
    }

    public void setTotalCashDiscExclTax(double totalCashDiscExclTax) {
        this.totalCashDiscExclTax = totalCashDiscExclTax;
    }

    public double getTotalCashDiscInclTax() {
        return totalCashDiscInclTax;
    }

    public void setTotalCashDiscInclTax(double totalCashDiscInclTax) {
        this.totalCashDiscInclTax = totalCashDiscInclTax;
    }

    public double getTotalDiscAmountExclTax() {
        return totalDiscAmountExclTax;
    }

    public void setTotalDiscAmountExclTax(double totalDiscAmountExclTax) {
        this.totalDiscAmountExclTax = totalDiscAmountExclTax;
    }

    public double getTotalDiscAmountInclTax() {
        return totalDiscAmountInclTax;
    }

    public void setTotalDiscAmountInclTax(double totalDiscAmountInclTax) {
        this.totalDiscAmountInclTax = totalDiscAmountInclTax;
    }

    public double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(double totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public double getTotalCessAmount() {
        return totalCessAmount;
    }

    public void setTotalCessAmount(double totalCessAmount) {
        this.totalCessAmount = totalCessAmount;
    }

    public double getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(double totalTax) {
        this.totalTax = totalTax;
    }

    public double getItemTotalExclTax() {
        return itemTotalExclTax;
    }

    public void setItemTotalExclTax(double itemTotalExclTax) {
        this.itemTotalExclTax = itemTotalExclTax;
    }

    public double getItemTotalInclTax() {
        return itemTotalInclTax;
    }

    public void setItemTotalInclTax(double itemTotalInclTax) {
        this.itemTotalInclTax = itemTotalInclTax;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        // Stored without comparing it to totalAmountExclTax or totalAmountInclTax.
        this.totalAmount = totalAmount;
    }

    public double getTotalAmountExclTax() {
        return totalAmountExclTax;
    }

    public void setTotalAmountExclTax(double totalAmountExclTax) {
        this.totalAmountExclTax = totalAmountExclTax;
    }

    public double getTotalAmountInclTax() {
        return totalAmountInclTax;
    }

    public void setTotalAmountInclTax(double totalAmountInclTax) {
        this.totalAmountInclTax = totalAmountInclTax;
    }

    public String getSalesPName() {
        return salesPName;
    }

    public void setSalesPName(String salesPName) {
        this.salesPName = salesPName;
    }

    public double getSalesPIncentiveBase() {
        return salesPIncentiveBase;
    }

    public void setSalesPIncentiveBase(double salesPIncentiveBase) {
        this.salesPIncentiveBase = salesPIncentiveBase;
    }

    public double getSalesPIncentiveP() {
        return salesPIncentiveP;
    }

    public void setSalesPIncentiveP(double salesPIncentiveP) {
        this.salesPIncentiveP = salesPIncentiveP;
    }

    public double getSalesPIncentiveA() {
        return salesPIncentiveA;
    }

    public void setSalesPIncentiveA(double salesPIncentiveA) {
        // Stored as given, with no check against salesPIncentiveBase times salesPIncentiveP.
        this.salesPIncentiveA = salesPIncentiveA;
    }

    public long getItemBrandId() {
        return itemBrandId;
    }

    public void setItemBrandId(long itemBrandId) {
        this.itemBrandId = itemBrandId;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }

    public long getItemGroupId() {
        return itemGroupId;
    }

    public void setItemGroupId(long itemGroupId) {
        this.itemGroupId = itemGroupId;
    }

    public long getItemSupplierId() {
        return itemSupplierId;
    }

    public void setItemSupplierId(long itemSupplierId) {
        this.itemSupplierId = itemSupplierId;
    }

    public String getItemBrandName() {
        return itemBrandName;
    }

    public void setItemBrandName(String itemBrandName) {
        // Does not change itemBrandId.
        this.itemBrandName = itemBrandName;
    }

    public String getItemCategoryName() {
        return itemCategoryName;
    }

    public void setItemCategoryName(String itemCategoryName) {
        this.itemCategoryName = itemCategoryName;
    }

    public String getItemGroupName() {
        return itemGroupName;
    }

    public void setItemGroupName(String itemGroupName) {
        this.itemGroupName = itemGroupName;
    }

    public String getItemSupplierName() {
        return itemSupplierName;
    }

    public void setItemSupplierName(String itemSupplierName) {
        this.itemSupplierName = itemSupplierName;
    }

    public int getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(int invoiceCount) {
        this.invoiceCount = invoiceCount;
    }
}
