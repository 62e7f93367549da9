/*
 * Contract for a panel that enters or edits one voucher item line.
 */
package px.peasx.vch.entr.itemui;

import javax.swing.JPanel;

import px.peasx.db.models.inv.ViewInventory;

public interface ItemUI {

	public JPanel get();

	public void setItem(ViewInventory inv);

	public void setEdit(int index);

	public void onSave();

}
