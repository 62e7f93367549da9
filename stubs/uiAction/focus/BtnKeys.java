// Stand-in for the desktop library's button keys: Up on a button moves focus back to a field.
package uiAction.focus;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class BtnKeys {

    private final AbstractButton button;

    public BtnKeys(AbstractButton button) {
        this.button = button;
    }

    /** The Up key on the button moves the focus to {@code previous}. */
    public BtnKeys setUP(JComponent previous) {
        button.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP && e.getModifiersEx() == 0) {
                    previous.grabFocus();
                }
            }
        });
        return this;
    }
}
