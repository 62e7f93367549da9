/*
 * Creates inventory groups and categories through their forms and edits a group from the list
 * screen, checking the stored rows through CategoryLoader. NAME carries a nanoTime suffix so each
 * run adds fresh names to the shared database. The listeners passed to the add forms receive the
 * new record ids, which the tests collect to read the rows back. enter runs a component's ENTER
 * binding directly, without sending a real key event.
 */
package px.peasx.ui.inv.category.entr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import px.peasx.Main;
import px.peasx.MainWindowTest;
import px.peasx.db.db.inv.category.CategoryLoader;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.ui.extr.master.GroupCategoryEdit;
import px.peasx.ui.inv.entr.InventoryEntryTest;

class GroupCategoryTest {

    static final String NAME = "G" + System.nanoTime();

    @Test
    void addGroupAndCategoryUnderIt() {
        Main.start();
        List<Long> made = new ArrayList<>();
        Inventory_Group_Add g = new Inventory_Group_Add((InvObserver.OnGroupCreate) made::add);
        g.btnSave.doClick();
        // Saving with an empty name is refused with a message.
        assertEquals("Group name cannot be empty.", g.L_Message_1.getText());
        g.TF_GroupName.setText(NAME.toLowerCase());
        g.boxStock.setSelectedItem("NO");
        g.btnSave.doClick();
        InvCategory grp = new CategoryLoader().getById(made.get(0)).get();
        // A new group is stored under parent id 1 with its name upper-cased, so the lower-cased
        // input comes back as NAME.
        assertEquals(1, grp.getPid());
        assertEquals(NAME, grp.getCategoryName());
        assertEquals("NO", grp.getMaintainStock());

        Inventory_Category_Add c = new Inventory_Category_Add((InvObserver.OnCategoryCreate) made::add);
        // Selects the new group in the parent combo by matching each entry's id to the group's id.
        for (int i = 0; i < c.cbxParent.getItemCount(); i++) {
            if (c.cbxParent.getItemAt(i).getLong() == grp.getId()) {
                c.cbxParent.setSelectedIndex(i);
            }
        }
        c.TF_CategoryName.setText(NAME + " cat");
        c.Btn_Save.doClick();
        InvCategory cat = new CategoryLoader().getById(made.get(1)).get();
        assertEquals(grp.getId(), cat.getPid());
        assertEquals("NO", cat.getMaintainStock()); // taken from its group
    }

    @Test
    void editGroupFromTheListRenamesItAndReloads() {
        Main.start();
        Inventory_Group_Add g = new Inventory_Group_Add();
        g.TF_GroupName.setText(NAME + "E");
        g.btnSave.doClick();

        GroupCategoryEdit list = (GroupCategoryEdit) MainWindowTest.open("Inventory", "Edit item groups");
        javax.swing.JTable table = InventoryEntryTest.find(list, "table");
        javax.swing.JTextField search = InventoryEntryTest.find(list, "TF_Search");
        // Waiting for the first unfiltered load keeps it from replacing the filtered rows once the
        // search is typed.
        InventoryEntryTest.waitFor(() -> table.getRowCount() > 1); // the first, unfiltered load
        InventoryEntryTest.type(search, NAME + "E");
        InventoryEntryTest.waitFor(() -> table.getRowCount() == 1);
        long id = Long.parseLong(table.getValueAt(0, 0).toString());
        table.setRowSelectionInterval(0, 0);
        // ENTER on the selected row opens the group form for editing on the same desktop.
        enter(table);

        Inventory_Group_Add edit = (Inventory_Group_Add) java.util.Arrays.stream(list.getDesktopPane().getAllFrames())
                .filter(f -> f instanceof Inventory_Group_Add).findFirst().orElseThrow();
        assertEquals(NAME + "E", edit.TF_GroupName.getText());
        edit.TF_GroupName.setText(NAME + "F");
        // The search is cleared before saving so that the reload after the save lists all rows
        // again.
        search.setText("");
        edit.btnSave.doClick();

        assertEquals(NAME + "F", new CategoryLoader().getById(id).get().getCategoryName());
        InventoryEntryTest.waitFor(() -> table.getRowCount() > 1); // reloaded with the empty search
        // Renaming leaves the group under parent 1.
        assertEquals(1, new CategoryLoader().getById(id).get().getPid());
    }

    static void enter(JComponent c) {
        // Looks up the action bound to ENTER while the component has focus and runs it; with no
        // such binding the lookup yields null and the call throws a NullPointerException.
        Object key = c.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke("ENTER"));
        c.getActionMap().get(key).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "enter"));
    }
}
