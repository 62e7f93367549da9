/*
 * Filters item brands by name and passes the picked brand to a Filters.BrandFiltr list. Each
 * search reloads all ITEM_BRAND masters and keeps those whose upper-cased name contains the text.
 */
package px.peasx.ui.inv.filter;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JTextField;

import px.peasx.db.db.xtra.masters.SundryMasterLoader;
import px.peasx.db.models.xtra.SundryMaster;
import px.xrpts.inv.filter.BrandSelectr;
import px.xrpts.inv.filter.Filters;

import uiAction.table.TableKeysAction;

/**
 * Lists the item brands whose names contain the search text; ENTER hands the picked brand's id to
 * the list and closes.
 */
public class BrandSelect extends BrandSelectr {

    Filters.BrandFiltr target;

    public BrandSelect(Filters.BrandFiltr target) {
        super(target);
        this.target = target;
        setHeadLine();
    }

    @Override
    public void setHeadLine() {
        setTitlE("FILTER BY BRAND");
    }

    @Override
    public void loadData(String search) {
        ArrayList<SundryMaster> list = new ArrayList<>();
        for (SundryMaster sm : new SundryMasterLoader().getByType("ITEM_BRAND")) {
            // The name is upper-cased but the search text is not, so the text must arrive in upper
            // case; an empty text keeps every brand.
            if (sm.getMasterName().toUpperCase().contains(search)) list.add(sm);
        }
        setList(list);
    }

    @Override
    public void tableActions(JTable table, JTextField tfSearch) {
        new TableKeysAction(table).onENTER(() -> {
            // With no row selected, ENTER does nothing and the window stays open.
            if (table.getSelectedRow() < 0) return;
            target.loadByBrand(getId());
            doDefaultCloseAction();
        });
    }
}
