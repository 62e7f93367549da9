/*
 * Builds a history window for one item: a searchable ten-column table, two checkboxes
 * (tax-inclusive and this-party-only) and a footer of key hints. The constructor first builds the
 * widgets. It then hands them to Utils__IO_LatestHistory, which sets up the table, binds the
 * controls and actions, and loads the rows. Apart from the layout, the frame holds no logic of its
 * own.
 */
package px.xrpts.inv.itemio;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

/**
 * The latest voucher lines of one item, newest first, opened from voucher entry (Ctrl+F9) for the
 * item being entered and the voucher's party. Utils__IO_LatestHistory loads and filters them.
 */
public class IO_LatestHistory extends JInternalFrame {

    public IO_LatestHistory(long itemId, long ledgerId) {
        // initComponents must run first, because the helper calls below receive table, chkTaxIncl,
        // chkParty and tfSearch, and these fields are null until it has run.
        initComponents();
        setBackground(Application.FRAME_TRANSPARENT);
        // itemId and ledgerId go only to the helper; the frame itself keeps neither of them.
        Utils__IO_LatestHistory history = new Utils__IO_LatestHistory(this, itemId, ledgerId);
        history.setupTable(table);
        history.setupUis(chkTaxIncl, chkParty, tfSearch);
        history.setActions();
        // Loading comes last, after the table, the controls and the actions are in place, so the
        // first rows go into the table as it was set up above.
        history.loadHistoryAll();
    }

    private void initComponents() {
        root = new RootPanel().header("LATEST HISTORY", true).size(960, 440, new Gbc().get()).withFooter().get();
        tfSearch = new TextField().textType();
        chkTaxIncl = new CheckBox().text("Incl. of Tax").bordered().selected(true);
        chkParty = new CheckBox().text("This Party Only").bordered();
        // Rows put into the table fill these ten columns in this order, from ID first to VALUE
        // last.
        table = new Tables().build(new String[] {"ID", "DATE", "LEDGER", "VCH TYPE", "VCH NO", "QNTY", "PRICE",
                "DISC %", "TAX %", "VALUE"}).get();
        JScrollPane scroll = new JScrollPane(table);

        // With wrap 4 and the column spec [][grow][][], the search label and field fill the first
        // two cells and the checkboxes take the other two. The scroll pane therefore lands on the
        // second row, which grows, and spans all four columns.
        new LayoutBuilder(root.getConentPane(), "fill, insets 12, gap 2, wrap 4", "[][grow][][]", "[][grow]")
                .addField(" Search [F3] ", tfSearch)
                .addComponent(chkTaxIncl, "")
                .addComponent(chkParty, "")
                .addComponent(scroll, "grow, push, span 4");

        // The footer holds hint labels only: each red key label sits beside its meaning, and the
        // last label takes growx to absorb spare width. No key is bound here.
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, gap 12", "[][][][][][grow]", "[]")
                .addComponent(new Label("F2 =").footerLabel().foreground(Color.RED), "")
                .addComponent(new Label("SALES").footerLabel(), "")
                .addComponent(new Label("F4 =").footerLabel().foreground(Color.RED), "")
                .addComponent(new Label("PURCHASE").footerLabel(), "")
                .addComponent(new Label("F5 =").footerLabel().foreground(Color.RED), "")
                .addComponent(new Label("ALL").footerLabel(), "growx");

        root.setCloseAction(this);
        setContentPane(root);
        // pack runs last, after the content pane is set, so the frame is sized to the finished
        // root panel.
        pack();
    }

    RootPanel root;
    TextField tfSearch;
    CheckBox chkTaxIncl;
    CheckBox chkParty;
    JXTable table;
}
