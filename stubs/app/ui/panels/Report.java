// Stand-in for the app.ui toolkit library: a small box showing a figure under its title.
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.Label;
import net.miginfocom.swing.MigLayout;

public class Report extends Card {

    private final Label title = new Label().size14().center();
    private final Label value = new Label().summaryLabel().primary().center();

    public Report() {
        bg().bordered();
        setLayout(new MigLayout("insets 6 12 6 12, gap 2, flowy, aligny center", "[grow, center]", "[][]"));
        add(title, "growx");
        add(value, "growx");
    }

    public Report titleText(String text) {
        title.setText(text);
        return this;
    }

    public Report valueText(String text) {
        value.setText(text);
        return this;
    }

    public Report get() {
        return this;
    }

    public void setValue(String text) {
        value.setText(text);
    }

    public String getValue() {
        return value.getText();
    }
}
