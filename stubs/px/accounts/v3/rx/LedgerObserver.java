// Stand-in for the accounts library's ledger callbacks.
package px.accounts.v3.rx;

import px.accounts.v3.models.Ledgers;

public interface LedgerObserver {

    /** A ledger was picked. */
    interface OnLedgerSelect {
        void onLedgerSelect(Ledgers ledger);
    }
}
