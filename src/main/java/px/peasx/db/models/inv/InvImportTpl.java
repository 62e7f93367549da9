/*
 * Describes one column of the import template. The constructor fixes the id, field name and
 * header, and the active flag is the only field a setter can change afterwards.
 */
package px.peasx.db.models.inv;

/**
 * One column of the Excel item import template: the field it fills, the header shown, and
 * whether it is used ("Y" or "N").
 */
public class InvImportTpl {

    private int id;
    private String colName;
    private String displayName;
    private String active;

    public InvImportTpl(int id, String colName, String displayName, String active) {
        this.id = id;
        this.colName = colName;
        this.displayName = displayName;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getColName() {
        return colName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Despite its name, isActive returns the stored "Y" or "N" text rather than a boolean, so
     * callers must compare the string.
     */
    public String isActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
