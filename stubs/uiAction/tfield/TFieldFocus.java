// Stand-in for the desktop library's text-field focus hooks: actions on focus gained and lost.
package uiAction.tfield;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

public class TFieldFocus {

    private final JComponent field;

    public TFieldFocus(JComponent field) {
        this.field = field;
    }

    public TFieldFocus onGain(Runnable action) {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                action.run();
            }
        });
        return this;
    }

    public TFieldFocus onLost(Runnable action) {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                action.run();
            }
        });
        return this;
    }
}
