// Stand-in for the app.ui toolkit library: a titled search field.
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import net.miginfocom.swing.MigLayout;

/** The title above, then the hint label and the search field. */
public class SearchPanel extends Card {

    private final Label title = new Label().size14().bold();
    private final Label hint = new Label().fieldLabel();
    private final TextField searchField = new TextField().textType();

    public SearchPanel() {
        bg().bordered();
        setLayout(new MigLayout("insets 6 12 6 12, gap 2, aligny center", "[][grow]", "[][]"));
        add(title, "span 2, growx, wrap");
        add(hint, "");
        add(searchField, "growx");
    }

    public SearchPanel text1(String text) {
        title.setText(text);
        return this;
    }

    public SearchPanel labelText(String text) {
        hint.setText(text);
        return this;
    }

    public SearchPanel get() {
        return this;
    }

    public TextField getSearchField() {
        return searchField;
    }
}
