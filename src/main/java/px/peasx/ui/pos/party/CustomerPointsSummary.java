/*
 * Adds key actions to an inherited customer points summary; Ctrl+Enter does the same as Enter.
 */
package px.peasx.ui.pos.party;

import px.xrpts.pos.party.CustomerPointSummary;

import uiAction.win.WindowOpener;

/**
 * Loyalty points collected and redeemed per customer; Enter lists the customer's vouchers with
 * their points.
 */
public class CustomerPointsSummary extends CustomerPointSummary {

    @Override
    public void onEnterKey(long id) {
        // Rows with no positive id open nothing.
        if (id > 0) {
            new WindowOpener(this).Open(new CustomerPointsDetail(id));
        }
    }

    @Override
    public void onCtrlEntr(long id) {
        onEnterKey(id);
    }
}
