// Stand-in for the app.ui toolkit library: a JLabel with fluent styling.
package app.ui.controls;

import java.awt.Color;
import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Label extends JLabel {

    public static final Color PRIMARY = new Color(0, 102, 102);
    public static final Color GREY = new Color(110, 110, 110);

    public Label() {
        this("");
    }

    public Label(String text) {
        super(text);
        // Every label here starts at 13 pt plain instead of the look and feel's label font.
        setFont(getFont().deriveFont(Font.PLAIN, 13f));
    }

    public Label text(String text) {
        setText(text);
        return this;
    }

    private Label fontSize(float size) {
        setFont(getFont().deriveFont(size));
        return this;
    }

    public Label size12() { return fontSize(12f); }
    public Label size14() { return fontSize(14f); }
    public Label size16() { return fontSize(16f); }
    public Label size18() { return fontSize(18f); }
    public Label size20() { return fontSize(20f); }

    public Label bold() {
        // Deriving with a style keeps the size, so summaryLabel stays at 18 pt when made bold.
        setFont(getFont().deriveFont(Font.BOLD));
        return this;
    }

    public Label foreground(Color color) {
        setForeground(color);
        return this;
    }

    public Label color(Color color) { return foreground(color); }
    public Label primary() { return foreground(PRIMARY); }
    public Label black() { return foreground(Color.BLACK); }
    public Label grey() { return foreground(GREY); }
    public Label red() { return foreground(Color.RED); }
    public Label green() { return foreground(new Color(0, 128, 0)); }

    public Label right() {
        setHorizontalAlignment(SwingConstants.RIGHT);
        return this;
    }

    public Label center() {
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

    public Label enabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    /** Caption in front of an input field. */
    public Label fieldLabel() { return size14(); }
    /** Key hint or message in a footer. */
    public Label footerLabel() { return size14(); }
    /** Caption of an action (e.g. "ENTER = VIEW"). */
    public Label actionLabel() { return size14().bold(); }
    /** Figure in a summary strip. */
    public Label summaryLabel() { return size18().bold(); }
    public Label body() { return size14(); }
    public Label title() { return size20().bold(); }
    public Label subtitle() { return size18(); }
    public Label subtitle2() { return size16(); }
}
