// Stand-in for the app.ui toolkit library: fluent builder of GridBagConstraints.
package app.ui.builder;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class Gbc {

    private final GridBagConstraints gbc = new GridBagConstraints();

    /**
     * Weights start at 1 here, not at 0 as in a bare GridBagConstraints, so each cell takes a
     * share of spare space.
     */
    public Gbc() {
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
    }

    public Gbc top() {
        gbc.anchor = GridBagConstraints.NORTH;
        return this;
    }

    /** Fills the height of the cell. */
    public Gbc hFill() {
        gbc.fill = GridBagConstraints.VERTICAL;
        return this;
    }

    /** Fills the width of the cell. */
    public Gbc wFill() {
        gbc.fill = GridBagConstraints.HORIZONTAL;
        return this;
    }

    public Gbc bothFill() {
        gbc.fill = GridBagConstraints.BOTH;
        return this;
    }

    public Gbc fill() {
        return bothFill();
    }

    public Gbc cell(int x, int y) {
        gbc.gridx = x;
        gbc.gridy = y;
        return this;
    }

    public Gbc margin(int all) {
        return margin(all, all, all, all);
    }

    public Gbc margin(int vertical, int horizontal) {
        return margin(vertical, horizontal, vertical, horizontal);
    }

    public Gbc margin(int top, int left, int bottom, int right) {
        gbc.insets = new Insets(top, left, bottom, right);
        return this;
    }

    public GridBagConstraints get() {
        return gbc;
    }
}
