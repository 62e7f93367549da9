/*
 * Holds one price batch of an item: the item it belongs to (invId), its start and expiry, batch
 * number and barcode, MRP, tax settings, and cost and selling prices both with and without tax.
 * Each amount comes as a main-unit field and an Su field side by side. Neither is derived from the
 * other here, so whoever sets one must keep its pair consistent. Dates are longs and unit choices
 * are ints, and no setter checks its value.
 */
package px.peasx.db.models.inv;

/**
 * A batch of an item with its prices, one row of inv_price. Prices are per main unit; the Su
 * fields are per secondary unit.
 */
public class InvPrice {

    private long id;
    private long invId;
    /**
     * applyFrom and expDate are longs that default to 0. This class does not treat a 0 expiry as
     * special, and their time base is whatever the caller uses.
     */
    private long applyFrom;
    /**
     * batchNO defaults to "N/A" rather than empty, so a batch that was never named reads N/A.
     * InvStock's batchNO defaults to empty instead, so the two do not compare equal when neither
     * is set.
     */
    private String batchNO = "N/A";
    private String barcode = "";
    private long expDate;
    private double mrp;
    private double mrpSu;
    private long taxClass;
    /**
     * taxType and isGSTRcm are text flags. Despite its is prefix, isGSTRcm is a String read
     * through getIsGSTRcm, not a boolean.
     */
    private String taxType = "";
    private String isGSTRcm = "";
    /**
     * taxPercentage and cessPercentage are held apart. No total rate is stored, so a caller that
     * wants one must combine the two itself.
     */
    private double taxPercentage;
    private double cessPercentage;
    /**
     * The with-tax and without-tax amounts are stored separately rather than derived from each
     * other and the tax rates. Changing taxPercentage alone leaves every cost and price field
     * unchanged.
     */
    private double costWithTax;
    private double costWithTaxSu;
    private double costWithoutTax;
    private double costWithoutTaxSu;
    private double priceWithTax;
    private double priceWithTaxSu;
    private double priceWithoutTax;
    private double priceWithoutTaxSu;
    /**
     * purchaseUnit and salesUnit are ints that select a unit, and this class gives the numbers no
     * meaning.
     */
    private int purchaseUnit;
    private int salesUnit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getInvId() {
        return invId;
    }

    public void setInvId(long invId) {
        this.invId = invId;
    }

    public long getApplyFrom() {
        return applyFrom;
    }

    public void setApplyFrom(long applyFrom) {
        this.applyFrom = applyFrom;
    }

    public String getBatchNO() {
        return batchNO;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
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

    public double getMrp() {
        return mrp;
    }

    public void setMrp(double mrp) {
        this.mrp = mrp;
    }

    public double getMrpSu() {
        return mrpSu;
    }

    public void setMrpSu(double mrpSu) {
        this.mrpSu = mrpSu;
    }

    public long getTaxClass() {
        return taxClass;
    }

    public void setTaxClass(long taxClass) {
        this.taxClass = taxClass;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getIsGSTRcm() {
        return isGSTRcm;
    }

    public void setIsGSTRcm(String isGSTRcm) {
        this.isGSTRcm = isGSTRcm;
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

    public double getCostWithTax() {
        return costWithTax;
    }

    public void setCostWithTax(double costWithTax) {
        this.costWithTax = costWithTax;
    }

    public double getCostWithTaxSu() {
        return costWithTaxSu;
    }

    public void setCostWithTaxSu(double costWithTaxSu) {
        this.costWithTaxSu = costWithTaxSu;
    }

    public double getCostWithoutTax() {
        return costWithoutTax;
    }

    public void setCostWithoutTax(double costWithoutTax) {
        this.costWithoutTax = costWithoutTax;
    }

    public double getCostWithoutTaxSu() {
        return costWithoutTaxSu;
    }

    public void setCostWithoutTaxSu(double costWithoutTaxSu) {
        this.costWithoutTaxSu = costWithoutTaxSu;
    }

    public double getPriceWithTax() {
        return priceWithTax;
    }

    public void setPriceWithTax(double priceWithTax) {
        this.priceWithTax = priceWithTax;
    }

    public double getPriceWithTaxSu() {
        return priceWithTaxSu;
    }

    public void setPriceWithTaxSu(double priceWithTaxSu) {
        this.priceWithTaxSu = priceWithTaxSu;
    }

    public double getPriceWithoutTax() {
        return priceWithoutTax;
    }

    public void setPriceWithoutTax(double priceWithoutTax) {
        this.priceWithoutTax = priceWithoutTax;
    }

    public double getPriceWithoutTaxSu() {
        return priceWithoutTaxSu;
    }

    public void setPriceWithoutTaxSu(double priceWithoutTaxSu) {
        this.priceWithoutTaxSu = priceWithoutTaxSu;
    }

    public int getPurchaseUnit() {
        return purchaseUnit;
    }

    public void setPurchaseUnit(int purchaseUnit) {
        this.purchaseUnit = purchaseUnit;
    }

    public int getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(int salesUnit) {
        this.salesUnit = salesUnit;
    }
}
