// Stand-in for the desktop library's text-field keys: Enter, Up, Down, Ctrl+Space and key release.
package uiAction.tfield;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class TFieldKeys {

    private final JTextComponent field;

    public TFieldKeys(JTextComponent field) {
        this.field = field;
    }

    public TFieldKeys setENTER(Runnable action) {
        return onKey(KeyEvent.VK_ENTER, 0, action);
    }

    /** The Up key moves the focus to {@code previous}. */
    public TFieldKeys setUP(JComponent previous) {
        return onKey(KeyEvent.VK_UP, 0, previous::grabFocus);
    }

    public TFieldKeys setDOWN(Runnable action) {
        return onKey(KeyEvent.VK_DOWN, 0, action);
    }

    public TFieldKeys setCtrlSPACE(Runnable action) {
        return onKey(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK, action);
    }

    /** Runs the action each time a key is released in the field, after the text has changed. */
    public TFieldKeys onKeyRelease(Runnable action) {
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                action.run();
            }
        });
        return this;
    }

    private TFieldKeys onKey(int keyCode, int modifiers, Runnable action) {
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int mods = e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK
                        | InputEvent.ALT_DOWN_MASK | InputEvent.META_DOWN_MASK);
                if (e.getKeyCode() == keyCode && mods == modifiers) {
                    action.run();
                }
            }
        });
        return this;
    }
}
