/*
 * Shows an inventory reorder report and fills it from a background load. The load reads all
 * inventory rows and the pending purchase orders. It merges them into one InvReOrder per item and
 * computes reorder figures for the Lead Days value. Unless "Show all items" is ticked, it drops
 * items whose to-order quantity is zero. The list then goes to Utils_ROLFilter, and the list the
 * filter returns is held in reorderList. setTableItems turns that list into table rows and an
 * estimated total. The filter menu, column control and reload actions all end by rebuilding the
 * table from reorderList.
 */
package px.xrpts.inv.rol.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.CirclerProgress;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.db.models.inv.InvReOrder;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.inv.entr.Reconcile_ROL;
import px.peasx.ui.inv.entr.Reconcile_Vendors;
import px.peasx.ui.inv.master.entr.Update_ROL;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.tfield.TFieldValue;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * Internal frame whose fields are all created in initComponents, so nothing else may run before
 * it.
 */
public class Reorder_Qnty extends JInternalFrame {

	/**
	 * initComponents must come first because the filter, the actions and the load all use the
	 * buttons, table and text field it creates.
	 */
	public Reorder_Qnty() {
		initComponents();
		loadDefault();
	}

	private void loadDefault() {
		// createFilter must run before loadData, because the background task calls
		// rolFilter.setItemList and would fail if rolFilter were still null.
		createFilter();
		setActions();
		loadData();
	}

	/**
	 * Uses invokeLater so it can be called from any thread. Only VIEW ALL, MAP SUPPLIER and
	 * CALCULATE DEMAND are disabled while the spinner shows.
	 */
	private void inProgress(boolean loading) {
		SwingUtilities.invokeLater(() -> {
			progress.setVisible(loading);
			btnAll.setEnabled(!loading);
			btnSupplier.setEnabled(!loading);
			btnDemand.setEnabled(!loading);
		});
	}

	/**
	 * The worker is handed to a single-thread scheduler, so doInBackground runs on that thread and
	 * done runs on the event thread. shutdown does not cancel the delayed task, because by default
	 * a scheduled task still runs after shutdown.
	 */
	private void loadData() {
		inProgress(true);

		SwingWorker<Void, Void> task = new SwingWorker<>() {

			@Override
			protected Void doInBackground() throws Exception {
				ArrayList<ViewInventory> allInv = new InventoryList().all();
				ArrayList<InvVoucher> poVch = new VchItemList().getPOsForRol();

				// Keyed by item id. If several purchase-order rows share an item, each later row
				// replaces the earlier one, so only the last row's billed quantity becomes the
				// pending order.
				Map<Long, InvVoucher> po = new TreeMap<>();
				for (InvVoucher v : poVch) {
					po.put(v.getItemId(), v);
				}

				// A LinkedHashMap keeps items in the order they first appear in the inventory
				// list. Descriptive fields come from the first row seen for an item. Later rows
				// only add stock: an item in two rows with stock 5 and 3 ends with 5 + 3 = 8
				// added.
				Map<Long, InvReOrder> groupedMap = new LinkedHashMap<>();
				for (ViewInventory v : allInv) {
					InvReOrder ro = groupedMap.get(v.getItemId());

					if (ro == null) {
						ro = new InvReOrder();
						ro.setItemId(v.getItemId());
						ro.setItemCode(v.getItemCode());
						ro.setItemName(v.getItemName());
						ro.setGroupId(v.getGroupId());
						ro.setGroupName(v.getGroupName());
						ro.setCategoryId(v.getCategoryId());
						ro.setCategoryName(v.getCategoryName());
						ro.setBrandId(v.getBrandId());
						ro.setBrandName(v.getBrandName());
						ro.setSupplierId(v.getSupplierId());
						ro.setSupplierName(v.getSupplierName());
						ro.setCostPrice(v.getCostWithTax());
						ro.setUnit(v.getUnit());
						ro.setAltUnit(v.getAltUnit());
						ro.setUnitConversion(v.getUnitConversion());
						ro.setDecimalScale(v.getUnitDecimalScale());
						ro.setDailyDemand(v.getRolDemand());

						// Pending order is set only when a purchase-order row exists for the item;
						// otherwise it keeps InvReOrder's default.
						InvVoucher vchPo = po.get(v.getItemId());
						if (vchPo != null) {
							ro.setPendingOrder(vchPo.getQntyBilledd());
						}

						groupedMap.put(v.getItemId(), ro);
					}

					ro.setCurrentStock(ro.getCurrentStock() + v.getCurrentStock());

				}

				ArrayList<InvReOrder> reorders = new ArrayList<>(groupedMap.values());

				for (InvReOrder ro : reorders) {
					// calculate must run before the removeIf below, which reads getToOrder. The
					// lead days are read from the text field on this background thread.
					ro.calculate(TFieldValue.getInt(tf_LeadDays));
				}

				// This removal happens before setItemList, so the filter menus list only the
				// categories, groups, brands and suppliers of the items that are kept.
				reorders.removeIf(e-> !chkAll.isSelected() && e.getToOrder() == 0);

				// setItemList rebuilds every filter key as active, so any earlier filter selection
				// is reset on each reload. The getItemList call that follows therefore returns
				// every kept item.
				rolFilter.setItemList(reorders);

				reorderList = rolFilter.getItemList();

				return null;
			}

			@Override
			protected void done() {
				// get rethrows any exception from doInBackground, and the dialog shows its cause.
				// setTableItems still runs afterwards and renders whatever reorderList holds,
				// which may be null.
				try {
					get();
				} catch (InterruptedException | ExecutionException ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(Reorder_Qnty.this,
							"Could not load items: " + (ex.getCause() != null ? ex.getCause() : ex));
				}
				setTableItems();
				inProgress(false);
				// Only the first load waits for the initial delay; every later reload starts at
				// once.
				delay = 0;
			}

		};

		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
		scheduler.shutdown();
	}

