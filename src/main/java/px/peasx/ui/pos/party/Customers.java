/*
 * Adds key actions to an inherited customer list. Each action opens a screen for the selected
 * ledger id with WindowOpener.OpenDown.
 */
package px.peasx.ui.pos.party;

import px.accounts.v3ui.account.ledger.entr.Entr_Address;
import px.accounts.v3ui.account.ledger.entr.Entr_Ledger;
import px.xrpts.pos.party.CustomerList;

import uiAction.win.WindowOpener;

/**
 * The customers (sundry debtors). Enter shows the customer's details (address, phone, birthday,
 * anniversary), Ctrl+Enter the ledger.
 */
public class Customers extends CustomerList {

    @Override
    public void onEnterKey(long id) {
        // Ids of 0 or below open nothing, for Enter and Ctrl+Enter alike.
        if (id > 0) {
            new WindowOpener(this).OpenDown(new Entr_Address(id));
        }
    }

    @Override
    public void onCtrlEntr(long id) {
        if (id > 0) {
            new WindowOpener(this).OpenDown(new Entr_Ledger(id));
        }
    }
}
