// Stand-in for the desktop library's message label helper: info text in blue, errors in red.
package uiAction.labls;

import java.awt.Color;

import javax.swing.JLabel;

public class LabelSetter {

    static final Color INFO = new Color(0, 90, 160);
    static final Color ERROR = new Color(200, 0, 0);

    private final JLabel label;

    public LabelSetter(JLabel label) {
        this.label = label;
    }

    public void setInfoText(String text) {
        label.setForeground(INFO);
        label.setText(text);
    }

    public void setErrText(String text) {
        label.setForeground(ERROR);
        label.setText(text);
    }
}
