/*
 * Shows a day book: one table row per voucher group with its voucher count and total for a period,
 * built from inventory and accounting vouchers. A load runs three SwingWorkers in a chain, each
 * started from the previous one's done(): voucher group masters into vchList, inventory summaries
 * into invVchList, then accounting summaries into acVchList. After the last one, prepareDBook
 * turns both summary lists into DayBook rows named from vchList, and setTableItems fills the table
 * and the two count displays. A failed step shows an error and ends the chain. Subclasses decide
 * what Enter on a row does, given its group id.
 */
package px.xrpts.pos.dbook;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.acvoucher.loader.AcVchSummary;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.DayBook;
import px.peasx.db.db.pos.vchmaster.VchMasterSummary;
import px.peasx.db.db.xtra.vch.VchMasterLoadr;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.xtra.VoucherMaster;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class DayBook_Stastics extends JInternalFrame {

    protected RootPanelFS rootPanel;
    protected ReportPanel rptPanel;
    protected TablePanel tblPanel;
    protected Card contentPane;
    protected Card actionPanel;
    protected Card footerPanel;

    protected Button btnView;
    protected Button btnToday;
    protected Button btnThisMonth;
    protected Button btnLastMonth;
    protected Button btnPrint;
    protected Button btnExport;
    protected Button btnColumn;

    /**
     * initComponent must run first, because setupDate and setActions read rptPanel, table and the
     * buttons it creates. Nothing is loaded on opening; the table stays empty until View, F5 or a
     * period button is pressed.
     */
    public DayBook_Stastics() {
        initComponent();
        loadDefault();
    }

    private void loadDefault() {
        setupDate();
        setActions();
    }

    private void setupDate() {
        // Starts from the application-wide period and shows it in the date pickers, so a first
        // View or F5 queries that range.
        period = Duration.getAppDuration();
        rptPanel.setPeriod(period);
    }

    private void setActions() {

        WinKeysAction wKey = new WinKeysAction(this);
        TableKeysAction tKey = new TableKeysAction(table);

        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        wKey.setFocusOnTable(table);

        // F5 reloads without copying the pickers into period; the queries still follow the pickers
        // because getPeriod reads rptPanel directly.
        wKey.setF5(() -> loadDayBook());

        // Passes the value in the GROUP_ID column (index 1) of the selected row to the subclass's
        // onEnter.
        tKey.onENTER(() -> {
            onEnter(tblGen.getLong(GROUP_ID));
        });

        // Typing in the search field filters the rows on the VCH_NAME column.
        new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), VCH_NAME);

        btnView.addActionListener((e) -> {
            period = rptPanel.getPeriod();
            loadDayBook();
        });

        // Each period button writes the new range into both the field and the pickers before
        // loading, because the workers take the range from the pickers through getPeriod, not from
        // period.
        btnToday.addActionListener((e) -> {
            period = Duration.today();
            rptPanel.setPeriod(period);
            loadDayBook();
        });

        btnThisMonth.addActionListener((e) -> {
            period = Duration.thisMonth();
            rptPanel.setPeriod(period);
            loadDayBook();
        });

        btnLastMonth.addActionListener((e) -> {
            period = Duration.lastMonth();
            rptPanel.setPeriod(period);
            loadDayBook();
        });

        btnPrint.addActionListener((e) -> {
            // print() runs on its own thread so the button can show PLEASE WAIT while the preview
            // is built; its label and enabled state are restored once print() returns.
            new Thread(() -> {
                btnPrint.setEnabled(false);
                btnPrint.setText("PLEASE WAIT");
                print();
                btnPrint.setEnabled(true);
                btnPrint.setText("PRINT");
            }).start();
        });

        btnExport.addActionListener((e) -> {
            exportXLS();
        });

        btnColumn.addActionListener((ActionEvent e) -> {
            // The column controller works on colCtl and colCtrlFile; the callback has tblGen
            // reapply the columns to the table.
            new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> {
                tblGen.resetColumns();
            }));
        });

    }

    private void initComponent() {

        // Must come before the TablePanel is created below, which builds the table from colCtl;
        // until this call colCtl is still the empty list from its initializer.
        setColumns();

        rootPanel = new RootPanelFS().header("DAY BOOK").withFooter().get();
        rptPanel = new ReportPanel(this)
                .setSearchPanel("Search", " Search [F3]")
                .setValuePanel("0", "VOUCHERS")
                .build();

        contentPane = rootPanel.getConentPane();
        rootPanel.setCloseAction(this);
        actionPanel = rptPanel.getActionPane();

        footerPanel = rootPanel.getFooterPane();

        btnView = rptPanel.getBtnload();
        btnToday = new Button().text("TODAY").bordered();
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();
        btnColumn = new Button().text("COLUMN CONTROL").bordered();

        tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();

        // table, tModel and tblGen all come from the same panel, so filling, filtering, printing
        // and Enter all act on one table and model.
        table = tblPanel.getTable();
        tModel = tblPanel.getTblModel();
        tblGen = tblPanel.getTblStyle();

        tblGen.setCellRight(new int[]{VCH_COUNT, VCH_TOTAL});
        tblGen.autoResize();

        // L_VchCount is already set here because field initializers run before the constructor
        // body calls initComponent.
        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][]", "[]")
                .addComponent(new Label("Vouchers :").size16().bold(), "")
                .addComponent(L_VchCount, "growx")
                .addComponent(btnToday, "")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        new LayoutBuilder(footerPanel, "insets 0 12 6 12", "[][grow][][][]", "[]")
                .addComponent(new Label("ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
                .addComponent(new Label("VIEW DETAILS").size16().bold().foreground(new Color(0, 102, 102)), "growx")
                .addComponent(btnPrint, "")
                .addComponent(btnExport, "")
                .addComponent(btnColumn, "");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");

        // A single cell with weights 1.0 and BOTH fill lets rootPanel take the whole frame as it
        // is resized.
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add(rootPanel, new GridBagConstraints(
                0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0),
                0, 0));
        pack();

    }

    private void loadDayBook() {
        // The voucher group masters load first so that getGroupName can find a name for each group
        // id when prepareDBook runs at the end of the chain.
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {

                vchList = new VchMasterLoadr().getVchGroups();

                return null;
            }

            @Override
            protected void done() {
                // On failure the chain stops here, leaving the table and the summary lists as they
                // were before this load.
                if (!loadSucceeded(this)) {
                    return;
                }
                loadInvVouchers();
            }
        };
        task.execute();
    }

    private void loadInvVouchers() {

        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                // getPeriod reads the pickers when this step starts, so the range queried is
                // whatever they show at that moment.
                invVchList = new VchMasterSummary().getDayBook(getPeriod());

                return null;
            }

            @Override
            protected void done() {
                if (!loadSucceeded(this)) {
                    return;
                }
                loadAcVouchers();
            }
        };
        task.execute();

    }

    private void loadAcVouchers() {

        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                acVchList = new AcVchSummary().getDayBook(getPeriod());
                return null;
            }

            @Override
            protected void done() {
                if (!loadSucceeded(this)) {
                    return;
                }
                prepareDBook();
            }
        };
        task.execute();

    }

    /**
     * Called only from done(), when the worker has finished, so get() returns at once. get()
     * rethrows a background failure wrapped in an ExecutionException; its cause carries the real
     * message, and an exception with no cause is shown as it is. Returning false tells the caller
     * not to start the next step.
     */
    private boolean loadSucceeded(SwingWorker<Void, Void> worker) {
        try {
            worker.get();
            return true;
        } catch (Exception ex) {
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            JOptionPane.showMessageDialog(this, "Could not load day book: " + cause.getMessage(),
                    "DAY BOOK", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private void prepareDBook() {

        // Rebuilt from scratch on each load. Inventory groups come first, then accounting groups;
        // a group id found in both lists gets two separate rows, not one summed row.
        dbList = new ArrayList<>();

        for (InvVoucherMaster vch : invVchList) {

            String groupName = getGroupName(vch.getVchGroup());

            DayBook dBook = new DayBook();
            dBook.setGroupId(vch.getVchGroup());
            dBook.setGroupName(groupName);
            dBook.setVchCount(vch.getInvoiceCount());
            dBook.setVchTotal(vch.getGrandTotal());

            dbList.add(dBook);
        }

        for (AcVoucher vch : acVchList) {

            String groupName = getGroupName(vch.getVoucherGroup());

            DayBook dBook = new DayBook();
            dBook.setGroupId(vch.getVoucherGroup());
            dBook.setGroupName(groupName);
            dBook.setVchCount(vch.getVchCount());
            dBook.setVchTotal(vch.getTotalAmount());

            dbList.add(dBook);
        }

        setTableItems();

    }

    /**
     * Linear search of the masters: the first match wins and an unknown id gives an empty name, so
     * that row is still shown, only unnamed. Example: with masters for ids 1 and 4, id 7 yields
     * "".
     */
    private String getGroupName(int grpId) {

        String groupName = "";

        for (VoucherMaster master : vchList) {
            if (master.getId() == grpId) {
                groupName = master.getVoucherName();
                break;
            }
        }

        return groupName;
    }

    private void setTableItems() {

        // Old rows are cleared so that a reload replaces the table instead of appending to it.
        tblGen.clearRows();

        int slNo = 1;
        int totalCount = 0;

        for (DayBook dBook : dbList) {
            // Cell order must follow SR_NO through VCH_TOTAL, since Enter, filtering and export
            // read columns by those indices.
            tModel.addRow(new Object[]{
                String.valueOf(slNo),
                String.valueOf(dBook.getGroupId()),
                dBook.getGroupName(),
                String.valueOf(dBook.getVchCount()),
                Decimals.get2(dBook.getVchTotal())
            });
            // Only counts are summed, not amounts: rows with 3 and 4 vouchers show 7 in both
            // L_VchCount and the value panel.
            totalCount += dBook.getVchCount();

            slNo++;
        }

        L_VchCount.setText(String.valueOf(totalCount));

        rptPanel.setValueText(String.valueOf(totalCount));
    }

    private void print() {

        Map<String, String> parms = new HashMap<>();
        parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
        parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

        // Maps each column header to its position so the report can find columns by name; the
        // header at view index 3 becomes COLUMN_3.
        for (int col = 0; col < table.getColumnCount(); col++) {
            parms.put(table.getColumnName(col), "COLUMN_" + col);
        }

        String fileName = "acc_daybook.jasper";
        Print_JTable PT = new Print_JTable("DAY BOOK", fileName, parms, table);
        new WindowOpener(this).Open(PT);
    }

    private void exportXLS() {

        // headers and columns pair up by position. GROUP_ID is left out, so the sheet has four
        // columns.
        String[] headers = {"#", "VOUCHER TYPE/GROUP", "VCH COUNT", "TOTAL VALUE"};
        int[] columns = {SR_NO, VCH_NAME, VCH_COUNT, VCH_TOTAL};
        new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));

    }

    /**
     * Reads the pickers on every call instead of returning the period field.
     */
    public long[] getPeriod() {
        return rptPanel.getPeriod();
    }

    protected Label L_VchCount = new Label("0").size18().bold().foreground(new Color(0, 102, 102));

    Tables tblGen;
    JXTable table;
    DefaultTableModel tModel;
    long[] period = {0, 0};
    ArrayList<VoucherMaster> vchList = new ArrayList<>();
    ArrayList<InvVoucherMaster> invVchList = new ArrayList<>();
    ArrayList<AcVoucher> acVchList = new ArrayList<>();
    ArrayList<DayBook> dbList = new ArrayList<>();

    ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
    /**
     * Key for this table's column setup; both TablePanel and the column controller receive this
     * same value.
     */
    String colCtrlFile = "daybook-stastics-2026-09-19";
    /**
     * Model column indices. getTColumns, setTableItems, export, the row filter and Enter all rely
     * on this order.
     */
    public static final int SR_NO = 0;
    public static final int GROUP_ID = 1;
    public static final int VCH_NAME = 2;
    public static final int VCH_COUNT = 3;
    public static final int VCH_TOTAL = 4;

    public void setColumns() {
        colCtl = getTColumns();
    }

    /**
     * One entry per index constant, in index order; GROUP_ID gets zero for all three widths, while
     * Enter can still read its value from the model.
     */
    public ArrayList<TableColumnCtrl> getTColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        cols.add(new TableColumnCtrl(SR_NO, "SR", "Y", false, 50, 50, 50));
        cols.add(new TableColumnCtrl(GROUP_ID, "GROUP ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(VCH_NAME, "VOUCHER TYPE", "Y", false, 200, -1, -1));
        cols.add(new TableColumnCtrl(VCH_COUNT, "VCH COUNT", "Y", false, 100, 100, 100));
        cols.add(new TableColumnCtrl(VCH_TOTAL, "AMOUNT", "Y", false, 120, 120, 120));

        return cols;
    }

    /**
     * Receives the group id of the row on which Enter was pressed; what follows is up to the
     * subclass.
     */
    public abstract void onEnter(long groupId);
}
