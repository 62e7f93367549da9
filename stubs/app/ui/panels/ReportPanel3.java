// Stand-in for the app.ui toolkit library: the top strip of a period report with two figures.
package app.ui.panels;

import com.peasx.desktop.utils.xtra.Duration;
import java.awt.Component;

public class ReportPanel3 extends ReportPanel {

    private final Report report1 = new Report();
    private final Report report2 = new Report();

    public ReportPanel3(Component owner) {
        super(owner);
    }

    @Override
    public ReportPanel3 setSearchPanel(String title, String hint) {
        super.setSearchPanel(title, hint);
        return this;
    }

    public ReportPanel3 setValuePanel1(String title, String value) {
        report1.titleText(title).valueText(value);
        return this;
    }

    public ReportPanel3 setValuePanel2(String title, String value) {
        report2.titleText(title).valueText(value);
        return this;
    }

    @Override
    public ReportPanel3 build() {
        layOut(report1, report2);
        return this;
    }

    public void setValue1(String value) {
        report1.setValue(value);
    }

    public void setValue2(String value) {
        report2.setValue(value);
    }

    /** Shows the application-wide period. */
    public void setPeriod() {
        setPeriod(Duration.getAppDuration());
    }
}
