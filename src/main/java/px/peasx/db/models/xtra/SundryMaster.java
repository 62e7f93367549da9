/*
 * Holds one sundry master entry as a plain mutable bean. Each field has a direct getter and
 * setter.
 */
package px.peasx.db.models.xtra;

/**
 * A named master of a given type (brand, colour, publisher ...), one row of sundry_master.
 */
public class SundryMaster {

    private long id;
    /**
     * masterType is free text, so entries of different types are told apart only by exact string
     * equality. It starts as "".
     */
    private String masterType = "";
    private String masterName = "";
    private String description = "";
    private String description2 = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }
}
