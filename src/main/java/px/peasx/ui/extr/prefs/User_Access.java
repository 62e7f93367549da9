/*
 * Lists seven user-access areas in a read-only table and, for administrators, opens the access
 * window for the row on which ENTER is pressed. The constructor builds the table, sets the frame
 * background, fills it from CATEGORIES and then binds ENTER. The 1-based row number in the #
 * column selects the window in wOpen, which ties the CATEGORIES order to the switch cases.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.UserAccess;

import java.awt.Font;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

public class User_Access extends JInternalFrame {

    /**
     * setAction must run after initComponent, because it binds to the table created there.
     */
    public User_Access() {
        initComponent();
        setDef();
        loadList();
        setAction();
    }

    private void initComponent() {
        root = new RootPanel()
                .header("USER ACCESS SETUP", true)
                .size(450, 500, new Gbc().hFill().margin(30).get())
                .get();
        root.setCloseAction(this);

        container = root.getConentPane();

        // Cells are made non-editable so the # value that wOpen reads stays the number that
        // loadList wrote.
        tblStyle = new Tables().build(
                new DefaultTableModel(
                        new Object[][]{},
                        new String[]{"#", "CATEGORY"}) {
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return false;
                    }
                });

        table = tblStyle.get();
        table.setFont(new Font("Tahoma", 0, 16));
        table.setRowHeight(30);
        tblStyle.setColumnWidth(COL_ID, 50, 50, 50);
        table.getColumnModel().getColumn(COL_NAME).setResizable(false);

        scroll = new JScrollPane(table);

        new LayoutBuilder(container,
                "insets 12 12 12 12, fill",
                "[grow]",
                "[grow]")
                .addComponent(scroll, "grow, push");

        setContentPane(root);
        pack();

    }

    private void setDef() {
        setBackground(Application.FRAME_TRANSPARENT);
    }

    private void loadList() {
        // Clearing first keeps a repeated call from doubling the seven rows.
        tblStyle.clearRows();
        DefaultTableModel tModel = tblStyle.getTableModel();
        for (int i = 0; i < CATEGORIES.length; i++) {
            // i + 1 makes "INVENTORY" row 1 and "ACCOUNT" row 7, which are the values the cases in
            // wOpen expect.
            tModel.addRow(new Object[]{
                i + 1,
                CATEGORIES[i]
            });
        }
    }

    private void setAction() {

        // For non-administrators no ENTER action is bound, so the list is view-only for them.
        if (!UserAccess.isAdmin()) {
            return;
        }

        new TableKeysAction(table)
                .onENTER(() -> {
                    wOpen();
                });

    }

    private void wOpen() {

        // If no row is selected, no # value is read and no window opens.
        if (table.getSelectedRow() < 0) {
            return;
        }

        // The id is the row's 1-based position in CATEGORIES; for example, "CHALLAN" is 6 and
        // opens UsrAccess_CLN. Any id outside 1 to 7 opens nothing.
        int id = tblStyle.getInt(COL_ID);
        switch (id) {
            case 1 -> new WindowOpener(this).Open(new UsrAccess_INV());
            case 2 -> new WindowOpener(this).Open(new UsrAccess_S());
            case 3 -> new WindowOpener(this).Open(new UsrAccess_SO());
            case 4 -> new WindowOpener(this).Open(new UsrAccess_SR());
            case 5 -> new WindowOpener(this).Open(new UsrAccess_P());
            case 6 -> new WindowOpener(this).Open(new UsrAccess_CLN());
            case 7 -> new WindowOpener(this).Open(new UsrAccess_ACC());
        }
    }

    /**
     * Reordering these entries changes which window each row opens, unless the switch in wOpen is
     * changed to match.
     */
    private final static String[] CATEGORIES = new String[]{
        "INVENTORY",
        "SALE",
        "SALE ORDER",
        "SALE RETURN",
        "PURCHASE",
        "CHALLAN",
        "ACCOUNT"
    };

    private final static int COL_ID = 0;
    private final static int COL_NAME = 1;

    RootPanel root;
    Card container;
    Tables tblStyle;
    JXTable table;
    JScrollPane scroll;
}
