/*
 * Holds one unit's id, name and decimal count as plain mutable fields with no checks; unitName
 * starts as "" and id and unitScale as 0 until a setter changes them.
 */
package px.peasx.db.models.inv;

/**
 * A unit of measure with its number of decimals, one row of inv_unit.
 */
public class InvUnit {

    private long id;
    private String unitName = "";
    private int unitScale;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitScale() {
        return unitScale;
    }

    public void setUnitScale(int unitScale) {
        this.unitScale = unitScale;
    }
}
