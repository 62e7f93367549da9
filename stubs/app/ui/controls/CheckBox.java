// Stand-in for the app.ui toolkit library: a JCheckBox with fluent styling.
package app.ui.controls;

import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox {

    public CheckBox() {
        this("");
    }

    public CheckBox(String text) {
        super(text);
        setOpaque(false);
    }

    public CheckBox text(String text) {
        setText(text);
        return this;
    }

    public CheckBox bordered() {
        setBorder(BorderFactory.createLineBorder(Card.BORDER));
        // JCheckBox starts with its border not painted, so the line border shows only after this
        // call.
        setBorderPainted(true);
        return this;
    }

    public CheckBox selected(boolean selected) {
        setSelected(selected);
        return this;
    }

    public CheckBox size16() {
        setFont(getFont().deriveFont(Font.PLAIN, 16f));
        return this;
    }
}
