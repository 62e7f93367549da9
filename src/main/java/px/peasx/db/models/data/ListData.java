/*
 * A public static currency list, empty at start, that every reader shares once it is filled.
 */
package px.peasx.db.models.data;

import java.util.ArrayList;

import px.peasx.db.models.inv.InvCurrency;

/**
 * Lists loaded once and shared between screens.
 */
public class ListData {

    public static ArrayList<InvCurrency> currList = new ArrayList<>();
}
