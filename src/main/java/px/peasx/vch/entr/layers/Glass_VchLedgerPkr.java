/*
 * Shows a teal panel as the internal frame's glass pane below a search field and fills its table
 * with ledgers matching the field's upper-cased text. Key releases other than Down either hide the
 * pane, on empty text, or show it and start a background search. Down focuses the first row,
 * Backspace returns to the field, and Enter passes the selected ledger to the callback. A shared
 * counter lets only the newest search fill the rows.
 */
package px.peasx.vch.entr.layers;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.utils.TableColumnCtrl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerList__POS;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3.rx.LedgerObserver;
import px.peasx.vch.entr.utils.VchComponent;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;

public class Glass_VchLedgerPkr extends JPanel implements LedgerPkr {

	public Glass_VchLedgerPkr(VchComponent vCom) {
		this.vCom = vCom;
		initUis();
	}

	private void initUis() {
		setOpaque(false);
		holder = new Card().background(new Color(0, 102, 102));
		scroll = new JScrollPane();

		buildColumns();
		tblStyle = new Tables(rptFileName).build(cols);
		table = tblStyle.get();
		tModel = tblStyle.getTableModel();

		scroll.setViewportView(table);
		new LayoutBuilder(holder, "insets 12 0 0 0", "[grow]", "[grow]").addComponent(scroll, "grow, push");

		setLayout(new GridBagLayout());

		// The SOUTH anchor with weighty 1 keeps the holder at the pane's bottom at its preferred
		// height, with spare space above.
		add(holder, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}
	
	@Override
	public JXTable getLedgerTable() {
		
		// Returns the same table that each search refills, so callers see the latest accepted
		// rows.
		return table;
	}
	
	@Override
	public void setActions(TextField tf,
			JInternalFrame frame, 
			LedgerObserver.OnLedgerSelect onSelect) {
		
		tf.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {

				// Down's release is skipped because re-searching would clear the rows the
				// TFieldKeys action just focused.
				if (e.getKeyCode() == KeyEvent.VK_DOWN)
					return; // Ignore this key

				String srcKey = tf.getText().toUpperCase();

				if (srcKey.isEmpty()) {
					// Bumping the token stops a pending search from filling the hidden table.
					cancelSearch();
					tf.setDefaultBg();
					hideThisGlass(frame);
					return;
				}

				
				showThisGlass(tf, frame);
				setTableItems(tf);
			}
		});

		new TFieldKeys(tf).setDOWN(() -> {
			table.grabFocus();
			if (table.getRowCount() > 0) {
				table.setRowSelectionInterval(0, 0);
			}
		});

		TableKeysAction tKey = new TableKeysAction(table);

		tKey.onBACKSPACE(() -> tf.grabFocus());
		tKey.onENTER(() -> {
			int viewRow = table.getSelectedRow();
			if (viewRow < 0 || list == null)
				return;
			hideThisGlass(frame);
			// Model row i is list element i, so the selected view row is converted to its model
			// index.
			onSelect.onLedgerSelect(list.get(table.convertRowIndexToModel(viewRow)));
		});
	}

	private void cancelSearch() {
		// Any token captured before this call stops matching. cancel(false) leaves a running query
		// alone, so done() relies on the token to skip its result.
		searchToken++;
		if (searchWorker != null) {
			searchWorker.cancel(false);
			searchWorker = null;
		}
	}

	private void hideThisGlass(JInternalFrame frame) {
		frame.getGlassPane().setVisible(false);
	}

	private void showThisGlass(TextField tf,  JInternalFrame frame) {
		frame.setGlassPane(this);
		frame.getGlassPane().setVisible(true);

		JPanel parent = (JPanel) tf.getParent();
		int parentHeight = parent.getBounds().height;
		Point parentP = parent.getLocationOnScreen();
		// Example: a parent at screen y 100 that is 30 high gives startPoint 180, leaving a
		// 900-high holder on a 1080-high screen.
		int startPoint = parentP.y + parentHeight + 50;

		holder.setPreferredSize(new Dimension(screenSize.width, screenSize.height - startPoint));
		holder.setSize(screenSize.width, screenSize.height - startPoint);

		repaint();
		frame.getGlassPane().repaint();
	}

	public void setTableItems(TextField tf) {
		cancelSearch();
		// The worker keeps this value. If another setTableItems or cancelSearch runs before it
		// finishes, done() sees a larger searchToken and returns.
		final int token = searchToken;
		final String query = tf.getText().toUpperCase();

		tblStyle.clearRows();
		searchWorker = new SwingWorker<ArrayList<Ledgers>, Void>() {

			@Override
			protected ArrayList<Ledgers> doInBackground() {

				// Runs off the event thread with the query captured above, not the field's current
				// text.
				return new LedgerList__POS().search(query);
			}

			@Override
			protected void done() {

				if (token != searchToken || isCancelled())
					return;

				try {

					// list is replaced even when the result is empty, and Enter reads it by model
					// index.
					list = get();

					if (list.isEmpty()) {
						tf.setErrorBg();
						return;
					}
					tf.setDefaultBg();
					// transfer to table rows

					for (Ledgers ledger : list) {

						// Order must match L_ID through L_GROUP. The row index equals the list
						// index, which the Enter action relies on.
						Object[] row = new Object[] { 
								String.valueOf(ledger.getId()),
								ledger.getLedgerName(), 
								ledger.getAddress(), 
								ledger.getPhoneNo(), 
								ledger.getGroupName() 
						};

						tModel.addRow(row);
					}

				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
		};
		searchWorker.execute();
	}

	/**
	 * Model column indices shared by buildColumns and the row array in done().
	 */
	private static final int L_ID = 0;
	private static final int L_NAME = 1;
	private static final int L_ADDRS = 2;
	private static final int L_PHONE = 3;
	private static final int L_GROUP = 4;

	private void buildColumns() {
		cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(L_ID, "ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(L_NAME, "LEDGER NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(L_ADDRS, "ADDRESS", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(L_PHONE, "PHONE NO", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(L_GROUP, "GROUP", "Y", false, 100, 100, 100));

	}

	ArrayList<TableColumnCtrl> cols = new ArrayList<>();
	ArrayList<Ledgers> list;
	SwingWorker<ArrayList<Ledgers>, Void> searchWorker;
	int searchToken;

	String rptFileName = "vch-ledger-pkr";

	Card holder;
	VchComponent vCom;
	JScrollPane scroll;
	Tables tblStyle;
	JXTable table;
	DefaultTableModel tModel;

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();


}
