/*
 * Lists sale vouchers with their loyalty points for a date period and shows invoice totals and
 * point sums, while a subclass supplies loadData, the headline, printing and the row actions. The
 * constructor stores the party id, builds the layout, reads the admin flag, sets the headline and
 * the initial period, wires keys and buttons, and then calls loadData. Rows come in through
 * setItems and are drawn by setTableItems, which also counts vouchers and sums amounts. setTotal
 * reads those counters and the drawn rows, so it has to run after setTableItems. The period field
 * is shared by the preset buttons, the View button and getPeriod.
 */
package px.xrpts.pos.party;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;
import com.peasx.desktop.utils.xtra.UserAccess;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.pos.InvVoucherMaster;

import uiAction.table.TableKeysAction;
import uiAction.table.TableSum;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class CustomerPointDetail extends JInternalFrame {

	/**
	 * partyId is set before loadDefault because loadDefault ends in the abstract loadData, which
	 * may read getPartyId. Under Java rules that override runs before the subclass's own field
	 * initializers.
	 */
	public CustomerPointDetail(long partyId) {
		this.partyId = partyId;
		initComponent();
		loadDefault();
	}

	/**
	 * setConfig must come before loadData so isAdmin is already set when setTableItems filters
	 * rows. setupDate must also come before it so the pickers and period hold the application's
	 * duration.
	 */
	private void loadDefault() {
		setConfig();
		setHeadLine();
		setupDate();
		setActions();
		loadData();

	}

	private void setConfig() {
		isAdmin = UserAccess.isAdmin();
	}

	private void initComponent() {

		// withSummary creates the summary pane that the INV TOTAL, COLLECTED, REDEEMED and BALANCE
		// labels are laid into below.
		rootPanel = new RootPanelFS().header("SALE | POINTS DETAIL").withSummary().withFooter().get();

		rptPanel = new ReportPanel(this).setSearchPanel("Search By Customer / Vch No", " Search [F3]")
				.setValuePanel("0.00", "INV TOTAL").build();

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

		L_Invoice = new Label("Vouchers : 0").size16().bold().foreground(new Color(0, 102, 102));

		L_invTotal = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
		L_pointCollected = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
		L_pointRedeemed = new Label("0").size18().bold().foreground(new Color(0, 102, 102));
		L_pointBalance = new Label("0").size18().bold().foreground(new Color(0, 102, 102));

		colCtl = new ArrayList<>();

		colCtl.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
		colCtl.add(new TableColumnCtrl(TCOL_DATE, "DATE", "Y", false, 120, 120, 120));
		colCtl.add(new TableColumnCtrl(TCOL_VCH_TYPE, "VCH TYPE", "Y", false, 100, 100, 100));
		colCtl.add(new TableColumnCtrl(TCOL_VCH_NO, "VCH NO", "Y", false, 120, 120, 120));
		colCtl.add(new TableColumnCtrl(TCOL_CUSTOMER, "CUSTOMER", "Y", false, 200, -1, -1));
		colCtl.add(new TableColumnCtrl(TCOL_PHONE_NO, "PHONE NO", "Y", false, 130, 130, 130));
		colCtl.add(new TableColumnCtrl(TCOL_INV_AMOUNT, "INV AMOUNT", "Y", false, 120, 120, 120));
		colCtl.add(new TableColumnCtrl(TCOL_POINT_COLLECTED, "POINTS COLLECTED", "Y", false, 120, 120, 120));
		colCtl.add(new TableColumnCtrl(TCOL_POINT_REDEEMED, "POINTS REDEEMED", "Y", false, 120, 120, 120));
		colCtl.add(new TableColumnCtrl(TCOL_POINT_BALANCE, "POINTS BALANCE", "Y", false, 120, 120, 120));

		tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
		tblGen = tblPanel.getTblStyle();
		table = tblPanel.getTable();
		tModel = tblPanel.getTblModel();
		// The four numeric columns (6 to 9) are right-aligned. The text columns keep the default
		// alignment.
		tblGen.setCellRight(new int[] { TCOL_INV_AMOUNT, TCOL_POINT_COLLECTED, TCOL_POINT_REDEEMED, TCOL_POINT_BALANCE });
		tblGen.autoResize();

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[][grow][][][][]", "[]")
				.addComponent(L_Invoice, "")
				.addComponent(new Label(""), "growx")
				.addComponent(btnToday, "")
				.addComponent(btnThisMonth, "")
				.addComponent(btnLastMonth, "");

		new LayoutBuilder(rootPanel.getSummaryPane(), "insets 6 12 6 12, gap 6, aligny center",
				"[][grow][][grow][][grow][][grow]", "[]")
				.addComponent(new Label("INV TOTAL : ").size16().bold().foreground(new Color(204, 51, 0)), "")
				.addComponent(L_invTotal, "growx")
				.addComponent(new Label("COLLECTED : ").size16().bold().foreground(new Color(204, 51, 0)), "")
				.addComponent(L_pointCollected, "growx")
				.addComponent(new Label("REDEEMED : ").size16().bold().foreground(new Color(204, 51, 0)), "")
				.addComponent(L_pointRedeemed, "growx")
				.addComponent(new Label("BALANCE : ").size16().bold().foreground(new Color(204, 51, 0)), "")
				.addComponent(L_pointBalance, "");

		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 12", "[][grow][][]", "[]")
				.addComponent(new Label("ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
				.addComponent(new Label("VIEW DETAIL").size16().bold().foreground(new Color(0, 102, 102)), "growx")
				.addComponent(new Label("CTRL+ENTER =").size16().bold().foreground(new Color(204, 51, 0)), "")
				.addComponent(new Label("EDIT").size16().bold().foreground(new Color(0, 102, 102)), "growx")
				.addComponent(btnPrint, "")
				.addComponent(btnExport, "");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		// A single GridBag cell with weights 1.0 and BOTH fill makes rootPanel take the whole
		// frame as it is resized.
		this.getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(rootPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
		pack();

	}

	private void setupDate() {
		// period is a two-element long array copied into the from and to pickers, so the first
		// load covers the application's duration.
		period = Duration.getAppDuration();
		rptPanel.setPeriod(period);
	}

	public void setTitlE(String title) {
		rootPanel.setHeaderText(title);
	}

	private void setActions() {

		WinKeysAction wKey = new WinKeysAction(this);
		TableKeysAction tKey = new TableKeysAction(table);

		wKey.setFocusDuration(rptPanel.getPkrFrom());
		wKey.setFocusOnSearch(rptPanel.getSearchField());
		wKey.setFocusOnTable(table);
		wKey.setF5(() -> loadData());

		tKey.onENTER(() -> onEnter(getId()));
		tKey.onCtrlEnter(() -> onCtrlEntr(getId()));

		// The live search matches only column TCOL_CUSTOMER (4), which holds the voucher name or,
		// if that is empty, the ledger name.
		new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), TCOL_CUSTOMER);

		// View takes the period from the pickers as edited. The preset buttons below do the
		// reverse: they set period and push it into the pickers, so the fields and the loaded
		// range agree.
		btnView.addActionListener(a -> {
			period = rptPanel.getPeriod();
			loadData();
		});

		btnToday.addActionListener(a -> {
			period = Duration.today();
			rptPanel.setPeriod(period);
			loadData();
		});

		btnThisMonth.addActionListener(a -> {
			period = Duration.thisMonth();
			rptPanel.setPeriod(period);
			loadData();
		});

		btnLastMonth.addActionListener(a -> {
			period = Duration.lastMonth();
			rptPanel.setPeriod(period);
			loadData();
		});

		btnPrint.addActionListener(a -> {
			// printReport runs on a separate thread, so the click handler returns at once. The
			// button stays disabled and reads "Please wait" until printReport comes back.
			Runnable r = () -> {
				btnPrint.setEnabled(false);
				btnPrint.text("Please wait");
				printReport();
				btnPrint.setEnabled(true);
				btnPrint.text("PRINT");

			};
			new Thread(r).start();
		});

		btnExport.addActionListener(a -> {
			exportToXL();
		});

	}

	/**
	 * Only the reference is stored. Nothing is drawn until setTableItems is called.
	 */
	public void setItems(ArrayList<InvVoucherMaster> list) {
		this.list = list;
	}

	/**
	 * invoiceCount and totalAmount count only the rows added, so vouchers skipped below for
	 * non-admin users are left out of both.
	 */
	public void setTableItems() {

		// Both counters are reset on each call, so calling it twice does not double the totals.
		tblGen.clearRows();
		totalAmount = BigDecimal.ZERO;
		invoiceCount = 0;

		for (InvVoucherMaster item : list) {

			// non-admin users only see their own vouchers
			if (!isAdmin) {
				if (item.getCreateBy() != Application.PEASX_USER_ID) {
					continue;
				}
			}

			// Only vouchers that pass the admin check reach this point, so the count and the total
			// cover exactly the rows added.
			totalAmount = totalAmount.add(new BigDecimal(item.getGrandTotal()));
			invoiceCount++;

			// Customer shows getName and falls back to getLedgerName when the name is empty. The
			// balance cell is worked out per voucher, for example 50 collected minus 20 redeemed
			// gives 30.
			tModel.addRow(new Object[] { String.valueOf(item.getId()), dTimes.getStrDate(item.getLongDate()),
					item.getVchType(), item.getVchNo(),
					(item.getName().isEmpty()) ? item.getLedgerName() : item.getName(), item.getPhoneNo(),
					Decimals.get2(item.getGrandTotal()), Decimals.get2(item.getPointCollected()),
					Decimals.get2(item.getPointRedeemed()),
					Decimals.get2(item.getPointCollected() - item.getPointRedeemed()) });
		}

		tModel.fireTableDataChanged();
	}

	/**
	 * The INV TOTAL value and the voucher count come from the counters set in setTableItems. The
	 * summary labels instead sum table columns 6, 7 and 8, and s follows that same order.
	 */
	public void setTotal() {
		rptPanel.setValueText(Decimals.get2(totalAmount));
		L_Invoice.setText("Vouchers : " + invoiceCount);

		TableSum tSum = new TableSum(table);
		tSum.setColumns(new int[] { TCOL_INV_AMOUNT, TCOL_POINT_COLLECTED, TCOL_POINT_REDEEMED });
		BigDecimal[] s = tSum.getSum();
		BigDecimal collected = s[1];
		BigDecimal redeemed = s[2];
		
		L_invTotal.setText(Decimals.get2(s[0]));
		L_pointCollected.setText(Decimals.get2(collected));
		L_pointRedeemed.setText(Decimals.get2(redeemed));
		// Balance is the summed collected minus the summed redeemed, not a sum of column 9. For
		// example, rows collecting 50 and 10 and redeeming 20 and 0 give 60 minus 20, which is 40.
		L_pointBalance.setText(Decimals.get2(collected.subtract(redeemed)));
	}

	public void exportToXL() {
		String[] headers = tblGen.getColNames();
		int[] columns = tblGen.getColNos();
		new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
	}

	public void print(String title, String fileGroup, String fileName) {

		// getPrintMap supplies the DATE_FROM and DATE_TO picker dates plus each column header
		// mapped to "COLUMN_" and its index. TITLE is added on top of those.
		Map parms = getPrintMap();
		parms.put("TITLE", title);
		Print_JTable PT = new Print_JTable(fileGroup, fileName, parms, table);
		new WindowOpener(this).Open(PT);
	}

	public Map getPrintMap() {

		Map<String, String> parms = new HashMap<String, String>();

		parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
		parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

		for (int col = 0; col < table.getColumnCount(); col++) {
			parms.put(table.getColumnName(col), "COLUMN_" + col);
		}

		return parms;
	}

	public abstract void setHeadLine();

	public abstract void loadData();

	public abstract void printReport();

	public abstract void onEnter(long id);

	public abstract void onCtrlEntr(long id);

	/**
	 * This reads the pickers and overwrites the shared period, so a subclass calling it gets
	 * whatever the user last set there, even if no button was pressed.
	 */
	public long[] getPeriod() {
		period = rptPanel.getPeriod();
		return period;
	}

	public long getPartyId() {
		return partyId;
	}

	public long getId() {
		return tblGen.getLong(TCOL_ID);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * These indices must match the order of colCtl in initComponent and the cell order in
	 * setTableItems.
	 */
	int TCOL_ID = 0;
	int TCOL_DATE = 1;
	int TCOL_VCH_TYPE = 2;
	int TCOL_VCH_NO = 3;
	int TCOL_CUSTOMER = 4;
	int TCOL_PHONE_NO = 5;
	int TCOL_INV_AMOUNT = 6;
	int TCOL_POINT_COLLECTED = 7;
	int TCOL_POINT_REDEEMED = 8;
	int TCOL_POINT_BALANCE = 9;

	/**
	 * Both are only meaningful after setTableItems has run, since it resets and fills them.
	 */
	BigDecimal totalAmount = BigDecimal.ZERO;
	int invoiceCount = 0;
	boolean isAdmin = false;

	long partyId = 0;

	DateTimes dTimes = new DateTimes();
	ArrayList<InvVoucherMaster> list = new ArrayList<InvVoucherMaster>();
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

	String colCtrlFile = "pos_customerpointdetail.json";

	/**
	 * The array holds the from and to values. It stays {0, 0} until setupDate replaces it in the
	 * constructor.
	 */
	long[] period = { 0, 0 };

	DefaultTableModel tModel;
	Tables tblGen;
	JXTable table;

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

	protected Label L_Invoice;
	
	protected Label L_invTotal;
	protected Label L_pointCollected;
	protected Label L_pointRedeemed;
	protected Label L_pointBalance;
	

}
