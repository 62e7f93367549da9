/*
 * Pairs a godown id with its name; the name starts empty, so it reads as "" rather than null
 * before it is set.
 */
package px.peasx.db.models.inv;

/**
 * A stock location, one row of inv_godown.
 */
public class InvGodown {

    private long id;
    private String godownName = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGodownName() {
        return godownName;
    }

    public void setGodownName(String godownName) {
        this.godownName = godownName;
    }
}
