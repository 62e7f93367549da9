/*
 * Shows pricing schemes in a read-only table inside an internal frame and lets the user open a
 * scheme's items or its entry window from the keyboard. Schemes are fetched by a SwingWorker off
 * the event thread and written into the table model once fetching finishes. The frame hands itself
 * to the scheme entry window as the update observer, and its onCreateOrUpdate callback reruns the
 * same load so the list refreshes after a scheme is created or changed.
 */
package px.xrpts.inv.pricing;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.price.SchemeLoader;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.inv.InvSchemes;
import px.peasx.ui.inv.entr.Entr_SchemeMaster;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Price_Scheme extends JInternalFrame
        implements InvObserver.OnInvSchemeUpdate {

    ArrayList<InvSchemes> list = new ArrayList<>();

    public Price_Scheme() {
        initComponents();
        LoadDefault();
    }

    private void LoadDefault() {
        this.setBackground(Application.FRAME_TRANSPARENT);
        setShortCuts();
        // Queues the first load on the event thread after construction, by which time setShortCuts
        // has wired the table and its key actions.
        SwingUtilities.invokeLater(this::loadAll);
    }

    private void initComponents() {
        root = new RootPanel().size(450, 500, new Gbc().hFill().margin(50).get())
                .header("PRICING & SCHEME OF ITEMS", true)
                .withFooter().get();
        root.setCloseAction(this);

        L_Schemes = new Label().text(" ").actionLabel().primary();
        btnAdd = new Button().text("ADD SCHEME").bordered();
        btnAdd.addActionListener(e -> new WindowOpener(this)
                .OpenDown(new Entr_SchemeMaster(0L, this)));
        
        schemesBar = new Card().bg();
        new LayoutBuilder(schemesBar, "insets 0, gap 0", "[][grow]", "[]")
                .addComponent(btnAdd, "")
                .addComponent(L_Schemes, "growx, aligny center");

        tModel = new DefaultTableModel(new String[]{
            "ID",
            "SCHEME NAME",
            "ACTIVE"
        }, 0) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Every cell is read-only; scheme names and pricing are changed only through the
                // entry window opened by Ctrl+Enter or the add button.
                return false;
            }
        };

        tStyle = new Tables().build(tModel);
        table = tStyle.get();
        // Zero widths keep the ID column out of sight while its values stay in the model, where
        // the Enter and Ctrl+Enter actions read them.
        tStyle.setColumnWidth(ID, 0, 0, 0);
        tStyle.setColumnWidth(ACTIVE, 100, 100, 100);

        new LayoutBuilder(root.getConentPane(), "insets 10, gap 12, flowy", "[grow]", "[][grow]")
                .addComponent(schemesBar, "growx")
                .addComponent(new JScrollPane(table), "grow, push");

        new LayoutBuilder(root.getFooterPane(), "insets 6 12, gap 12", "[][grow][][grow]", "[]")
                .addComponent(new Label().text("ENTER =").footerLabel().red(), "")
                .addComponent(new Label().text("VIEW ITEMS").footerLabel().primary(), "growx")
                .addComponent(new Label().text("CTRL+ENTER =").footerLabel().red(), "")
                .addComponent(new Label().text("EDIT").footerLabel().primary(), "growx");

        this.setContentPane(root);
        this.pack();
    }

    private void setShortCuts() {
        WinKeysAction act = new WinKeysAction(this);
        act.setFocusOnTable(table);
        act.setF5(() -> loadAll());

        TableKeysAction tKey = new TableKeysAction(table);
        tKey.onENTER(() -> {
            // The selected row's hidden ID picks which scheme's items are listed.
            int schemeId = tStyle.getInt(ID);
            new WindowOpener(this).OpenDown(new PriceList_SchemeItems(schemeId));
        });

        tKey.onCtrlEnter(() -> {
            long schemeId = tStyle.getLong(ID);
            new WindowOpener(this).OpenDown(new Entr_SchemeMaster(schemeId, this));
        });

        tKey.onDELETE(() -> {
            JOptionPane.showMessageDialog(null, "Delete not allowed. You can edit the name and alter the pricing.");
        });

    }

    private void loadAll() {
        SwingWorker<ArrayList<InvSchemes>, Void> loader = new SwingWorker<>() {
            @Override
            protected ArrayList<InvSchemes> doInBackground() throws Exception {
                return new SchemeLoader().getMasters();
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any failure from the background load, which is printed here;
                    // populate is then skipped, so the table keeps its previous rows.
                    populate(get());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        loader.execute();
    }

    private void populate(ArrayList<InvSchemes> schemes) {
        // Clearing first makes a reload replace the rows instead of appending a second copy.
        tStyle.clearRows();
        for (InvSchemes scheme : schemes) {
            tModel.addRow(new Object[]{
                scheme.getId(),
                scheme.getSchemeName(),
                scheme.getIsActive()
            });
        }
    }

    @Override
    public void onCreateOrUpdate() {
        loadAll();
    }
    Card schemesBar;
    Label L_Schemes;
    Button btnAdd;

    Tables tStyle;
    JXTable table;
    DefaultTableModel tModel;

    RootPanel root;
    /**
     * These indices follow the header order given to the table model, so the two must change
     * together.
     */
    public static final int ID = 0, SCHEME_NAME = 1, ACTIVE = 2;
}
