/*
 * Callback told which voucher line, by its index and its InvVoucher, had its sales person changed.
 */
package px.peasx.ui.pos.entr.utils;

import px.peasx.db.models.pos.InvVoucher;

/** Told when the sales person of the item at index changes. */
public interface POS_SalesPersonObserver {

    void onSalesPersonChange(int index, InvVoucher vch);
}
