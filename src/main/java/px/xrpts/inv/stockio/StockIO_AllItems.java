/*
 * Builds an internal window that reports, per item, the inward and outward quantities and values
 * of stock over a chosen date period. Subclasses supply loadData, which is expected to call
 * loadAllItems or loadFilteredItems, and openItemIO, which handles ENTER on a row. Each loader
 * fetches voucher lines into ioList on a background SwingWorker. Back on the event thread,
 * setItems folds those lines into one InvStock per item, refills the table and recomputes the two
 * header totals. The valuation checkboxes rerun only setItems on the lines already loaded, so
 * switching basis needs no new query.
 */
package px.xrpts.inv.stockio;

import app.ui.actions.CheckBoxs;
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

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.Duration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.db.inv.category.CategoryLoader;
import px.peasx.db.db.inv.stock.StkIOSummaryList;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class StockIO_AllItems
		extends
			JInternalFrame {

	public StockIO_AllItems() {
		initComponents();
		loadDef();
	}

	/**
	 * The field initializers run first, so these two assignments replace the defaults of 0 and
	 * "GROUP" before any loading starts.
	 */
	public StockIO_AllItems(long filterId, String filterType) {
		this.filterId = filterId;
		this.filterType = filterType;
		initComponents();
		loadDef();
	}

	/**
	 * loadDate must run before loadData because the loaders read the period back from rptPanel.
	 * Actions are wired last, once the table and buttons exist.
	 */
	private void loadDef() {
		loadDate();
		loadData();
		setActions();
	}

	private void initComponents() {
		root = new RootPanelFS()
				.header("INWARD AND OUTWARD OF ITEMS | BY DATE").withFooter()
				.get();
		root.setCloseAction(this);
		this.setContentPane(root);

		contentPane = root.getConentPane();
		footerPanel = root.getFooterPane();

		rptPanel = new ReportPanel3(this).setSearchPanel("Search", " Item Name")
				.setValuePanel1("Inward", "0.00")
				.setValuePanel2("Outward", "0.00").build();

		actionPanel = rptPanel.getActionPane();

		L_ItemCount = new Label("0 Items").actionLabel().primary();

		cbxMrpValue = new CheckBox("MRP Value").bordered();
		cbxInclusiveTax = new CheckBox("Incl Tax").bordered();
		cbxExclusiveTax = new CheckBox("Excl Tax").bordered().selected(true);

		btnThisMonth = new Button().text("THIS MONTH").bordered();
		btnLastMonth = new Button().text("LAST MONTH").bordered();

		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12",
				"[grow][][][][][]", "[]").addComponent(L_ItemCount, "")
				.addComponent(cbxMrpValue, "").addComponent(cbxInclusiveTax, "")
				.addComponent(cbxExclusiveTax, "").addComponent(btnThisMonth, "")
				.addComponent(btnLastMonth, "");

		// The first argument of each TableColumnCtrl is its TCOL index, and prepareTable writes
		// row cells in that same index order. The item id column gets 0 for all three numeric size
		// arguments and "N" where the others get "Y".
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(TCOL_ITEM_ID, "INV ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(TCOL_SL_NO, "#", "Y", false, 60, 60, 60));
		cols.add(new TableColumnCtrl(TCOL_ITEM_NAME, "ITEM NAME", "Y", false,
				250, -1, -1));

		cols.add(new TableColumnCtrl(TCOL_IN_QNTY, "IN QNTY", "Y", false, 120,
				120, 120));
		cols.add(new TableColumnCtrl(TCOL_IN_VALUE, "IN VALUE", "Y", false, 120,
				120, 120));

		cols.add(new TableColumnCtrl(TCOL_OUT_QNTY, "OUT QNTY", "Y", false, 120,
				120, 120));
		cols.add(new TableColumnCtrl(TCOL_OUT_VALUE, "OUT VALUE", "Y", false, 120,
				120, 120));

		tblPanel = new TablePanel().setTable("inv_inward_outward_items", cols)
				.get();

		// Only the four quantity and value columns are right-aligned. The id, serial and name
		// columns keep the default alignment.
		tblPanel.getTblStyle()
				.setCellRight(new int[]{TCOL_IN_QNTY, TCOL_IN_VALUE,
						TCOL_OUT_QNTY, TCOL_OUT_VALUE});

		tStyle = tblPanel.getTblStyle();
		table = tblPanel.getTable();

		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		new LayoutBuilder(footerPanel, "insets 0 12 6 12, gap 12 5",
				"[grow][grow][][]", "[]")
				.addComponent(new Label("ENTER = VIEW DETAIL").footerLabel().grey(), "aligny center")
				.addComponent(new Label("F5 = LOAD ALL").footerLabel().black(), "aligny center")
				.addComponent(btnPrint, "aligny center")
				.addComponent(btnExport, "aligny center");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]",
				"[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

	}

	private void loadDate() {
		rptPanel.setPeriod();
	}

	private void setActions() {

		// Each reload clears the old rows and totals first, so nothing stale stays visible while
		// the background worker runs.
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

		// The checkboxes are listed in the order of the VALUATION constants (0 exclusive, 1
		// inclusive, 2 MRP). The reported index is stored as valuationMethod, and the loaded
		// ioList is re-aggregated.
		CheckBoxs.setSingleSelection(index -> {
			this.valuationMethod = index;
			setItems();
		}, cbxExclusiveTax, cbxInclusiveTax, cbxMrpValue);

		/*
		 * WINDOW KEYS
		 */

		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusOnTable(table);
		wKey.setFocusDuration(rptPanel.getPkrFrom());
		wKey.setFocusOnSearch(rptPanel.getSearchField());
		// F5 first calls loadDate, which calls setPeriod with no arguments, and only then reloads.
		wKey.setF5(() -> {
			loadDate();
			reset();
			loadData();
		});
		wKey.setCTRL_E(() -> {
			exportXL();
		});
		wKey.setCTRL_P(() -> {
			print();
		});

		/*
		 * TABLE KEYS : ENTER opens the item's detail
		 */

		TableKeysAction tKey = new TableKeysAction(table);
		// The period is read at the moment ENTER is pressed, so the detail view gets whatever
		// dates are in the picker then. That may differ from the dates the table was loaded with.
		tKey.onENTER(() -> {

			long itemId = getItemId();
			period = rptPanel.getPeriod();

			openItemIO(itemId, period);
		});

		/*
		 * TABLE FILTER
		 */

		new TablexRowFilter(table, tblPanel.getTblModel())
				.filterOnKeyPress(rptPanel.getSearchField(), TCOL_ITEM_NAME);

	}

	private void reset() {
		tStyle.clearRows();
		rptPanel.setValue1("0.00");
		rptPanel.setValue2("0.00");
	}

	/**
	 * Serial numbers follow the order of stockList. That list comes from a HashMap, so rows are in
	 * no particular sort order. Quantities are formatted by StockFactory and values by
	 * Decimals.get2, so cells hold display strings.
	 */
	private void prepareTable() {
		tStyle.clearRows();
		int slNo = 1;
		for (InvStock stock : stockList) {
			tStyle.getTableModel().addRow(new Object[]{String.valueOf(stock.getInvId()),
					String.valueOf(slNo), stock.getItemName(),
					StockFactory.getInwardStock(stock),
					Decimals.get2(stock.getInwardValue(), true),
					StockFactory.getOutwardStock(stock),

					Decimals.get2(stock.getOutwardValue(), true)

			});
			slNo++;
		}
	}

	/**
	 * Totals are summed from the formatted value cells of the table rather than from stockList, so
	 * they use the two-decimal figures shown. Each row read from the table at the time of the call
	 * is included.
	 */
	private void setIOTotal() {
		BigDecimal inwardTotal = BigDecimal.ZERO;
		BigDecimal outwardTotal = BigDecimal.ZERO;
		for (int i = 0; i < table.getRowCount(); i++) {
			inwardTotal = inwardTotal.add(tStyle.getBigDecimal(i, TCOL_IN_VALUE));
			outwardTotal = outwardTotal.add(tStyle.getBigDecimal(i, TCOL_OUT_VALUE));
		}
		rptPanel.setValue1(Decimals.get2(inwardTotal));
		rptPanel.setValue2(Decimals.get2(outwardTotal));
	}

	/**
	 * Any valuationMethod other than 1 or 2 falls back to the value excluding tax. For example,
	 * with valuationMethod 2 a line contributes getMrpTotal.
	 */
	private double getValuationValue(InvVoucher vch) {
		switch (valuationMethod) {
		case VALUATION_INCLUSIVE :
			return vch.getItemTotalInclTax();
		case VALUATION_MRP :
			return vch.getMrpTotal();
		default :
			return vch.getItemTotalExclTax();
		}
	}

	// ALL ITEM LOADER

	public void loadAllItems() {

		// getPeriod is called inside doInBackground, so the dates are captured when the worker
		// starts running, not when the button is pressed.
		SwingWorker<Void, Void> task = new SwingWorker<>() {
			@Override
			protected Void doInBackground() throws Exception {
				period = rptPanel.getPeriod();
				ioList = new StkIOSummaryList().getItemSummary(period[0],
						period[1]);
				return null;
			}

			@Override
			protected void done() {
				// On failure the list is emptied, so the table shows zero items instead of the
				// previous load. Removing the row sorter makes rows appear in the order
				// prepareTable adds them.
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					System.out.println("Error");
					ioList = new ArrayList<>();
				}
				table.setRowSorter(null);
				setItems();
			}

		};

		task.execute();
	}

	// FILTERED LOADER

	public void loadFilteredItems() {

		SwingWorker<Void, Void> task = new SwingWorker<>() {
			@Override
			protected Void doInBackground() throws Exception {
				period = rptPanel.getPeriod();
				System.out.println("filterd id: " + filterId);
				System.out.println("filterd typ: " + filterType);
				// The filterType string selects which summary query to run. Any other value
				// returns without assigning, leaving ioList as it was from the previous load.
				if ("GROUP".equals(filterType)) {
					ioList = new StkIOSummaryList().getItemIOSummaryOfGroup(filterId,
							period);
					return null;
				}
				if ("CATEGORY".equals(filterType)) {
					ioList = new StkIOSummaryList().getItemIOSummaryOfCats(filterId,
							period);
					return null;
				}

				if ("BRAND".equals(filterType)) {
					ioList = new StkIOSummaryList().getItemIOSummaryOfBrands(filterId,
							period);
					return null;
				}

				if ("SUPPLIER".equals(filterType)) {
					ioList = new StkIOSummaryList().getItemIOSummaryOfSupplier(filterId,
							period);
					return null;
				}
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					System.out.println("Error");
					ioList = new ArrayList<>();
				}
				table.setRowSorter(null);
				setItems();
				// The header is updated only after the rows are set. It runs its own worker for
				// the name lookup.
				loadHeader();
			}

		};

		task.execute();
	}

	/**
	 * Two workers are built, but at most one is executed, and only when filterId is positive.
	 * GROUP and CATEGORY both look up the name through CategoryLoader, SUPPLIER through
	 * LedgerLoader, and BRAND leaves the header unchanged.
	 */
	private void loadHeader() {
		SwingWorker<InvCategory, InvCategory> category = new SwingWorker<InvCategory, InvCategory>() {

			@Override
			protected InvCategory doInBackground() throws Exception {
				return new CategoryLoader().getById(filterId).get();
			}

			@Override
			protected void done() {
				try {
					InvCategory cat = get();
					root.setHeaderText("INWARD AND OUTWARD | " + cat.getCategoryName());

				} catch (InterruptedException | ExecutionException ex) {
					System.out.println("Error");
				}

			}

		};

		SwingWorker<Ledgers, Ledgers> supplier = new SwingWorker<Ledgers, Ledgers>() {

			@Override
			protected Ledgers doInBackground() throws Exception {
				return new LedgerLoader().getLedger(filterId);
			}

			@Override
			protected void done() {
				try {
					Ledgers ledger = get();
					root.setHeaderText(
							"INWARD AND OUTWARD OF SUPPLIER | " + ledger.getLedgerName());

				} catch (InterruptedException | ExecutionException ex) {
					System.out.println("Error");
				}

			}

		};

		if (filterId > 0) {
			if ("GROUP".equals(filterType) || "CATEGORY".equals(filterType)) {
				category.execute();
			}
			if ("SUPPLIER".equals(filterType)) {
				supplier.execute();
			}

		}

	}

	/**
	 * Groups the loaded vouchers by item and sums inward and outward
	 * quantities and values, then refills the table and totals.
	 */

	public void setItems() {

		// The map is keyed by item id. The descriptive fields of an item (group, category, units,
		// brand, supplier) are copied from the first voucher line seen for it.
		Map<Long, InvStock> map = new HashMap<>();

		for (InvVoucher vch : ioList) {

			long itemId = vch.getItemId();

			if (!map.containsKey(itemId)) {
				InvStock stock = new InvStock();
				stock.setInvId(itemId);
				stock.setItemName(vch.getItemName());

				stock.setGroupId(vch.getItemGroupId());
				stock.setGroupName(vch.getItemGroupName());
				stock.setCategoryId(vch.getItemCategoryId());
				stock.setCategoryName(vch.getItemCategoryName());

				stock.setItemUnit(vch.getItemUnit());
				stock.setItemAltUnit(vch.getItemAltUnit());
				stock.setItemUnitConversion(vch.getItemUnitConversion());
				stock.setItemUnitScale(vch.getItemUnitScale());

				stock.setBrandId(vch.getItemBrandId());
				stock.setBrandName(vch.getItemBrandName());
				stock.setSupplierId(vch.getItemSupplierId());
				stock.setSupplierName(vch.getItemSupplierName());

				map.put(itemId, stock);
			}

			InvStock stock = map.get(itemId);
			double value = getValuationValue(vch);
			// Only an IO flag of exactly "I" counts as inward. Every other value, including null,
			// is added to the outward side. For example, for item 7, a line "I" with quantity 5
			// and value 100, then a line "O" with quantity 2 and value 40, yield one row: in
			// 5/100, out 2/40.
			if ("I".equals(vch.getInventoryIO())) {
				stock.setInwardStock(stock.getInwardStock() + vch.getQntyShipped());
				stock.setInwardValue(stock.getInwardValue() + value);

			} else {
				stock.setOutwardStock(stock.getOutwardStock() + vch.getQntyShipped());
				stock.setOutwardValue(stock.getOutwardValue() + value);
			}
		}
		// A new list replaces stockList on every call, so the count label, table and totals always
		// reflect the current ioList and valuation basis.
		stockList = new ArrayList<>(map.values());
		L_ItemCount.setText(stockList.size() + " Items");
		prepareTable();
		setIOTotal();
	}

	public abstract void loadData();
	public abstract void openItemIO(long itemId, long[] period);

	/**
	 * The parameter map gives the report the period as date strings. It also maps each visible
	 * column header name to "COLUMN_" plus its index, which lets the jasper template bind table
	 * columns by position.
	 */
	public void print() {
		Map<String, String> hm = new HashMap<>();

		long[] prd = rptPanel.getPeriod();
		hm.put("DATE_FROM", ds.getStrDate(prd[0]));
		hm.put("DATE_TO", ds.getStrDate(prd[1]));

		for (int col = 0; col < table.getColumnCount(); col++) {
			hm.put(table.getColumnName(col), "COLUMN_" + col);
		}

		String fileName = "inv_inward_outward_items.jasper";

		new WindowOpener(this).OpenDown(new Print_JTable(fileName, hm, table));
	}

	/**
	 * Headers and column indexes are paired by position. The item id column is left out, so the
	 * export carries six columns.
	 */
	private void exportXL() {

		String[] header = {"#", "NAME", "INWARD QNTY", "INWARD VALUE",
				"OUTWARD QNTY", "OUTWARD VALUE"};
		int[] columns = {TCOL_SL_NO, TCOL_ITEM_NAME, TCOL_IN_QNTY, TCOL_IN_VALUE,
				TCOL_OUT_QNTY, TCOL_OUT_VALUE};

		new WindowOpener(this)
				.Open(new Table_XLSExport(table, header, columns));

	}

	/**
	 * The id comes from the hidden first column, which prepareTable fills with the item id as a
	 * string.
	 */
	public long getItemId() {
		return tStyle.getLong(TCOL_ITEM_ID);
	}

	private RootPanelFS root;
	private Card contentPane;
	private Card actionPanel, footerPanel;

	private ReportPanel3 rptPanel;
	private TablePanel tblPanel;

	private Label L_ItemCount;
	private Button btnThisMonth;
	private Button btnLastMonth;
	private Button btnPrint;
	private Button btnExport;
	private CheckBox cbxMrpValue;
	private CheckBox cbxInclusiveTax;
	private CheckBox cbxExclusiveTax;

	Tables tStyle;
	JXTable table;

	/**
	 * ioList holds the raw voucher lines from the last load, and stockList holds the per-item
	 * aggregates built from them. Both start empty, so setItems is safe to run before any load
	 * completes.
	 */
	ArrayList<InvVoucher> ioList = new ArrayList<>();
	ArrayList<InvStock> stockList = new ArrayList<>();
	/**
	 * The period holds the from and to dates as long values, indexed 0 and 1, as passed to the
	 * summary queries and formatted in print.
	 */
	long[] period = {0, 0};
	DateTimes ds = new DateTimes();

	long filterId = 0;
	String filterType = "GROUP";
	/**
	 * The default of 0 matches the preselected Excl Tax checkbox.
	 */
	int valuationMethod = 0;
	static final int VALUATION_EXCLUSIVE = 0;
	static final int VALUATION_INCLUSIVE = 1;
	static final int VALUATION_MRP = 2;

	/**
	 * These indexes must match the column order built in initComponents and the cell order in
	 * prepareTable.
	 */
	static final int TCOL_ITEM_ID = 0;
	static final int TCOL_SL_NO = 1;
	static final int TCOL_ITEM_NAME = 2;
	static final int TCOL_IN_QNTY = 3;
	static final int TCOL_IN_VALUE = 4;
	static final int TCOL_OUT_QNTY = 5;
	static final int TCOL_OUT_VALUE = 6;

}
