/*
 * Shows the ledgers returned by getDebtors in a searchable table inside an internal frame, and
 * leaves what Enter and Ctrl+Enter do on a row to a subclass. The constructor builds the layout,
 * wires keys and buttons, then starts a background load. The loader replaces the shared list
 * field, and done() refills the table model from that list and shows its size as the total. Typing
 * in the search field filters the name column, while print and export both read from the table as
 * shown.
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
import com.peasx.desktop.utils.xtra.DateTimes;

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

public abstract class CustomerList extends JInternalFrame {

	/**
	 * initComponent must run first because the key wiring and the load both use table, model and
	 * rptpanel, which only exist once it has built them.
	 */
	public CustomerList() {
		initComponent();
		loadDefault();
	}

	private void loadDefault() {
		setWinActions();
		setTableAction();
		loadAll();
	}

	private void initComponent() {
		root = new RootPanelFS().header("LIST OF CUSTOMERS").withFooter().get();
		root.setCloseAction(this);
		container = root.getConentPane();
		rptpanel = new ReportPanel1().setSearchPanel("Search Customers", " Search [F3]").setValuePanel("TOTAL", "0")
				.get();

		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();
		// The column set comes from getColumns together with colctrlFile, and table, model and
		// tblStyle are all taken from this panel, so they can only be read after it is built.
		tablePnl = new TablePanel().setTable(colctrlFile, getColumns()).get();
		table = tablePnl.getTable();
		model = tablePnl.getTblModel();
		tblStyle = tablePnl.getTblStyle();
		tblStyle.autoResize();

		new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12, gap 12", "[grow]", "[]").addComponent(new Label(""),
				"growx");
		new LayoutBuilder(root.getFooterPane(), "insets 6 12, gap 12", "[][][][][grow][][]", "[]")
				.addComponent(new Label("ENTER =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("VIEW DETAIL").size16().bold(), "")
				.addComponent(new Label("F3 =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("SEARCH").size16().bold(), "")
				.addComponent(new Label("F5 =").size16().bold().foreground(Color.RED), "")
				.addComponent(new Label("LOAD ALL").size16().bold(), "growx")
				.addComponent(btnPrint, "")
				.addComponent(btnExport, "");

		new LayoutBuilder(container, "fill, insets 0, flowy", "[]", "[][grow]").addComponent(rptpanel, "growx")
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
		// Filtering on TCOL_NAME (column 2) means the search matches customer names only, not
		// phone or address.
		new TablexRowFilter(table, model).filterOnKeyPress(rptpanel.getSearchField(), TCOL_NAME);
		btnPrint.addActionListener(e -> print());
		btnExport.addActionListener(e -> xportXls());
	}

	public void loadAll() {

		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				// The list field is replaced off the event thread and read by setTableItems in
				// done(). If this call throws, list is never reassigned, so done() redraws the
				// previous list.
				list = new LedgerList2().getDebtors();
				return null;

			}

			@Override
			protected void done() {
				setTableItems();
			}
		};
		task.execute();

	}

	public void setTableItems() {
		// Clearing first keeps repeated F5 loads from appending the same customers twice.
		tblStyle.clearRows();
		for (Ledgers lm : list) {

			// Cells follow the index order of getColumns. The id goes as a string into column 0,
			// the phone number fills both MEM. ID (1) and PHONE NO (4), and getbDay and getaDay
			// are formatted "dd MMM" for DOB and A DAY.
			model.addRow(new Object[] { String.valueOf(lm.getId()), lm.getPhoneNo(), lm.getLedgerName(),
					lm.getAddress(), lm.getPhoneNo(), dTime.getStrDate(lm.getbDay(), "dd MMM"),
					dTime.getStrDate(lm.getaDay(), "dd MMM")

			});
		}

		// TOTAL is the size of the loaded list, so it does not change when the search filter hides
		// rows.
		rptpanel.setValue("" + list.size());
		model.fireTableDataChanged();
	}

	private ArrayList<TableColumnCtrl> getColumns() {

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();

		// The ID column gets zero widths, yet it still holds the id that getSelectedId reads back.
		cols.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(TCOL_MEM_ID, "MEM. ID", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(TCOL_NAME, "NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(TCOL_ADDRESS, "ADDRESS", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(TCOL_PHONE, "PHONE NO", "Y", false, 150, 150, 150));
		cols.add(new TableColumnCtrl(TCOL_DOB, "DOB", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_ADAY, "A DAY", "Y", false, 100, 100, 100));
		return cols;
	}

	private void xportXls() {
		String[] headers = tblStyle.getColNames();
		int[] columns = tblStyle.getColNos();
		new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));
	}

	private void print() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("TITLE", "LIST OF CUSTOMERS");
		// Each column header is mapped to "COLUMN_" plus its index, for example "NAME" to
		// "COLUMN_2", which is the naming the pos_customer_list report receives.
		for (int col = 0; col < table.getColumnCount(); col++) {
			map.put(table.getColumnName(col), "COLUMN_" + col);
		}
		Print_JTable PT = new Print_JTable("pos_customer_list", "pos_customer_list.jasper", map, table);
		new WindowOpener(this).Open(PT);

	}

	public void setTableAction() {
		TableKeysAction tKey = new TableKeysAction(table);
		tKey.onENTER(() -> onEnterKey(getSelectedId()));
		tKey.onCtrlEnter(() -> onCtrlEntr(getSelectedId()));
	}

	public abstract void onEnterKey(long id);

	public abstract void onCtrlEntr(long id);

	public long getSelectedId() {
		// The id passed to onEnterKey and onCtrlEntr is read from column TCOL_ID, which
		// setTableItems fills with String.valueOf(id).
		return tblStyle.getLong(TCOL_ID);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * These indices must match both the order in getColumns and the cell order in setTableItems.
	 */
	int TCOL_ID = 0;
	int TCOL_MEM_ID = 1;
	int TCOL_NAME = 2;
	int TCOL_ADDRESS = 3;
	int TCOL_PHONE = 4;
	int TCOL_DOB = 5;
	int TCOL_ADAY = 6;

	DateTimes dTime = new DateTimes();

	ArrayList<Ledgers> list = new ArrayList<Ledgers>();

	String colctrlFile = "pos_customerlist.json";

	Tables tblStyle;
	JXTable table;
	DefaultTableModel model;

	RootPanelFS root;

	Card container;

	Button btnPrint;
	Button btnExport;

	ReportPanel1 rptpanel;
	TablePanel tablePnl;

}
