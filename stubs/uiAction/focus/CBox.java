// Stand-in for the desktop library's combo-box focus chain: Enter runs an action and moves on.
package uiAction.focus;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Enter on a combo box (or on its editor, when the box is editable) runs the given action and
 * moves the focus on.
 */
public class CBox {

    private final JComboBox<?> box;

    public CBox(JComboBox<?> box) {
        this.box = box;
    }

    public CBox moveTo(JComponent next) {
        return moveTo(next, null);
    }

    /** Enter first runs {@code action}, then moves the focus to {@code next}. */
    public CBox moveTo(JComponent next, Runnable action) {
        return setENTER(() -> {
            if (action != null) {
                action.run();
            }
            next.grabFocus();
        });
    }

    public CBox setENTER(Runnable action) {
        KeyAdapter keys = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0) {
                    action.run();
                }
            }
        };
        box.addKeyListener(keys);
        Component editor = box.getEditor() == null ? null : box.getEditor().getEditorComponent();
        if (editor != null) {
            editor.addKeyListener(keys);
        }
        return this;
    }
}