	/**
	 * Clears and refills the model from reorderList. It recomputes each item with the current Lead
	 * Days, but it does not re-apply the zero to-order removal.
	 */
	private void setTableItems() {

		tStyle.clearRows();

		if (reorderList == null || reorderList.isEmpty()) {
			return;
		}

		// Sorts reorderList in place by daily demand, highest first; for example demands 2.5, 4
		// and 1 become 4, 2.5, 1.
		if (chkMost.isSelected()) {
			reorderList.sort((a, b) -> Double.compare(b.getDailyDemand(), a.getDailyDemand()));
		}

		// Serial numbers restart at 1 on each render and follow the sorted order.
		int sl = 1;
		double totalValue = 0;

		for (InvReOrder ro : reorderList) {

			ro.calculate(TFieldValue.getInt(tf_LeadDays));

			// The values must stay in the order of the column constants. Column 0 carries the item
			// id read by the ENTER action. A supplier id below 2 is shown as UNKNOWN.
			Object[] row = new Object[]{
					ro.getItemId(), sl++,
					ro.getItemCode(),
					ro.getItemName(),
					ro.getGroupName(),
					ro.getCategoryName(),
					ro.getBrandName(),
					ro.getSupplierId() < 2 ? "UNKNOWN" : ro.getSupplierName(),
					ro.getStrStock(ro.getCurrentStock()),
					ro.getStrStock(ro.getPendingOrder()),
					ro.getStrStock(ro.getOrderLevel()),
					ro.getStrStock(ro.getDailyDemand()),
					ro.getStrStock(ro.getShortFall()),
					ro.getStrStock(ro.getToOrder()),
					Decimals.get2(ro.getEstimatedCost())
			};

			model.addRow(row);

			// The total adds the unrounded costs, so it can differ slightly from the sum of the
			// two-decimal cells.
			totalValue += ro.getEstimatedCost();

		}

		rptpanel.getReportPnl().setValue(Decimals.get2(totalValue));
		model.fireTableDataChanged();

	}

	/**
	 * These indexes are shared by the row array, the column definitions, the right alignment and
	 * the search filter; changing one requires changing all.
	 */
	private static final int ID = 0;

	private static final int SL_NO = 1;
	private static final int ITEM_CODE = 2;
	private static final int ITEM_NAME = 3;
	private static final int GROUP = 4;
	private static final int CATEGORY = 5;
	private static final int BRAND = 6;
	private static final int SUPPLIER = 7;
	private static final int IN_HAND = 8;
	private static final int PNDG_ORDER = 9;
	private static final int ORDER_LEVEL = 10;
	private static final int DAILY_DEMAND = 11;
	private static final int SHORT_FALL = 12;
	private static final int TO_ORDER = 13;
	private static final int COST = 14;

	/**
	 * Passes the table together with the column names and numbers taken from the table style.
	 */
	public void exportToXL() {
		String header[] = tStyle.getColNames();
		int colmns[] = tStyle.getColNos();

		Table_XLSExport export = new Table_XLSExport(tablePnl.getTable(), header, colmns);
		new WindowOpener(this).OpenDown(export);
	}

	/**
	 * The map holds TITLE plus each column name paired with "COLUMN_" and its index, for the
	 * report template.
	 */
	public void print() {
		Map<String, String> hm = new HashMap<>();
		hm.put("TITLE", "RE-ORDER QUANTITY".toUpperCase());
		for (int col = 0; col < tablePnl.getTable().getColumnCount(); col++) {
			hm.put(tablePnl.getTable().getColumnName(col), "COLUMN_" + col);
		}
		String fileName = "inv_rol_qnty.jasper";

		Print_JTable PT = new Print_JTable("inv_rol_qnty", fileName, hm, tablePnl.getTable());
		new WindowOpener(this).OpenDown(PT);
	}

