/*
 * Gives the shared ItemLedgerForm a fixed-asset title and every ledger from LedgerList2 as the
 * choices for the item.
 */
package px.peasx.ui.inv.master.entr;

import px.accounts.v3.db.ledger.LedgerList2;

/**
 * A fixed-asset item posts to an accounts ledger of the user's choice instead of the stock.
 */
public class Update_FixedAssetInfo extends ItemLedgerForm {

    public Update_FixedAssetInfo(long invId) {
        super(invId, "FIXED ASSET LEDGER", new LedgerList2().getAll());
    }
}
