/*
 * Provides a glass-pane item picker for stock adjustment. Typing in a supplied search field starts
 * an inventory search with negative stock allowed on a SwingWorker, fills an eight-column table,
 * and shows this panel as the frame's glass pane. Enter on a row passes that item to the
 * OnItemPicked callback and hides the pane. Only the newest search's result is applied, because
 * each worker compares itself with latestSearch in done. The Down arrow moves from the field into
 * the table, and Backspace returns to the field.
 */
package px.peasx.ui.pos.entr.layers;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.utils.TableColumnCtrl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.master.InventoryListPOS;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.pos.entr.parts.OnItemPicked;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;

public class Glass_AdjstItemPkrs extends JPanel{
	
	

	public Glass_AdjstItemPkrs(JTextField tf_search, JInternalFrame frame, OnItemPicked onPick) {
		this.tf_search = tf_search;
		this.frame = frame;
		this.onPick = onPick;
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		setOpaque(false);
		setLayout(new GridBagLayout());
		
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(0, "ID", "Y", true, 0, 0, 0));
		cols.add(new TableColumnCtrl(1, "CODE", "Y", false, 120, 120, 120));
		cols.add(new TableColumnCtrl(2, "ITEM NAME", "Y", false, 200, -1, -1));
		cols.add(new TableColumnCtrl(3, "LOCATION", "N", false, 0, 0, 0));
		cols.add(new TableColumnCtrl(4, "BATCH", "Y", false, 100, 100, 100));
		cols.add(new TableColumnCtrl(5, "MRP", "Y", false, 80, 80, 80));
		cols.add(new TableColumnCtrl(6, "PRICE", "Y", false, 80, 80, 80));
		cols.add(new TableColumnCtrl(7, "STOCK", "Y", false, 100, 100, 100));
		
		tStyle = new Tables("entr-adjustment-item-pkr").build(cols);
		table = tStyle.get();
		tModel = tStyle.getTableModel();
		tStyle.setCellRight(new int[] { 5, 6, 7 });
		
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(table);
		
		panelHolder = new Card().bg();
		
		new LayoutBuilder(
				panelHolder,
				"fill, insets 0",
				"[grow]",
				"[grow]")
		.addComponent(scroll, "grow, push");
		
		GridBagConstraints gbc = new Gbc().get();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// Weighty 1 with a SOUTH anchor places the full-width table holder at the bottom of the
		// glass pane.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTH;
		add(panelHolder, gbc);
		
	}
	
	private void loadDefault() {
		
		new TFieldKeys(tf_search).setDOWN(()->{
			// Down does nothing on an empty table; otherwise it selects the first row so Enter
			// always has a selection.
			if (table.getRowCount() > 0) {
				tf_search.transferFocus();
				table.grabFocus();
				table.setRowSelectionInterval(0, 0);
			}
		});
		
		TableKeysAction tKey = new TableKeysAction(table);
		tKey.onBACKSPACE(()->{
			tf_search.grabFocus();
		});
		
		new TFieldKeys(tf_search).onKeyRelease(()->{
			// Clearing the field hides the list without running a search.
			if(tf_search.getText().isEmpty()) {
				hideThisGlass();
				return;
			}
			// Each key release starts a fresh search and shows the glass at once, before its
			// results arrive.
			showItems();
			showThisGlass();
		});
		
		tKey.onENTER(()->{
			// Rows are added in invlist order, so the selected view row, converted to its model
			// index, indexes invlist.
			onPick.processUi(invlist.get(table.convertRowIndexToModel(table.getSelectedRow())));
			hideThisGlass();
		});
		
	}
	
	private void showItems() {
		// The query is read on the event thread before the worker starts, so the background thread
		// never touches the field.
		final String query = tf_search.getText().toUpperCase();
		SwingWorker<ArrayList<ViewInventory>, Void> task = new SwingWorker<ArrayList<ViewInventory>, Void>() {

			@Override
			protected ArrayList<ViewInventory> doInBackground() throws Exception {
				return new InventoryListPOS().allowNegative(true).search(query);
			}

			@Override
			protected void done() {
				// For example, typing "A" and then "AB" starts two workers; if the "A" search
				// finishes last it is dropped, because latestSearch already points at the "AB"
				// worker.
				if (this != latestSearch) {
					return;
				}
				try {
					invlist = get();
				} catch (Exception e) {
					// A failed search leaves the previous list and table in place.
					return;
				}
				setTableItem();
			}

		};
		latestSearch = task;
		task.execute();
	}
	
	/**
	 * Rebuilds every row from invlist in its order, which the Enter handler relies on; the price
	 * cell is always cost without tax.
	 */
	public synchronized void setTableItem() {
		
		tStyle.clearRows();
		if(invlist.isEmpty()){
			tf_search.setBackground(Color.YELLOW);
			tf_search.setForeground(Color.RED);
			hideThisGlass();
			return;
		}else {
			tf_search.setBackground(Color.LIGHT_GRAY);
			tf_search.setForeground(Color.BLACK);
		}
		
			for (ViewInventory item : invlist) {
				tModel.addRow(new Object[] {
						(item.getItemId()),
						item.getItemCode(),
						item.getItemName() +" "+ item.getPkgingUnit(),
						item.getGodownName(),
						item.getBatchNo(),
						(item.getMRP()),
						(item.getCostWithoutTax()),
						item.getStrStock(), });
			}


	}
	
	public void hideThisGlass() {
		frame.getGlassPane().setVisible(false);
	}
	
	public void showThisGlass() {
		frame.setGlassPane(this);
		frame.getGlassPane().setVisible(true);
		
		// The holder's height is the screen height minus the field's bottom edge plus 100. For
		// example, a 1920x1080 screen with a 30-pixel field at screen y 300 starts at 430, giving
		// a 1920x650 holder.
		int parentHeight = tf_search.getBounds().height;
		Point parentP = tf_search.getLocationOnScreen();
		int startPoint = parentP.y + parentHeight + 100;
		panelHolder.size(screenSize.width, screenSize.height - startPoint);
		
		repaint();
		frame.getGlassPane().repaint();
		
	}
	
	
	
	
	OnItemPicked onPick;

	// UI COMPONENTS
	Card panelHolder;
	Tables tStyle;
	JXTable table;
	DefaultTableModel tModel;
	JTextField tf_search;
	JInternalFrame frame;
	
	// Method Components
	ArrayList<ViewInventory> invlist = new ArrayList<>();
	/**
	 * Set on the event thread each time a search starts; done compares against it to discard stale
	 * results.
	 */
	private SwingWorker<?, ?> latestSearch;
	/**
	 * The screen size is read once, when the panel is created.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();


	
	
	
	
	

}
