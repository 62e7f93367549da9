package px.xrpts.pos.party;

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
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class PartySummary extends JInternalFrame {

	// COL CONT

	int SL = 0;
	/**
	 * Column indices must match the column order in getTColumns and the value order in each row
	 * built by setTableItems.
	 */
	int LEDGER_ID = 1;
	int LEDGER_NAME = 2;
	int LEDGER_ADDR = 3;
	int LEDGER_ADDR2 = 4;
	int LEDGER_ADDR3 = 5;
	int LEDGER_PHONE = 6;
	int LEDGER_STATE = 7;
	int LEDGER_PAN = 8;
	int LEDGER_GSTIN = 9;
	int INVOICE = 10;
	int ITEM_TOTAL = 11;
	int DISC_ADJST = 12;
	int TAX_AMOUNT = 13;
	int TOTAL_AMOUNT = 14;

	// Total Calculation
	BigDecimal itemTotal, taxTotal, discAdjTotal, totalAmount;
	/**
	 * invoiceCount sums each party's invoice count, while partyCount is simply the number of rows.
	 */
	int invoiceCount, partyCount;

	/**
	 * Filled only through setItems; setTableItems reads whatever list was last stored.
	 */
	ArrayList<InvVoucherMaster> list = new ArrayList<>();
	/**
	 * Must be filled by the subclass's setColumns before initComponent builds the table, or the
	 * table gets no columns.
	 */
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
	/**
	 * Replaced by setTColumns, which adds a fixed suffix to the name it is given.
	 */
	String colCtrlFile = "party-summary.json";
	/**
	 * Holds the from and to bounds as longs; it stays at zeros until setupDate runs.
	 */
	long[] period = { 0, 0 };

	// utils
	Tables tblGen;
	JXTable table;
	DefaultTableModel tModel;

	// ****** UI *******

	protected RootPanelFS rootPanel;
	protected ReportPanel rptPanel;
	protected TablePanel tblPanel;

	protected Card contentPane, actionPanel, footerPanel;
	protected Button btnView, btnThisMonth, btnLastMonth;
	protected Button btnPrint, btnExport, btnColumn;

	protected Label L_GrandTotal, L_InvoiceCount, L_Party, L_ItemTotal, L_DiscAdjst, L_TaxAmount;

	public PartySummary() {

		// Components must exist before loadDefault wires actions and loads data into them.
		initComponent();
		loadDefault();
		
	}

	private void loadDefault() {
		
		// Runs after initComponent, so a subclass can set the header through setTitlE here.
		setHeadLine();
		setupDate();
		setActions();
		loadData();
		
	}

	private void initComponent() {

		// Called first because the TablePanel built further down reads colCtl and colCtrlFile at
		// construction.
		setColumns();

		rootPanel = new RootPanelFS().header("PARTY SUMMARY").withFooter().withSummary().get();
		rootPanel.setCloseAction(this);

		rptPanel = new ReportPanel(this)
				.setSearchPanel("Search By Name", " Search [F3]")
				.setValuePanel("0.00", "TOTAL AMOUNT")
				.build();

		contentPane = rootPanel.getConentPane();
		actionPanel = rptPanel.getActionPane();
		footerPanel = rootPanel.getFooterPane();

		btnView = rptPanel.getBtnload();
		btnThisMonth = new Button().text("THIS MONTH").bordered();
		btnLastMonth = new Button().text("LAST MONTH").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();
		btnColumn = new Button().text("COLUMN CONTROL").bordered();

		L_GrandTotal = new Label("0.00").summaryLabel();
		L_InvoiceCount = new Label("0").summaryLabel();
		L_Party = new Label("0").summaryLabel();
		L_ItemTotal = new Label("0.00").summaryLabel();
		L_DiscAdjst = new Label("0.00").summaryLabel();
		L_TaxAmount = new Label("0.00").summaryLabel();

		tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();

		table = tblPanel.getTable();
		tModel = tblPanel.getTblModel();
		tblGen = tblPanel.getTblStyle();

		tblGen.setCellCenter(new int[] { SL });
		// Centers the serial number and right-aligns the count and money columns.
		tblGen.setCellRight(new int[] { INVOICE, ITEM_TOTAL, DISC_ADJST, TAX_AMOUNT, TOTAL_AMOUNT });

		tblGen.autoResize();

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][]", "[]")
				.addComponent(new Label(""), "growx")
				.addComponent(btnThisMonth, "")
				.addComponent(btnLastMonth, "");

		// Each caption label is followed by its value label, which grows to share the spare width.
		new LayoutBuilder(rootPanel.getSummaryPane(), "insets 0 12 0 12, gap 6, aligny center",
				"[][grow][][grow][][grow][][grow][][grow][][]", "[]")
				.addComponent(new Label("INVOICE :").summaryLabel(), "")
				.addComponent(L_InvoiceCount, "growx")
				.addComponent(new Label("PARTY :").summaryLabel(), "")
				.addComponent(L_Party, "growx")
				.addComponent(new Label("ITEM TOTAL :").summaryLabel(), "")
				.addComponent(L_ItemTotal, "growx")
				.addComponent(new Label("DISC+ADJST :").summaryLabel(), "")
				.addComponent(L_DiscAdjst, "growx")
				.addComponent(new Label("TAX AMOUNT :").summaryLabel(), "")
				.addComponent(L_TaxAmount, "growx")
				.addComponent(new Label("TOTAL AMOUNT :").summaryLabel(), "")
				.addComponent(L_GrandTotal, "");

		new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12", "[][grow][][grow][][grow][][][]", "[]")
				.addComponent(new Label("ENTER =").footerLabel(), "")
				.addComponent(new Label("VIEW INVOICES").footerLabel().foreground(new Color(00, 102, 102)), "growx")
				.addComponent(new Label("I =").footerLabel(), "")
				.addComponent(new Label("VIEW ITEMS").footerLabel().foreground(new Color(00, 102, 102)), "growx")
				.addComponent(new Label("L =").footerLabel(), "")
				.addComponent(new Label("LEDGER STATEMENT").footerLabel().foreground(new Color(00, 102, 102)), "growx")
				.addComponent(btnPrint, "")
				.addComponent(btnExport, "")
				.addComponent(btnColumn, "");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]")
				.addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		// One cell with weights of 1 and BOTH fill makes the root panel fill the whole frame.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		pack();

	}

	private void setupDate() {

		// The starting period comes from the application's duration and is copied into the date
		// pickers so the two agree.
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
		wKey.setCTRL_P(() -> printReport());
		wKey.setCTRL_E(() -> exportToXL());

		new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), LEDGER_NAME);

		// Each key passes the ledger id from the selected row's LEDGER_ID column to the subclass.
		tKey.onENTER(() -> tblKeyENTER(getId()));
		tKey.onI(() -> tblKeyI(getId()));
		tKey.onL(() -> tblKeyL(getId()));

		btnView.addActionListener(e -> {
			// View takes the period from the pickers, while the month buttons below compute a
			// period and push it into the pickers, so both paths leave the pickers showing what
			// was loaded.
			period = rptPanel.getPeriod();
			loadData();
		});

		btnThisMonth.addActionListener(e -> {

			period = Duration.thisMonth();
			rptPanel.setPeriod(period);
			loadData();

		});

		btnLastMonth.addActionListener(e -> {

			period = Duration.lastMonth();
			rptPanel.setPeriod(period);
			loadData();

		});

		btnPrint.addActionListener(e -> {

			// printReport runs on its own thread, and the button stays disabled with "Please wait"
			// until it returns.
			Runnable r = () -> {
				btnPrint.setEnabled(false);
				btnPrint.text("Please wait");
				
				printReport();

				btnPrint.setEnabled(true);
				btnPrint.text("PRINT");
			};

			new Thread(r).start();

		});

		btnExport.addActionListener(e -> exportToXL());
		// The column controller gets the same column list and file name, and calls resetColumns on
		// the table style when the user applies changes.
		btnColumn.addActionListener(e -> new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colCtrlFile, () -> tblGen.resetColumns())));

	}

	public void setItems(ArrayList<InvVoucherMaster> list) {
		// Only stores the reference; the table changes only when setTableItems is called.
		this.list = list;
	}

	public void setTableItems() {

		// Rows are cleared and all totals are reset to zero, so a repeated load does not
		// accumulate onto the previous one.
		tblGen.clearRows();

		itemTotal = BigDecimal.ZERO;
		taxTotal = BigDecimal.ZERO;
		discAdjTotal = BigDecimal.ZERO;
		totalAmount = BigDecimal.ZERO;
		invoiceCount = 0;
		partyCount = list.size();
		int slNo = 0;
		for (InvVoucherMaster item : list) {

			slNo++;

			invoiceCount = invoiceCount + item.getInvoiceCount();
			itemTotal = itemTotal.add(BigDecimal.valueOf(item.getSumItemTotal()));
			// Discount and adjustment are combined into one figure, for example a cash discount of
			// 10 and an adjustment of -2.5 give 7.5. BigDecimal.valueOf uses the double's decimal
			// string form.
			discAdjTotal = discAdjTotal.add(BigDecimal.valueOf(item.getCashDiscAmount() + item.getAdjustment()));
			taxTotal = taxTotal.add(BigDecimal.valueOf(item.getTaxAmount()));
			totalAmount = totalAmount.add(BigDecimal.valueOf(item.getGrandTotal()));

			// Values follow the column index order; ADDRESS 2, ADDRESS 3, STATE and PAN NO are
			// filled with empty strings.
			tModel.addRow(new Object[] {

					String.valueOf(slNo), String.valueOf(item.getLedgerId()),
					item.getLedgerName(), item.getAddress(),
					"",
					"",
					item.getPhoneNo(),
					"",
					"",
					item.getBuyerGSTN(), String.valueOf(item.getInvoiceCount()), Decimals.get2(item.getSumItemTotal()),
					Decimals.get2(item.getCashDiscAmount() + item.getAdjustment()),
					Decimals.get2(item.getTaxAmount()), Decimals.get2(item.getGrandTotal()) });

		}

	}

	public void setTotal() {

		// Relies on setTableItems having run first, since the BigDecimal totals are only set
		// there.
		rptPanel.setValueText(Decimals.get2(totalAmount));

		L_GrandTotal.setText(Decimals.get2(totalAmount));
		L_ItemTotal.setText(Decimals.get2(itemTotal));
		L_DiscAdjst.setText(Decimals.get2(discAdjTotal));
		L_TaxAmount.setText(Decimals.get2(taxTotal));
		L_InvoiceCount.setText("" + invoiceCount);
		L_Party.setText("" + partyCount);

	}

	public void exportToXL() {
		String[] headers = tblGen.getColNames();
		int[] columns = tblGen.getColNos();
		new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
	}

	
	public void print(String pageTitle, String fileGroup, String fileName) {
		// Starts from the date and column keys in getPrintMap and adds the page title.
		Map params = getPrintMap();
		params.put("TITLE", pageTitle);
		Print_JTable PT = new Print_JTable(fileGroup, fileName, params, table);
		new WindowOpener(this).Open(PT);
	}

	public abstract void setColumns();

	public abstract void setHeadLine();

	public abstract void loadData();

	public abstract void printReport();

	public abstract void tblKeyENTER(long id);

	public abstract void tblKeyI(long id);

	public abstract void tblKeyL(long id);

	public Map getPrintMap() {
		Map<String, String> parms = new HashMap<>();
		// Dates come from the pickers as strings, not from the period field.
		parms.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
		parms.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));
		for (int col = 0; col < table.getColumnCount(); col++) {
			parms.put(table.getColumnName(col), "COLUMN_" + col);
		}

		return parms;
	}

	public long getId() {
		// Reads the ledger id stored as text in the selected row's LEDGER_ID column.
		return tblGen.getLong(LEDGER_ID);
	}

	public long[] getPeriod() {
		// Refreshes the period field from the pickers every time it is called.
		period = rptPanel.getPeriod();
		return period;
	}

	public JTable getTable() {
		return table;
	}

	public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
		// Only takes effect if called from setColumns, before initComponent builds the table from
		// these two fields.
		this.colCtrlFile = fileName + "-2026-08-10";
		this.colCtl = cols;
	}

	public ArrayList<TableColumnCtrl> getTColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();

		// SL and LEDGER_ID are both declared with zero sizes, but getId still reads the ledger id
		// from the model's LEDGER_ID column.
		cols.add(new TableColumnCtrl(SL, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(LEDGER_ID, "CUSTID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(LEDGER_NAME, "LEDGER NAME", "Y", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(LEDGER_ADDR, "ADDRESS", "N", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(LEDGER_ADDR2, "ADDRESS 2", "N", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(LEDGER_ADDR3, "ADDRESS 3", "N", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(LEDGER_PHONE, "PH NO.", "N", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(LEDGER_STATE, "STATE", "N", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(LEDGER_PAN, "PAN NO", "N", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(LEDGER_GSTIN, "GSTIN", "N", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(INVOICE, "INVOICE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(ITEM_TOTAL, "ITEM TOTAL", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(DISC_ADJST, "DISC+ADJST", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TAX_AMOUNT, "TAX AMOUNT", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TOTAL_AMOUNT, "TOTAL AMOUNT", "Y", false, 100, 100, 100));

		return cols;

	}

}
