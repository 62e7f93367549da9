/*
 * Monthly view of an item's movement; choosing a month opens IODatewise, which uses the app-wide
 * period the frame has just set.
 */
package px.peasx.ui.inv.itemio;

import px.xrpts.inv.itemio.IO_Monthly;
import uiAction.win.WindowOpener;

/** One item's opening, inward, outward and closing per month of the financial year; Enter opens the month by date. */
public class IOMonthly extends IO_Monthly {

    public IOMonthly(long itemId) {
        super(itemId);
    }

    /** The frame has made the chosen month the app-wide period. */
    @Override
    public void openItemIO(long itemId) {
        new WindowOpener(this).Open(new IODatewise(itemId));
    }
}
