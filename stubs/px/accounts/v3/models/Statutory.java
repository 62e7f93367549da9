// Stand-in for the accounts library's tax class model (table statutory).
package px.accounts.v3.models;

/** A tax class: integratedTax and cess in percent; isReverseCharge "Y" or "N". */
public class Statutory {

    private long id;
    private String taxName = "";
    private String taxType = "GST";
    private double integratedTax;
    private double cess;
    private String isReverseCharge = "N";

    public long getId() { return id; }
    public String getTaxName() { return taxName; }
    public String getTaxType() { return taxType; }
    public double getIntegratedTax() { return integratedTax; }
    public double getCess() { return cess; }
    public String getIsReverseCharge() { return isReverseCharge; }
}