	private void setActions() {

		// VIEW ALL reloads from the database, so a new "Show all items" setting takes effect only
		// here or on F5.
		btnAll.addActionListener(e -> {
			loadData();
		});

		btnFilter.addActionListener(e -> {
			popupFilter.show(btnFilter, 0, btnFilter.getHeight());
		});

		btnSupplier.addActionListener(e -> {
			new WindowOpener(this).OpenDown(new Reconcile_Vendors());
		});

		btnDemand.addActionListener(e -> {
			new WindowOpener(this).OpenDown(new Reconcile_ROL());
		});

		// print runs on its own thread so the button can show "Please wait" until print returns.
		btnPrint.addActionListener(e -> {
			new Thread(() -> {
				btnPrint.setEnabled(false);
				btnPrint.setText("Please wait");
				print();
				btnPrint.setEnabled(true);
				btnPrint.setText("PRINT");
			}).start();
		});

		btnExport.addActionListener(e -> exportToXL());

		// After the column dialog's callback, the columns are reset and the rows are rebuilt so
		// their cells line up again.
		btnColumn.addActionListener(e -> new WindowOpener(this)
				.OpenDown(new TableColumnController(
						columns,
						columnfilename,
						() -> {
							tablePnl.getTblStyle().resetColumns();
							setTableItems();
						}
				)));

		/* KEYBOARD ACTIONS */
		WinKeysAction wKey = new WinKeysAction(this);
		TableKeysAction tKey = new TableKeysAction(tablePnl.getTable());

		wKey.setFocusOnTable(tablePnl.getTable());
		wKey.setFocusOnSearch(rptpanel.getSearchField());
		wKey.setF5(() -> loadData());
		// Reads the item id from column 0 of the selected row and opens its reorder-level editor.
		tKey.onENTER(() -> {
			long id = tStyle.getLong(tablePnl.getTable().getSelectedRow(), ID);
			new WindowOpener(this).OpenDown(new Update_ROL(id));
		});

		/* ROW FILTER */
		new TablexRowFilter(table, model)
				.filterOnKeyPress(rptpanel.getSearchField(), new int[]{
		ITEM_CODE, ITEM_NAME,
		SUPPLIER,
		GROUP, CATEGORY
		});
	}

	/*
	 * FILTER BY CATS, GROUPS, BRAND, SUPPLIER
	 */
	private void createFilter() {
		// The frame is passed in so the filter dialogs can find their parent window.
		rolFilter = new Utils_ROLFilter(this);
		popupFilter = new JPopupMenu();
		filterCats = new JMenuItem("Filter Category");
		filterGroup = new JMenuItem("Filter Group");
		filterBrand = new JMenuItem("Filter Brand");
		filterSupplier = new JMenuItem("Filter Supplier");
		filterClear = new JMenuItem("Clear Filter");
		popupFilter.add(filterCats);
		popupFilter.add(filterGroup);
		popupFilter.add(filterBrand);
		popupFilter.add(filterSupplier);
		popupFilter.add(filterClear);

		// Each filter callback re-reads the filtered list and re-renders. An item must pass every
		// kind of filter to stay.
		filterCats.addActionListener(e -> {
			rolFilter.openCatsFilter(f -> {
				reorderList = rolFilter.getItemList();
				setTableItems();
			});
		});

		filterGroup.addActionListener(e -> {
			rolFilter.openGroupFilter(f -> {
				reorderList = rolFilter.getItemList();
				setTableItems();
			});
		});

		filterBrand.addActionListener(e -> {
			rolFilter.openBrandFilter(f -> {
				reorderList = rolFilter.getItemList();
				setTableItems();
			});
		});

		filterSupplier.addActionListener(e -> {
			rolFilter.openSupplierFilter(f -> {
				reorderList = rolFilter.getItemList();
				setTableItems();
			});
		});

		// Sets every key back to active, so the full list from the last load is shown again.
		filterClear.addActionListener(e -> {
			rolFilter.clearFilters();
			reorderList = rolFilter.getItemList();
			setTableItems();
		});

	}

