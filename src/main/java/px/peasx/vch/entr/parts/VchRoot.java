/*
 * Builds the framed shell of a voucher entry window: a header row with title, voucher number and a
 * close marker, then a separator, a content card, and optional summary and footer cards stacked
 * beneath. Callers must configure it in order: header(...) first, then withSummary() or
 * withFooter() if wanted, then get(), which lays out whatever those calls created. Afterwards
 * callers fill the cards through the getters and wire closing with setCloseAction.
 */
package px.peasx.vch.entr.parts;

import app.ui.builder.Gbc;
import app.ui.controls.Card;
import app.ui.controls.Label;

import com.peasx.desktop.conf.Application;

import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class VchRoot extends JPanel {

    /**
     * summaryPanel and footerPanel stay null unless withSummary() or withFooter() ran; get()
     * creates the other three cards itself.
     */
    Card container, headerPanel, contentPanel, footerPanel, summaryPanel;
    JSeparator sep1, sep2, sep3;
    Label l_Header, l_VchNo, l_Close;

    public VchRoot header(String header) {

        l_Header = new Label().title().text(header);
        // Starts as the application's fiscal year followed by /1; setVchNo later replaces the
        // whole text but keeps the same prefix.
        l_VchNo = new Label().title().text(" | NO: " + Application.FISCAL_YEAR + "/1").red();
        l_Close = new Label().body().text("[x]");
        l_Close.setCursor(new Cursor(Cursor.HAND_CURSOR));

        return this;

    }

    /**
     * Must run before get(), which adds the footer only when this card already exists; the same
     * holds for withSummary().
     */
    public VchRoot withFooter() {
        footerPanel = new Card().bg();
        return this;

    }

    public VchRoot withSummary() {
        summaryPanel = new Card().bg();
        return this;

    }

    /**
     * Rows stack in one column with gridy counting up, so skipped parts leave no gap: with both
     * extras, header is 0, sep1 1, content 2, sep2 3, summary 4, sep3 5, footer 6; without a
     * summary the footer separator lands at 3 and the footer at 4. Calling this before header(...)
     * hands null labels to add.
     */
    public VchRoot get() {
        setOpaque(true);
        setLayout(new GridBagLayout());

        container = new Card().bg();
        headerPanel = new Card().bg();
        contentPanel = new Card().bg();

        sep1 = new JSeparator(JSeparator.HORIZONTAL);
        sep3 = new JSeparator(JSeparator.HORIZONTAL);
        sep2 = new JSeparator(JSeparator.HORIZONTAL);

        headerPanel.setLayout(new GridBagLayout());
        headerPanel.add(l_Header, new Gbc().cell(0, 0).margin(12).get());
        headerPanel.add(l_VchNo, new Gbc().cell(1, 0).margin(12, 0, 12, 0).wFill().get());
        headerPanel.add(l_Close, new Gbc().cell(2, 0).margin(12).get());

        int gridy = 0;

        container.setLayout(new GridBagLayout());
        container.add(headerPanel, new Gbc().wFill().cell(0, gridy).get());
        gridy++;
        container.add(sep1, new Gbc().wFill().cell(0, gridy).margin(0, 0, 6, 0).get());
        gridy++;
        container.add(contentPanel, new Gbc().fill().cell(0, gridy).get());
        gridy++;
        if (summaryPanel != null) {
            container.add(sep2, new Gbc().wFill().cell(0, gridy).margin(6, 0, 6, 0).get());
            gridy++;
            container.add(summaryPanel, new Gbc().wFill().cell(0, gridy).get());
            gridy++;
        }
        if (footerPanel != null) {
            container.add(sep3, new Gbc().wFill().cell(0, gridy).margin(6, 0, 6, 0).get());
            gridy++;
            container.add(footerPanel, new Gbc().wFill().cell(0, gridy).margin(0, 0, 0, 0).get());
            gridy++;
        }

        add(container, new Gbc().bothFill().get());

        return this;
    }

    /* Getters */
    public Card getConentPane() {
        return contentPanel;
    }

    public Card getFooterPane() {
        return footerPanel;
    }

    public Card getSummaryPane() {
        return summaryPanel;
    }

    public JLabel getCloseBtn() {
        return l_Close;
    }

    public JLabel getHeaderLabel() {
        return l_Header;
    }

    public void setHeaderText(String text) {
        this.l_Header.setText(text);
    }

    public Label getVchNoLabel() {
        return l_VchNo;
    }

    public void setVchNo(String vchNo) {
        this.l_VchNo.setText(" | NO: " + vchNo);
    }

    public void setCloseAction(JInternalFrame frame) {
        // Covers the case where header(...) never ran; otherwise each call adds another listener,
        // so a click would run the frame's close action once per call.
        if (l_Close == null) {
            return;
        }
        l_Close.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                frame.doDefaultCloseAction();
            }
        });

    }

    String header = "";

}
