/*
 * Lists voucher types whose parentType is INVENTORY and opens editors for them. A SwingWorker
 * reloads VoucherSetup and takes its SETUP_LIST. Its done() fills the table and only then binds
 * the keys. After that, Enter opens Vch_TypeSetup for the voucher id in the row, and F4 opens
 * AddVchType for a new type.
 */
package px.peasx.ui.pos.vchType;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.xtra.vch.VoucherSetup;
import px.peasx.db.models.pos.InvVoucherType;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Vch_TypeSetup0 extends JInternalFrame {

    private JScrollPane scroll;
    private Tables tStyle;
    private JXTable table;
    private RootPanel rootPanel;

    public Vch_TypeSetup0() {
        initComponents();
        setDef();
    }

    private void setDef() {
        loadList();
    }

    private void loadList() {
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                VoucherSetup.loadAll();
                // vchList then refers to the same list object as VoucherSetup.SETUP_LIST, not a
                // copy.
                vchList = VoucherSetup.SETUP_LIST;
                return null;
            }

            @Override
            protected void done() {
                setTableItems();
                setTableAction();
            }
        };
        task.execute();
    }

    private void setTableItems() {
        tStyle.clearRows();
        // count advances for every entry, not only the shown ones, so the # column keeps each
        // row's position in the full list. With entries INVENTORY, other, INVENTORY, the rows show
        // 1 and 3.
        int count = 0;
        for (InvVoucherType vch : vchList) {
            count++;
            if(vch.getParentType().equals("INVENTORY")) {
            tModel.addRow(new Object[]{String.valueOf(count), String.valueOf(vch.getGroupId()), String.valueOf(vch.getVoucherId()), vch.getVoucherName()});
            }
        }
    }

    private void setTableAction() {
        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onENTER(() -> wOpen());
        wKey.setF4(() -> new WindowOpener(this).OpenDown(new AddVchType()));
    }

    private void wOpen() {
        // Column 2 is the hidden SLNO column, which holds the voucher id that Vch_TypeSetup takes
        // as its constructor argument.
        int id = tStyle.getInt(2);
        new WindowOpener(this).OpenDown(new Vch_TypeSetup(id));
    }

    private void initComponents() {

        rootPanel = new RootPanel()
                .header("VOUCHER SETUP", true)
                .withFooter()
                .size(440, 320, new Gbc().hFill().margin(30, 0).get()).get();

        String[] cols = {"#", "PID", "SLNO", "VOUCHER GROUPS" };
        scroll = new JScrollPane();
        tStyle = new Tables().build(cols);
        table = tStyle.get();
        tModel = tStyle.getTableModel();
        tStyle.setColumnWidth(0, 50, 50, 50);
        // PID and SLNO get zero widths, so they stay in the model for lookups without being shown.
        tStyle.setColumnWidth(1, 0, 0, 0);
        tStyle.setColumnWidth(2, 0, 0, 0);

        scroll.setViewportView(table);

        new LayoutBuilder(rootPanel.getConentPane(),
                "fill, insets 12, aligny center",
                "[grow]",
                "[grow]")
                .addComponent(scroll, "grow, push");

        rootPanel.setCloseAction(this);
        setContentPane(rootPanel);
        pack();

    }

    ArrayList<InvVoucherType> vchList = new ArrayList<>();

    DefaultTableModel tModel;

}