	private void initComponents() {

		root = new RootPanelFS().header("RE-ORDER QUANTITY").withFooter().get();
		container = root.getConentPane();

		rptpanel = new ReportPanel1().setSearchPanel("Search", "Search Item").setValuePanel("Estimated Value", "0").get();

		btnAll = new Button().text("VIEW ALL").bordered();
		btnFilter = new Button().text("FILTER").bordered();
		btnSupplier = new Button().text("MAP SUPPLIER").bordered();
		btnDemand = new Button().text("CALCULATE DEMAND").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();
		btnColumn = new Button().text("COLUMN CONTROL").bordered();

		// Lead Days defaults to 30 and accepts only integers.
		tf_LeadDays = new TextField().text("30").integer();
		progress = new CirclerProgress().indeterminate(true).small().visible(false);

		// Neither checkbox has a listener. "Show all items" takes effect on the next load, and
		// "Urgent items on top" on the next render.
		chkAll = new CheckBox().text("Show all items").bordered().selected(false);
		chkMost = new CheckBox().text("Urgent items on top").bordered().selected(true);

		// getColumns also stores the column list in columns, which the column controller later
		// edits.
		tablePnl = new TablePanel()
				.setTable(columnfilename, getColumns())
				.get();

		table = tablePnl.getTable();
		tStyle = tablePnl.getTblStyle();
		model = tablePnl.getTblModel();

		tStyle.setCellRight(new int[]{IN_HAND, PNDG_ORDER, ORDER_LEVEL, DAILY_DEMAND, SHORT_FALL, TO_ORDER, COST});
		tStyle.autoResize();

		new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12 6 12, gap 6, aligny center", "[][][grow][][][][][][][]", "[]")
				.addComponent(chkAll, "")
				.addComponent(chkMost, "")
				.addComponent(progress, "")
				.addComponent(new Label().text(" ").actionLabel().right(), "growx")
				.addComponent(new Label().text("Lead Days ").actionLabel().right(), "")
				.addComponent(tf_LeadDays, "")
				.addComponent(btnAll, "")
				.addComponent(btnFilter, "")
				.addComponent(btnDemand, "")
				.addComponent(btnSupplier, "");

		new LayoutBuilder(root.getFooterPane(), "insets 0 12 6 12, gap 12", "[][][][grow][][][]", "[]")
				.addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("VIEW DETAILS").size16().bold(), "")
				.addComponent(new Label("F5 =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("LOAD ALL").size16().bold(), "growx")
				.addComponent(btnPrint, "")
				.addComponent(btnExport, "")
				.addComponent(btnColumn, "");

		new LayoutBuilder(container, "fill, insets 0, flowy", "[]", "[][grow]")
				.addComponent(rptpanel, "growx")
				.addComponent(tablePnl, "grow, push");

		setContentPane(root);
	}

	private ArrayList<TableColumnCtrl> getColumns() {
		columns = new ArrayList<>();
		columns.add(new TableColumnCtrl(ID, "ID", "Y", true, 0, 0, 0));

		columns.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", false, 60, 60, 60));
		columns.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 250, -1, -1));
		columns.add(new TableColumnCtrl(GROUP, "GROUP", "N", false, 150, 150, 150));
		columns.add(new TableColumnCtrl(CATEGORY, "CATEOGORY", "N", false, 150, 150, 150));
		columns.add(new TableColumnCtrl(BRAND, "BRAND", "N", false, 150, 150, 150));
		columns.add(new TableColumnCtrl(SUPPLIER, "SUPPLIER", "Y", false, 180, 180, 180));
		columns.add(new TableColumnCtrl(IN_HAND, "IN-HAND", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(PNDG_ORDER, "IN ORDER", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(ORDER_LEVEL, "ORDER LEVEL", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(DAILY_DEMAND, "DAILY DEMAND", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(SHORT_FALL, "SHORT FALL", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(TO_ORDER, "TO ORDER", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(COST, "EST. COST", "Y", false, 120, 120, 120));

		return columns;

	}

	/**
	 * The same name is passed to the table panel and to the column controller.
	 */
	String columnfilename = "roq-2026-11-23.json";

	/**
	 * Milliseconds the first load waits before starting; done sets it to 0.
	 */
	long delay = 800;

	RootPanelFS root;
	Card container;

	Button btnAll;
	Button btnFilter;
	Button btnSupplier;
	Button btnDemand;
	Button btnPrint;
	Button btnExport;
	Button btnColumn;

	CirclerProgress progress;
	CheckBox chkAll;
	CheckBox chkMost;
	TextField tf_LeadDays;

	ReportPanel1 rptpanel;

	TablePanel tablePnl;
	JXTable table;
	Tables tStyle;
	ArrayList<TableColumnCtrl> columns;
	DefaultTableModel model;

	/**
	 * Replaced by the background load and by each filter action, and read by setTableItems.
	 */
	ArrayList<InvReOrder> reorderList;
	Utils_ROLFilter rolFilter;

	JPopupMenu popupFilter;
	JMenuItem filterCats;
	JMenuItem filterGroup;
	JMenuItem filterBrand;
	JMenuItem filterSupplier;
	JMenuItem filterClear;

}
