/*
 * Holds the text of one barcode label. Each value is set already formatted and is read back
 * unchanged, so whatever a setter receives is what gets printed. No field is derived from another,
 * and prices, dates and quantities are never parsed or checked here.
 */
package px.peasx.db.models.inv;

/**
 * The printed values of one barcode label, all as text.
 */
public class InvBarcode {

    /**
     * Every field starts as an empty string, so a label built before its setters run shows blanks
     * rather than null. A setter given null still stores null, because no setter checks its
     * argument.
     */
    private String itemCode = "";
    private String itemName = "";
    private String groupName = "";
    private String catName = "";
    private String brandName = "";
    private String sizeName = "";
    private String designName = "";
    private String colorName = "";
    /**
     * Prices are text, not numbers, and no rounding, currency sign or decimal format is applied
     * here. The caller must format mrp, price and pPrice before setting them.
     */
    private String mrp = "";
    private String price = "";
    private String pPrice = "";
    private String packing = "";
    private String numCode = "";
    /**
     * mnf and exp are also plain text, so the dates appear on the label in exactly the form the
     * caller set.
     */
    private String mnf = "";
    private String exp = "";
    private String qnty = "";
    /**
     * param1 to param3 are extra text slots that this class gives no meaning. They are carried to
     * the label as set.
     */
    private String param1 = "";
    private String param2 = "";
    private String param3 = "";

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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * The lowercase p after get keeps the accessor matching the field pPrice. Bean introspection
     * lowercases the first letter after get, so getpPrice still yields the property name pPrice.
     */
    public String getpPrice() {
        return pPrice;
    }

    public void setpPrice(String pPrice) {
        this.pPrice = pPrice;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }

    public String getMnf() {
        return mnf;
    }

    public void setMnf(String mnf) {
        this.mnf = mnf;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getQnty() {
        return qnty;
    }

    public void setQnty(String qnty) {
        this.qnty = qnty;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }
}
