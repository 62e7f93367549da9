// Stand-in for the app.ui toolkit library: the top strip of a period report.
package app.ui.panels;

import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import com.peasx.desktop.utils.xtra.Duration;
import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import net.miginfocom.swing.MigLayout;
import org.jdesktop.swingx.JXDatePicker;

/** Search box, the period (from / to pickers and VIEW), a figure, and the action pane below. */
public class ReportPanel extends Card {

    private final SearchPanel search = new SearchPanel();
    private final Card periodPane = new Card().bg().bordered();
    private final JXDatePicker pkrFrom = picker();
    private final JXDatePicker pkrTo = picker();
    private final Button btnLoad = new Button().text("VIEW").bordered();
    private final Report report = new Report();
    private final Card actionPane = new Card().bg().bordered();

    /** The owner is the report frame; the pickers start at the app-wide period. */
    public ReportPanel(Component owner) {
        transparent();
        periodPane.setLayout(new MigLayout("insets 6 12 6 12, gap 4, aligny center", "[][120][][120][]", "[]"));
        periodPane.add(new Label("From").fieldLabel());
        periodPane.add(pkrFrom, "growx");
        periodPane.add(new Label("To").fieldLabel());
        periodPane.add(pkrTo, "growx");
        periodPane.add(btnLoad, "growy");
        setPeriod(Duration.getAppDuration());
    }

    private static JXDatePicker picker() {
        JXDatePicker pkr = new JXDatePicker(new Date());
        pkr.setFormats("dd-MM-yyyy");
        return pkr;
    }

    public ReportPanel setSearchPanel(String title, String hint) {
        search.text1(title).labelText(hint);
        return this;
    }

    public ReportPanel setValuePanel(String value, String title) {
        report.titleText(title).valueText(value);
        return this;
    }

    public ReportPanel build() {
        layOut(report);
        return this;
    }

    /** Lays the strip out with the figure boxes at the right. */
    protected void layOut(Component... figures) {
        StringBuilder cols = new StringBuilder("[grow][]");
        for (Component ignored : figures) {
            cols.append("[160]");
        }
        setLayout(new MigLayout("insets 6 12 0 12, gap 6", cols.toString(), "[][]"));
        add(search, "growx, growy");
        add(periodPane, "growy");
        for (Component f : figures) {
            add(f, "growx, growy");
        }
        add(actionPane, "newline, span, growx");
    }

    public JXDatePicker getPkrFrom() {
        return pkrFrom;
    }

    public JXDatePicker getPkrTo() {
        return pkrTo;
    }

    /** The pickers' dates, from the first millisecond of the first day to the last of the second. */
    public long[] getPeriod() {
        return new long[]{dayEdge(pkrFrom.getDate(), false), dayEdge(pkrTo.getDate(), true)};
    }

    public void setPeriod(long[] period) {
        pkrFrom.setDate(new Date(period[0]));
        pkrTo.setDate(new Date(period[1]));
    }

    private static long dayEdge(Date date, boolean end) {
        Calendar c = Calendar.getInstance();
        c.setTime(date == null ? new Date() : date);
        c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
        c.set(Calendar.MINUTE, end ? 59 : 0);
        c.set(Calendar.SECOND, end ? 59 : 0);
        c.set(Calendar.MILLISECOND, end ? 999 : 0);
        return c.getTimeInMillis();
    }

    public Button getBtnload() {
        return btnLoad;
    }

    public TextField getSearchField() {
        return search.getSearchField();
    }

    public Card getActionPane() {
        return actionPane;
    }

    public void setValueText(String value) {
        report.setValue(value);
    }
}
