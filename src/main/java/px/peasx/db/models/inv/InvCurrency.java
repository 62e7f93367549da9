/*
 * Holds one exchange rate as a plain bean. The rate is set and read as is, with no conversion,
 * rounding or range check.
 */
package px.peasx.db.models.inv;

/**
 * An exchange rate against INR, one row of inv_currency (ids 101 to 104).
 */
public class InvCurrency {

    private long id;
    private String currName = "";
    private String currSymbol = "";
    /**
     * currValue defaults to 0.0 until set, and nothing here rejects a zero or negative rate.
     */
    private double currValue;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCurrName() {
        return currName;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public String getCurrSymbol() {
        return currSymbol;
    }

    public void setCurrSymbol(String currSymbol) {
        this.currSymbol = currSymbol;
    }

    public double getCurrValue() {
        return currValue;
    }

    public void setCurrValue(double currValue) {
        this.currValue = currValue;
    }
}
