// Stand-in for the accounts library's tax class list.
package px.accounts.v3.db.tax;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.accounts.v3.models.Statutory;

public class TaxList {

    private ArrayList<Statutory> list = new ArrayList<>();

    /** Loads every tax class, by id. */
    public TaxList all() {
        list = new DbObjects(Statutory.class).list("SELECT * FROM statutory ORDER BY id");
        return this;
    }

    public ArrayList<Statutory> get() {
        return list;
    }
}
