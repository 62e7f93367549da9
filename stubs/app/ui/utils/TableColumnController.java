// Stand-in for the app.ui toolkit library: lets the user choose which columns a table shows.
package app.ui.utils;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;
import java.io.IOException;
import java.util.ArrayList;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.swingx.JXTable;

/**
 * Lists the columns with a SHOW tick (fixed columns cannot be changed). SAVE writes the layout
 * under the name, tells the observer and closes.
 */
public class TableColumnController extends JInternalFrame {

    private static final int COL_SHOW = 1;

    private final ArrayList<TableColumnCtrl> cols;
    private final String layoutName;
    private final TableColObserver observer;
    private final Label lMessage = new Label(" ").size14();
    private final Button btnSave = new Button().text("SAVE").bordered();
    private DefaultTableModel model;

    public TableColumnController(ArrayList<TableColumnCtrl> columns, String layoutName,
            TableColObserver observer) {
        this.cols = TableColumnCtrl.load(layoutName, columns);
        this.layoutName = layoutName;
        this.observer = observer;
        initComponent();
    }

    private void initComponent() {
        RootPanel root = new RootPanel().header("COLUMN CONTROL", true).size(420, 480).withFooter().get();
        root.setCloseAction(this);

        model = new DefaultTableModel(new Object[]{"COLUMN", "SHOW"}, 0) {
            @Override
            public Class<?> getColumnClass(int col) {
                return col == COL_SHOW ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return col == COL_SHOW && !cols.get(row).isFixed();
            }
        };
        cols.forEach(c -> model.addRow(new Object[]{c.getColName(), "Y".equals(c.getIsActive())}));
        JXTable table = new JXTable(model);
        table.setSortable(false);
        table.setRowHeight(26);
        table.getColumnExt(COL_SHOW).setMaxWidth(80);

        new LayoutBuilder(root.getConentPane(), "insets 12, fill", "[grow]", "[grow]")
                .addComponent(new JScrollPane(table), "grow, push");
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, gap 6, aligny center", "[grow][]", "[]")
                .addComponent(lMessage, "growx")
                .addComponent(btnSave, "");

        btnSave.addActionListener(e -> save());
        setContentPane(root);
        pack();
    }

    private void save() {
        for (int i = 0; i < cols.size(); i++) {
            cols.get(i).setIsActive(Boolean.TRUE.equals(model.getValueAt(i, COL_SHOW)) ? "Y" : "N");
        }
        try {
            TableColumnCtrl.save(layoutName, cols);
        } catch (IOException ex) {
            lMessage.setText("Not saved: " + ex.getMessage());
            return;
        }
        observer.onColChange();
        doDefaultCloseAction();
    }
}
