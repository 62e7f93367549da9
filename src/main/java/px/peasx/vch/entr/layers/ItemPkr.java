/*
 * Contract for wiring a search field and frame to an item-picked callback.
 */
package px.peasx.vch.entr.layers;

import app.ui.controls.TextField;

import javax.swing.JInternalFrame;

import px.peasx.db.models.inv.InvObserver;

public interface ItemPkr {
	
	public void setActions(TextField tf, JInternalFrame frame, InvObserver.OnItemPicked onPick);

}
