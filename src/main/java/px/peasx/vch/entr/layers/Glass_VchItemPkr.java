/*
 * Shows a teal panel as the internal frame's glass pane below a search field and fills its table
 * with inventory matches for the field's upper-cased text. setActions wires the keys: each key
 * release other than Down either hides the pane, on empty text, or shows it and starts a
 * background search. Down moves focus to the first row, Backspace returns to the field, and Enter
 * hides the pane and passes the selected list element to the callback. A counter shared by all
 * searches lets only the newest finished search fill the table.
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

import px.peasx.db.db.inv.master.InventoryListPOS;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.vch.entr.utils.VchComponent;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;

public class Glass_VchItemPkr extends JPanel implements ItemPkr {

	public Glass_VchItemPkr(VchComponent vCom) {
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

		// Anchored SOUTH with weighty 1 and horizontal fill, the holder keeps its preferred height
		// at the bottom of the pane, so spare height stays above it.
		add(holder, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void setActions(TextField tf,
			JInternalFrame frame, 
			InvObserver.OnItemPicked onPick) {
		tf.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {

				// Down is handled by the TFieldKeys action below. Searching on its release would
				// clear the rows just focused and restart the query.
				if (e.getKeyCode() == KeyEvent.VK_DOWN)
					return; // Ignore this key

				String srcKey = tf.getText().toUpperCase();

				if (srcKey.isEmpty()) {
					// Raising the token here makes a search still running drop its result, so the
					// hidden table is not filled with stale rows.
					cancelSearch();
					tf.setDefaultBg();
					hideThisGlass(frame);
					return;
				}

				
				// The pane is re-sized on every key so the table starts below the field's current
				// on-screen position.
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
			// index to pick the item. Nothing happens when no row is selected.
			onPick.onItemPicked(list.get(table.convertRowIndexToModel(viewRow)));
		});
	}

	/**
	 * The token is bumped even when no worker exists. cancel(false) does not interrupt a query
	 * already running; the token check in done() is what discards its result.
	 */
	private void cancelSearch() {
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
		// Example: a parent at screen y 200 that is 40 high gives startPoint 290, so on a
		// 1080-pixel-high screen the holder gets 790 pixels of height.
		int startPoint = parentP.y + parentHeight + 50;

		holder.setPreferredSize(new Dimension(screenSize.width, screenSize.height - startPoint));
		holder.setSize(screenSize.width, screenSize.height - startPoint);

		repaint();
		frame.getGlassPane().repaint();
	}

	public void setTableItems(TextField tf) {
		cancelSearch();
		// Example: starting from 0, typing A and then AB gives the two workers tokens 1 and 2. If
		// the A search finishes last, its 1 no longer equals 2, and its rows are dropped.
		final int token = searchToken;
		final String query = tf.getText().toUpperCase();

		tblStyle.clearRows();
		searchWorker = new SwingWorker<ArrayList<ViewInventory>, Void>() {

			@Override
			protected ArrayList<ViewInventory> doInBackground() {

				// Runs off the event thread; allowNegative and godownId are read when the query
				// starts, and the query text was captured on the event thread.
				return new InventoryListPOS()
						.allowNegative(allowNegative)
						.godown(godownId).search(query);
			}

			@Override
			protected void done() {

				if (token != searchToken || isCancelled())
					return;

				try {

					// list is replaced even when the result is empty, and the Enter action reads
					// it, so it holds the latest accepted result.
					list = get();
					
					if (list.isEmpty()) {
						tf.setErrorBg();
						return;
					}
					tf.setDefaultBg();
					// transfer to table rows

					for (ViewInventory item : list) {
						
						// Element order must follow the column constants, ITEM_ID at 0 through
						// STOCK at 12. The row index must equal the list index for Enter to pick
						// the right item.
						Object[] row = new Object[] { 
								String.valueOf(item.getItemId()),
								String.valueOf(item.getPricingId()),
								String.valueOf(item.getId()), 
								item.getItemCode(), 
								item.getBarcode(), 
								item.getItemName()+" "+item.getPkgingUnit(), 
								item.getGodownName(), 
								item.getBatchNo(),  
								item.getSizeName(), 
								item.getColorName(), 
								item.getMRP(), 
								item.getPriceWithTax(), 
								item.getStrStock() 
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

	boolean allowNegative = true;
	long godownId = 1;

	/**
	 * Model column indices; buildColumns and the row array in done() both rely on this numbering.
	 */
	private static final int ITEM_ID = 0;
	private static final int PRICE_ID = 1;
	private static final int STOCK_ID = 2;
	private static final int ITEM_CODE = 3;
	private static final int BAR_CODE = 4;
	private static final int ITEM_NAME = 5;
	private static final int LOCATION = 6;
	private static final int BATCH = 7;
	private static final int SIZE = 8;
	private static final int COLOR = 9;
	private static final int MRP = 10;
	private static final int PRICE = 11;
	private static final int STOCK = 12;

	private void buildColumns() {
		cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(ITEM_ID, "ITEM_ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(PRICE_ID, "PRICE_ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(STOCK_ID, "STOCK_ID", "N", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(BAR_CODE, "BAR CODE", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 250, -1, -1));
		cols.add(new TableColumnCtrl(LOCATION, "LOCATION", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(BATCH, "BATCH", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(SIZE, "SIZE", "Y", false, 80, 80, 80));
		cols.add(new TableColumnCtrl(COLOR, "COLOR", "Y", false, 60, 80, 120));
		cols.add(new TableColumnCtrl(MRP, "MRP", "Y", false, 70, 90, 120));
		cols.add(new TableColumnCtrl(PRICE, "PRICE", "Y", false, 70, 90, 120));
		cols.add(new TableColumnCtrl(STOCK, "STOCK", "Y", false, 60, 80, 100));

	}

	ArrayList<TableColumnCtrl> cols = new ArrayList<>();
	ArrayList<ViewInventory> list;
	SwingWorker<ArrayList<ViewInventory>, Void> searchWorker;
	int searchToken;

	String rptFileName = "vch-item-pkr";

	VchComponent vCom;
	Card holder;
	JScrollPane scroll;
	Tables tblStyle;
	JXTable table;
	DefaultTableModel tModel;

	/**
	 * Read once when the panel is built, so later screen changes are not reflected in the holder
	 * size.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

}
