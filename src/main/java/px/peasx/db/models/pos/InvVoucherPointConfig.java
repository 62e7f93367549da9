/*
 * Holds one loyalty point configuration as a plain mutable bean. Each field is reached only
 * through a getter and setter that assign directly, with no checks. Rules based on these numbers
 * have to be applied by whatever code reads the object.
 */
package px.peasx.db.models.pos;

/**
 * A loyalty point configuration (table inv_voucher_point_config).
 */
public class InvVoucherPointConfig {

    private long id;
    private String configName = "";
    /**
     * Both modes are free strings rather than enums. A value that no reader recognises is still
     * stored without complaint.
     */
    private String calculationType = "";
    private String roundingMode = "";
    private double scorePoint;
    private double pointPerValue;
    private double pointValue;
    private double discpPerPoint;
    private double discaPerPoint;
    /**
     * The two limits are stored separately. Nothing keeps minRedeemPoint at or below
     * maxRedeemPoint, and both start at 0.
     */
    private double minRedeemPoint;
    private double maxRedeemPoint;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getCalculationType() {
        return calculationType;
    }

    public void setCalculationType(String calculationType) {
        this.calculationType = calculationType;
    }

    public String getRoundingMode() {
        return roundingMode;
    }

    public void setRoundingMode(String roundingMode) {
        this.roundingMode = roundingMode;
    }

    public double getScorePoint() {
        return scorePoint;
    }

    public void setScorePoint(double scorePoint) {
        this.scorePoint = scorePoint;
    }

    public double getPointPerValue() {
        return pointPerValue;
    }

    public void setPointPerValue(double pointPerValue) {
        this.pointPerValue = pointPerValue;
    }

    public double getPointValue() {
        return pointValue;
    }

    public void setPointValue(double pointValue) {
        this.pointValue = pointValue;
    }

    public double getDiscpPerPoint() {
        return discpPerPoint;
    }

    public void setDiscpPerPoint(double discpPerPoint) {
        this.discpPerPoint = discpPerPoint;
    }

    public double getDiscaPerPoint() {
        return discaPerPoint;
    }

    public void setDiscaPerPoint(double discaPerPoint) {
        this.discaPerPoint = discaPerPoint;
    }

    public double getMinRedeemPoint() {
        return minRedeemPoint;
    }

    public void setMinRedeemPoint(double minRedeemPoint) {
        this.minRedeemPoint = minRedeemPoint;
    }

    public double getMaxRedeemPoint() {
        return maxRedeemPoint;
    }

    public void setMaxRedeemPoint(double maxRedeemPoint) {
        this.maxRedeemPoint = maxRedeemPoint;
    }
}
