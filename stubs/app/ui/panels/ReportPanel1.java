// Stand-in for the app.ui toolkit library: the top strip of a list report (search, figure, actions).
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.TextField;
import net.miginfocom.swing.MigLayout;

/** A search box and a figure side by side, with the action pane below. */
public class ReportPanel1 extends Card {

    private final SearchPanel search = new SearchPanel();
    private final Report report = new Report();
    private final Card actionPane = new Card().bg().bordered();

    public ReportPanel1() {
        transparent();
        setLayout(new MigLayout("insets 6 12 0 12, gap 6", "[grow][200]", "[][]"));
        add(search, "growx, growy");
        add(report, "growx, growy, wrap");
        add(actionPane, "span 2, growx");
    }

    public ReportPanel1 setSearchPanel(String title, String hint) {
        search.text1(title).labelText(hint);
        return this;
    }

    public ReportPanel1 setValuePanel(String title, String value) {
        report.titleText(title).valueText(value);
        return this;
    }

    public ReportPanel1 get() {
        return this;
    }

    public TextField getSearchField() {
        return search.getSearchField();
    }

    public void setSearchHint(String hint) {
        search.labelText(hint);
    }

    public Card getActionPane() {
        return actionPane;
    }

    public Report getReportPnl() {
        return report;
    }

    public void setValue(String value) {
        report.setValue(value);
    }

    public String getValue() {
        return report.getValue();
    }
}
