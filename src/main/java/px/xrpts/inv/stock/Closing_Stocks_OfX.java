/*
 * Builds an internal window that lists closing-stock summaries, one row per InvStock entry,
 * showing item count, MRP value and closing values excluding and including tax, with a totals
 * strip, a name search filter, print and Excel export. The constructor lays out the components,
 * then runs the abstract setHeadline and setSearchHint hooks, wires keys and buttons, and calls
 * loadData. Data reaches the screen through setItemList, then setTableItems, then setTotals, in
 * that order, because each reads what the previous one stored. showProgress and setTotals bracket
 * a load by showing and then clearing the spinner and status text.
 */
package px.xrpts.inv.stock;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CirclerProgress;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.inv.InvStock;

import uiAction.table.TableKeysAction;
import uiAction.table.TableRowFilter;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public abstract class Closing_Stocks_OfX extends JInternalFrame {

	/**
	 * Model column indices. KEY holds the row id that ENTER passes to onEnter, and getTColumns
	 * gives it zero widths so it takes no visible space.
	 */
	private static final int KEY = 0;
	private static final int SL_NO = 1;
	private static final int SUMMARY_NAME = 2;
	private static final int ITEM_COUNT = 3;
	private static final int MRP_VALUE = 4;
	private static final int CL_VALUE_EXCL = 5;
	private static final int CL_VALUE_INCL = 6;

	RootPanelFS roots;
	Card container, footer, actionPanel;
	ReportPanel1 rptPanel;
	TablePanel tblPanel;

	Button btnViewAll, btnPrint, btnExport;

	CirclerProgress progress;

	Label l_status;
	Label l_totalCount, l_mrpValue, l_clValueExcl, l_clValueIncl;

	Tables tStyle;
	JXTable table;
	DefaultTableModel tModel;

	/**
	 * initComponent must run first because init's hooks and key bindings use the table and panels
	 * it creates. Both run inside this constructor, so subclass overrides of the hooks execute
	 * before the subclass's own field initializers.
	 */
	protected Closing_Stocks_OfX() {
		initComponent();
		init();
	}

	private void init() {
		setHeadline();
		setSearchHint();
		setActions();
		loadData();
	}

	private void initComponent() {
		roots = new RootPanelFS().header("CLOSING STOCK").withFooter().withSummary().get();
		roots.setCloseAction(this);

		container = roots.getConentPane();
		footer = roots.getFooterPane();

		rptPanel = new ReportPanel1().setSearchPanel("Search", "Search Master").setValuePanel("Closing",
				"0.00").get();

		// colSettrFileName is already set here because instance field initializers run before the
		// constructor body, even though the field is declared at the end of the class.
		tblPanel = new TablePanel().setTable(colSettrFileName, getTColumns()).get();

		actionPanel = rptPanel.getActionPane();
		table = tblPanel.getTable();
		tStyle = tblPanel.getTblStyle();
		tModel = tblPanel.getTblModel();
		tStyle.setCellRight(new int[] { ITEM_COUNT, MRP_VALUE, CL_VALUE_EXCL, CL_VALUE_INCL });

		btnViewAll = new Button().text("VIEW ALL ITEMS").bordered();
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXCEL EXPORT").bordered();

		progress = new CirclerProgress().small().stroke(3).visible(false);

		l_status = new Label("").size14().foreground(new Color(0, 102, 102));
		l_totalCount = new Label("0").summaryLabel().foreground(new Color(0, 102, 102));
		l_mrpValue = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		l_clValueExcl = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		l_clValueIncl = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));

		new LayoutBuilder(actionPanel, "fillx, insets 6 12 6 12", "[grow][][]", "[]").addComponent(l_status,
				"growx").addComponent(progress, "").addComponent(btnViewAll, "");

		new LayoutBuilder(roots.getSummaryPane(), "insets 0 12 0 12, gap 12", "[][grow][][grow][][grow][][]",
				"[]").addComponent(new Label("ITEM COUNT:").summaryLabel(), "").addComponent(l_totalCount, "growx")
				.addComponent(new Label("MRP VALUE:").summaryLabel(), "").addComponent(l_mrpValue, "growx")
				.addComponent(new Label("CLOSING VALUE (Excl. Tax):").summaryLabel(), "growx")
				.addComponent(l_clValueExcl, "growx")
				.addComponent(new Label("CLOSING VALUE (Incl. Tax):").summaryLabel(), "growx")
				.addComponent(l_clValueIncl, "");

		new LayoutBuilder(footer, "fillx, insets 6 12 6 12", "[][grow][][]", "[]").addComponent(
				new Label().text("ENTER = ").size16().bold().color(Color.RED), "").addComponent(
				new Label().text("VIEW DETAIL").size16().bold(), "growx").addComponent(btnPrint, "")
				.addComponent(btnExport, "");

		new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

		setContentPane(roots);
		pack();
	}

	private void setActions() {
		WinKeysAction wKey = new WinKeysAction(this);
		TableKeysAction tKey = new TableKeysAction(table);

		wKey.setFocusOnSearch(rptPanel.getSearchField());
		wKey.setFocusOnTable(table);
		// F5 and the VIEW ALL button both just rerun loadData, so the subclass does all of the
		// reloading.
		wKey.setF5(() -> loadData());
		// ENTER still calls onEnter when no row is selected, passing an empty string.
		tKey.onENTER(() -> onEnter(getSelectedKey()));

		// Typing in the search field filters rows by the NAME column only.
		new TablexRowFilter(table, tModel).filterOnKeyPress(rptPanel.getSearchField(), SUMMARY_NAME);

		btnViewAll.addActionListener(e -> loadData());
		btnExport.addActionListener(e -> exportToXL());
		// print runs on a new background thread so the window stays responsive. The button stays
		// disabled until print returns, so a second click cannot start a parallel print. It is
		// re-enabled through invokeLater because Swing components belong to the event thread.
		btnPrint.addActionListener(e -> {
			btnPrint.setEnabled(false);
			Runnable r = () -> {
				print();
				SwingUtilities.invokeLater(() -> btnPrint.setEnabled(true));
			};
			new Thread(r).start();
		});

	}

	public void showProgress(String status) {
		// Posted with invokeLater so loaders can call this from a worker thread; setTotals later
		// clears the status and hides the spinner.
		SwingUtilities.invokeLater(() -> {
			l_status.setText(status);
			progress.visible(true).indeterminate(true);
		});
	}

	public void setHeadLine(String headline) {
		roots.setHeaderText(headline);
	}

	public void setSearchHints(String hint) {
		rptPanel.setSearchHint(hint);

	}

	public void setItemList(ArrayList<InvStock> itemList) {
		// A null list becomes an empty one, so setTableItems can iterate without a check and shows
		// zero rows.
		this.itemList = itemList == null ? new ArrayList<>() : itemList;

	}

	public void setTableItems() {

		// The previous search filter is cleared first so all new rows are visible, and setTotals,
		// which walks the visible rows, then sums the whole list.
		new TableRowFilter(table).removeFilter();

		int count = 0;
		tStyle.clearRows();
		for (InvStock row : itemList) {

			// Serial numbers start at 1 via pre-increment. Counts below 2 use the singular, so 0
			// and 1 show "0 ITEM" and "1 ITEM" while 3 shows "3 ITEMS"; negative counts also get
			// the singular.
			tModel.addRow(new Object[] { row.getId(), String.valueOf(++count), row.getItemName(), //
					row.getItemCount() < 2 ? row.getItemCount() + " ITEM" : row.getItemCount() + " ITEMS", //
					Decimals.get2(row.getMrpValue()), //
					Decimals.get2(row.getClosingValue()), //
					Decimals.get2(row.getClosingValueIncl()) });
		}

		tModel.fireTableDataChanged();
	}

	public void setTotals() {

		BigDecimal mrpVal = BigDecimal.ZERO;
		BigDecimal totalValExcl = BigDecimal.ZERO;
		BigDecimal totalValIncl = BigDecimal.ZERO;

		// table.getRowCount() counts rows in view, so with a search filter active the totals cover
		// only the matching rows. Each money cell is read back as a BigDecimal, so rows of 10.00,
		// 5.50 and 4.50 total 20.00.
		for (int i = 0; i < table.getRowCount(); i++) {
			mrpVal = mrpVal.add(tStyle.getBigDecimal(i, MRP_VALUE));
			totalValExcl = totalValExcl.add(tStyle.getBigDecimal(i, CL_VALUE_EXCL));
			totalValIncl = totalValIncl.add(tStyle.getBigDecimal(i, CL_VALUE_INCL));
		}

		l_totalCount.setText(String.valueOf(table.getRowCount()));
		l_mrpValue.setText(Decimals.get2(mrpVal));
		l_clValueExcl.setText(Decimals.get2(totalValExcl));
		l_clValueIncl.setText(Decimals.get2(totalValIncl));

		// The header value panel shows the tax-exclusive total, which printRpt reads back as
		// CLOSING_VALUE. These updates touch components directly, not through invokeLater, so this
		// method belongs on the event thread.
		rptPanel.setValue(Decimals.get2(totalValExcl));
		l_status.setText("");
		progress.visible(false).indeterminate(false);

	}

	public void exportToXL() {

		String[] headers = tStyle.getColNames();
		int[] columns = tStyle.getColNos();

		Table_XLSExport xls = new Table_XLSExport(table, headers, columns);
		new WindowOpener(this).OpenDown(xls);
	}

	public void printRpt(String title, String subHeader, String fileGroup) {

		// Title and subheading come from the caller. The closing value and count are whatever was
		// last displayed, so printing before setTotals sends the initial 0.00 and 0.
		Map<String, String> hm = new HashMap<>();
		hm.put("PAGE_TITLE", title);
		hm.put("SUB_HEADLINE", subHeader);
		hm.put("CLOSING_VALUE", rptPanel.getValue());
		hm.put("SUMMARY_COUNT", l_totalCount.getText());

		// Each header name maps to its view position, so a header at position 2 becomes
		// "COLUMN_2". The report template can then find columns by header.
		for (int col = 0; col < table.getColumnCount(); col++)
			hm.put(table.getColumnName(col), "COLUMN_" + col);

		// fileGroup names both the report group and the template file, so "stock_x" loads
		// "stock_x.jasper".
		Print_JTable PT = new Print_JTable(fileGroup, fileGroup + ".jasper", hm, table);
		new WindowOpener(this).OpenDown(PT);
	}

	/**
	 * Stores the caller's column settings; getTColumns does not read them and builds its own
	 * definitions.
	 */
	public void setTColumns(ArrayList<TableColumnCtrl> cols) {
		this.colCtl = cols;
	}

	/**
	 * Returns a new list defining all seven columns on each call. initComponent hands it to the
	 * TablePanel, so the index constants and this list must stay in step.
	 */
	public ArrayList<TableColumnCtrl> getTColumns() {
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();

		cols.add(new TableColumnCtrl(KEY, "KEY", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(SL_NO, "#", "Y", false, 50, 50, 50));
		cols.add(new TableColumnCtrl(SUMMARY_NAME, "NAME", "Y", false, 240, -1, -1));
		cols.add(new TableColumnCtrl(ITEM_COUNT, "ITEM COUNT", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(MRP_VALUE, "MRP VALUE", "Y", false, 140, 140, 140));
		cols.add(new TableColumnCtrl(CL_VALUE_EXCL, "VALUE (EXCL. TAX)", "Y", false, 140, 140,
				140));
		cols.add(new TableColumnCtrl(CL_VALUE_INCL, "VALUE (INCL. TAX)", "Y", false, 140, 140,
				140));
		return cols;
	}

	// ----------LOCAL---------

	protected String getSelectedKey() {
		// A negative index means no selection, so an empty key is returned instead of reading a
		// row.
		if (table.getSelectedRow() < 0)
			return "";

		return tStyle.getString(table.getSelectedRow(), KEY);
	}

	/**
	 * Falls back to 0 for no selection, null, blank or non-numeric text, so "42" gives 42 and "A7"
	 * gives 0.
	 */
	protected long getSelectedLongKey() {
		String key = getSelectedKey();
		if (key == null || key.trim().isEmpty()) {
			return 0;
		}
		try {
			return Long.parseLong(key);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/**
	 * The constructor calls the hooks in this order: headline, search hint, then, after key
	 * bindings are wired, loadData.
	 */
	protected abstract void setHeadline();

	protected abstract void setSearchHint();

	public abstract void loadData();

	public abstract void onEnter(String key);

	public abstract void print();

	ArrayList<InvStock> itemList = new ArrayList<>();
	ArrayList<TableColumnCtrl> colCtl = new ArrayList<>();

	String colSettrFileName = "closing_stock_of_x.json";

}
