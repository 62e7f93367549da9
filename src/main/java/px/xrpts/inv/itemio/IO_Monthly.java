/*
 * Shows one inventory item's stock movement month by month, one row per month from FYMonths plus a
 * TOTAL row, with opening, inward, outward and closing quantities and values. The constructor
 * builds the layout, fills the month rows, then reads the item and its stock record on a
 * SwingWorker; when that finishes, loadSummary starts a thread that runs loadIO for each month,
 * then calculate, then cleanup. The table model is both display and scratch storage: calculate
 * reads back the raw numbers that loadIO wrote, and cleanup then replaces them with formatted
 * text, so that order is required. The value-basis check boxes rerun the whole pass, and Enter
 * hands the chosen month to the subclass's openItemIO.
 */
package px.xrpts.inv.itemio;

import app.ui.actions.CheckBoxs;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;
import com.peasx.desktop.utils.xtra.FYMonths;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.db.inv.stock.StockIO_Sum;
import px.peasx.db.db.inv.stock.StockLoader;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.inv.ViewInventory;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

@SuppressWarnings("serial")
public abstract class IO_Monthly extends JInternalFrame {

	// Layout
	RootPanelFS roots;
	Card container;
	Card summaryPane;
	Card footer;
	Card actionPanel;

	ReportPanel1 rptPanel;
	TablePanel tblPanel;

	// Table
	Tables tStyle;
	JXTable table;
	DefaultTableModel tModel;

	// Buttons
	Button btnLoad;
	Button btnPrint;
	Button btnExport;

	// Labels
	Label l_itemName;
	Label l_opening;
	Label l_inward;
	Label l_outward;
	Label l_closing;

	CheckBox cbxMrpValue;
	CheckBox cbxInclTax;
	CheckBox cbxExclTax;
	CheckBox cbxOutwardCost;

	// Data
	long itemId;
	

	/**
	 * initComponent must run first, because loadMonths adds rows to the tModel that initComponent
	 * obtains from the TablePanel.
	 */
	public IO_Monthly(long itemId) {
		this.itemId = itemId;
		initComponent();
		loadDefault();

	}

	/**
	 * loadMonths sets mList before loadItem starts its worker, whose done step calls loadSummary
	 * and loops over mList.
	 */
	private void loadDefault() {
		loadMonths();
		loadItem();
		setActions();
	}

	/*
	 * Initialize
	 */
	private void initComponent() {
		// colCtl has to be filled before TablePanel.setTable reads it below.
		setColumns();
		roots = new RootPanelFS().header("MONTHLY SUMMARY").withSummary().withFooter().get();
		roots.setCloseAction(this);
		container = roots.getConentPane();
		summaryPane = roots.getSummaryPane();
		footer = roots.getFooterPane();

		rptPanel = new ReportPanel1()
				.setSearchPanel("Search", " Search Month ")
				.setValuePanel("CLOSING VALUE", "0.00")
				.get();

		tblPanel = new TablePanel()
				.setTable(colSettrFileName, colCtl)
				.get();

		actionPanel = rptPanel.getActionPane();

		table = tblPanel.getTable();

		tStyle = tblPanel.getTblStyle();
		tModel = tblPanel.getTblModel();

		// The OP_STOCK to CL_VALUE columns are the numeric ones.
		tStyle.setCellRight(new int[] { OP_STOCK, OP_VALUE, IN_STOCK, IN_VALUE, OUT_STOCK, OUT_VALUE, CL_STOCK, CL_VALUE });

		l_itemName = new Label("ITEM NAME").actionLabel();

		l_opening = new Label("0.00").summaryLabel();
		l_inward = new Label("0.00").summaryLabel();
		l_outward = new Label("0.00").summaryLabel();
		l_closing = new Label("0.00").summaryLabel();

		btnLoad = new Button().text("LOAD").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		cbxMrpValue = new CheckBox("MRP Value").bordered();
		cbxInclTax = new CheckBox("Incl Tax").bordered();
		cbxExclTax = new CheckBox("Excl Tax").bordered().selected(true);
		cbxOutwardCost = new CheckBox("Outward Cost").bordered();

		new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[grow][][][][][]", "[]")
				.addComponent(l_itemName, "growx") // left fills remaining space
				.addComponent(cbxMrpValue, "")
				.addComponent(cbxInclTax, "")
				.addComponent(cbxExclTax, "")
				.addComponent(cbxOutwardCost, "")
				.addComponent(btnLoad, ""); // right section stays at natural width

		new LayoutBuilder(summaryPane, "insets 0 12 0 12, gap 12", "[][grow][][grow][][grow][][]", "[]")
				.addComponent(new Label("OPENING :").summaryLabel(), "")
				.addComponent(l_opening, "growx")
				.addComponent(new Label("INWARD :").summaryLabel(), "")
				.addComponent(l_inward, "growx")
				.addComponent(new Label("OUTWARD :").summaryLabel(), "")
				.addComponent(l_outward, "growx")
				.addComponent(new Label("CLOSING :").summaryLabel(), "")
				.addComponent(l_closing, "");

		new LayoutBuilder(footer, "fillx, insets 6 12 6 12", "[][grow][][]", "[]")
				.addComponent(new Label("ENTER = ").footerLabel().color(Color.RED), "")
				.addComponent(new Label("VIEW DETAILS").footerLabel().bold(), "growx")
				.addComponent(btnExport, "")
				.addComponent(btnPrint, "");

		new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
				.addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		setContentPane(roots);

		pack();
	}

