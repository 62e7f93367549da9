/*
 * Lists book publishers with their item counts in a searchable table inside an internal frame,
 * leaving it to a subclass what happens when a publisher is opened. The constructor lays out the
 * panels, wires keys and buttons, then calls loadData. loadData fetches publishers with their
 * counts on a SwingWorker, and setTableItems refills the table on the event thread. Adding a
 * publisher, F5 and VIEW ALL PUBLISHER all end in loadData, which rebuilds every row.
 */
package px.xrpts.inv.lists;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.BkPubList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.xtra.SundryMaster;
import px.peasx.ui.extr.master.BookPublisher_Add;
import px.peasx.ui.extr.master.SundryMstrObserver;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class ListOf_Publishers extends JInternalFrame {

    /**
     * Layout comes first, so the listeners in setActions and the rows from loadData have
     * components to attach to.
     */
    public ListOf_Publishers() {
        initComponent();
        loadDefault();
    }

    private void loadDefault() {
        setActions();
        loadData();
    }

    private void initComponent() {

        root = new RootPanelFS().header("LIST OF PUBLISHERS").withFooter().get();

        root.setCloseAction(this);
        container = root.getConentPane();

        rptpanel = new ReportPanel1().setSearchPanel("Search Publisher", " Publisher Name").setValuePanel("TOTAL PUBLISHERS", "0").get();

        btnAdd = new Button().text("ADD PUBLISHER").bordered();
        btnViewAll = new Button().text("VIEW ALL PUBLISHER").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        // The blank growing label pushes the add and view-all buttons to the right edge.
        new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12, gap 12", "[grow][][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnAdd, "")
                .addComponent(btnViewAll, "");

        tablePnl = new TablePanel().setTable(COL_CTRL_FILE, getColumns()).get();

        table = tablePnl.getTable();
        model = tablePnl.getTblModel();
        tblStyle = tablePnl.getTblStyle();

        tblStyle.setCellRight(new int[]{TCOL_ITEMS});
        tblStyle.autoResize();

        // The footer labels only describe the keys; the bindings themselves are set in setActions.
        new LayoutBuilder(root.getFooterPane(), "insets 6 12, gap 12", "[][][][][][grow][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("VIEW DETAIL").size16().bold(), "")
                .addComponent(new Label("F3 =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("SEARCH").size16().bold(), "")
                .addComponent(new Label("F5 =").size16().bold().foreground(Color.RED), "")
                .addComponent(new Label("LOAD ALL").size16().bold(), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "");

        new LayoutBuilder(container, "fill, insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptpanel, "growx")
                .addComponent(tablePnl, "grow, push");

        setContentPane(root);
        pack();
    }

    private void setActions() {
        WinKeysAction wKey = new WinKeysAction(this);

        wKey.setFocusOnSearch(rptpanel.getSearchField());
        wKey.setFocusOnTable(table);
        wKey.setF5(() -> loadData());
        wKey.setCTRL_P(() -> printReport());
        wKey.setCTRL_E(() -> exportXL());

        TableKeysAction tKey = new TableKeysAction(table);

        // ENTER goes through openSelectedPublisher, which ignores the key when no row is selected.
        tKey.onENTER(() -> openSelectedPublisher());

        // Search filters on the publisher name column only.
        new TablexRowFilter(table, model).filterOnKeyPress(rptpanel.getSearchField(), TCOL_C_NAME);

        btnAdd.addActionListener(e -> addPublisher());
        btnViewAll.addActionListener(e -> viewAllPublishers());
        btnPrint.addActionListener(e -> printReport());
        btnExport.addActionListener(e -> exportXL());

    }

    /**
     * The worker starts at once through execute. doInBackground replaces the list field off the
     * event thread, and done then refills the table.
     */
    public void loadData() {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {

                list = new BkPubList().getPubLishers();

                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException e) {
                    JOptionPane.showMessageDialog(ListOf_Publishers.this, "Could not load the publisher list.", "LIST OF PUBLISHERS", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                setTableItems();
            }
        };

        worker.execute();
    }

    /**
     * A null result is treated as empty, so the table clears and the total shows 0. Each entry
     * already carries its own count, so there is one row per entry with serial numbers counting
     * from 1. For example, three publishers give # values 1, 2 and 3 and a total of 3.
     */
    private void setTableItems() {
        tblStyle.clearRows();
        if (list == null) {
            list = new ArrayList<>();
        }

        int slNo = 1;
        for (ViewInventory inv : list) {

            model.addRow(new Object[]{
                String.valueOf(inv.getBkPubId()),
                String.valueOf(slNo),
                inv.getBkPubName(),
                String.valueOf(inv.getItemCount())
            });
            slNo++;
        }
        model.fireTableDataChanged();
        rptpanel.setValue(String.valueOf(list.size()));
    }

    /**
     * Reads the id from the zero-width id column and passes it to the subclass.
     */
    private void openSelectedPublisher() {
        if (table.getSelectedRow() < 0) {
            return;
        }
        openPublisherList(tblStyle.getLong(TCOL_C_ID));
    }

    /**
     * Passes the table, with the header names and column numbers reported by the table style
     * object, to the spreadsheet export window.
     */
    private void exportXL() {

        String[] headers = tblStyle.getColNames();
        int[] columns = tblStyle.getColNos();
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));

    }

    /**
     * The column order must match the TCOL constants, because setTableItems adds values by
     * position and the id is read through TCOL_C_ID.
     */
    private ArrayList<TableColumnCtrl> getColumns() {

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(TCOL_C_ID, "PUBLISHER ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL_NO, "#", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(TCOL_C_NAME, "PUBLISHER NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_ITEMS, "ITEMS", "Y", false, 100, 100, 100));

        return cols;
    }

    /**
     * Subclasses receive the selected publisher id and decide what to show for it.
     */
    public abstract void openPublisherList(long publisherId);

    /**
     * Protected, so a subclass can replace how publishers are added; the default opens the
     * publisher form with "BOOK_PUBLISHER" and an observer that reloads the list on save.
     */
    protected void addPublisher() {
        new WindowOpener(this).OpenDown(new BookPublisher_Add("BOOK_PUBLISHER", new OnPublisherAdd()));
    }

    class OnPublisherAdd implements SundryMstrObserver {
        @Override
        public void onMasterSave(SundryMaster newMaster) {
            // reload the list
            loadData();
        }
    }

    /**
     * Protected like addPublisher and printReport, so subclasses can override it; the default only
     * reloads.
     */
    protected void viewAllPublishers() {
        loadData();
    }

    /**
     * Each column header name becomes a key whose value is COLUMN_n for its view position; for
     * example, "PUBLISHER NAME" at position 2 maps to "COLUMN_2". PAGE_TITLE is added too, and the
     * map goes to the print preview with the jasper file and the column key.
     */
    protected void printReport() {

        Map<String, String> hm = new HashMap<>();

        // TOP TITLE 
        hm.put("PAGE_TITLE", "PUBLISHER LIST");

        // HEADERS
        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }

        String fileName = "inv_list_of_publishers.jasper";
        Print_JTable PT = new Print_JTable(COL_CTRL_FILE, fileName, hm, table);

        new WindowOpener(this).OpenDown(PT);

    }

    /**
     * Returns 0 when no row is selected, so 0 means no publisher to callers.
     */
    public long getSelectedPublisherId() {

        if (table.getSelectedRow() < 0) {
            return 0;
        }

        return tblStyle.getLong(TCOL_C_ID);
    }

    public JXTable getTable() {
        return table;
    }

    /**
     * Shared by the table panel's column setup and the print call.
     */
    final String COL_CTRL_FILE = "inv_list_of_publishers";
    public static final int TCOL_C_ID = 0;
    public static final int TCOL_SL_NO = 1;
    public static final int TCOL_C_NAME = 2;
    public static final int TCOL_ITEMS = 3;

    /**
     * Replaced by the worker off the event thread and read by setTableItems after get() succeeds.
     */
    ArrayList<ViewInventory> list = new ArrayList<>();

    DefaultTableModel model;
    Tables tblStyle;
    JXTable table;

    RootPanelFS root;
    Card container;

    ReportPanel1 rptpanel;
    TablePanel tablePnl;

    Button btnAdd, btnViewAll, btnPrint, btnExport;

}
