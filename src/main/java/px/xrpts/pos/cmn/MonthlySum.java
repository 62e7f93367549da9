/*
 * Shows an internal window with one table row per financial-year month, holding invoice counts and
 * money columns, and a summary strip that adds those columns up. The constructor builds the UI,
 * then loadDef asks the subclass for a title, fills one zeroed row per month, asks the subclass to
 * load data and wires the buttons and keys. loadStatement and loadByParty each query every month's
 * date range on a SwingWorker, then on the event thread write result i into table row i through
 * updateTableRow and refresh the sums with loadTotal. Rows, fyMonths entries and query results are
 * matched only by index, so their order must stay the same. Pressing Enter on a row hands that
 * month's date range to the subclass's onEnter.
 */
package px.xrpts.pos.cmn;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CirclerProgress;
import app.ui.controls.Label;
import app.ui.panels.ReportPanel1;
import app.ui.panels.RootPanelFS;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;
import com.peasx.desktop.utils.xtra.Decimals;
import com.peasx.desktop.utils.xtra.FYMonths;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.peasx.db.models.pos.InvVoucherMaster;

import uiAction.table.TableKeysAction;
import uiAction.table.TablexRowFilter;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

abstract public class MonthlySum extends JInternalFrame {

	private RootPanelFS root;
	private Card contentPane;


	private Card actionPanel, summaryPanel, footerPanel;
	private ReportPanel1 rptPanel;
	/**
	 * Package-private, so subclasses in this package can reach the table directly.
	 */
	TablePanel tblPanel;

	private Label L_Invoice, L_Billed, L_Discount, L_Charged, L_Adjust, L_Taxable, L_Tax, L_Total;
	
	/**
	 * Shown in the action bar and sent as the print title; loadLedger fills it with the ledger's
	 * name.
	 */
	Label L_LedgerName;

	private Button btnPrint, btnExport, btnChangeYear, btnShowGraph;
	
	private CirclerProgress progress;

	public MonthlySum() {
		this(0);
	}

	public MonthlySum(long ledgerId) {
		// Field initializers, including ledgerId = 0 at the end of the class, run before this
		// body, so the value set here is the one that stays.
		this.ledgerId = ledgerId;
		initComponents();
		// setTitlE and loadData are overridden methods called from this constructor, so they run
		// before any subclass field initializer or constructor body has run.
		loadDef();
	}
	
	/**
	 * Months must be loaded before loadData, because the loaders write into rows by month index
	 * and loadTotal loops over fyMonths.
	 */
	private void loadDef() {
		setTitlE();
		loadMonths();
		loadData();
		setActions();
	}
	
	/**
	 * Called with the from and to dates of the month row under the cursor when Enter is pressed.
	 */
	public abstract void onEnter(long fromDate, long toDate);
	
	public abstract void onP(long fromDate, long toDate);
	
	public abstract void onI(long fromDate, long toDate);
	
	public abstract void setTitlE();

	public abstract void loadData();

	public void setTitlE(String title) {
		root.setHeaderText(title);
	}

