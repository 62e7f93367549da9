/*
 * Helper shared by the item forms. The form first hands in its combo boxes through setCBox and
 * setUnits, then calls the load methods to fill them from the category, unit, sundry-master, tax
 * and preference sources. The group, category and tax lists are kept as fields, so a combo
 * selection can be mapped back to the full record. Calls must come in order: setCBox before any
 * method that touches the boxes, and loadGroupNCategory before LoadGroups or LoadCategories, which
 * otherwise fill from the empty lists set at construction.
 */
package px.peasx.ui.inv.master.entr;

import com.peasx.desktop.utils.xtra.KeyValue;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

import px.accounts.v3.db.tax.TaxList;
import px.accounts.v3.models.Statutory;
import px.peasx.db.db.inv.category.CategoryList;
import px.peasx.db.db.inv.units.UnitLoader;
import px.peasx.db.db.xtra.masters.SundryMasterLoader;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvUnit;
import px.peasx.db.models.xtra.SundryMaster;

/**
 * Fills the combo boxes of the item add and update forms: item types, groups, categories, brands,
 * tax classes and units. Lists are kept in combo order, so a combo index is a list index.
 */
public class Utils__Inv_Master {

    /**
     * These stay null until setCBox or setUnits hands them in.
     */
    JComboBox<String> boxItemType, boxUnit, boxAltUnit;
    JComboBox<KeyValue> cbxGroup, cbxCats, cbxBrand, cbxTax;
    /**
     * The lists start empty, so LoadGroups, LoadCategories and getSelectedGroup run without error,
     * and show nothing, before loadGroupNCategory.
     */
    ArrayList<InvCategory> groups = new ArrayList<>(), categories = new ArrayList<>();
    ArrayList<Statutory> taxList = new ArrayList<>();

    /**
     * The frame argument is not kept.
     */
    public Utils__Inv_Master(JInternalFrame frame) {
    }

    public void setCBox(JComboBox<String> itemType, JComboBox<KeyValue> group, JComboBox<KeyValue> cats,
            JComboBox<KeyValue> brand) {
        boxItemType = itemType;
        cbxGroup = group;
        cbxCats = cats;
        cbxBrand = brand;
    }

    public void setCBox(JComboBox<KeyValue> tax) {
        cbxTax = tax;
    }

    /** Both unit boxes list the units of UnitLoader in its order. */
    public void setUnits(JComboBox<String> unit, JComboBox<String> altUnit) {
        boxUnit = unit;
        boxAltUnit = altUnit;
        for (InvUnit u : UnitLoader.getUnits()) {
            unit.addItem(u.getUnitName());
            altUnit.addItem(u.getUnitName());
        }
    }

    /** Preference 1001 SELECT offers every supply type; otherwise the preference value is the only one. */
    public void loadItemsTypes() {
        // The box is cleared first, so calling this again does not add the types twice.
        boxItemType.removeAllItems();
        String type = Preference.getValue(1001);
        if (type.equals("SELECT")) {
            for (String t : new String[]{"GOODS", "SERVICE", "BILL-SUNDRY", "RAW MATERIAL", "FIXED-ASSETS"}) {
                boxItemType.addItem(t);
            }
        } else {
            // Any other non-empty value, such as "SERVICE", becomes the only entry; an empty value
            // falls back to GOODS.
            boxItemType.addItem(type.isEmpty() ? "GOODS" : type);
        }
    }

    public void loadGroupNCategory() {
        // This only reads the lists; the boxes change when LoadGroups and LoadCategories are
        // called.
        groups = new CategoryList().loadGroup().getList();
        categories = new CategoryList().loadCategory().getList();
    }

    public void LoadGroups() {
        fill(cbxGroup, groups);
    }

    public void LoadCategories() {
        fill(cbxCats, categories);
    }

    /** Brands are the ITEM_BRAND sundry masters, after an "N/A" entry with id 0. */
    public void loadBrands() {
        cbxBrand.removeAllItems();
        // The N/A entry is always first, so selecting brand id 0 picks it.
        cbxBrand.addItem(new KeyValue(0, "N/A"));
        for (SundryMaster sm : new SundryMasterLoader().getByType("ITEM_BRAND")) {
            cbxBrand.addItem(new KeyValue(sm.getId(), sm.getMasterName()));
        }
    }

    public void loadTaxes() {
        // The list is replaced on each call, so getTaxList stays in step with the entries just put
        // in the tax box.
        taxList = new TaxList().all().get();
        cbxTax.removeAllItems();
        for (Statutory st : taxList) {
            cbxTax.addItem(new KeyValue(st.getId(), st.getTaxName()));
        }
    }

    public ArrayList<Statutory> getTaxList() {
        return taxList;
    }

    public void setSelectedGroup(long id) {
        select(cbxGroup, id);
    }

    public void setSelectedCategory(long id) {
        select(cbxCats, id);
    }

    /** The group picked in the group box, or an empty one when none is. */
    public InvCategory getSelectedGroup() {
        // When nothing is selected, kv is null and no group matches, so the loop falls through to
        // the empty InvCategory; a key missing from groups ends the same way.
        KeyValue kv = (KeyValue) cbxGroup.getSelectedItem();
        for (InvCategory g : groups) {
            if (kv != null && g.getId() == kv.getLong()) {
                return g;
            }
        }
        return new InvCategory();
    }

    public void reloadGroup() {
        // Reads the groups again and refills the box, for example after a group is added. fill
        // clears the box first, so the caller selects again with setSelectedGroup if needed.
        groups = new CategoryList().loadGroup().getList();
        LoadGroups();
    }

    public void reloadCategory() {
        categories = new CategoryList().loadCategory().getList();
        LoadCategories();
    }

    private void fill(JComboBox<KeyValue> box, ArrayList<InvCategory> list) {
        // Clearing first lets the reload methods call fill again without duplicate entries.
        box.removeAllItems();
        for (InvCategory c : list) {
            box.addItem(new KeyValue(c.getId(), c.getCategoryName()));
        }
    }

    private void select(JComboBox<KeyValue> box, long id) {
        // A linear search by key: the first match is selected, and an id not in the box leaves the
        // selection as it was.
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).getLong() == id) {
                box.setSelectedIndex(i);
                return;
            }
        }
    }
}
