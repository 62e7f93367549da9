/*
 * Builds an internal frame that lists point-system configurations in a table and wires keys and
 * buttons to search, reload, print, export and open the editor. Both constructors run
 * initComponent before loadDefault, because the key bindings and the loader use the table, model,
 * tblStyle and rptpanel that initComponent creates. loadAll fetches the list on a background
 * thread, and setTableItems then refills the model and the total on the event thread. The TCOL_*
 * indices are shared by getColumns, the row layout in setTableItems, the search filter and
 * getSelectedId, so they must stay in step.
 */
package px.peasx.ui.pos.crm.points.ui;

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

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.pos.points.PointConfigLoadr;
import px.peasx.db.models.pos.InvVoucherPointConfig;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class Point_Config_List extends JInternalFrame {

	public Point_Config_List() {
		initComponent();
		loadDefault();
	}

	public Point_Config_List(long ledgerGroupId) {
		this.ledgerGroupId = ledgerGroupId;
		initComponent();
		loadDefault();
	}

	private void loadDefault() {
		setWinActions();
		setTableAction();
		loadAll();
	}

	private void initComponent() {

		root = new RootPanelFS().header("LIST OF POINT SYSTEM CONFIG.").withFooter().get();
		root.setCloseAction(this);
		container = root.getConentPane();

		rptpanel = new ReportPanel1().setSearchPanel("Search Point Config", " Search [F3]")
				.setValuePanel("TOTAL", "0").get();

		btnAddNew = new Button().text("ADD NEW [CTRL+N]").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		// The table, its model and its style helper are taken from the panel, so every other
		// method works on these same instances.
		tablePnl = new TablePanel().setTable(colctrlFile, getColumns()).get();
		table = tablePnl.getTable();
		model = tablePnl.getTblModel();
		tblStyle = tablePnl.getTblStyle();
		tblStyle.autoResize();

		// The blank growing label takes the spare width, which pushes the Add New button to the
		// right.
		new LayoutBuilder(rptpanel.getActionPane(), "insets 6 12 6 12, gap 12", "[grow][]", "[]")
				.addComponent(new Label().text(" "), "growx").addComponent(btnAddNew, "");

		// The footer shows key hints; because the LOAD ALL label grows, the Print and Export
		// buttons end up at the right edge.
		new LayoutBuilder(root.getFooterPane(), "insets 0 12 6 12, gap 12", "[][grow][][grow][][grow][][grow][][]", "[]")
				.addComponent(new Label("ENTER =").footerLabel().foreground(Color.RED), "")
				.addComponent(new Label("EDIT").footerLabel(), "")
				.addComponent(new Label("CTRL+ENTER =").footerLabel().foreground(new Color(204, 51, 0)), "")
				.addComponent(new Label("EDIT").footerLabel(), "")
				.addComponent(new Label("F3 =").footerLabel().foreground(Color.RED), "")
				.addComponent(new Label("SEARCH").footerLabel(), "")
				.addComponent(new Label("F5 =").footerLabel().foreground(Color.RED), "")
				.addComponent(new Label("LOAD ALL").footerLabel(), "growx").addComponent(btnPrint, "")
				.addComponent(btnExport, "");

		// The search and total panel keeps its natural height on top, and the table takes the
		// remaining space.
		new LayoutBuilder(container, "fill, insets 0, flowy", "[]", "[][grow]")
				.addComponent(rptpanel, "growx")
				.addComponent(tablePnl, "grow, push");

		// pack runs after the content pane is set, so the frame is sized from the finished layout.
		setContentPane(root);
		pack();

	}

	private void setWinActions() {
		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusOnSearch(rptpanel.getSearchField());
		wKey.setFocusOnTable(table);
		// F5 reloads the whole list from the loader.
		wKey.setF5(() -> loadAll());

		// Typing in the search field filters the rows by the NAME column only.
		new TablexRowFilter(table, model).filterOnKeyPress(rptpanel.getSearchField(), TCOL_NAME);

		// Point_Config is opened without an id, to enter a new configuration.
		btnAddNew.addActionListener(e -> new WindowOpener(this).OpenDown(new Point_Config()));
		btnPrint.addActionListener(e -> print());
		btnExport.addActionListener(e -> xportXls());

	}

	public void loadAll() {
		// doInBackground runs off the event thread, while done runs on it, so only done touches
		// the table. If getList throws, list keeps its previous contents and done still redraws
		// them.
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				list = new PointConfigLoadr().getList();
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
		// Old rows are cleared first, so a reload from F5 does not duplicate entries.
		tblStyle.clearRows();
		for (InvVoucherPointConfig config : list) {
			// The value order must match the TCOL_* indices. The id is stored as a String and read
			// back through tblStyle.getLong in getSelectedId.
			model.addRow(new Object[] { String.valueOf(config.getId()), config.getConfigName(), config.getScorePoint(),
					config.getPointPerValue(), config.getRoundingMode(), config.getDiscpPerPoint(), config.getDiscaPerPoint(),
					config.getMinRedeemPoint(), config.getMaxRedeemPoint() });
		}
		// The TOTAL value shows the row count; for example, three configurations give "3".
		rptpanel.setValue("" + list.size());
		model.fireTableDataChanged();
	}

	/**
	 * The entries follow the TCOL_* order, which setTableItems relies on when it adds row values
	 * by position.
	 */
	private ArrayList<TableColumnCtrl> getColumns() {
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(TCOL_ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(TCOL_NAME, "NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(TCOL_POINT, "POINT", "Y", false, 80, 80, 80));
		cols.add(new TableColumnCtrl(TCOL_POINT_PER_VALUE, "POINT PER VALUE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_ROUNDING_MODE, "ROUNDING MODE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_DISC_PERCENT, "DISCOUNT %", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_DISC_AMOUNT, "DISCOUNT AMOUNT", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_MIN_REDEEM, "MIN REEDEM", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(TCOL_MAX_REDEEM, "MAX REEDEM", "Y", false, 100, 100, 100));
		return cols;
	}

	private void xportXls() {
		// The export takes its headers and column numbers from the table style, so it uses the
		// style's list of columns rather than every model column.
		String[] headers = tblStyle.getColNames();
		int[] columns = tblStyle.getColNos();
		new WindowOpener(this).Open(new Table_XLSExport(table, headers, columns));

	}

	private void print() {
		Map<String, String> map = new HashMap<>();
		map.put("TITLE", "LIST OF POINT SYSTEM CONFIG.");
		// Each column header is keyed to its position, for example NAME as the second column maps
		// to COLUMN_1. This mapping goes to the print preview together with the TITLE entry.
		for (int col = 0; col < table.getColumnCount(); col++) {
			map.put(table.getColumnName(col), "COLUMN_" + col);
		}
		new WindowOpener(this).Open(new Print_JTable("pos_point_config_list", "pos_point_config_list.jasper", map, table));
	}

	public void setTableAction() {
		TableKeysAction tKey = new TableKeysAction(table);
		// Each key handler reads the selected id at the moment the key is pressed, not when the
		// binding is made.
		tKey.onENTER(() -> onEnter(getSelectedId()));
		tKey.onCtrlEnter(() -> onCtrlEntr(getSelectedId()));
		tKey.onDELETE(() -> onDel(getSelectedId()));
	}

	public long getSelectedId() {
		// Reads the hidden ID column of the selected row.
		return tblStyle.getLong(TCOL_ID);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * Protected so that a subclass can change it; it opens the editor for the selected
	 * configuration.
	 */
	protected void onEnter(long id) {
		new WindowOpener(this).Open(new Point_Config(id));
	}

	protected void onCtrlEntr(long id) {
		new WindowOpener(this).Open(new Point_Config(id));
	}

	protected void onDel(long id) {

	}

	/**
	 * Column positions in the table model, used both for building rows and for reading them.
	 */
	int TCOL_ID = 0;
	int TCOL_NAME = 1;
	int TCOL_POINT = 2;
	int TCOL_POINT_PER_VALUE = 3;
	int TCOL_ROUNDING_MODE = 4;
	int TCOL_DISC_PERCENT = 5;
	int TCOL_DISC_AMOUNT = 6;
	int TCOL_MIN_REDEEM = 7;
	int TCOL_MAX_REDEEM = 8;

	/**
	 * Starts empty, so setTableItems shows zero rows until the first load finishes.
	 */
	ArrayList<InvVoucherPointConfig> list = new ArrayList<>();

	String colctrlFile = "pos_point_config_list.json";
	long ledgerGroupId = 0;

	Tables tblStyle;
	JXTable table;
	DefaultTableModel model;

	RootPanelFS root;
	Card container;

	Button btnAddNew;
	Button btnPrint;
	Button btnExport;

	ReportPanel1 rptpanel;
	TablePanel tablePnl;

}