	/**
	 * Replaces fyMonths with a fresh list and rebuilds the model from scratch, so there is exactly
	 * one row per month in list order. Column 0 holds a serial number starting at 1, column 1 the
	 * month label, the invoice column an int 0 and the money columns "0.00".
	 */
	private void loadMonths() {
		fyMonths = new FYMonths().getMonths();
		tblPanel.getTblModel().setRowCount(0);
		int count = 1;
		for (FYMonths.FYDates dates : fyMonths) {
			tblPanel.getTblModel().addRow(new Object[] { 
					String.valueOf(count), 
					dates.getStrMonth(), 
					0, "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "0.00" });

			count++;
		}
	}

	/**
	 * Adds up every month row's columns and shows the sums in the summary labels, also sending the
	 * grand total to the report panel's value box. For example, grand totals of 100.50 and 200.00
	 * in two rows give 300.50. It runs after each loader has written all its rows, so the sums
	 * match the table.
	 */
	public void loadTotal() {

		int invoice = 0;
		double billed = 0, discount = 0, charged = 0, adjust = 0, taxable = 0, tax = 0, total = 0;

		for (int i = 0; i < fyMonths.size(); i++) {

			invoice += tblPanel.getTblStyle().getInt(i, COUNT);
			billed += tblPanel.getTblStyle().getDouble(i, BILLED);
			discount += tblPanel.getTblStyle().getDouble(i, DISCOUNT);
			charged += tblPanel.getTblStyle().getDouble(i, CHARGED);
			adjust += tblPanel.getTblStyle().getDouble(i, AJUSTMENT);
			taxable += tblPanel.getTblStyle().getDouble(i, TAXABLE);
			tax += tblPanel.getTblStyle().getDouble(i, TAX);
			total += tblPanel.getTblStyle().getDouble(i, GRAND_TOTAL);

		}

		L_Invoice.setText(String.valueOf(invoice));
		L_Billed.setText(Decimals.get2(billed));
		L_Discount.setText(Decimals.get2(discount));
		L_Charged.setText(Decimals.get2(charged));
		L_Adjust.setText(Decimals.get2(adjust));
		L_Taxable.setText(Decimals.get2(taxable));
		L_Tax.setText(Decimals.get2(tax));
		L_Total.setText(Decimals.get2(total));

		rptPanel.setValue(Decimals.get2(total));
	}

	// -----------------------------------------------------------------------------------------//
	// -----------------------------ACTIONS-----------------------------------------------------//
	// -----------------------------------------------------------------------------------------//
	// -----------------------------------------------------------------------------------------//
	private void setActions() {

		btnChangeYear.addActionListener(e -> {
		});

		btnShowGraph.addActionListener(e -> {

		});

		btnPrint.addActionListener(e -> {
			print();
		});

		btnExport.addActionListener(e -> {
			exportXls();
		});

		// The search box filters rows on column 1, the month label.
		new TablexRowFilter(tblPanel.getTable(), tblPanel.getTblModel()).filterOnKeyPress(rptPanel.getSearchField(), 1);

		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setFocusOnTable(tblPanel.getTable());
		wKey.setFocusOnSearch(rptPanel.getSearchField());
		// F5 runs the subclass's loadData again, which reloads the same months without rebuilding
		// the rows.
		wKey.setF5(() -> {
			loadData();
		});

		TableKeysAction tKey = new TableKeysAction(tblPanel.getTable());

		tKey.onENTER(() -> {

			int row = tblPanel.getTable().getSelectedRow();
			if (row < 0)
				return;

			// the search filter may hide rows, so map the view row back to the month list
			FYMonths.FYDates date = fyMonths.get(tblPanel.getTable().convertRowIndexToModel(row));

			// The model index picked above is also the index into fyMonths, since loadMonths added
			// rows in list order.
			onEnter(date.getDatFrom(), date.getDatTo());

		});
	}

	// -----------------------------------------------------------------------------------------//
	// -----------------------------LOADERS-----------------------------------------------------//
	// -----------------------------------------------------------------------------------------//

	public void loadStatement(int vchGroup) {

		// A voucher group of 0 loads nothing, so the rows keep their current values.
		if (vchGroup == 0)
			return;
		
		// The spinner is hidden again in done's finally block, so it also goes away when the query
		// fails.
		progress.setVisible(true);

		SwingWorker<List<InvVoucherMaster>, Void> worker = new SwingWorker<List<InvVoucherMaster>, Void>() {

			@Override
			protected List<InvVoucherMaster> doInBackground() throws Exception {

				// Runs on the worker thread and makes one query per month, in month order, so
				// result i belongs to table row i.
				List<InvVoucherMaster> results = new ArrayList<>(fyMonths.size());
				for (int i = 0; i < fyMonths.size(); i++) {

					long first = fyMonths.get(i).getDatFrom();
					long last = fyMonths.get(i).getDatTo();

					// Each month's summary covers the range from getDatFrom to getDatTo for the
					// given voucher group.
					results.add(i, new VchMasterLoader().byDatewiseSummary(first, last, vchGroup).get());
				}

				return results;
			}

			@Override
			protected void done() {

				try {
					// done runs on the event thread, so the table model and labels are changed
					// here and never from doInBackground.
					List<InvVoucherMaster> results = get();

					for (int i = 0; i < results.size(); i++) {
						updateTableRow(results.get(i), i);
					}

					loadTotal();

				} catch (InterruptedException | ExecutionException e) {
					// A failed query only prints its stack trace; the rows keep their previous
					// values and the totals are not recomputed.
					e.printStackTrace();
				}finally {
					progress.setVisible(false);
				}

			}
		};

		worker.execute();

	}

	/**
	 * Same month-by-month flow as loadStatement, but each query is limited to ledgerId through
	 * byLedgerSummary.
	 */
	public void loadByParty(int vchGroup) {
		
		if (vchGroup == 0)
			return;
		
		// Starts a separate worker for the ledger name, which can finish before or after the
		// monthly queries.
		loadLedger();
		
		progress.setVisible(true);

		SwingWorker<List<InvVoucherMaster>, Void> worker = new SwingWorker<List<InvVoucherMaster>, Void>() {

			@Override
			protected List<InvVoucherMaster> doInBackground() throws Exception {

				List<InvVoucherMaster> results = new ArrayList<>(fyMonths.size());
				for (int i = 0; i < fyMonths.size(); i++) {

					long first = fyMonths.get(i).getDatFrom();
					long last = fyMonths.get(i).getDatTo();

					results.add(i, new VchMasterLoader().byLedgerSummary(ledgerId, first, last, vchGroup).get());
				}

				return results;
			}

			@Override
			protected void done() {

				try {
					List<InvVoucherMaster> results = get();

					for (int i = 0; i < results.size(); i++) {
						updateTableRow(results.get(i), i);
					}

					loadTotal();

				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
				}finally {
					progress.setVisible(false);
				}

			}
		};

		worker.execute();

	}

	public void loadLedger() {
		
		// With no ledger selected, the name label keeps its blank text.
		if(ledgerId==0)return;
		
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				// The ledger field is written on the worker thread and read in done on the event
				// thread, after the work has finished.
				ledger = new LedgerLoader().getLedger(ledgerId);
				return null;
			}

			@Override
			protected void done() {
				// A null ledger leaves the label unchanged.
				if (ledger != null) {
					L_LedgerName.setText(ledger.getLedgerName());
				}
			}
		};
		worker.execute();
	}

