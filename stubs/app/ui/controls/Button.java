// Stand-in for the app.ui toolkit library: a JButton with fluent styling.
package app.ui.controls;

import java.awt.Color;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JButton;

public class Button extends JButton {

    public Button() {
        this("");
    }

    public Button(String text) {
        super(text);
        // JButton already paints focus by default, so this call changes nothing.
        setFocusPainted(true);
    }

    public Button text(String text) {
        setText(text);
        return this;
    }

    public Button bordered() {
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Label.PRIMARY),
                BorderFactory.createEmptyBorder(5, 12, 5, 12)));
        setBackground(Color.WHITE);
        return this;
    }

    public Button font() {
        setFont(getFont().deriveFont(Font.BOLD, 13f));
        return this;
    }

    public Button enabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }
}
