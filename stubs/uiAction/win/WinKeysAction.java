// Stand-in for the desktop library's window keys: binds keys on a JInternalFrame to actions.
package uiAction.win;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.JTextComponent;

/**
 * Keys work from any component inside the frame (WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), unless a
 * component nearer the focus binds the same key. Escape closes the frame until setESCAPE gives
 * it another action. Fixed keys: F2 = period (from-date) field, F3 = search field, F6 = table.
 */
public class WinKeysAction {

    private final JInternalFrame frame;

    public WinKeysAction(JInternalFrame frame) {
        this.frame = frame;
        KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        if (frame.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(esc) == null) {
            bind(esc, frame::doDefaultCloseAction);
        }
    }

    public WinKeysAction setESCAPE(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), action);
    }

    public WinKeysAction setF2(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), action);
    }

    public WinKeysAction setF4(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), action);
    }

    public WinKeysAction setF5(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), action);
    }

    public WinKeysAction setF9(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), action);
    }

    public WinKeysAction setCTRL_F9(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.CTRL_DOWN_MASK), action);
    }

    public WinKeysAction setCTRL_P(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), action);
    }

    public WinKeysAction setCTRL_E(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK), action);
    }

    public WinKeysAction setCTRL_SPACE(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK), action);
    }

    public WinKeysAction setPAGE_UP(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), action);
    }

    public WinKeysAction setPAGE_DOWN(Runnable action) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), action);
    }

    /** F3 moves the focus to the search field and selects its text. */
    public WinKeysAction setFocusOnSearch(JComponent search) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), () -> {
            search.grabFocus();
            if (search instanceof JTextComponent) {
                ((JTextComponent) search).selectAll();
            }
        });
    }

    /** F6 moves the focus to the table and selects its first row when none is selected. */
    public WinKeysAction setFocusOnTable(JTable table) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), () -> {
            table.grabFocus();
            if (table.getRowCount() > 0 && table.getSelectedRow() < 0) {
                table.setRowSelectionInterval(0, 0);
            }
        });
    }

    /** F2 moves the focus to the period's date picker (to its text field, where it has one). */
    public WinKeysAction setFocusDuration(JComponent picker) {
        return bind(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), () -> editorOf(picker).requestFocusInWindow());
    }

    /** Runs the action once the frame has closed. */
    public WinKeysAction setOnCloseAction(Runnable action) {
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                action.run();
            }
        });
        return this;
    }

    private static Component editorOf(Component c) {
        if (c instanceof JTextComponent || c instanceof JComboBox || !(c instanceof Container)) {
            return c;
        }
        for (Component child : ((Container) c).getComponents()) {
            Component found = editorOf(child);
            if (found instanceof JTextComponent) {
                return found;
            }
        }
        return c;
    }

    private WinKeysAction bind(KeyStroke ks, Runnable action) {
        String name = "WinKeysAction:" + ks;
        InputMap im = frame.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        im.put(ks, name);
        frame.getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
        return this;
    }
}
