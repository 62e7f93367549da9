// Stand-in for the app.ui toolkit library: the root panel of a form (header, content, footer).
package app.ui.panels;

import app.ui.builder.Gbc;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import net.miginfocom.swing.MigLayout;

/**
 * A form box of the given size, placed in this panel by GridBag constraints; it holds a header
 * (title, progress, close button), the content card and an optional footer card.
 */
public class RootPanel extends JPanel {

    private final JPanel box = new JPanel(new BorderLayout());
    private final Card header = new Card().bg();
    private final Label headerLabel = new Label().size16().bold();
    private final Button btnClose = new Button().text("X");
    private final JProgressBar progress = new JProgressBar();
    private final Card content = new Card().bg();
    private final Card footer = new Card().bg();
    /** Holds the summary (RootPanelFS) above the footer. */
    protected final JPanel bottom = new JPanel(new BorderLayout());
    private Runnable closeAction;
    private boolean withProgress;

    public RootPanel() {
        super(new GridBagLayout());
        setOpaque(false);
        box.setBorder(BorderFactory.createLineBorder(Card.BORDER));
        box.setBackground(Card.BG);

        progress.setIndeterminate(true);
        progress.setVisible(false);
        btnClose.setVisible(false);
        btnClose.setFocusable(false);
        btnClose.addActionListener(e -> close());
        header.setLayout(new MigLayout("insets 6 12 6 6, fillx", "[grow][][]", "[]"));
        header.add(headerLabel, "growx");
        header.add(progress, "w 80!, hidemode 3");
        header.add(btnClose, "hidemode 3");
        header.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Card.BORDER));

        box.add(header, BorderLayout.NORTH);
        box.add(content, BorderLayout.CENTER);
        bottom.setOpaque(false);
        box.add(bottom, BorderLayout.SOUTH);
        add(box, new Gbc().bothFill().get());

        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "rootClose");
        getActionMap().put("rootClose", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
    }

    /** The title; with closable the header shows a close button. */
    public RootPanel header(String title, boolean closable) {
        headerLabel.setText(title);
        btnClose.setVisible(closable);
        return this;
    }

    /** The box fills this panel and starts at the given size. */
    public RootPanel size(int width, int height) {
        return size(width, height, new Gbc().bothFill().get());
    }

    /** The box has the given size and is placed by the constraints. */
    public RootPanel size(int width, int height, GridBagConstraints gbc) {
        box.setPreferredSize(new Dimension(width, height));
        remove(box);
        add(box, gbc);
        return this;
    }

    public RootPanel withFooter() {
        footer.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Card.BORDER));
        bottom.add(footer, BorderLayout.SOUTH);
        return this;
    }

    /** Adds a busy indicator to the header, shown through showProgress. */
    public RootPanel withProgress(boolean withProgress) {
        this.withProgress = withProgress;
        return this;
    }

    public RootPanel nonBordered() {
        box.setBorder(null);
        return this;
    }

    public RootPanel get() {
        return this;
    }

    public void showProgress(boolean show) {
        progress.setVisible(show && withProgress);
    }

    public void resizeRoot(int width, int height) {
        box.setPreferredSize(new Dimension(width, height));
        revalidate();
    }

    public Card getConentPane() {
        return content;
    }

    public Card getFooterPane() {
        return footer;
    }

    public Label getHeaderLabel() {
        return headerLabel;
    }

    public void setHeaderText(String text) {
        headerLabel.setText(text);
    }

    /** The close button and Esc close the frame (through its default close action). */
    public void setCloseAction(JInternalFrame frame) {
        closeAction = frame::doDefaultCloseAction;
    }

    /** The close button and Esc run the action. */
    public void setCloseAction(Runnable action) {
        closeAction = action;
    }

    private void close() {
        if (closeAction != null) {
            closeAction.run();
        }
    }
}
