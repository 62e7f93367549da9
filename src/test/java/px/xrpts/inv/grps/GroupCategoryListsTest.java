/*
 * Drives the inventory group and category list screens over the fixture's data, opened from the
 * main window menu. The tests check the item count column and that ENTER on a row opens the list
 * of its items. They also check that adding or editing a group or category through its entry frame
 * reloads the list. Rows are found by name, and frames and package fields are reached through the
 * fixture helpers.
 */
package px.xrpts.inv.grps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.xrpts.inv.InvReportsFixture.TAG;
import static px.xrpts.inv.InvReportsFixture.cell;
import static px.xrpts.inv.InvReportsFixture.field;
import static px.xrpts.inv.InvReportsFixture.frame;
import static px.xrpts.inv.InvReportsFixture.hasRow;
import static px.xrpts.inv.InvReportsFixture.key;
import static px.xrpts.inv.InvReportsFixture.select;
import static px.xrpts.inv.InvReportsFixture.waitFor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.utils.xtra.KeyValue;

import px.peasx.MainWindowTest;
import px.peasx.ui.inv.category.entr.Inventory_Category_Add;
import px.peasx.ui.inv.category.entr.Inventory_Group_Add;
import px.peasx.ui.inv.grps.ListOfCategories;
import px.peasx.ui.inv.lists.ListOfItems;
import px.xrpts.inv.InvReportsFixture;

class GroupCategoryListsTest {

    /**
     * Model columns: 2 holds the name and 4 the item count.
     */
    static final int NAME = 2, ITEMS = 4;

    @BeforeAll
    static void data() {
        // The data is inserted once per JVM, so both tests see the same rows, including groups and
        // categories added by the other test.
        InvReportsFixture.make();
    }

    @Test
    void groupListCountsItemsOpensThemAndReloadsOnAddAndEdit() {
        ListOfGrps g = (ListOfGrps) MainWindowTest.open("Inventory reports", "Groups");
        JDesktopPane d = g.getDesktopPane();
        waitFor(() -> hasRow(g.table, NAME, "G1 " + TAG));
        // G1 holds items A and B, and A's two batches still count once, so the count is 2. cell
        // also leaves the G1 row selected, which the ENTER that follows acts on.
        assertEquals("2", cell(g.table, NAME, "G1 " + TAG, ITEMS));
        key(g.table, KeyEvent.VK_ENTER, 0);
        assertEquals(2, field(frame(d, ListOfItems.class), "table", JTable.class).getRowCount());

        g.btnAddGroup.doClick();
        Inventory_Group_Add add = frame(d, Inventory_Group_Add.class);
        field(add, "TF_GroupName", JTextField.class).setText("GN " + TAG);
        field(add, "btnSave", JButton.class).doClick();
        // The list reloads by itself after the save, so the test polls until the new name appears.
        waitFor(() -> hasRow(g.table, NAME, "GN " + TAG));

        select(g.table, NAME, "GN " + TAG);
        key(g.table, KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK);
        // The add frame may still be open, so the edit frame is picked as the other
        // Inventory_Group_Add.
        Inventory_Group_Add edit = (Inventory_Group_Add) java.util.Arrays.stream(d.getAllFrames())
                .filter(f -> f instanceof Inventory_Group_Add && f != add).findFirst().orElseThrow();
        field(edit, "TF_GroupName", JTextField.class).setText("GE " + TAG);
        field(edit, "btnSave", JButton.class).doClick();
        // An edit renames in place: GE appears and GN is gone, with no second row added.
        waitFor(() -> hasRow(g.table, NAME, "GE " + TAG) && !hasRow(g.table, NAME, "GN " + TAG));
    }

    @Test
    void categoryListCountsItemsOpensThemAndReloadsOnAdd() {
        ListOfGrps g = (ListOfGrps) MainWindowTest.open("Inventory reports", "Groups");
        JDesktopPane d = g.getDesktopPane();
        g.btnViewAllCategories.doClick(); // the groups list opens the categories
        ListOfCats c = frame(d, ListOfCategories.class);
        waitFor(() -> hasRow(c.table, NAME, "C2 " + TAG));
        // Column 3 holds the parent group. C2 has only item C, so its count is 1, and the C2 row
        // stays selected for ENTER.
        assertEquals("G2 " + TAG, cell(c.table, NAME, "C2 " + TAG, 3));
        assertEquals("1", cell(c.table, NAME, "C2 " + TAG, ITEMS));
        key(c.table, KeyEvent.VK_ENTER, 0);
        ListOfItems items = frame(d, ListOfItems.class);
        assertEquals(1, field(items, "table", JTable.class).getRowCount());

        c.btnAddCategory.doClick();
        Inventory_Category_Add add = frame(d, Inventory_Category_Add.class);
        @SuppressWarnings("unchecked")
        JComboBox<KeyValue> parent = field(add, "cbxParent", JComboBox.class);
        // Picks the parent by id, matching each KeyValue's long against g1.
        for (int i = 0; i < parent.getItemCount(); i++) {
            if (parent.getItemAt(i).getLong() == InvReportsFixture.g1) {
                parent.setSelectedIndex(i);
            }
        }
        field(add, "TF_CategoryName", JTextField.class).setText("CN " + TAG);
        field(add, "Btn_Save", JButton.class).doClick();
        waitFor(() -> hasRow(c.table, NAME, "CN " + TAG));
        // The new category shows G1 as its parent group.
        assertEquals("G1 " + TAG, cell(c.table, NAME, "CN " + TAG, 3));
    }
}
