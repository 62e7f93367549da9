/*
 * Builds an internal window listing stock entries in a 26-column table covering identifiers, item
 * descriptors, prices and opening, inward, outward and closing stock. It has buttons to switch
 * views, open reconciliation, print, export and edit column settings. The constructor lays out the
 * components, wires the buttons, then calls the abstract loadAll with mode 1. Data enters through
 * setList, which also shows the entry count, followed by setTableItems, which rebuilds the rows
 * from that list. The window passes itself to TableColumnController as the TableColObserver, and
 * its onColChange resets the table columns.
 */
package px.xrpts.inv.stock;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColObserver;
import app.ui.utils.TableColumnController;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.ui.inv.entr.Reconcile_AllStock;

import uiAction.table.TableKeysAction;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

/**
 * Implements TableColObserver so the column-control window can call back through onColChange.
 */
public abstract class Negative_Stocks extends JInternalFrame implements TableColObserver {

	/**
	 * initComponent must finish before defaultLoad, since the key bindings and loadAll use the
	 * table and panels it creates. loadAll therefore runs inside this constructor, before any
	 * subclass field initializers.
	 */
	public Negative_Stocks() {
		initComponent();
		defaultLoad();
	}

	private void defaultLoad() {
		setWinActions();
		// Mode 1 is the same call the VIEW ALL button makes, so the window opens in that view;
		// VIEW NEGATIVE passes 0.
		loadAll(1);
	}

