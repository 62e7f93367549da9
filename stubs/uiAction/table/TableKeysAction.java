// Stand-in for the desktop library's table keys: binds keys of a JTable to the caller's actions.
package uiAction.table;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Each key is bound in the table's focused input map, so it replaces the table's own binding
 * (Enter no longer moves the selection down before the action reads the selected row).
 */
public class TableKeysAction {

    private final JTable table;

    public TableKeysAction(JTable table) {
        this.table = table;
    }

    public TableKeysAction onENTER(Runnable action) {
        return bind(KeyEvent.VK_ENTER, 0, action);
    }

    public TableKeysAction onEnter(Runnable action) {
        return onENTER(action);
    }

    public TableKeysAction onCtrlEnter(Runnable action) {
        return bind(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK, action);
    }

    public TableKeysAction onDELETE(Runnable action) {
        return bind(KeyEvent.VK_DELETE, 0, action);
    }

    public TableKeysAction onCtrlDELETE(Runnable action) {
        return bind(KeyEvent.VK_DELETE, InputEvent.CTRL_DOWN_MASK, action);
    }

    public TableKeysAction onBACKSPACE(Runnable action) {
        return bind(KeyEvent.VK_BACK_SPACE, 0, action);
    }

    public TableKeysAction onSPACE_BAR(Runnable action) {
        return bind(KeyEvent.VK_SPACE, 0, action);
    }

    public TableKeysAction onCtrlB(Runnable action) {
        return bind(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, action);
    }

    /** The '+' key: VK_PLUS where the keyboard has it, Shift+'=' on a US keyboard. */
    public TableKeysAction onPlus(Runnable action) {
        bind(KeyEvent.VK_PLUS, 0, action);
        return bind(KeyEvent.VK_EQUALS, InputEvent.SHIFT_DOWN_MASK, action);
    }

    public TableKeysAction onMinus(Runnable action) {
        return bind(KeyEvent.VK_MINUS, 0, action);
    }

    /** '+' on the number pad. */
    public TableKeysAction onAdd(Runnable action) {
        return bind(KeyEvent.VK_ADD, 0, action);
    }

    /** '-' on the number pad. */
    public TableKeysAction onSubtract(Runnable action) {
        return bind(KeyEvent.VK_SUBTRACT, 0, action);
    }

    public TableKeysAction onB(Runnable action) {
        return bind(KeyEvent.VK_B, 0, action);
    }

    public TableKeysAction onI(Runnable action) {
        return bind(KeyEvent.VK_I, 0, action);
    }

    public TableKeysAction onL(Runnable action) {
        return bind(KeyEvent.VK_L, 0, action);
    }

    public TableKeysAction onO(Runnable action) {
        return bind(KeyEvent.VK_O, 0, action);
    }

    public TableKeysAction onP(Runnable action) {
        return bind(KeyEvent.VK_P, 0, action);
    }

    public TableKeysAction onR(Runnable action) {
        return bind(KeyEvent.VK_R, 0, action);
    }

    public TableKeysAction onS(Runnable action) {
        return bind(KeyEvent.VK_S, 0, action);
    }

    public TableKeysAction onT(Runnable action) {
        return bind(KeyEvent.VK_T, 0, action);
    }

    public TableKeysAction onU(Runnable action) {
        return bind(KeyEvent.VK_U, 0, action);
    }

    public TableKeysAction onY(Runnable action) {
        return bind(KeyEvent.VK_Y, 0, action);
    }

    /** Binds a plain key (no modifier) given by its {@code KeyEvent.VK_} code. */
    public TableKeysAction runOnKey(int keyCode, OnTableKey action) {
        return bind(keyCode, 0, action::run);
    }

    private TableKeysAction bind(int keyCode, int modifiers, Runnable action) {
        // A plain letter acts on its release, so neither its typed character nor its release
        // reaches the screen that the action opens and focuses.
        boolean letter = modifiers == 0 && keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z;
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode, modifiers, letter);
        String name = "TableKeysAction:" + ks;
        table.getInputMap(JComponent.WHEN_FOCUSED).put(ks, name);
        table.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
        return this;
    }
}
