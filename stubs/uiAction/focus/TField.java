// Stand-in for the desktop library's text-field focus chain: Enter moves on, Up moves back.
package uiAction.focus;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Focus moves for one text field; the optional second field is the one Up goes back to. */
public class TField {

    private final JTextComponent field;

    public TField(JTextComponent field) {
        this(field, null);
    }

    public TField(JTextComponent field, JComponent previous) {
        this.field = field;
        if (previous != null) {
            onKey(KeyEvent.VK_UP, previous::grabFocus);
        }
    }

    /** Enter moves the focus to {@code next}. */
    public TField moveTo(JComponent next) {
        return moveTo(next, null);
    }

    /** Enter first runs {@code action}, then moves the focus to {@code next}. */
    public TField moveTo(JComponent next, Runnable action) {
        onKey(KeyEvent.VK_ENTER, () -> {
            if (action != null) {
                action.run();
            }
            next.grabFocus();
        });
        return this;
    }

    /** Enter moves the focus to the next component in traversal order. */
    public TField moveToNextOnEnter() {
        onKey(KeyEvent.VK_ENTER, field::transferFocus);
        return this;
    }

    private void onKey(int keyCode, Runnable r) {
        field.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == keyCode && e.getModifiersEx() == 0) {
                    r.run();
                }
            }
        });
    }
}
