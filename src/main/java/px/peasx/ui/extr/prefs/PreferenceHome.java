/*
 * Shows a fixed, read-only list of setup categories in an internal frame and opens the matching
 * setup window when an administrator presses ENTER on a row. The constructor builds the table,
 * sets the frame background, fills the rows from CATEGORIES and only then binds the key action.
 * The number in the # column picks the window in wOpen, so the order of CATEGORIES and the cases
 * of the switch must stay aligned.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;

import com.peasx.desktop.company.ui.App_Setup;
import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.UserAccess;

import java.awt.Font;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

public class PreferenceHome extends JInternalFrame {

    /**
     * The order matters: loadList needs tblStyle and table from initComponent, and setAction binds
     * to the table that initComponent created.
     */
    public PreferenceHome() {
        initComponent();
        setDef();
        loadList();
        setAction();
    }

    private void initComponent() {
        root = new RootPanel()
                .header("APPLICATION SETUP", true)
                .size(450, 500, new Gbc().hFill().margin(30).get())
                .get();
        root.setCloseAction(this);

        container = root.getConentPane();

        // The anonymous model refuses every edit, so the number and name shown in a row cannot be
        // changed before wOpen reads them.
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
        // The # column is held at 50 for all three width arguments, so only the CATEGORY column
        // takes up the remaining width.
        tblStyle.setColumnWidth(COL_ID, 50, 50, 50);
        table.getColumnModel().getColumn(COL_NAME).setResizable(false);

        scroll = new JScrollPane(table);

        new LayoutBuilder(container,
                "insets 12 12 12 12, fill",
                "[grow]",
                "[grow]")
                .addComponent(scroll, "grow, push");

        // The RootPanel built above replaces the default content pane, and pack sizes the frame to
        // it.
        setContentPane(root);
        pack();

    }

    private void setDef() {
        setBackground(Application.FRAME_TRANSPARENT);
    }

    private void loadList() {
        // Clearing first means that a second call rebuilds the list instead of appending a
        // duplicate set of rows.
        tblStyle.clearRows();
        DefaultTableModel tModel = tblStyle.getTableModel();
        for (int i = 0; i < CATEGORIES.length; i++) {
            // Rows are numbered from 1, not from 0, so "APPLICATION" gets 1 and "SALE" gets 3;
            // wOpen's case labels rely on this numbering.
            tModel.addRow(new Object[]{
                i + 1,
                CATEGORIES[i]
            });
        }
    }

    private void setAction() {

        // Users who are not administrators still see the list, but no ENTER action is bound, so
        // nothing in this class can open a setup window for them.
        if (!UserAccess.isAdmin()) {
            return;
        }

        new TableKeysAction(table)
                .onENTER(() -> {
                    wOpen();
                });

    }

    private void wOpen() {

        // With no row selected there is nothing to read from the # column, so ENTER is ignored.
        if (table.getSelectedRow() < 0) {
            return;
        }

        // The id is the # value of the row, which is its 1-based position in CATEGORIES; for
        // example, the "PURCHASE" row holds 8 and opens PrefSetup_P. An id with no case opens
        // nothing.
        int id = tblStyle.getInt(COL_ID);
        switch (id) {
            case 1 -> new WindowOpener(this).Open(new App_Setup());
            case 2 -> new WindowOpener(this).Open(new PrefSetup_Inv());
            case 3 -> new WindowOpener(this).Open(new PrefSetup_Sale());
            case 4 -> new WindowOpener(this).Open(new PrefSetup_CSale());
            case 5 -> new WindowOpener(this).Open(new PrefSetup_SPerson());
            case 6 -> new WindowOpener(this).Open(new PrefSetup_SR());
            case 7 -> new WindowOpener(this).Open(new PrefSetup_SO());
            case 8 -> new WindowOpener(this).Open(new PrefSetup_P());
            case 9 -> new WindowOpener(this).Open(new PrefSetup_PR());
            case 10 -> new WindowOpener(this).Open(new PrefSetup_PO());
            case 11 -> new WindowOpener(this).Open(new PrefSetup_CLN());
            case 12 -> new WindowOpener(this).Open(new PrefSetup_GRN());
            case 13 -> new WindowOpener(this).Open(new PrefSetup_PI());
            case 14 -> new WindowOpener(this).Open(new PrefSetup_QUOT());
        }
    }

    /**
     * Position here fixes the number in the # column and therefore the case in wOpen, so an entry
     * added or moved here needs a matching change to the switch.
     */
    private final static String[] CATEGORIES = new String[]{
        "APPLICATION",
        "INVENTORY",
        "SALE",
        "COUNTER-SALE",
        "SALES PERSON",
        "SALE RETURN",
        "SALE ORDER",
        "PURCHASE",
        "PURCHASE RETURN",
        "PURCHASE ORDER",
        "CHALLAN",
        "GR NOTE",
        "PROFORMA",
        "QUOTATION"};

    /**
     * Column indexes into the two-column model built in initComponent.
     */
    private final static int COL_ID = 0;
    private final static int COL_NAME = 1;

    RootPanel root;
    Card container;
    Tables tblStyle;
    JXTable table;
    JScrollPane scroll;

}
