// Stand-in for the app.ui toolkit library: the root panel of a full-size report frame.
package app.ui.panels;

import app.ui.controls.Card;
import java.awt.BorderLayout;
import javax.swing.BorderFactory;

/** Fills its frame: header with close button, content, optional summary strip and footer. */
public class RootPanelFS extends RootPanel {

    private final Card summary = new Card().bg();

    public RootPanelFS() {
        nonBordered();
    }

    public RootPanelFS header(String title) {
        header(title, true);
        return this;
    }

    @Override
    public RootPanelFS withFooter() {
        super.withFooter();
        return this;
    }

    public RootPanelFS withSummary() {
        summary.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Card.BORDER));
        bottom.add(summary, BorderLayout.NORTH);
        return this;
    }

    @Override
    public RootPanelFS get() {
        return this;
    }

    public Card getSummaryPane() {
        return summary;
    }
}
