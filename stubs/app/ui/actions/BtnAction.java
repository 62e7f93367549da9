// Stand-in for the app.ui toolkit library: runs a task when a button is pressed.
package app.ui.actions;

import javax.swing.AbstractButton;

public class BtnAction {

    private final AbstractButton button;

    public BtnAction(AbstractButton button) {
        this.button = button;
    }

    public BtnAction onAction(Runnable action) {
        button.addActionListener(e -> action.run());
        return this;
    }
}
