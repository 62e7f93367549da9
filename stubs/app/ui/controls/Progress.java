// Stand-in for the app.ui toolkit library: a JProgressBar with fluent set-up.
package app.ui.controls;

import java.awt.Color;
import java.awt.Dimension;
import javax.swing.JProgressBar;

public class Progress extends JProgressBar {

    public Progress horizontal() {
        setOrientation(HORIZONTAL);
        return this;
    }

    public Progress small() {
        setPreferredSize(new Dimension(150, 8));
        return this;
    }

    public Progress bar(Color color) {
        setForeground(color);
        return this;
    }

    /** Determinate from min to max. */
    public Progress range(int min, int max) {
        setIndeterminate(false);
        setMinimum(min);
        setMaximum(max);
        return this;
    }

    public Progress value(int value) {
        setValue(value);
        return this;
    }

    /** Shows the percentage on the bar. */
    public Progress percent() {
        setStringPainted(true);
        setString(null);
        return this;
    }

    public Progress noText() {
        setStringPainted(false);
        return this;
    }
}
