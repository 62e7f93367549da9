// Stand-in for the app.ui toolkit library: a JTextField with fluent styling.
package app.ui.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import javax.swing.JTextField;

public class TextField extends JTextField {

    private static final Color DEFAULT_BG = Color.WHITE;
    private static final Color ERROR_BG = new Color(255, 205, 205);

    public TextField() {
        this("");
    }

    public TextField(String text) {
        super(text);
        setFont(getFont().deriveFont(Font.PLAIN, 14f));
        setPreferredSize(new Dimension(60, 30));
        setBackground(DEFAULT_BG);
    }

    public TextField text(String text) {
        setText(text);
        return this;
    }

    public TextField textType() {
        setHorizontalAlignment(LEFT);
        return this;
    }

    public TextField decimal() {
        setHorizontalAlignment(RIGHT);
        return this;
    }

    /**
     * Like decimal, this only right-aligns in this stub; typed characters are not filtered.
     */
    public TextField integer() {
        setHorizontalAlignment(RIGHT);
        return this;
    }

    /** Takes a date typed as text (dd-MM-yyyy). */
    public TextField date() {
        // Only alignment and a tooltip are set here; the text is not checked against dd-MM-yyyy.
        setHorizontalAlignment(CENTER);
        setToolTipText("dd-MM-yyyy");
        return this;
    }

    /** Marks the field as the one the user types into. */
    public TextField input() {
        setFont(getFont().deriveFont(Font.BOLD));
        return this;
    }

    public TextField readOnly() {
        setEditable(false);
        return this;
    }

    public TextField enabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public void setDefaultBg() {
        setBackground(DEFAULT_BG);
    }

    public void setErrorBg() {
        setBackground(ERROR_BG);
    }
}
