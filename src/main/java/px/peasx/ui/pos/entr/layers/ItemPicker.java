/*
 * Provides the base glass-pane item picker of a voucher screen. The constructor stores the search
 * field, frame and POS components, creates the default twelve-column list, lets setColumns change
 * it, builds the table from it and only then wires the keys. Key releases in the search field run
 * showItems, or hide the pane when the field is emptied. DOWN shows the pane over the frame and
 * selects the first row, and BACKSPACE in the table hides it and returns focus to the field.
 */
package px.peasx.ui.pos.entr.layers;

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
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.ui.pos.entr.parts.OnItemPicked;
import px.peasx.ui.pos.entr.utils.POS_Components;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;

/**
 * Glass-pane item list of a voucher screen. Typing in the search field runs showItems, which
 * fills the list (without showing it); DOWN enters the list, BACKSPACE there returns to the field.
 * Subclasses choose the search, the shown columns and what ENTER does.
 */
public abstract class ItemPicker extends JPanel {

    public ItemPicker(JTextField tf_search, JInternalFrame frame, POS_Components pos) {
        this.tf_search = tf_search;
        this.frame = frame;
        this.posC = pos;
        // The default list must exist before setColumns can edit it, and initComponents builds the
        // table from tColumns, so this order is required.
        tColumns = defaultColumns();
        setColumns();
        initComponents();
        loadDefault();
    }

    /** Searches the text of the field and fills the table. */
    public abstract void showItems();

    /** Joins the picks to the receiver. */
    public abstract void setAction(OnItemPicked data);

    /** Changes the column list (getTColumns / setTColumns) before the table is built. */
    public void setColumns() {
    }

    private ArrayList<TableColumnCtrl> defaultColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(0, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "CODE", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(2, "ITEM NAME", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(3, "LOCATION", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(4, "BATCH", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(5, "PUBLISHER", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(6, "AUTHOR", "Y", false, 120, 120, 120));
        cols.add(new TableColumnCtrl(7, "SIZE", "Y", false, 70, 70, 70));
        cols.add(new TableColumnCtrl(8, "COLOR", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(9, "MRP", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(10, "PRICE", "Y", false, 80, 80, 80));
        cols.add(new TableColumnCtrl(11, "STOCK", "Y", false, 100, 100, 100));
        return cols;
    }

    private void initComponents() {
        // The panel is not opaque, so the frame shows through the glass pane around the list.
        setOpaque(false);
        setLayout(new GridBagLayout());
        tStyle = new Tables("pos-item-pkr").build(tColumns);
        table = tStyle.get();
        tModel = tStyle.getTableModel();
        // Right-aligns columns 9 to 11, which are MRP, PRICE and STOCK in the default list; a
        // subclass that reorders columns changes which columns these are.
        tStyle.setCellRight(9, 10, 11);
        Card holder = new Card().bg().bordered();
        new LayoutBuilder(holder, "fill, insets 0", "[grow]", "[grow]").addComponent(new JScrollPane(table), "grow, push");
        // The constraints fill horizontally and anchor to the south, so the list sits as a
        // full-width band at the bottom of the glass pane at its preferred height.
        GridBagConstraints gbc = new Gbc().get();
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTH;
        add(holder, gbc);
    }

    private void loadDefault() {
        tf_search.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                int k = e.getKeyCode();
                // Enter and the navigation keys do not run the search again, so moving into the
                // list or picking from it leaves the current rows.
                if (k == KeyEvent.VK_ENTER || k == KeyEvent.VK_DOWN || k == KeyEvent.VK_UP || k == KeyEvent.VK_ESCAPE) {
                    return;
                }
                // Emptying the field hides the pane without running a search.
                if (tf_search.getText().isEmpty()) {
                    hideThisGlass();
                    return;
                }
                // showItems only fills the rows; the pane becomes visible on DOWN.
                showItems();
            }
        });
        new TFieldKeys(tf_search).setDOWN(() -> {
            // With no rows, DOWN does nothing, so an empty pane is never shown.
            if (table.getRowCount() > 0) {
                showThisGlass();
                table.grabFocus();
                table.setRowSelectionInterval(0, 0);
            }
        });
        new TableKeysAction(table).onBACKSPACE(() -> {
            hideThisGlass();
            tf_search.grabFocus();
        });
    }

    public void showThisGlass() {
        // Sets this panel as the frame's glass pane each time, replacing whatever glass pane the
        // frame had before.
        frame.setGlassPane(this);
        setVisible(true);
        revalidate();
        repaint();
    }

    public void hideThisGlass() {
        // Hides only when this panel is the frame's current glass pane, so a different pane
        // installed on the same frame is left alone.
        if (frame.getGlassPane() == this) {
            setVisible(false);
        }
    }

    public JXTable getTable() {
        return table;
    }

    public JTextField getTf_search() {
        return tf_search;
    }

    public ArrayList<TableColumnCtrl> getTColumns() {
        return tColumns;
    }

    /**
     * Affects the shown table only when called from setColumns, because the table is built from
     * the list once, in the constructor.
     */
    public void setTColumns(ArrayList<TableColumnCtrl> tColumns) {
        this.tColumns = tColumns;
    }

    JTextField tf_search;
    JInternalFrame frame;
    POS_Components posC;
    ArrayList<TableColumnCtrl> tColumns;
    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;
}
