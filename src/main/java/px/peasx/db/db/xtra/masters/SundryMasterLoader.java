/*
 * Reads sundry_master rows through DbObjects: one row by id through loadById, with the result cast
 * to SundryMaster, or every row of one masterType sorted by masterName.
 */
package px.peasx.db.db.xtra.masters;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.xtra.SundryMaster;

public class SundryMasterLoader {

    public SundryMaster getById(long id) {
        return (SundryMaster) new DbObjects(SundryMaster.class).loadById(id);
    }

    public ArrayList<SundryMaster> getByType(String masterType) {
        return new DbObjects(SundryMaster.class)
                .list("SELECT * FROM sundry_master WHERE masterType = ? ORDER BY masterName", masterType);
    }
}
