/*
 * Has one method, so a lambda can serve as the receiver.
 */
package px.peasx.ui.pos.entr.parts;

import px.accounts.v3.models.Ledgers;

/** Receives the ledger picked in a Glass_LedgerPicker. */
public interface OnLedgerPicked {

    void process(Ledgers ledger);
}
