/*
 * Pairs an InvStock row, which supplies the item details, with the period figures built for it.
 * The figures are plain doubles set by whatever report builds the statement. Nothing here checks
 * that opening plus inward minus outward equals closing.
 */
package px.peasx.db.models.inv;

/**
 * One item's stock statement for a period: opening, inward, outward and closing quantities with
 * their values, and the average cost that outward and closing are valued at.
 */
public class InvStatement {

    /**
     * stock starts as a fresh InvStock, so getStock never returns null unless setStock is given
     * null.
     */
    private InvStock stock = new InvStock();
    private double opQnty;
    private double opValue;
    private double inQnty;
    private double inValue;
    private double outQnty;
    private double outValue;
    private double clQnty;
    private double clValue;
    /**
     * avgCost is stored, not computed. The report that fills this row must derive it, the outward
     * value and the closing value consistently, for example 15 closing units at an average of 4
     * giving a closing value of 60.
     */
    private double avgCost;

    public InvStock getStock() { return stock; }
    public void setStock(InvStock stock) { this.stock = stock; }
    public double getOpQnty() { return opQnty; }
    public void setOpQnty(double opQnty) { this.opQnty = opQnty; }
    public double getOpValue() { return opValue; }
    public void setOpValue(double opValue) { this.opValue = opValue; }
    public double getInQnty() { return inQnty; }
    public void setInQnty(double inQnty) { this.inQnty = inQnty; }
    public double getInValue() { return inValue; }
    public void setInValue(double inValue) { this.inValue = inValue; }
    public double getOutQnty() { return outQnty; }
    public void setOutQnty(double outQnty) { this.outQnty = outQnty; }
    public double getOutValue() { return outValue; }
    public void setOutValue(double outValue) { this.outValue = outValue; }
    public double getClQnty() { return clQnty; }
    public void setClQnty(double clQnty) { this.clQnty = clQnty; }
    public double getClValue() { return clValue; }
    public void setClValue(double clValue) { this.clValue = clValue; }
    public double getAvgCost() { return avgCost; }
    public void setAvgCost(double avgCost) { this.avgCost = avgCost; }
}