	private void setActions() {
		WinKeysAction wKey = new WinKeysAction(this);
		TableKeysAction tKey = new TableKeysAction(table);

		wKey.setFocusOnSearch(rptPanel.getSearchField());
		wKey.setFocusOnTable(table);

		new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField());

		tKey.onENTER(() -> {
			// The selected row is converted to a model row because the search filter can hide
			// rows. The TOTAL row has model index mList.size(), so the bounds check ignores it.
			int row = table.getSelectedRow() < 0 ? -1 : table.convertRowIndexToModel(table.getSelectedRow());
			if (row < 0 || row >= mList.size()) {
				return;
			}
			FYMonths.FYDates dts = mList.get(row);
			long[] period = { dts.getDatFrom(), dts.getDatTo() };
			// The selected month's start and end become the application duration before the
			// subclass's openItemIO is called for this item.
			Duration.setAppDuration(period[0], period[1]);
			openItemIO(itemId);
		});

		btnExport.addActionListener(e -> exportToXL());
		btnPrint.addActionListener(e -> {
			Runnable r = () -> {
				btnPrint.setEnabled(false);
				btnPrint.setText("PLEASE WAIT");

				btnPrint.setEnabled(true);
				btnPrint.setText("PRINT");
			};
			new Thread(r).start();
		});

