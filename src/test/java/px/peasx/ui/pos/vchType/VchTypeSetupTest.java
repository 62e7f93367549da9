/*
 * Drives the voucher type screens end to end: the list, adding a new type under a group, setting
 * it up, and editing it again. Frames open in a bare JDesktopPane through WindowOpener. The
 * helpers find components by type and run key bindings directly, and waitUntil pumps the event
 * thread while loading finishes. After each save, the database rows are read back through
 * DbObjects and VoucherSetup to check what the screens stored.
 */
package px.peasx.ui.pos.vchType;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.ui.controls.TextField;

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.KeyValue;

import px.peasx.Main;
import px.peasx.db.db.xtra.vch.VoucherSetup;
import px.peasx.db.models.pos.InvVoucherType;
import px.peasx.db.models.xtra.VoucherMaster;
import uiAction.win.WindowOpener;

class VchTypeSetupTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running an empty task on the event thread
     * each time so queued UI work can finish. The final assert fails the test on timeout.
     */
    static void waitUntil(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Searches the whole component tree depth-first and returns matches in tree order, so get(0)
     * is the first one found.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container kc) {
                found.addAll(find(kc, type));
            }
        }
        return found;
    }

    /**
     * Returns the first internal frame of the type. orElseThrow fails the test when no such frame
     * exists.
     */
    static <T> T frame(JDesktopPane d, Class<T> type) {
        return type.cast(Arrays.stream(d.getAllFrames()).filter(type::isInstance).findFirst().orElseThrow());
    }

    /**
     * Runs the action bound to an unmodified key under the given focus condition, with a null
     * event. It throws if the key has no binding.
     */
    static void press(JComponent c, int condition, int key) {
        c.getActionMap().get(c.getInputMap(condition).get(KeyStroke.getKeyStroke(key, 0))).actionPerformed(null);
    }

    /**
     * Matches the name against model column 3 and returns the model row, or -1 if the name is
     * absent.
     */
    private static int rowOf(Vch_TypeSetup0 list, String name) {
        for (int r = 0; r < list.tModel.getRowCount(); r++) {
            if (name.equals(list.tModel.getValueAt(r, 3))) {
                return r;
            }
        }
        return -1;
    }

    private static Vch_TypeSetup0 openList(JDesktopPane desk) throws Exception {
        Vch_TypeSetup0 list = new Vch_TypeSetup0();
        new WindowOpener(desk).Open(list);
        // The list is used only after its F4 binding exists, because press would fail on a missing
        // binding.
        waitUntil(() -> list.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)) != null);
        return list;
    }

    @Test
    void listAddTypeUnderGroupAndSetItUp() throws Exception {
        Main.start();
        // The time-based suffix gives each run a new voucher name.
        String name = "GRN" + System.nanoTime() % 1000000;
        JDesktopPane desk = new JDesktopPane();
        Vch_TypeSetup0 list = openList(desk);
        assertTrue(rowOf(list, "GOODS RECEIPT NOTE") >= 0 && rowOf(list, "SALE") >= 0);
        // Types such as PAYMENT are not listed here.
        assertEquals(-1, rowOf(list, "PAYMENT"));

        // F4 opens the add window.
        press(list, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, KeyEvent.VK_F4);
        AddVchType add = frame(desk, AddVchType.class);
        JComboBox<?> group = find(add, JComboBox.class).get(0);
        // The group combo fills after the window opens, so the test waits for its items.
        waitUntil(() -> group.getItemCount() > 0);
        group.setSelectedItem("GOODS RECEIPT NOTE");
        // The name is typed in lower case and read back in upper case, so saving converts it to
        // upper case.
        find(add, TextField.class).get(0).setText(name.toLowerCase());
        find(add, AbstractButton.class).stream().filter(b -> "SAVE".equals(b.getText())).findFirst().orElseThrow().doClick();

        assertTrue(add.isClosed());
        VoucherMaster vm = new DbObjects(VoucherMaster.class).get("SELECT * FROM voucher_master WHERE voucherName = ?", name);
        // The new master row takes the chosen group as its parent, and its voucher type has the
        // same group id.
        assertEquals(4, vm.getParentId());
        assertEquals("INVENTORY", vm.getParentType());
        InvVoucherType t = VoucherSetup.getVoucherType(vm.getId());
        assertEquals(4, t.getGroupId());
        assertEquals(vm.getId(), t.getVoucherId());

        // Saving the add window closes it and leaves a setup window open for the new type.
        Vch_TypeSetup setup = frame(desk, Vch_TypeSetup.class);
        // The test waits for more than one godown item so that index 1 exists.
        waitUntil(() -> setup.cbx_Godown.getItemCount() > 1);
        setup.tf_VchPrefix.setText("gr/");
        setup.tf_PrintName.setText("receipt");
        setup.cbx_Party.setSelectedIndex(1);
        setup.cbx_Godown.setSelectedIndex(1);
        setup.btnSave.doClick();
        assertTrue(setup.isClosed());
        t = VoucherSetup.getVoucherType(vm.getId());
        // The prefix and print name are stored in upper case, and the party and godown ids come
        // from the chosen combo items.
        assertEquals("GR/", t.getVchPrefix());
        assertEquals("RECEIPT", t.getPrintName());
        assertEquals(((KeyValue) setup.cbx_Party.getItemAt(1)).getLong(), t.getPartyLedgerId());
        assertEquals(((KeyValue) setup.cbx_Godown.getItemAt(1)).getLong(), t.getDefaultGodown());

        Vch_TypeSetup0 again = openList(desk);
        JTable table = find(again, JTable.class).get(0);
        // Enter on the new type's row reopens the setup window for editing.
        table.setRowSelectionInterval(rowOf(again, name), rowOf(again, name));
        press(table, JComponent.WHEN_FOCUSED, KeyEvent.VK_ENTER);
        Vch_TypeSetup edit = frame(desk, Vch_TypeSetup.class);
        // The test waits until the stored prefix is loaded before changing anything.
        waitUntil(() -> "GR/".equals(edit.tf_VchPrefix.getText()));
        assertEquals(t.getDefaultGodown(), ((KeyValue) edit.cbx_Godown.getSelectedItem()).getLong());
        edit.tf_VchPrefix.setText("g2/");
        edit.cbx_Godown.setSelectedIndex(0);
        edit.btnSave.doClick();
        assertEquals("G2/", VoucherSetup.getVoucherType(vm.getId()).getVchPrefix());
        // Choosing godown index 0 stores a default godown of 0.
        assertEquals(0, VoucherSetup.getVoucherType(vm.getId()).getDefaultGodown());
    }
}
