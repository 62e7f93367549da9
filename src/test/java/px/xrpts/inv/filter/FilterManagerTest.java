/*
 * Checks FilterManager's item and stock filtering without a screen. Each filter's options are
 * FilterKeys built from the list given, and the tests untick keys by id and read the filtered list
 * back. A row must pass every filter, and a filter with every option unticked lets all rows
 * through.
 */
package px.xrpts.inv.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.FilterKey;

import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.ViewInventory;

class FilterManagerTest {

    static ViewInventory item(String name, long cat, long grp, long brand, long supp) {
        ViewInventory v = new ViewInventory();
        v.setItemName(name);
        v.setCategoryId(cat);
        v.setGroupId(grp);
        v.setBrandId(brand);
        v.setSupplierId(supp);
        return v;
    }

    static void off(List<FilterKey> keys, long... ids) {
        // Unticks every option whose key matches one of the ids.
        for (FilterKey k : keys) for (long id : ids) if (k.getKey() == id) k.setActive(false);
    }

    static List<String> names(List<ViewInventory> list) {
        return list.stream().map(ViewInventory::getItemName).toList();
    }

    @Test
    void rowsMustPassEveryFilterAndAFilterWithNothingTickedRestrictsNothing() {
        FilterManager fm = new FilterManager(null);
        ArrayList<ViewInventory> items = new ArrayList<>(List.of(
                item("A", 1, 10, 100, 7), item("B", 2, 10, 200, 7), item("C", 1, 20, 200, 8)));
        fm.setItemList(items);
        assertEquals(List.of("A", "B", "C"), names(fm.getItemList()));

        // Unticking brand 100 drops A and unticking group 20 drops C, leaving B.
        off(fm.branFilter, 100);
        off(fm.grpsFilter, 20);
        assertEquals(List.of("B"), names(fm.getItemList()));

        // Both brands are now unticked, so the brand filter restricts nothing, while group 20
        // still drops C.
        off(fm.branFilter, 200);
        assertEquals(List.of("A", "B"), names(fm.getItemList()));

        // a new list gives fresh options, all ticked
        fm.setItemList(items);
        // Supplier 7 drops A and B, category 2 would drop B as well, and C passes.
        off(fm.supplFilter, 7);
        off(fm.catsFilter, 2);
        assertEquals(List.of("C"), names(fm.getItemList()));
    }

    @Test
    void stockRowsAreSortedOnlyWhenASortIsChosen() {
        FilterManager fm = new FilterManager(null);
        ArrayList<InvStock> stock = new ArrayList<>();
        for (double mrp : new double[]{20, 5, 10}) {
            InvStock s = new InvStock();
            s.setMrpValue(mrp);
            // The brand id equals the MRP so that the brand filter can remove the row with MRP 10.
            s.setBrandId((long) mrp);
            stock.add(s);
        }
        fm.setStockList(stock);
        off(fm.branFilter, 10);
        // With no sort chosen, the rows keep their input order.
        assertEquals(List.of(20.0, 5.0), fm.getStockList().stream().map(InvStock::getMrpValue).toList());
        fm.sortType = 1;
        // sortType 1 orders the rows by MRP ascending, and sortDir 1 then reverses that order.
        assertEquals(List.of(5.0, 20.0), fm.getStockList().stream().map(InvStock::getMrpValue).toList());
        fm.sortDir = 1;
        assertEquals(List.of(20.0, 5.0), fm.getStockList().stream().map(InvStock::getMrpValue).toList());
    }
}