		// The check boxes are passed in the order in which calculate reads valueMethod: excl tax,
		// incl tax, then MRP. Each change reruns the whole summary.
		CheckBoxs.setSingleSelection(index -> {
			valueMethod = index;
			loadSummary();
		}, cbxExclTax, cbxInclTax, cbxMrpValue);
	}

	/**
	 * Both database reads run off the event thread. Until done runs, inventory and stock are the
	 * empty objects created at field initialisation. done shows the item name and then starts the
	 * first summary.
	 */
	private void loadItem() {
		SwingWorker<Void, Void> task = new SwingWorker<>() {

			@Override
			protected Void doInBackground() throws Exception {
				inventory = new InventoryLoader().getInventory(itemId);
				stock = new StockLoader().byId(itemId).get();
				return null;
			}

			@Override
			protected void done() {
				l_itemName.setText(inventory.getItemName());
				loadSummary();
			}

		};
		task.execute();
	}

	/**
	 * Row i holds mList.get(i), with serial number i + 1 and blank figures. The TOTAL row is
	 * always last, and calculate and loadSummary depend on that (rowCount - 1).
	 */
	private void loadMonths() {
		mList = new FYMonths().getMonths();
		int count = 1;
		for (FYMonths.FYDates dates : mList) {
			tModel.addRow(new Object[] { String.valueOf(count), dates.getStrMonth(), "", "", "", "", "", "", "", "" });
			count++;
		}
		tModel.addRow(new Object[] { "", "TOTAL", "", "", "", "", "", "", "", "" });
	}

	private void loadSummary() {
		Runnable r = () -> {
			// Two quick check-box changes start two threads. The lock on tModel makes each full
			// load, calculate and cleanup pass finish before the next begins, so one pass never
			// reads the formatted text that another pass is writing.
			synchronized (tModel) {
				for (int i = 0; i < mList.size(); i++) {
					FYMonths.FYDates dts = mList.get(i);
					loadIO(i, dts.getDatFrom(), dts.getDatTo());
				}
				calculate();
				cleanup();
			}
		};
		new Thread(r).start();

	}

	private void loadIO(int index, long f, long t) {
		// Only items whose maintain-stock flag is exactly "YES" get movement figures; for any
		// other item the inward and outward cells keep whatever they already hold.
		if (!inventory.getMaintainStock().equals("YES")) {
			return;
		}

		// Index 0 of each result is written as a quantity and index 1 as a value, for movements
		// between f and t.
		double[] inw = new StockIO_Sum().getStockIOWithValue(itemId, "I", valueMethod, f, t);
		double[] outw = new StockIO_Sum().getStockIOWithValue(itemId, "O", valueMethod, f, t);

		tModel.setValueAt(String.valueOf(inw[0]), index, IN_STOCK);
		tModel.setValueAt(String.valueOf(inw[1]), index, IN_VALUE);

		tModel.setValueAt(String.valueOf(outw[0]), index, OUT_STOCK);
		tModel.setValueAt(String.valueOf(outw[1]), index, OUT_VALUE);

	}

	private void calculate() {
		if (inventory.getMaintainStock().equals("NO")) {
			return;
		}
		// Opening
		double opStock = stock.getOpeningStock();

		// The rate is per unit of conversion. For example, a cost of 120 with a conversion of 12
		// gives 10. valueMethod 1 divides the cost with tax the same way, while any other positive
		// value uses MRP without dividing.
		double invValu = inventory.getCostWithoutTax() / inventory.getUnitConversion();

		if (valueMethod > 0) {
			invValu = (valueMethod == 1) ? inventory.getCostWithTax() / inventory.getUnitConversion()
					: inventory.getMRP();
		}

		FYMonths.FYDates dts = mList.get(0);
		// The range ends one millisecond before the first month starts, so every movement from
		// time 0 up to the start of the period is folded into the opening balance.
		long firstMillis = dts.getDatFrom() - 1;

		double[] prevIn = new StockIO_Sum().getStockIOWithValue(itemId, "I", valueMethod, 0, firstMillis);
		double[] prevOu = new StockIO_Sum().getStockIOWithValue(itemId, "O", valueMethod, 0, firstMillis);

		// For example, an opening stock of 50 with 30 earlier inward and 20 earlier outward gives
		// an opening of 60 for the first month.
		opStock = opStock + prevIn[0] - prevOu[0];
		op = opStock;

		// The loop skips the TOTAL row, and each month's closing becomes the next month's opening.
		// With an opening of 60, 10 in and 5 out, the closing is 65 and the next month opens at
		// 65. At a rate of 10, the closing value is 650.
		for (int i = 0; i < tModel.getRowCount() - 1; i++) {
			double inStock = getCellValue(i, IN_STOCK);
			double outStock = getCellValue(i, OUT_STOCK);

			double clStock = opStock + inStock - outStock;

			double opValue = (invValu * opStock);
			double clValue = (invValu * clStock);

			tModel.setValueAt(String.valueOf(opStock), i, OP_STOCK);
			tModel.setValueAt(String.valueOf(opValue), i, OP_VALUE);
			tModel.setValueAt(String.valueOf(clStock), i, CL_STOCK);
			tModel.setValueAt(String.valueOf(clValue), i, CL_VALUE);

			opStock = clStock;

		}

		in = 0;
		out = 0;
		cl = 0;

		opVal = 0;
		inVal = 0;
		outVal = 0;
		clVal = 0;

		// The sums are taken from the month rows while they still hold raw numbers, before cleanup
		// formats them.
		for (int i = 0; i < tModel.getRowCount() - 1; i++) {
			in += getCellValue(i, IN_STOCK);
			inVal += getCellValue(i, IN_VALUE);

			out += getCellValue(i, OUT_STOCK);
			outVal += getCellValue(i, OUT_VALUE);

		}

		// The total closing is derived from the computed opening and the summed movements; the
		// month rows' closing cells are not read.
		cl = op + in - out;

		opVal = (op * invValu);
		clVal = (cl * invValu);

		int row = tModel.getRowCount() - 1;

		tModel.setValueAt(String.valueOf(op), row, OP_STOCK);
		tModel.setValueAt(String.valueOf(opVal), row, OP_VALUE);

		tModel.setValueAt(String.valueOf(in), row, IN_STOCK);
		tModel.setValueAt(String.valueOf(inVal), row, IN_VALUE);

		tModel.setValueAt(String.valueOf(out), row, OUT_STOCK);
		tModel.setValueAt(String.valueOf(outVal), row, OUT_VALUE);

		tModel.setValueAt(String.valueOf(cl), row, CL_STOCK);
		tModel.setValueAt(String.valueOf(clVal), row, CL_VALUE);

		setTotalValues(opVal, inVal, outVal, clVal);

	}

	/**
	 * Every row, TOTAL included, is read back as numbers and overwritten with stock text built
	 * from the item's units and with two-decimal values. This must run once per pass, after
	 * calculate. A blank cell reads as zero and is formatted like any other value.
	 */
	private void cleanup() {
		for (int i = 0; i < tModel.getRowCount(); i++) {

			double openingStock = getCellValue(i, OP_STOCK);
			double openingValue = getCellValue(i, OP_VALUE);

			String strOpening = StockFactory.getStrStock(
					openingStock,
					inventory.getUnitConversion(),
					inventory.getUnitDecimalScale(),
					inventory.getUnit(),
					inventory.getAltUnit());

			tModel.setValueAt(strOpening, i, OP_STOCK);
			tModel.setValueAt(Decimals.get2(openingValue, true), i, OP_VALUE);

			double inwardStock = getCellValue(i, IN_STOCK);
			double inwardValue = getCellValue(i, IN_VALUE);

			String strInward = StockFactory.getStrStock(
					inwardStock,
					inventory.getUnitConversion(),
					inventory.getUnitDecimalScale(),
					inventory.getUnit(),
					inventory.getAltUnit());

			tModel.setValueAt(strInward, i, IN_STOCK);
			tModel.setValueAt(Decimals.get2(inwardValue, true), i, IN_VALUE);

			double outwardStock = getCellValue(i, OUT_STOCK);
			double outwardValue = getCellValue(i, OUT_VALUE);

			String strOutward = StockFactory.getStrStock(
					outwardStock,
					inventory.getUnitConversion(),
					inventory.getUnitDecimalScale(),
					inventory.getUnit(),
					inventory.getAltUnit());

			tModel.setValueAt(strOutward, i, OUT_STOCK);
			tModel.setValueAt(Decimals.get2(outwardValue, true), i, OUT_VALUE);

			double closingStock = getCellValue(i, CL_STOCK);
			double closingValue = getCellValue(i, CL_VALUE);

			String strClosing = StockFactory.getStrStock(
					closingStock,
					inventory.getUnitConversion(),
					inventory.getUnitDecimalScale(),
					inventory.getUnit(),
					inventory.getAltUnit());

			tModel.setValueAt(strClosing, i, CL_STOCK);
			tModel.setValueAt(Decimals.get2(closingValue, true), i, CL_VALUE);

		}
	}

	/**
	 * The closing value is also shown in the report panel's value area.
	 */
	public void setTotalValues(double opening, double inward, double outward, double closing) {
		l_opening.setText(Decimals.get2(opening));
		l_inward.setText(Decimals.get2(inward));
		l_outward.setText(Decimals.get2(outward));
		l_closing.setText(Decimals.get2(closing));
		rptPanel.setValue(Decimals.get2(closing));
	}

	/**
	 * Headers pair with column indexes by position; the serial-number column is left out of the
	 * export.
	 */
	private void exportToXL() {
		String[] headers = new String[] {"MONTH-YEAR", "OPENING", "OPENING VALUE", "INWARD", "INWARD VALUE", "OUTWARD", "OUTWARD VALUE", "CLOSING", "CLOSING VALUE" };
		int[] columns = new int[] { COL_MONTH, OP_STOCK, OP_VALUE, IN_STOCK, IN_VALUE, OUT_STOCK, OUT_VALUE, CL_STOCK, CL_VALUE };
		new WindowOpener(this).OpenDown(new Table_XLSExport(table, headers, columns));
	}

	public void setColumns() {
		colCtl = getTColumns();
	}

	public ArrayList<TableColumnCtrl> getTColumns() {
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(COL_SL, "#", "N", true, 50, 50, 50));
		cols.add(new TableColumnCtrl(COL_MONTH, "MONTH-YEAR", "Y", false, 150, -1, -1));
		cols.add(new TableColumnCtrl(OP_STOCK, "OP. STOCK", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(OP_VALUE, "OP. VALUE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(IN_STOCK, "IN STOCK", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(IN_VALUE, "IN VALUE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(OUT_STOCK, "OUT STOCK", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(OUT_VALUE, "OUT VALUE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(CL_STOCK, "CL. STOCK", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(CL_VALUE, "CL. VALUE", "Y", false, 100, 100, 100));
		return cols;
	}

	/**
	 * row is a model row, so rows hidden by the search filter are read too. A blank or non-number
	 * cell is zero; thousands separators are ignored.
	 */
	public double getCellValue(int row, int col) {
		try {
			return new BigDecimal(String.valueOf(tModel.getValueAt(row, col)).replace(",", "").trim()).doubleValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Uses the table's selected view row directly as an index into mList and returns that month's
	 * start and end.
	 */
	public long[] getDuration() {
		long f = mList.get(table.getSelectedRow()).getDatFrom();
		long t = mList.get(table.getSelectedRow()).getDatTo();
		return new long[] { f, t };
	}

	/**
	 * Called on Enter after the selected month has been set as the application duration.
	 */
	public abstract void openItemIO(long itemId);

	/*
	 * Global
	 */

	int valueMethod = 0; // cost excl, incl, mrp
	List<FYMonths.FYDates> mList;
	ViewInventory inventory = new ViewInventory();
	InvStock stock = new InvStock();

	/**
	 * Totals from the last pass; op holds the computed opening before the first month.
	 */
	double op, in, out, cl;
	double opVal, inVal, outVal, clVal;

	/**
	 * Key passed to TablePanel.setTable together with colCtl.
	 */
	String colSettrFileName = "io-monthly-20261016";
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
	/**
	 * These indexes must match the column order in getTColumns and the ten cells of each row that
	 * loadMonths adds.
	 */
	private static final int COL_SL = 0;
	private static final int COL_MONTH = 1;
	private static final int OP_STOCK = 2;
	private static final int OP_VALUE = 3;
	private static final int IN_STOCK = 4;
	private static final int IN_VALUE = 5;
	private static final int OUT_STOCK = 6;
	private static final int OUT_VALUE = 7;
	private static final int CL_STOCK = 8;
	private static final int CL_VALUE = 9;
}