	/**
	 * Writes one summary into the given model row. The invoice column takes the summary's id value
	 * as a string, and loadTotal later reads that column back as an int.
	 */
	public void updateTableRow(InvVoucherMaster master, int row) {

		tblPanel.getTblModel().setValueAt(String.valueOf(master.getId()), row, COUNT);
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getSumBilledAmount()), row, BILLED);
		// The discount column joins two figures: for example, a trade discount of 10 and a cash
		// discount of 2.5 show as one value of 12.5.
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getSumTreadDiscount() + master.getCashDiscAmount()), row,
				DISCOUNT);
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getExtraCharge()), row, CHARGED);
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getAdjustment()), row, AJUSTMENT);
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getTaxableValue()), row, TAXABLE);
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getTaxAmount()), row, TAX);
		tblPanel.getTblModel().setValueAt(Decimals.get2(master.getGrandTotal()), row, GRAND_TOTAL);
	}

	// -----------------------------------------------------------------------------------------//
	// -----------------------------UI ITEMS----------------------------------------------------//
	// -----------------------------------------------------------------------------------------//
	private void initComponents() {

		// PANELS -------------------------------------------------------------------
		root = new RootPanelFS().header("MONTHLY SUMMARY").withFooter().withSummary().get();
		root.setCloseAction(this);
		setContentPane(root);

		contentPane = root.getConentPane();
		summaryPanel = root.getSummaryPane();
		footerPanel = root.getFooterPane();

		rptPanel = new ReportPanel1().setSearchPanel("SEARCH", " Search Month")
				.setValuePanel("Total", "0.00").get();

		actionPanel = rptPanel.getActionPane();

		L_LedgerName = new Label(" ").size16().bold();
		btnChangeYear = new Button().text("CHANGE YEAR").bordered();
		btnShowGraph = new Button().text("SHOW GRAPH").bordered();

		// The spinner starts out running without a fixed end; the loaders show and hide it.
		progress = new CirclerProgress().small().indeterminate(true);
		
		new LayoutBuilder(actionPanel, "insets 6 12 6 12, gap 12",
				"[grow][][][]", "[]")
				.addComponent(L_LedgerName, "growx")
				.addComponent(progress,"")
				.addComponent(btnChangeYear, "")
				.addComponent(btnShowGraph, "");
		
		// TABLE
		// PANEL---------------------------------------------------------------------------

		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		// Columns 0 and 1 are set by number, while the others use the constants at the end of the
		// class; together they must match the order of the row array built in loadMonths.
		cols.add(new TableColumnCtrl(0, "SL.NO", "Y", false, 50, 50, 50));
		cols.add(new TableColumnCtrl(1, "MONTH -YEAR", "Y", false, 100, -1, -1));
		cols.add(new TableColumnCtrl(COUNT, "INVOICE", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(BILLED, "BILLED AMOUNT", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(DISCOUNT, "DISCOUNT", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(CHARGED, "OTHER CHARGE", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(AJUSTMENT, "ADJUSTMENT", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(TAXABLE, "TAXABLE", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(TAX, "TAX", "Y", false, 130, 130, 130));
		cols.add(new TableColumnCtrl(GRAND_TOTAL, "GRAND TOTAL", "Y", false, 130, 130, 130));

		// The money columns are right-aligned and the serial column centered, which only changes
		// how the cells look.
		tblPanel = new TablePanel().setTable("MonthlySum", cols).get();
		tblPanel.getTblStyle().setCellCenter(0);
		tblPanel.getTblStyle().setCellRight(new int[] { BILLED, DISCOUNT, CHARGED, AJUSTMENT, TAXABLE, TAX, GRAND_TOTAL });

		// SUMMARY
		// PANEL----------------------------------------------------------------------

		L_Invoice = new Label("0").summaryLabel().foreground(new Color(0, 102, 102));
		L_Billed = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		L_Discount = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		L_Charged = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		L_Adjust = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		L_Taxable = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		L_Tax = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));
		L_Total = new Label("0.00").summaryLabel().foreground(new Color(0, 102, 102));

		new LayoutBuilder(summaryPanel, "insets 0",
				"[grow, center][grow, center][grow, center][grow, center][grow, center][grow, center][grow, center][grow, center]",
				"[]")
				.addComponent(new Label("INVOICE :").summaryLabel(), "split 2, left").addComponent(L_Invoice, "")
				.addComponent(new Label("BILLED :").summaryLabel(), "split 2, left").addComponent(L_Billed, "")
				.addComponent(new Label("DISCOUNT :").summaryLabel(), "split 2, left").addComponent(L_Discount, "")
				.addComponent(new Label("CHARGED :").summaryLabel(), "split 2, left").addComponent(L_Charged, "")
				.addComponent(new Label("ADJUST :").summaryLabel(), "split 2, left").addComponent(L_Adjust, "")
				.addComponent(new Label("TAXABLE :").summaryLabel(), "split 2, left").addComponent(L_Taxable, "")
				.addComponent(new Label("TAX :").summaryLabel(), "split 2, left").addComponent(L_Tax, "")
				.addComponent(new Label("TOTAL :").summaryLabel(), "split 2, left").addComponent(L_Total, "");

		// FOOTER PANEL -----------------------------------------------------------------------
		btnPrint = new Button().text("PRINT").bordered();
		btnExport = new Button().text("EXPORT").bordered();

		new LayoutBuilder(footerPanel, "insets 6 12 6 12, gap 10 5", "[grow][][]", "[]")
				.addComponent(new Label("ENTER = SHOW DETAIL").size14().foreground(Color.DARK_GRAY), "aligny center")
				.addComponent(btnPrint, "aligny center").addComponent(btnExport, "aligny center");

		new LayoutBuilder(contentPane, "insets 0, flowy", "[grow]", "[][grow]").addComponent(rptPanel, "growx")
				.addComponent(tblPanel, "grow, push");

	}

	private void print() {
		// Parameters for the Jasper report: the ledger name as title and the current text of each
		// summary label.
		Map hm = new HashMap();
		hm.put("TITLE", L_LedgerName.getText());
		hm.put("INVOICE", "" + L_Invoice.getText());
		hm.put("BILLED_TOTAL", "" + L_Billed.getText());
		hm.put("DISCOUNT_TOTAL", "" + L_Discount.getText());
		hm.put("CHARGED_TOTAL", "" + L_Charged.getText());
		hm.put("ADJUST_TOTAL", "" + L_Adjust.getText());
		hm.put("TAXABLE_TOTAL", "" + L_Taxable.getText());
		hm.put("TAX_TOTAL", "" + L_Tax.getText());
		hm.put("GRAND_TOTAL", "" + L_Total.getText());

		// Each column header is mapped to a COLUMN_n key by its position, so the report finds the
		// table's columns by number.
		for (int i = 0; i < tblPanel.getTable().getColumnCount(); i++) {
			hm.put(tblPanel.getTable().getColumnName(i), "COLUMN_" + i);
		}

		String fileName = "pos_monthly_summary.jasper";

		Print_JTable pt = new Print_JTable("monthly_summary", fileName, hm, tblPanel.getTable());
		new WindowOpener(this).OpenDown(pt);
	}

	private void exportXls() {
		// The export takes its column names and numbers from the table's style settings and works
		// on the same JTable shown on screen.
		String[] headers = tblPanel.getTblStyle().getColNames();
		int[] cols = tblPanel.getTblStyle().getColNos();

		Table_XLSExport export = new Table_XLSExport(tblPanel.getTable(), headers, cols);
		new WindowOpener(this).OpenDown(export);

	}
	
	public long getLedgerId() {
		return ledgerId;
	}
	
	// -----------------------------------------------------------------------------------------//
	// -----------------------------Vars--------------------------------------------------------//
	// -----------------------------------------------------------------------------------------//
	List<FYMonths.FYDates> fyMonths = new FYMonths().getMonths();

	protected long ledgerId = 0;

	/**
	 * Set by loadLedger's worker and used only to fill the ledger name label.
	 */
	Ledgers ledger;

	/**
	 * Model column positions for the invoice count and the money columns; 0 and 1 are the serial
	 * number and the month.
	 */
	private static final int COUNT = 2;
	private static final int BILLED = 3;
	private static final int DISCOUNT = 4;
	private static final int CHARGED = 5;
	private static final int AJUSTMENT = 6;
	private static final int TAXABLE = 7;
	private static final int TAX = 8;
	private static final int GRAND_TOTAL = 9;

}
