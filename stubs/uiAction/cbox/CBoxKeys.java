// Stand-in for the desktop library's combo-box keys: Enter and F4 run the caller's actions.
package uiAction.cbox;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

/** Keys on a combo box; they also work in its editor when the box is editable. */
public class CBoxKeys {

    private final JComboBox<?> box;

    public CBoxKeys(JComboBox<?> box) {
        this.box = box;
    }

    public CBoxKeys setENTER(Runnable action) {
        return onKey(KeyEvent.VK_ENTER, action);
    }

    public CBoxKeys setF4(Runnable action) {
        return onKey(KeyEvent.VK_F4, action);
    }

    private CBoxKeys onKey(int keyCode, Runnable action) {
        KeyAdapter keys = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == keyCode && e.getModifiersEx() == 0) {
                    action.run();
                    e.consume();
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
