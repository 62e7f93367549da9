/*
 * Holds one SundryMaster and hands it to DbUpdater for insert or update, returning the row count;
 * no id is assigned here before insert.
 */
package px.peasx.db.db.xtra.masters;

import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.xtra.SundryMaster;

public class SundryMasterSave {

    private final SundryMaster master;

    public SundryMasterSave(SundryMaster master) {
        this.master = master;
    }

    public int insert() {
        return new DbUpdater().insert(master);
    }

    public int update() {
        return new DbUpdater().update(master);
    }
}
