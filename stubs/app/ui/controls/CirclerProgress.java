// Stand-in for the app.ui toolkit library: a circular progress indicator (spins when indeterminate).
package app.ui.controls;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.JComponent;
import javax.swing.Timer;

public class CirclerProgress extends JComponent {

    private int value;
    private int stroke = 4;
    private int angle;
    private boolean indeterminate;
    private boolean showPercent;
    /**
     * Each 40 ms tick turns the arc 10 degrees, so a full turn takes 36 ticks, about 1.44 s.
     */
    private final Timer spin = new Timer(40, e -> {
        angle = (angle + 10) % 360;
        repaint();
    });

    public CirclerProgress() {
        small();
    }

    public CirclerProgress small() {
        setPreferredSize(new Dimension(28, 28));
        return this;
    }

    public CirclerProgress large() {
        setPreferredSize(new Dimension(80, 80));
        return this;
    }

    public CirclerProgress stroke(int width) {
        stroke = width;
        return this;
    }

    public CirclerProgress indeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminate && isVisible()) {
            spin.start();
        } else {
            spin.stop();
        }
        repaint();
        return this;
    }

    /** Progress from 0 to 100. */
    public CirclerProgress value(int value) {
        this.value = Math.max(0, Math.min(100, value));
        repaint();
        return this;
    }

    /** Shows the value as a percentage in the middle. */
    public CirclerProgress percent() {
        showPercent = true;
        repaint();
        return this;
    }

    public CirclerProgress visible(boolean visible) {
        setVisible(visible);
        return this;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // Re-applying the flag starts the timer only while shown and indeterminate, and stops it
        // when hidden.
        indeterminate(indeterminate);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int size = Math.min(getWidth(), getHeight()) - stroke - 2;
        int x = (getWidth() - size) / 2, y = (getHeight() - size) / 2;
        g2.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.setColor(Card.BORDER);
        g2.drawOval(x, y, size, size);
        g2.setColor(Label.PRIMARY);
        if (indeterminate) {
            g2.drawArc(x, y, size, size, -angle, 90);
        } else {
            // The arc starts at the top and runs clockwise; a value of 25 gives -90 degrees, a
            // quarter turn.
            g2.drawArc(x, y, size, size, 90, -value * 360 / 100);
            if (showPercent) {
                String text = value + "%";
                int w = g2.getFontMetrics().stringWidth(text);
                g2.drawString(text, (getWidth() - w) / 2, getHeight() / 2 + g2.getFontMetrics().getAscent() / 2 - 1);
            }
        }
        g2.dispose();
    }
}
