/*
 * Contract for a ledger picker that exposes its result table and wires a search field to a
 * selection callback.
 */
package px.peasx.vch.entr.layers;

import app.ui.controls.TextField;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.rx.LedgerObserver;

public interface LedgerPkr {
	
	public JXTable getLedgerTable();
	
	public void setActions(TextField tf, JInternalFrame frame, LedgerObserver.OnLedgerSelect onSelect);

}
