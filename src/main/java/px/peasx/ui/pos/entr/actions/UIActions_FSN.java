/*
 * Connects the entry screen's party and item fields to a ledger picker and an item picker, and
 * serves as the callback for both. A picked ledger is stored on pos and fills the name, address
 * and phone fields, and a picked item brings up the entry layer. A second layer, set through
 * setEntryLayer2, can be hidden to send focus back to an emptied item search field.
 */
package px.peasx.ui.pos.entr.actions;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.pos.entr.itemui.EntryUIController_FSN_P;
import px.peasx.ui.pos.entr.layers.FSNItemPicker_X;
import px.peasx.ui.pos.entr.parts.Add_Party;
import px.peasx.ui.pos.entr.parts.Glass_LedgerPicker;
import px.peasx.ui.pos.entr.parts.OnItemPicked;
import px.peasx.ui.pos.entr.parts.OnLedgerPicked;

import uiAction.focus.TField;
import uiAction.win.LayerManager;
import uiAction.win.WindowOpener;

public class UIActions_FSN extends UIActions implements OnItemPicked, OnLedgerPicked {

	public JPanel layerPanel2;
	public JLabel L_LayerCloser2;
	public LayerManager layerManager2;
	public EntryUIController_FSN_P itemEntry2;

	public UIActions_FSN(JInternalFrame frame) {
		super(frame);
	}

	@Override
	public void setFocus() {
		// Focus moves from ledger name to address, then to phone, and finally to item search.
		new TField(tf_LedgerName).moveTo(tf_Address);
		new TField(tf_Address).moveTo(tf_PhoneNo);
		new TField(tf_PhoneNo).moveTo(tf_ItemSearch);
	}

	@Override
	public void setActions2() {
		
	}

	@Override
	public void setLedgerPicker() {
		Glass_LedgerPicker ledger = new Glass_LedgerPicker(tf_LedgerName, frame);
		// Registers this object, so a picked ledger comes back through process(Ledgers).
		ledger.AddAction(this);
	}

	@Override
	public void setItemPicker() {
		FSNItemPicker_X iPicker = new FSNItemPicker_X(tf_ItemSearch, frame, pos);
		// A picked item comes back through process or processUi with the ViewInventory.
		iPicker.setAction(this);

	}

	@Override
	public void openMoreOptions() {

	}

	@Override
	public void addParty() {
		new WindowOpener(frame).Open(new Add_Party(25L, observer));
	}

	@Override
	public void process(ViewInventory vInventory) {
		tf_ItemSearch.grabFocus();
		showLayer(vInventory);
	}

	@Override
	public void processUi(ViewInventory vInventory) {
		tf_ItemSearch.grabFocus();
		showLayer(vInventory);

	}

	@Override
	public void onBlankHit(int Key, String text) {

	}

	@Override
	public void process(Ledgers ledger) {
		pos.setLedger(ledger);
		tf_LedgerName.setText(ledger.getLedgerName());
		tf_Address.setText(ledger.getAddress());
		tf_PhoneNo.setText(ledger.getPhoneNo());
		tf_Address.grabFocus();
		// The balance is shown from a separate thread, so the field updates do not wait for it.
		new Thread(() -> pos.showBalance()).start();

		// In edit mode the existing master is updated right away with the newly chosen ledger.
		if (pos.isEditMode()) {
			pos.updateMaster(true, true);
		}
	}

	public void setEntryLayer2(EntryUIController_FSN_P itemEntry) {
		this.itemEntry2 = itemEntry;
		layerPanel2 = itemEntry.getRootPanel();
		L_LayerCloser2 = itemEntry.getL_LayerCloser();
		// Must run before hideLayer2, because layerManager2 stays null until this method is
		// called.
		layerManager2 = new LayerManager(frame).build(layerPanel2, false);
	}

	public void hideLayer2() {

		layerManager2.hideLayer(() -> {
			// The item search is cleared and focus is requested in three ways, so the cursor
			// returns to that field.
			tf_ItemSearch.setText("");
			tf_ItemSearch.requestFocusInWindow();
			tf_ItemSearch.requestFocus();
			tf_ItemSearch.grabFocus();
		});
	}

}