	private void initComponent() {

		root = new RootPanelFS().header("ZERO & NEGATIVE STOCK").withFooter().get();
		root.setCloseAction(this);
		container = root.getConentPane();

		rptpanel = new ReportPanel1().setSearchPanel("Search", "Search Item").setValuePanel("Items", "0")
				.get();
		btnAll = new Button().text("VIEW ALL").bordered();
		btnFilter = new Button().text("FILTER").bordered();
		btnNegative = new Button().text("VIEW NEGATIVE").bordered();
		btnReconcile = new Button().text("RECONCILE").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();
		btnColumn = new Button().text("COLUMN CONTROL").bordered();

		// colctrlFile is already set here because field initializers run before the constructor
		// body; the same name is later given to TableColumnController.
		tablePnl = new TablePanel().setTable(colctrlFile, getTColumns()).get();
		table = tablePnl.getTable();
		model = tablePnl.getTblModel();
		tblStyle = tablePnl.getTblStyle();
		// Right-aligns the four price columns and the four stock columns.
		tblStyle.setCellRight(new int[] { MRP, TAX_P, P_PRICE, S_PRICE, OP_STOCK, IN_STOCK, OT_STOCK, CL_STOCK });

		new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12, gap 12", "[grow][][][][]", "[]")
				.addComponent(new Label(""), "growx").addComponent(btnAll, "").addComponent(btnNegative, "")
				.addComponent(btnFilter, "").addComponent(btnReconcile, "");

		new LayoutBuilder(root.getFooterPane(), "insets 6 12, gap 12", "[][][][grow][][][]", "[]")
				.addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("VIEW DETAILS").size16().bold(), "")
				.addComponent(new Label("F5 =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("LOAD ALL").size16().bold(), "growx")
				.addComponent(btnPrint, "").addComponent(btnExport, "").addComponent(btnColumn, "");

		new LayoutBuilder(container, "fill, insets 0, flowy", "[]", "[][grow]").addComponent(rptpanel, "growx")
				.addComponent(tablePnl, "grow, push");
		setContentPane(root);
	}

	private void setWinActions() {

		WinKeysAction wKey = new WinKeysAction(this);
		TableKeysAction tKey = new TableKeysAction(table);

		wKey.setFocusOnSearch(rptpanel.getSearchField());
		wKey.setFocusOnTable(table);

		tKey.onEnter(() -> {
		});

		btnAll.addActionListener(e -> loadAll(1));
		btnNegative.addActionListener(e -> loadAll(0));
		btnReconcile.addActionListener(e -> new WindowOpener(this).OpenDown(new Reconcile_AllStock()));
		btnPrint.addActionListener(e -> print());
		btnExport.addActionListener(e -> xportXls());

		btnColumn.addActionListener(e -> {
			// The controller receives the current colCtl list, the settings file name and this
			// window as observer, and reports back through onColChange.
			new WindowOpener(this).OpenDown(new TableColumnController(colCtl, colctrlFile, this));
		});

	}

	/**
	 * Stores the list as given and shows its size in the value panel. The table is left untouched
	 * until setTableItems runs.
	 */
	public void setList(ArrayList<InvStock> mList) {
		this.list = mList;
		rptpanel.setValue("" + list.size());
	}

	public void setTableItems() {

		// Existing rows are cleared so that repeated loads replace the table rather than append to
		// it.
		tblStyle.clearRows();

		int slNo = 1;
		for (InvStock item : list) {
			// Values are listed in column-index order, 26 in all, so each must sit at the position
			// of its constant. The three hidden ids come first as strings, and DESIGN is always
			// blank. The tax column adds the tax and cess percentages, so 12 and 1 give 13,
			// formatted by Decimals.get2.
			model.addRow(new Object[] { String.valueOf(item.getInvId()), String.valueOf(item.getPricingId()),
					String.valueOf(item.getId()), String.valueOf(slNo), item.getItemCode(), item.getBarcode(),
					item.getItemName(), item.getBkAuthor(), item.getBkPubName(), item.getGroupName(),
					item.getCategoryName(), item.getBrandName(), item.getMnfCompanyName(), item.getSupplierName(),
					item.getBatchNO(), item.getSizeName(), item.getColorName(), "", Decimals.get2(item.getMrp()), //
					Decimals.get2(item.getTaxP() + item.getCessP()), //
					Decimals.get2(item.getCostWithTax()), //
					Decimals.get2(item.getPriceWithTax()), //
					StockFactory.getOpeningStock(item),//
					StockFactory.getInwardStock(item), //
					StockFactory.getOutwardStock(item),//
					StockFactory.getClosingStock(item) //

			});
			slNo++;
		}

		model.fireTableDataChanged();

	}

	private void xportXls() {

		// The export uses the header names and column numbers that tblStyle reports.
		String[] headers = tblStyle.getColNames();
		int[] columns = tblStyle.getColNos();

		Table_XLSExport xport = new Table_XLSExport(table, headers, columns);
		new WindowOpener(this).Open(xport);
	}

	private void print() {
		Map<String, String> map = new HashMap<>();
		// Only PAGE_TITLE is fixed. Each header name maps to "COLUMN_" plus its view position for
		// the inv_stock_negative.jasper template.
		map.put("PAGE_TITLE", "ITEM LIST");
		for (int col = 0; col < table.getColumnCount(); col++)
			map.put(table.getColumnName(col), "COLUMN_" + col);

		String fileGroup = "inv_stock_negative";
		String fileName = "inv_stock_negative.jasper";
		Print_JTable PT = new Print_JTable(fileGroup, fileName, map, table);

		new WindowOpener(this).OpenDown(PT);

	}

	/**
	 * TableColumnController calls this through TableColObserver; the table style then re-applies
	 * its columns.
	 */
	@Override
	public void onColChange() {
		tblStyle.resetColumns();
	}

	/**
	 * Replaces the list that the COLUMN CONTROL button hands to TableColumnController; getTColumns
	 * does not read it.
	 */
	public void setTColumns(ArrayList<TableColumnCtrl> colCtl) {
		this.colCtl = colCtl;

	}

	/**
	 * Builds a new definition for all 26 columns in index order. The three id columns get zero
	 * widths, and only SL NO, ITEM CODE, ITEM NAME and CLOSING STOCK carry "Y" as the third
	 * argument.
	 */
	public ArrayList<TableColumnCtrl> getTColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(ITEM_ID, "ITEM ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(PRICE_ID, "PRICE ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(STOCK_ID, "STOCK ID", "N", true, 0, 0, 0));

		cols.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", false, 50, 50, 0));
		cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(BAR_CODE, "BARCODE", "N", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(AUTHOR, "AUTHOR", "N", false, 180, 180, 180));
		cols.add(new TableColumnCtrl(PUBLISHER, "PUBLISHER", "N", false, 180, 180, 180));
		cols.add(new TableColumnCtrl(GROUP_NAME, "GROUP NAME", "N", false, 180, -1, -1));
		cols.add(new TableColumnCtrl(CATS_NAME, "CATEGORY", "N", false, 180, -1, -1));
		cols.add(new TableColumnCtrl(BRAND_NAME, "BRAND NAME", "N", false, 180, -1, -1));
		cols.add(new TableColumnCtrl(COMPANY_NAME, "COMPANY NAME", "N", false, 180, -1, -1));
		cols.add(new TableColumnCtrl(SUPPLIER_NAME, "SUPPLIER NAME", "N", false, 180, -1, -1));
		cols.add(new TableColumnCtrl(BATCH_NO, "BATCH NO", "N", false, 180, 180, 180));
		cols.add(new TableColumnCtrl(SIZE, "SIZE", "N", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(COLOR, "COLOR", "N", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(DESIGN, "DESIGN", "N", false, 120, 120, 120));

		cols.add(new TableColumnCtrl(MRP, "MRP", "N", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TAX_P, "TAX%", "N", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(P_PRICE, "PURCHASE PRICE", "N", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(S_PRICE, "SALE PRICE", "N", false, 100, 100, 100));

		cols.add(new TableColumnCtrl(OP_STOCK, "OPENING STOCK", "N", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(IN_STOCK, "INWARD", "N", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(OT_STOCK, "OUTWARD", "N", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(CL_STOCK, "CLOSING STOCK", "Y", false, 120, 120, 120));

		return cols;
	}

	public abstract void setColumns();

	/**
	 * The buttons pass 1 for VIEW ALL and 0 for VIEW NEGATIVE, and the constructor passes 1.
	 */
	public abstract void loadAll(int mode);

	/**
	 * Whatever this holds is what both TablePanel and TableColumnController receive as the column
	 * settings name.
	 */
	String colctrlFile = "invstock-negative-250209";
	ArrayList<InvStock> list = new ArrayList<>();
	/**
	 * Starts empty and is replaced only by setTColumns; this is the list the column controller
	 * receives.
	 */
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();
	RootPanelFS root;
	Card container;
	Button btnAll, btnNegative, btnFilter, btnReconcile, btnPrint, btnExport, btnColumn;
	ReportPanel1 rptpanel;
	TablePanel tablePnl;
	Tables tblStyle;
	JXTable table;
	DefaultTableModel model;

	/**
	 * Column indices used by getTColumns, setTableItems and cell alignment. They must run from 0
	 * to 25 without gaps to match the order of the row array.
	 */
	public static final int ITEM_ID = 0;
	public static final int PRICE_ID = 1;
	public static final int STOCK_ID = 2;

	public static final int SL_NO = 3;
	public static final int ITEM_CODE = 4;
	public static final int BAR_CODE = 5;
	public static final int ITEM_NAME = 6;
	public static final int AUTHOR = 7;
	public static final int PUBLISHER = 8;
	public static final int GROUP_NAME = 9;
	public static final int CATS_NAME = 10;
	public static final int BRAND_NAME = 11;
	public static final int COMPANY_NAME = 12;
	public static final int SUPPLIER_NAME = 13;
	public static final int BATCH_NO = 14;
	public static final int SIZE = 15;
	public static final int COLOR = 16;
	public static final int DESIGN = 17;

	public static final int MRP = 18;
	public static final int TAX_P = 19;
	public static final int P_PRICE = 20;
	public static final int S_PRICE = 21;

	/**
	 * For each item, setTableItems fills these from StockFactory calls, not from plain getters.
	 */
	public static final int OP_STOCK = 22;
	public static final int IN_STOCK = 23;
	public static final int OT_STOCK = 24;
	public static final int CL_STOCK = 25;

}
