package px.peasx.db.db.inv.currncy;

import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.models.inv.InvCurrency;

/**
 * Writes a currency under its own id, inserting it when it is not there yet.
 */
public class CurrSave {

    /**
     * Tries an update first and inserts only when the update touched no rows. The result is the
     * row count of whichever write ran.
     */
    public int save(InvCurrency curr) {
        DbUpdater db = new DbUpdater();
        int rows = db.update(curr);
        return rows > 0 ? rows : db.insert(curr);
    }
}
