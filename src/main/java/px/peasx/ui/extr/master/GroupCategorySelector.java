/*
 * Base picker frame listing InvCategory rows in a read-only table under a search box. Subclasses
 * load rows in loadData, called once at start and after every key release with the upper-cased
 * search text, and the table shows whatever list is passed to setList. Down in the search box
 * moves into the table; subclasses bind further keys in tableActions and read the chosen row's id
 * with getId.
 */
package px.peasx.ui.extr.master;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import px.peasx.db.models.inv.InvCategory;

import uiAction.tfield.TFieldKeys;

import uistyle.table.style.TableStyle;

public abstract class GroupCategorySelector extends JInternalFrame {

    RootPanel roots;
    Card container;
    TextField TF_Search;
    JTable table;
    JScrollPane scroll;
    DefaultTableModel model;
    TableStyle tStyle;

    public GroupCategorySelector() {
        initComponent();
        loadDef();
    }

    private void initComponent() {

        roots = new RootPanel()
                .header("SELECT GROUP CATEGORY", true)
                .size(400, 500, new Gbc().hFill().margin(30, 0).get())
                .get();

        roots.setCloseAction(GroupCategorySelector.this);
        roots.getHeaderLabel().primary();

        container = roots.getConentPane();

        TF_Search = new TextField().input();

        // Cells are read-only; the columns hold id, running number and name.
        model = new DefaultTableModel(
                new Object[]{"ID", "#", "NAME"}, 0
        ) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        table = new JTable(model);
        table.setFont(new Font("Tahoma", Font.PLAIN, 16));
        table.setRowHeight(32);
        // The id column is squeezed to zero width so it stays in the model for getId but is
        // hidden.
        table.getColumnModel().getColumn(TCOL_ID).setMinWidth(0);
        table.getColumnModel().getColumn(TCOL_ID).setPreferredWidth(0);
        table.getColumnModel().getColumn(TCOL_ID).setMaxWidth(0);

        // The number column is fixed at 30 pixels.
        table.getColumnModel().getColumn(TCOL_SL_NO).setMinWidth(30);
        table.getColumnModel().getColumn(TCOL_SL_NO).setPreferredWidth(30);
        table.getColumnModel().getColumn(TCOL_SL_NO).setMaxWidth(30);

        scroll = new JScrollPane(table);

        new LayoutBuilder(
                container,
                "insets 12, flowy",
                "[grow]",
                "[][]"
        )
                .addComponent(
                        TF_Search,
                        "growx, gap bottom 12"
                )
                .addComponent(
                        scroll,
                        "grow, push"
                );

        this.setContentPane(roots);
        this.pack();
    }

    private void loadDef() {
        setHeadLine();
        // tStyle must exist before the first loadData, since setList leads to setTableItem, which
        // clears rows through it.
        tStyle = new TableStyle(table);
        tStyle.changeHeader();
        tStyle.clearRows();
        tStyle.autoResize();
        loadData(TF_Search.getText().toUpperCase());

        // Reloads with the whole upper-cased text, so typing 'ab' gives two loads, for 'A' and
        // 'AB'.
        new TFieldKeys(TF_Search).onKeyRelease(() -> {
            loadData(TF_Search.getText().toUpperCase());
        });

        new TFieldKeys(TF_Search).setDOWN(() -> {
            table.grabFocus();
            table.setRowSelectionAllowed(true);
            // Row 0 is selected only when rows exist; on an empty table setRowSelectionInterval(0,
            // 0) would throw.
            if (table.getRowCount() > 0) {
                table.setRowSelectionInterval(0, 0);
            }
        });

        tableActions(table, TF_Search);

    }

    /**
     * Clears and refills from list, numbering from 1; a category with id 57 in second place
     * becomes the row '57', '2', name.
     */
    private void setTableItem() {
        tStyle.clearRows();
        int slNo = 1;

        for (InvCategory sm : list) {
            model.addRow(
                    new Object[]{
                        String.valueOf(sm.getId()),
                        String.valueOf(slNo),
                        sm.getCategoryName()
                    }
            );
            slNo++;
        }
    }

    public void setTitlE(String str) {
        roots.setHeaderText(str);
    }

    /**
     * Keeps the given list itself, not a copy, then redraws.
     */
    public void setList(ArrayList<InvCategory> master) {
        list = master;
        setTableItem();
    }

    /**
     * Empty at first so a redraw before any setList shows no rows.
     */
    ArrayList<InvCategory> list = new ArrayList<>();

    public abstract void setHeadLine();

    public abstract void loadData(String str);

    public abstract void tableActions(JTable table, JTextField searchField);

    //////////////Table columns
    private static final int TCOL_ID = 0;
    private static final int TCOL_SL_NO = 1;
    private static final int TCOL_NAME = 2;

    public long getId() {
        return tStyle.getLong(TCOL_ID);
    }

}
