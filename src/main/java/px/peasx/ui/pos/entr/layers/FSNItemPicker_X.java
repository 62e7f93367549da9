/*
 * Specializes ItemPicker to search POS inventory for the search field's uppercase text, fill the
 * inherited table with one row per match, and pass the chosen item to an OnItemPicked callback.
 * showItems runs the query on a single-thread executor but blocks on the future, so the table is
 * refilled before it returns. In the search field, Enter picks directly when exactly one item
 * matched and opens the glass list when several did; in the table, Enter picks the selected row.
 * The price column shows sale or cost price, with or without tax, according to posC flags.
 */
package px.peasx.ui.pos.entr.layers;

import app.ui.utils.TableColumnCtrl;

import java.awt.Color;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import px.peasx.db.db.inv.master.InventoryListPOS;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.pos.entr.parts.OnItemPicked;
import px.peasx.ui.pos.entr.utils.POS_Components;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;

public class FSNItemPicker_X extends ItemPicker {
 
	public FSNItemPicker_X(JTextField tf_search, JInternalFrame frame, POS_Components pos) {
		super(tf_search, frame, pos);
	}

	@Override
	public void showItems() {
		try {
			// future.get waits for the search; an interruption or search failure is only printed,
			// leaving iList and the table unchanged.
			Future<ArrayList<ViewInventory>> future = Executors.newSingleThreadExecutor().submit(new Task());
			iList = future.get();
			setTableItem();
		} catch (InterruptedException | ExecutionException ex) {
			System.out.println("Error: " + ex.toString());
		}
	}
	
	@Override
	public void setAction(OnItemPicked data) {

		TableKeysAction tKey = new TableKeysAction(getTable());
		tKey.onENTER(() -> {
			// Rows are added in iList order, so the selected view row is converted to its model
			// index to pick from iList.
			ViewInventory inv = iList.get(getTable().convertRowIndexToModel(getTable().getSelectedRow()));
			data.processUi(inv);
			hideThisGlass();
		});

		new TFieldKeys(getTf_search()).setENTER(() -> {
			// With no matches or an empty search field, Enter does nothing.
			if(iList.isEmpty()) {return;}
			if(getTf_search().getText().isEmpty()) {return;}
			// For example, three matches open the glass list, while a single match goes straight
			// to the callback without showing it.
			if(iList.size()>1) {
				showThisGlass();
			}else {
				ViewInventory inv = iList.get(0);
				data.processUi(inv);
			}
		});
	}

	@Override
	public void setColumns() {
		ArrayList<TableColumnCtrl> cols = getTColumns();
		cols.get(5).setIsActive("N");
		cols.get(6).setIsActive("N");
		cols.get(4).setIsActive("N");
		setTColumns(cols);
	}

	private void setTableItem() {
		
		// Rows are cleared first so an empty result leaves no rows from the previous search.
		tModel.setRowCount(0);
		
		// An empty result marks the field yellow on red and hides the list; any match restores
		// grey and black.
		if(iList.isEmpty()){
			getTf_search().setBackground(Color.YELLOW);
			getTf_search().setForeground(Color.RED);
			hideThisGlass();
			return;
		}else {
			getTf_search().setBackground(Color.LIGHT_GRAY);
			getTf_search().setForeground(Color.BLACK);
		}
		
		// The four branches differ only in the eleventh cell: sale price with tax, sale price
		// without tax, cost with tax or cost without tax. Rows keep iList order, which the Enter
		// handler relies on.
		if (posC.isLoadSalePrice()) {
			
			if (posC.isInclusiveOfTax()) {
				
				for (ViewInventory item : iList) {
					tModel.addRow(new Object[] {
							(item.getItemId()),
							item.getItemCode(),
							item.getItemName() +" "+ item.getPkgingUnit(),
							item.getGodownName(),
							item.getBatchNo(),
							item.getBkPubName(),
							item.getBkAuthor(),
							item.getSizeName(),
							item.getColorName(),
							(item.getMRP()),
							(item.getPriceWithTax()),
							item.getStrStock(), });
				}
			} else {
				
				for (ViewInventory item : iList) {
					tModel.addRow(new Object[] {
							(item.getItemId()),
							item.getItemCode(),
							item.getItemName() +" "+ item.getPkgingUnit(),
							item.getGodownName(),
							item.getBatchNo(),
							item.getBkPubName(),
							item.getBkAuthor(),
							item.getSizeName(),
							item.getColorName(),
							(item.getMRP()),
							(item.getPriceWithoutTax()),
							item.getStrStock(), });
				}
				
			}
			
		} else {
			
			if (posC.isInclusiveOfTax()) {
				
				for (ViewInventory item : iList) {
					tModel.addRow(new Object[] {
							(item.getItemId()),
							item.getItemCode(),
							item.getItemName() +" "+ item.getPkgingUnit(),
							item.getGodownName(),
							item.getBatchNo(),
							item.getBkPubName(),
							item.getBkAuthor(),
							item.getSizeName(),
							item.getColorName(),
							(item.getMRP()),
							(item.getCostWithTax()),
							item.getStrStock(), });
				}
			} else {
				
				for (ViewInventory item : iList) {
					tModel.addRow(new Object[] {
							(item.getItemId()),
							item.getItemCode(),
							item.getItemName() +" "+ item.getPkgingUnit(),
							item.getGodownName(),
							item.getBatchNo(),
							item.getBkPubName(),
							item.getBkAuthor(),
							item.getSizeName(),
							item.getColorName(),
							(item.getMRP()),
							(item.getCostWithoutTax()),
							item.getStrStock(), });
				}
				
			}

		}
	}
	
	/**
	 * Runs on the executor thread and reads the search text and posC's negative-stock flag there.
	 */
	class Task implements Callable<ArrayList<ViewInventory>>{

		@Override
		public ArrayList<ViewInventory> call() throws Exception {
			return new InventoryListPOS().
					allowNegative(posC.isNegativeAllowed())
					.withCodeOnly(false).
					search(getTf_search().getText().toUpperCase());
		}
			
	}
	
	/**
	 * Starts empty, so Enter in the search field before any search returns early.
	 */
	ArrayList<ViewInventory> iList = new ArrayList<>();
}
