/*
 * Reads inv_schemes rows, either all of them sorted by schemeName or a single one by id.
 */
package px.peasx.db.db.inv.price;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvSchemes;

/**
 * Loads price schemes.
 */
public class SchemeLoader {

    public ArrayList<InvSchemes> getMasters() {
        return new DbObjects(InvSchemes.class).list("SELECT * FROM inv_schemes ORDER BY schemeName");
    }

    /** The scheme with the id, or an empty one. */
    public InvSchemes getMasterById(long schemeId) {
        return new DbObjects(InvSchemes.class).get("SELECT * FROM inv_schemes WHERE id = ?", schemeId);
    }
}
