/*
 * Shows search results over the owning frame as its glass pane. Each key released in the search
 * field runs a new search, refills the table in result order and shows or hides the pane. The list
 * field keeps the last results in the same order as the table model. A model row index is
 * therefore also a list index when a party is picked and handed to the OnLedgerPicked set through
 * AddAction.
 */
package px.peasx.ui.pos.entr.parts;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.utils.TableColumnCtrl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerList__POS;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;

/**
 * Glass-pane list of the parties whose name or phone holds the text typed in the ledger field.
 * DOWN enters the list; ENTER there, or ENTER in the field when only one party matches, picks it.
 */
public class Glass_LedgerPicker extends JPanel {

    public Glass_LedgerPicker(JTextField tf_search, JInternalFrame frame) {
        this.tf_search = tf_search;
        this.frame = frame;
        initComponents();
        loadDefault();
    }

    private void initComponents() {
        // Transparent, so the frame stays visible around the result card.
        setOpaque(false);
        setLayout(new GridBagLayout());
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(0, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "LEDGER NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(2, "GROUP", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(3, "PHONE", "Y", false, 130, 130, 130));
        tStyle = new Tables("pos-ledger-pkr").build(cols);
        table = tStyle.get();
        JScrollPane scroll = new JScrollPane(table);
        Card holder = new Card().bg().size(600, 300);
        new LayoutBuilder(holder, "fill, insets 0", "[grow]", "[grow]").addComponent(scroll, "grow, push");
        // Weights of 1.0 give the cell all spare room, so the NORTHWEST anchor and the insets pin
        // the 600×300 card 130 px down and 12 px in from the corner.
        GridBagConstraints gbc = new Gbc().get();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets.top = 130;
        gbc.insets.left = 12;
        add(holder, gbc);
    }

    private void loadDefault() {
        tf_search.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // DOWN moves the focus to the list; searching again on its release would clear its selection.
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    return;
                }
                // Clearing the field hides the list instead of searching with empty text.
                if (tf_search.getText().isEmpty()) {
                    hideThisGlass();
                    return;
                }
                search(tf_search.getText());
            }
        });
        new TFieldKeys(tf_search).setDOWN(() -> {
            // Does nothing when there are no rows, so focus stays in the field.
            if (table.getRowCount() > 0) {
                table.grabFocus();
                table.setRowSelectionInterval(0, 0);
            }
        });
        new TFieldKeys(tf_search).setENTER(() -> {
            // isShowing keeps a stale single result from being picked after the pane was hidden.
            if (list.size() == 1 && isShowing()) {
                pick(0);
            }
        });
        TableKeysAction tKey = new TableKeysAction(table);
        // The selected view row is turned into a model row before it indexes list, in case the
        // table is sorted.
        tKey.onENTER(() -> pick(table.convertRowIndexToModel(table.getSelectedRow())));
        tKey.onBACKSPACE(() -> tf_search.grabFocus());
    }

    /**
     * Only one receiver is kept; a later call replaces it.
     */
    public void AddAction(OnLedgerPicked onPick) {
        this.onPick = onPick;
    }

    /** Fills the list with the matches and shows it; no match hides it. */
    public void search(String text) {
        // list is replaced before the rows are rebuilt from it, keeping the two in step.
        list = new LedgerList__POS().search(text);
        tStyle.clearRows();
        for (Ledgers l : list) {
            tStyle.getTableModel().addRow(new Object[] { l.getId(), l.getLedgerName(), l.getGroupName(), l.getPhoneNo() });
        }
        if (list.isEmpty()) {
            hideThisGlass();
        } else {
            frame.setGlassPane(this);
            setVisible(true);
        }
    }

    private void pick(int index) {
        // Indexes outside the current results are ignored.
        if (index < 0 || index >= list.size()) {
            return;
        }
        // The pane is hidden first, so the list is gone before the receiver runs.
        hideThisGlass();
        if (onPick != null) {
            onPick.process(list.get(index));
        }
    }

    public void hideThisGlass() {
        // Hides only while this panel is the frame's glass pane, leaving alone any other glass
        // pane that replaced it.
        if (frame.getGlassPane() == this) {
            setVisible(false);
        }
    }

    OnLedgerPicked onPick;
    JTextField tf_search;
    JInternalFrame frame;
    Tables tStyle;
    JXTable table;
    ArrayList<Ledgers> list = new ArrayList<>();
}
