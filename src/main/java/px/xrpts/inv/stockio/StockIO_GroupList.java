/*
 * Shows, for a chosen period, how much stock value went in and out per item group. It is an
 * abstract internal frame, and its subclass supplies loadData, print and onEnter. setList stores
 * vouchers, and setTableItems sums them into one row per group plus inward and outward totals.
 * loadData is called at construction and on each reload, and can read the selected range from
 * getPeriod. Period buttons, the load button and F5 clear the view before reloading, while the tax
 * checkbox only re-sums the vouchers already held.
 */
package px.xrpts.inv.stockio;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel3;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class StockIO_GroupList extends JInternalFrame {

    private RootPanelFS root;

    private Card contentPane;
    private Card actionPanel;
    private Card footerPanel;

    private ReportPanel3 rptPanel;
    private TablePanel tblPanel;

    private Label L_GroupCount;

    private Button btnThisMonth;
    private Button btnLastMonth;
    private Button btnPrint;
    private Button btnExport;

    private CheckBox cbxInclusiveTax;

    Tables tStyle;
    JXTable table;

    /**
     * Widgets are built before loadDef, because loadDef sets the period on rptPanel and attaches
     * listeners to controls that initComponents creates.
     */
    public StockIO_GroupList() {
        initComponents();
        loadDef();
    }

    /**
     * Called from the constructor and again on each reload. The constructor call runs before a
     * subclass's own field initializers and constructor body, and before any listener is attached.
     */
    public abstract void loadData();

    public abstract void print();

    /**
     * Receives the group id of the selected row on Enter, or 0 when no row is selected.
     */
    public abstract void onEnter(long groupId);

    /**
     * The default period is set first so the initial loadData sees it; listeners come last, so the
     * first load triggers none of them.
     */
    private void loadDef() {
        loadDate();
        loadData();
        setActions();
    }

    private void initComponents() {

        root = new RootPanelFS()
                .header("INWARD AND OUTWARD OF GROUPS")
                .withFooter()
                .get();
        root.setCloseAction(this);
        setContentPane(root);

        contentPane = root.getConentPane();
        footerPanel = root.getFooterPane();

        rptPanel = new ReportPanel3(this)
                .setSearchPanel("Search", " Group Name")
                .setValuePanel1("Inward", "0.00")
                .setValuePanel2("Outward", "0.00")
                .build();
        actionPanel = rptPanel.getActionPane();

        L_GroupCount = new Label("0 Groups").actionLabel().primary();

        cbxInclusiveTax = new CheckBox("Incl Tax").bordered().selected(true);
        btnThisMonth = new Button().text("THIS MONTH").bordered();
        btnLastMonth = new Button().text("LAST MONTH").bordered();

        new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][][]", "[]")
                .addComponent(L_GroupCount, "")
                .addComponent(cbxInclusiveTax, "")
                .addComponent(btnThisMonth, "")
                .addComponent(btnLastMonth, "");

        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        // Column order here must match the TCOL_ constants and the value order of the row arrays
        // in setTableItems. The zero-width id column carries the key that getGroupId reads.
        cols.add(new TableColumnCtrl(TCOL_GROUP_ID, "GROUP ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(TCOL_SL_NO, "#", "Y", false, 60, 60, 60));
        cols.add(new TableColumnCtrl(TCOL_GROUP, "GROUP NAME", "Y", false, 250, -1, -1));
        cols.add(new TableColumnCtrl(TCOL_IVAL, "IN VALUE", "Y", false, 150, 150, 150));
        cols.add(new TableColumnCtrl(TCOL_OVAL, "OUT VALUE", "Y", false, 150, 150, 150));

        tblPanel = new TablePanel().setTable("inv_inward_outward_groups", cols).get();
        tblPanel.getTblStyle().setCellRight(new int[]{TCOL_IVAL, TCOL_OVAL});

        tStyle = tblPanel.getTblStyle();
        table = tblPanel.getTable();

        btnPrint = new Button().text("PRINT").bordered();
        btnExport = new Button().text("EXPORT").bordered();

        new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12 5", "[grow][grow][][]", "[]")
                .addComponent(new Label("ENTER = VIEW DETAIL").footerLabel().grey(), "aligny center")
                .addComponent(new Label("F5 = LOAD ALL").footerLabel().black(), "aligny center")
                .addComponent(btnPrint, "aligny center")
                .addComponent(btnExport, "aligny center");

        new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(rptPanel, "growx")
                .addComponent(tblPanel, "grow, push");
    }

    private void loadDate() {
        rptPanel.setPeriod();
    }

    private void setActions() {
        // Load keeps the period already picked in the panel, while the two month buttons replace
        // it first. Each clears the view before loadData, so old rows and totals do not remain if
        // the new load adds nothing.
        rptPanel.getBtnload().addActionListener(e -> {
            reset();
            loadData();
        });
        btnThisMonth.addActionListener(e -> {
            rptPanel.setPeriod(Duration.thisMonth());
            reset();
            loadData();
        });
        btnLastMonth.addActionListener(e -> {
            rptPanel.setPeriod(Duration.lastMonth());
            reset();
            loadData();
        });
        btnPrint.addActionListener(e -> print());
        btnExport.addActionListener(e -> exportXL());

        // Toggling the checkbox re-sums the vouchers in list using the other amount, without
        // calling loadData.
        cbxInclusiveTax.addItemListener(e -> {
            setTableItems();
        });

        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setFocusOnTable(table);
        wKey.setFocusDuration(rptPanel.getPkrFrom());
        wKey.setFocusOnSearch(rptPanel.getSearchField());
        // Unlike the load button, F5 first restores the panel's default period through loadDate.
        wKey.setF5(() -> {
            loadDate();
            reset();
            loadData();
        });
        wKey.setCTRL_E(() -> exportXL());
        wKey.setCTRL_P(() -> print());

        TableKeysAction tKey = new TableKeysAction(table);
        // getGroupId yields 0 when nothing is selected, so onEnter can receive 0.
        tKey.onENTER(() -> onEnter(getGroupId()));

        new TablexRowFilter(table, tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), TCOL_GROUP);
    }

    /**
     * Same clearing as the start of setTableItems, done before a reload.
     */
    private void reset() {
        tStyle.clearRows();
        L_GroupCount.setText("0 Groups");
        rptPanel.setValue1("0.00");
        rptPanel.setValue2("0.00");
    }

    /**
     * Keeps the given list itself and does not redraw; setTableItems must be called to show it.
     */
    public void setList(ArrayList<InvVoucher> vlist) {
        this.list = vlist;
    }

    public void setTableItems() {

        tStyle.clearRows();
        L_GroupCount.setText("0 Groups");
        rptPanel.setValue1("0.00");
        rptPanel.setValue2("0.00");

        // With no vouchers the table stays empty and both totals read 0.00.
        if (list.isEmpty()) {
            return;
        }

        // The TreeMap is keyed by group id, so rows and their serial numbers follow ascending id,
        // not group name.
        Map<Long, GroupIO> maps = new TreeMap<>();

        for (InvVoucher io : list) {

            String type = io.getInventoryIO();

            if (!"I".equals(type) && !"O".equals(type)) {
                continue;
            }

            long groupId = io.getItemGroupId();
            // The checkbox decides whether the inclusive or exclusive amount is summed for every
            // voucher in this pass.
            BigDecimal val = cbxInclusiveTax.isSelected()
                    ? new BigDecimal(io.getTotalAmountInclTax())
                    : new BigDecimal(io.getTotalAmountExclTax());

            // The first voucher of a group fixes its name and seeds the side that matches its
            // type; later vouchers only add to their side. Example: (group 7, I, 100), (group 3,
            // O, 40), (group 7, O, 25) give row 1 for group 3 with in 0 and out 40, and row 2 for
            // group 7 with in 100 and out 25.
            GroupIO row = maps.get(groupId);
            if (row == null) {

                row = new GroupIO();

                row.groupId = groupId;
                row.groupName = io.getItemGroupName();
                row.inValue = "I".equals(type) ? val : BigDecimal.ZERO;
                row.outValue = "O".equals(type) ? val : BigDecimal.ZERO;

                maps.put(groupId, row);

            } else {

                if ("I".equals(type)) {
                    row.inValue = row.inValue.add(val);
                } else {
                    row.outValue = row.outValue.add(val);
                }
            }
        }

        BigDecimal inAmount = BigDecimal.ZERO;
        BigDecimal outAmount = BigDecimal.ZERO;

        // count serves as each row's serial number and, after the loop, as the group count. For
        // the example above, the totals are 100 in and 65 out, shown as 2 Groups.
        int count = 0;
        for (Map.Entry<Long, GroupIO> entry : maps.entrySet()) {

            GroupIO io = entry.getValue();
            count++;
            inAmount = inAmount.add(io.inValue);
            outAmount = outAmount.add(io.outValue);

            tStyle.getTableModel().addRow(new Object[]{
                String.valueOf(io.groupId),
                String.valueOf(count),
                io.groupName,
                Decimals.get2(io.inValue),
                Decimals.get2(io.outValue)
            });
        }

        tStyle.getTableModel().fireTableDataChanged();

        L_GroupCount.setText(count + " Groups");
        rptPanel.setValue1(Decimals.get2(inAmount));
        rptPanel.setValue2(Decimals.get2(outAmount));
    }

    /**
     * Exports four columns, leaving out the id column, under headers worded differently from the
     * on-screen ones.
     */
    private void exportXL() {
        String[] header = {
            "#",
            "GROUP NAME",
            "INWARD VALUE",
            "OUTWARD VALUE"
        };
        int[] columns = {
            TCOL_SL_NO,
            TCOL_GROUP,
            TCOL_IVAL,
            TCOL_OVAL
        };
        new WindowOpener(this).Open(new Table_XLSExport(table, header, columns));
    }

    public long[] getPeriod() {
        return rptPanel.getPeriod();
    }

    /**
     * Returns 0 when no row is selected; otherwise it reads the id column through tStyle.
     */
    public long getGroupId() {
        if (table.getSelectedRow() < 0) {
            return 0;
        }
        return tStyle.getLong(TCOL_GROUP_ID);
    }

    /**
     * Holds the running totals for one group while setTableItems sums the vouchers.
     */
    class GroupIO {

        long groupId = 0;
        String groupName = "";
        BigDecimal inValue = BigDecimal.ZERO;
        BigDecimal outValue = BigDecimal.ZERO;
    }

    /**
     * Starts empty, so calling setTableItems before any setList shows an empty table.
     */
    ArrayList<InvVoucher> list = new ArrayList<>();

    /**
     * Column indexes shared by the column setup, the row arrays, the filter, the export and
     * getGroupId.
     */
    static final int TCOL_GROUP_ID = 0;
    static final int TCOL_SL_NO = 1;
    static final int TCOL_GROUP = 2;
    static final int TCOL_IVAL = 3;
    static final int TCOL_OVAL = 4;
}
