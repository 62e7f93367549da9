// Stand-in for the app.ui toolkit library: a plain JPanel used as a section of a screen.
package app.ui.controls;

import java.awt.Color;
import java.awt.Dimension;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Card extends JPanel {

    public static final Color BG = Color.WHITE;
    public static final Color BORDER = new Color(210, 210, 210);

    public Card bg() {
        return background(BG);
    }

    public Card background(Color color) {
        setOpaque(true);
        setBackground(color);
        return this;
    }

    public Card bordered() {
        setBorder(BorderFactory.createLineBorder(BORDER));
        return this;
    }

    /** Sets the preferred size and lays the parent out again. */
    public Card size(int width, int height) {
        setPreferredSize(new Dimension(width, height));
        revalidate();
        return this;
    }

    public Card transparent() {
        setOpaque(false);
        return this;
    }
}
