/*
 * Loads all units from inv_unit on first use and keeps the list for the rest of the run. getUnit
 * maps a position in that list, such as a combo box index, to a unit.
 */
package px.peasx.db.db.inv.units;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvUnit;

/**
 * The units of measure in id order, read once. Unit combo boxes list them in this order, so a
 * combo index is an index here.
 */
public class UnitLoader {

    private static ArrayList<InvUnit> units;

    public static synchronized ArrayList<InvUnit> getUnits() {
        if (units == null) {
            units = new DbObjects(InvUnit.class).list("SELECT * FROM inv_unit ORDER BY id");
        }
        return units;
    }

    /** The unit at the index, or an empty one (scale 0) when the index is outside the list. */
    public static InvUnit getUnit(int index) {
        ArrayList<InvUnit> list = getUnits();
        // With three units, index 3 or -1 gives a new InvUnit instead of throwing.
        return index >= 0 && index < list.size() ? list.get(index) : new InvUnit();
    }
}
