/*
 * Shows one inventory item's voucher lines in a report frame, with period buttons, a table,
 * running totals, print and Excel export; subclasses supply the columns, headline, data loading,
 * print and ENTER behaviour. The constructor builds the UI first and then wires actions and calls
 * loadData and setHeadline, so those abstract hooks run while a subclass's own field initializers
 * have not yet run. A subclass is expected to hand vouchers to setList, fill the table with
 * setTableItem, and then call setItem. setItem loads the item in the background and only
 * afterwards writes the footer totals, which need the item's unit data.
 */
package px.xrpts.pos.items;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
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
import javax.swing.JSeparator;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dtPiker.DatePkrs;

public abstract class Item_Detail extends JInternalFrame {

	/**
	 * Both ids are stored before initComponent so that the hooks it calls can read them through
	 * getItemId and getPriceId.
	 */
	public Item_Detail(long inventoryId, long pricingId) {
		this.inventoryId = inventoryId;
		this.pricingId = pricingId;
		System.out.println("iid: " + inventoryId);
		System.out.println("pid: " + pricingId);
		initComponent();
		initialize();

	}

	/**
	 * setColumns runs before the TablePanel is built because that panel reads colCtrlFile and
	 * colCtl once, at construction; if setColumns leaves them untouched, the table is created from
	 * an empty file name and an empty column list.
	 */
	private void initComponent() {
		setColumns();
		rootPanel = new RootPanelFS().header("ITEM DETAIL").withFooter().get();
		rptPanel = new ReportPanel(this).setSearchPanel("Search Ledger", " Search [F3]")
				.setValuePanel("0", "Total Amount").build();
		contentPane = rootPanel.getConentPane();
		rootPanel.setCloseAction(this);
		actionPanel = rptPanel.getActionPane();
		footerPanel = rootPanel.getFooterPane();
		btnView = rptPanel.getBtnload();
		btnThisMonth = new Button().text("THIS MONTH").bordered();
		btnLastMonth = new Button().text("LAST MONTH").bordered();
		btnFilter = new Button().text("FILTER").bordered();
		btnSort = new Button().text("SORT").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();
		btnColumn = new Button().text("COLUMN CONTROL").bordered();

		l_totalQnty = new Label("").summaryLabel();
		l_discountTotal = new Label("").summaryLabel();
		l_itemTotal = new Label("").summaryLabel();
		L_TaxTotal = new Label("").summaryLabel();
		L_TotalAmount = new Label("").summaryLabel();

		tblPanel = new TablePanel().setTable(colCtrlFile, colCtl).get();
		table = tblPanel.getTable();
		tModel = tblPanel.getTblModel();
		tStyle = tblPanel.getTblStyle();
		// The quantity and the six money columns are right-aligned; the id, date, number and
		// ledger columns keep the default alignment.
		tStyle.setCellRight(new int[] { COL_QUANTITY, COL_RATE, COL_BILLED_AMOUNT, COL_DISCOUNT, COL_TAXABLE, COL_TAX,
				COL_TOTAL_AMOUNT });

		// The first cell is an empty growing label, which pushes the four period and filter
		// buttons to the right edge of the action bar.
		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12", "[grow][][][][]", "[]")
				.addComponent(new Label(""), "growx").addComponent(btnThisMonth, "").addComponent(btnLastMonth, "")
				.addComponent(btnFilter, "").addComponent(btnSort, "");

		Card footerSummary = new Card().transparent();

		// Caption and value labels alternate, and each value cell grows, so the five totals spread
		// across the footer width.
		new LayoutBuilder(footerSummary, "insets 0", "[][grow][][grow][][grow][][grow][][]", "[]")
				.addComponent(new Label("TOTAL QNTY :").summaryLabel(), "").addComponent(l_totalQnty, "growx")
				.addComponent(new Label("DISCOUNT :").summaryLabel(), "").addComponent(l_discountTotal, "growx")
				.addComponent(new Label("ITEM TOTAL (EXCL.TAX) :").summaryLabel(), "")
				.addComponent(l_itemTotal, "growx").addComponent(new Label("TAX TOTAL :").summaryLabel(), "")
				.addComponent(L_TaxTotal, "growx").addComponent(new Label("ITEM TOTAL (INCL.TAX) :").summaryLabel(), "")
				.addComponent(L_TotalAmount, "");

		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][][]", "[][][]")
				.addComponent(footerSummary, "span 4, growx, wrap")
				.addComponent(new JSeparator(), "span 4, growx, wrap")
				.addComponent(new Label("ENTER = SHOW DETAIL").size18().foreground(Color.DARK_GRAY), "aligny center")
				.addComponent(btnPrint, "aligny center").addComponent(btnExport, "aligny center")
				.addComponent(btnColumn, "aligny center");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		// The root panel fills the whole frame because of the BOTH fill and the weights of 1, 1.
		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pack();
	}

	/**
	 * setActions runs before loadData so the buttons and keys are live once the first load fills
	 * the table; dTimes is reassigned here even though the field already has an initializer.
	 */
	private void initialize() {
		dTimes = new DateTimes();
		setActions();
		loadData();
		setHeadline();
	}

	private void setActions() {

		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusDuration(rptPanel.getPkrFrom());
		wKey.setFocusOnTable(table);

		TableKeysAction tKey = new TableKeysAction(table);
		// ENTER passes the master id read from the table (column 1) to the subclass hook.
		tKey.onENTER(() -> onTKeyEnter(getMasterId()));

		new BtnAction(btnView).onAction(() -> loadData());

		// Each period button first writes the chosen range into the report panel and then reloads,
		// so loadData can read the new range through getPeriod.
		new BtnAction(btnThisMonth).onAction(() -> {
			rptPanel.setPeriod(Duration.thisMonth());
			loadData();
		});

		new BtnAction(btnLastMonth).onAction(() -> {
			rptPanel.setPeriod(Duration.lastMonth());
			loadData();
		});

		new BtnAction(btnFilter).onAction(() -> {
		});

		new BtnAction(btnSort).onAction(() -> {
		});

		new BtnAction(btnPrint).onAction(() -> printReport());
		new BtnAction(btnExport).onAction(() -> xlsExport());

	}

	public void setTitlE(String title) {
		rootPanel.setHeaderText(title);
	}

	/**
	 * Reads the range from the report panel on every call and also stores it in the period field.
	 */
	public long[] getPeriod() {
		period = rptPanel.getPeriod();
		return period;
	}

	public long getItemId() {
		return inventoryId;
	}

	public long getPriceId() {
		return pricingId;
	}

	public long getMasterId() {
		return tStyle.getLong(COL_MASTER_ID);
	}

	/**
	 * The inventory lookup runs off the event thread; done() runs on the event thread, where it
	 * sets the header to the item name and fills the footer totals, which need that item's unit
	 * settings.
	 */
	public void setItem() {
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			protected Void doInBackground() throws Exception {
				item = new InventoryLoader().getInventory(inventoryId);
				return null;
			}

			protected void done() {
				rootPanel.setHeaderText(item.getItemName());
				setTotals();
			}
		};
		task.execute();
	}

	public void setList(ArrayList<InvVoucher> items) {
		vchItems = items;

	}

	/**
	 * Clears the rows and resets every total, then adds one row per voucher in vchItems while
	 * summing. For example, two vouchers with tax 5.00 and 3.50 leave taxAmount at 8.50. The row
	 * array order must match the COL_ indices, because the alignment, export and column setup all
	 * address cells by those numbers.
	 */
	public void setTableItem() {

		tStyle.clearRows();

		qntyBilled = 0;
		billedAmount = BigDecimal.ZERO;
		discountAmount = BigDecimal.ZERO;
		taxableAmount = BigDecimal.ZERO;
		taxAmount = BigDecimal.ZERO;
		totalAmount = BigDecimal.ZERO;

		for (InvVoucher vch : vchItems) {

			qntyBilled += vch.getQntyBilledd();
			billedAmount = billedAmount.add(new BigDecimal(vch.getBilledAmountExclTax()));
			discountAmount = discountAmount.add(new BigDecimal(vch.getTotalDiscAmountExclTax()));
			taxableAmount = taxableAmount.add(new BigDecimal(vch.getItemTotalExclTax()));
			taxAmount = taxAmount.add(new BigDecimal(vch.getTotalTaxAmount()));
			totalAmount = totalAmount.add(new BigDecimal(vch.getTotalAmountInclTax()));

			tModel.addRow(new Object[] { String.valueOf(vch.getId()), String.valueOf(vch.getMasterId()),
					dTimes.getStrDate(vch.getLongDate()), vch.getVchNo(), vch.getLedgerName(),
					vch.getQntyStrBilled() + " " + vch.getUnit(), Decimals.get2(vch.getPriceExclTax()),
					Decimals.get2(vch.getBilledAmountExclTax()), Decimals.get2(vch.getTotalDiscAmountExclTax()),
					Decimals.get2(vch.getItemTotalExclTax()), Decimals.get2(vch.getTotalTaxAmount()),
					Decimals.get2(vch.getTotalAmountInclTax()) });
		}
	}

	/**
	 * Requires item to be loaded and setTableItem to have run first. The quantity is formatted
	 * through StockFactory with the item's unit conversion, decimal scale and both unit names; the
	 * money totals are shown with two decimals.
	 */
	public void setTotals() {
		l_totalQnty.setText(StockFactory.getStrStock(qntyBilled, item.getUnitConversion(), item.getUnitDecimalScale(),
				item.getUnit(), item.getAltUnit()));
		l_itemTotal.setText(Decimals.get2(taxableAmount));
		l_discountTotal.setText(Decimals.get2(discountAmount));
		L_TaxTotal.setText(Decimals.get2(taxAmount));
		L_TotalAmount.setText(Decimals.get2(totalAmount));

	}

	/**
	 * headers and columns are parallel arrays, read position by position, so the export leaves out
	 * the hidden ID and MID columns and renames the others; changing one array means changing the
	 * other the same way.
	 */
	public void xlsExport() {

		String[] headers = { "DATE", "INV-NO", "LEDGER A/C", "QNTY", "PRICE", "BILLED AMOUNT", "DISC.", "TAXABLE",
				"TAX", "TOTAL" };
		int[] columns = { COL_DATE, COL_INV_NO, COL_LEDGER_AC, COL_QUANTITY, COL_RATE, COL_BILLED_AMOUNT, COL_DISCOUNT,
				COL_TAXABLE, COL_TAX, COL_TOTAL_AMOUNT };

		Table_XLSExport export = new Table_XLSExport(table, headers, columns);
		new WindowOpener(this).OpenDown(export);

	}

	/**
	 * The print template receives the date range plus one entry per table column, mapping the
	 * column's name to its position. For example, with the default columns "RATE" maps to
	 * "COLUMN_6".
	 */
	public void printReport(String headlain, String rptGroup, String rptName) {

		Map<String, String> hm = new HashMap<>();

		hm.put("DATE_FROM", DatePkrs.getStrDate(rptPanel.getPkrFrom()));
		hm.put("DATE_TO", DatePkrs.getStrDate(rptPanel.getPkrTo()));

		for (int col = 0; col < table.getColumnCount(); col++) {
			hm.put(table.getColumnName(col), "COLUMN_" + col);
		}

		Print_JTable PT = new Print_JTable(rptGroup, rptName, hm, table);
		new WindowOpener(this).OpenDown(PT);

	}

	public abstract void setColumns();

	public abstract void setHeadline();

	public abstract void onTKeyEnter(long ref_id);

	public abstract void loadData();

	public abstract void printReport();

	/**
	 * The column-control file name is the given base name plus a fixed suffix; it has to be set
	 * from setColumns, before the table panel is built.
	 */
	public void setTColumns(String fileName, ArrayList<TableColumnCtrl> cols) {
		colCtrlFile = fileName + "-2025-05-28.json";
		colCtl = cols;
	}

	/**
	 * Default column set, one entry per COL_ index in model order. ID and MID get zero widths, and
	 * LEDGER A/C is the only column without a fixed 100 or 90 width.
	 */
	public ArrayList<TableColumnCtrl> getTColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(COL_ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(COL_MASTER_ID, "MID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(COL_DATE, "DATE", "Y", true, 80, 80, 80));
		cols.add(new TableColumnCtrl(COL_INV_NO, "VCH NO", "Y", true, 100, 100, 100));
		cols.add(new TableColumnCtrl(COL_LEDGER_AC, "LEDGER A/C", "Y", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(COL_QUANTITY, "QUANTITY", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(COL_RATE, "RATE", "Y", false, 90, 90, 90));
		cols.add(new TableColumnCtrl(COL_BILLED_AMOUNT, "BILLED", "Y", false, 90, 90, 90));
		cols.add(new TableColumnCtrl(COL_DISCOUNT, "DISC", "Y", false, 90, 90, 90));
		cols.add(new TableColumnCtrl(COL_TAXABLE, "TAXABLE", "Y", false, 90, 90, 90));
		cols.add(new TableColumnCtrl(COL_TAX, "TAX", "Y", false, 90, 90, 90));
		cols.add(new TableColumnCtrl(COL_TOTAL_AMOUNT, "TOTAL", "Y", false, 90, 90, 90));
		return cols;

	}

	long inventoryId = 0;
	long pricingId = 0;
	long[] period;

	/**
	 * Running totals rebuilt by setTableItem and read by setTotals.
	 */
	double qntyBilled;

	BigDecimal billedAmount;
	BigDecimal discountAmount;
	BigDecimal taxableAmount;
	BigDecimal taxAmount;
	BigDecimal totalAmount;

	protected Label l_totalQnty;
	protected Label l_itemTotal;
	protected Label l_discountTotal;
	protected Label L_TaxTotal;
	protected Label L_TotalAmount;

	protected RootPanelFS rootPanel;
	protected ReportPanel rptPanel;
	protected TablePanel tblPanel;

	protected Card contentPane;
	protected Card actionPanel;
	protected Card footerPanel;

	protected Button btnView;
	protected Button btnThisMonth;
	protected Button btnLastMonth;
	protected Button btnFilter;
	protected Button btnSort;
	protected Button btnExport;
	protected Button btnPrint;
	protected Button btnColumn;

	Tables tStyle;
	JXTable table;
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
	String colCtrlFile = "";
	ArrayList<InvVoucher> vchItems = new ArrayList<>();
	ViewInventory item;
	DateTimes dTimes = new DateTimes();
	DefaultTableModel tModel;

	/**
	 * Model column indices shared by row building, alignment, export and master-id lookup.
	 */
	private static int COL_ID = 0;
	private static int COL_MASTER_ID = 1;
	private static int COL_DATE = 2;
	private static int COL_INV_NO = 3;
	private static int COL_LEDGER_AC = 4;
	private static int COL_QUANTITY = 5;
	private static int COL_RATE = 6;
	private static int COL_BILLED_AMOUNT = 7;
	private static int COL_DISCOUNT = 8;
	private static int COL_TAXABLE = 9;
	private static int COL_TAX = 10;
	private static int COL_TOTAL_AMOUNT = 11;

}
