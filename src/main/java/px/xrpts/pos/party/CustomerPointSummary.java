/*
 * Shows each debtor ledger's loyalty points (redeemed, collected, balance) in a searchable table
 * inside an internal frame, with print and spreadsheet export. The constructor builds the layout
 * first and then wires window keys and table keys before calling loadAll. loadAll fetches the
 * debtors on a SwingWorker background thread, then fills the table in done(). The list field is
 * shared between that worker and setTableItems. Subclasses decide what Enter and Ctrl+Enter do
 * with the ledger id read from the selected row's ID column.
 */
package px.xrpts.pos.party;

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
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class CustomerPointSummary extends JInternalFrame {

	// COL CONT

	int TCOL_ID = 0;
	/**
	 * These column indices must match both the order of columns in getColumns and the order of
	 * values in each row built by setTableItems; changing one means changing all three.
	 */
	int TCOL_SL_NO = 1;
	int TCOL_NAME = 2;
	int TCOL_ADDRESS = 3;
	int TCOL_PHONE_NO = 4;
	int TCOL_REDEEMED = 5;
	int TCOL_COLLECTED = 6;
	int TCOL_BALANCE = 7;

	/**
	 * Replaced as a whole by the background worker in loadAll and read back by setTableItems once
	 * the worker finishes.
	 */
	ArrayList<Ledgers> list = new ArrayList<>();
	/**
	 * Name handed to TablePanel together with getColumns when the table is built.
	 */
	String colctrlFile = "pos_customerpointsummary.json";

	// utils

	Tables tblStyle;

	// UI

	JXTable table;
	DefaultTableModel model;
	RootPanelFS root;
	Card container;
	Button btnPrint, btnExport;

	ReportPanel1 rptpanel;
	TablePanel tablePnl;

	public CustomerPointSummary() {


		// initComponent must run first, because the key and button wiring in loadDefault uses the
		// table, search field and buttons it creates.
		initComponent();
		loadDefault();
	}

	private void loadDefault() {

		setWinActions();
		setTableAction();
		loadAll();

	}



	private void initComponent() {

		root = new RootPanelFS().header("CUSTOMER POINT SUMMARY").withFooter().get();
		root.setCloseAction(this);
		container = root.getConentPane();


		rptpanel = new ReportPanel1()
				.setSearchPanel("Search Customers", " Search [F3]")
				.setValuePanel("TOTAL", "0").get();
		
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		// The table, its model and its style helper all come from this panel, so row data,
		// alignment and column lookups all go through the same column list.
		tablePnl = new TablePanel().setTable(colctrlFile, getColumns()).get();
		table = tablePnl.getTable();

		model = tablePnl.getTblModel();
		tblStyle = tablePnl.getTblStyle();

		// Right-aligns the three numeric point columns.
		tblStyle.setCellRight(new int[] { TCOL_REDEEMED, TCOL_COLLECTED, TCOL_BALANCE });
		tblStyle.autoResize();		

		new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12, gap 12", "[grow]", "[]")
		.addComponent(new Label(""), "growx");

		new LayoutBuilder(root.getFooterPane(), "insets 6 12, gap 12", "[][][][][grow][][]", "[]")
		.addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED) , "")
		.addComponent(new Label("VIEW DETAIL").size16().bold(), "")
		.addComponent(new Label("F3 =").size16().bold().foreground(Color.RED) , "")
		.addComponent(new Label("SEARCH").size16().bold(), "")
		.addComponent(new Label("F5 =").size16().bold().foreground(Color.RED) , "")
		.addComponent(new Label("LOAD ALL").size16().bold(), "growx")
		.addComponent(btnPrint, "")
		.addComponent(btnExport, "");

		new LayoutBuilder(container, "fill, insets 0, flowy", "[]", "[][grow]")
		.addComponent(rptpanel, "growx")
		.addComponent(tablePnl, "grow, push");
		
		setContentPane(root);
		pack();

	}

	private void setWinActions() {

		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusOnSearch(rptpanel.getSearchField());
		wKey.setFocusOnTable(table);

		wKey.setF5(() -> loadAll());
		wKey.setCTRL_P(() -> print());
		wKey.setCTRL_E(() -> xportXls());

		// Filters rows on the NAME column as text is typed into the search field.
		new TablexRowFilter(table, model).filterOnKeyPress(rptpanel.getSearchField(), TCOL_NAME);

		btnPrint.addActionListener( e -> print() );
		btnExport.addActionListener(e -> xportXls() );

	}

	public void setTableAction() {

		TableKeysAction tKey = new TableKeysAction(table);
		// Both keys pass the id from the selected row's hidden ID column to the subclass hooks
		// below.
		tKey.onENTER(() -> onEnterKey(getSelectedId()));
		tKey.onCtrlEnter(() -> onCtrlEntr(getSelectedId()));
	}

	public abstract void onEnterKey(long id);

	public abstract void onCtrlEntr(long id);

	public void loadAll() {

		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {

				// Runs off the event thread; only the list reference is swapped here and the table
				// is not touched.
				list = new LedgerList2().getDebtors();

				return null;
			}

			@Override
			protected void done() {

				// done() runs on the Swing event thread after doInBackground returns, so the table
				// is filled there.
				setTableItems();

			}
		};
		task.execute();

	}

	public void setTableItems() {

		// Clears old rows first so a reload through F5 does not append duplicates.
		tblStyle.clearRows();
		int slNo = 1;
		for (Ledgers lm : list) {

			// Balance is derived here, not read from the ledger: collected 150 and redeemed 40
			// give a balance of 110, formatted by Decimals.get2 like the other two point columns.
			model.addRow(new Object[] { String.valueOf(lm.getId()), String.valueOf(slNo), lm.getLedgerName(),
					lm.getAddress(), lm.getPhoneNo(), Decimals.get2(lm.getLoyaltyPointRedeemed()),
					Decimals.get2(lm.getLoyaltyPointCollected()),
					Decimals.get2(lm.getLoyaltyPointCollected() - lm.getLoyaltyPointRedeemed())

			});

			slNo++;
		}

		// The TOTAL value shows how many customers were loaded, not a sum of points.
		rptpanel.setValue("" + list.size());
		model.fireTableDataChanged();
	}

	private ArrayList<TableColumnCtrl> getColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();

		// The ID column is declared with zeros for all three sizes, unlike every other column, yet
		// getSelectedId still reads the ledger id from it.
		cols.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(TCOL_SL_NO, "SL NO", "Y", false, 50, 50, 50));
		cols.add(new TableColumnCtrl(TCOL_NAME, "NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(TCOL_ADDRESS, "ADDRESS", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(TCOL_PHONE_NO, "PHONE NO", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(TCOL_REDEEMED, "REDEEMED", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_COLLECTED, "COLLECTED", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_BALANCE, "BALANCE", "Y", false, 100, 100, 100));

		return cols;
	}
	
	private void xportXls() {
		String[] headers = tblStyle.getColNames();
		// Export uses the column names and column numbers reported by the table style.
		int[] columns = tblStyle.getColNos();
		
		new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
	}

	private void print() {

		Map<String, String> map = new HashMap<>();
		map.put("TITLE", "CUSTOMER POINT SUMMARY");

		// Maps each column header to a COLUMN_n key by its position in the table, for use by the
		// report template.
		for (int col = 0; col < table.getColumnCount(); col++) {
			map.put(table.getColumnName(col), "COLUMN_" + col);
		}

		Print_JTable PT = new Print_JTable("pos_customer_point_summary", "pos_customer_point_summary.jasper", map,
				table);

		new WindowOpener(this).Open(PT);

	}

	public long getSelectedId() {

		// Reads the ledger id stored as text in the ID column of the selected row.
		return tblStyle.getLong(TCOL_ID);
	}

	public JTable getTable() {
		return this.table;
	}

}
