/*
 * Declares three callbacks: a reset, an item event, and receiving an InvVoucherMaster.
 */
package px.peasx.vch.entr.utils;

import px.peasx.db.models.pos.InvVoucherMaster;

public interface VchObserver {

    public void onVchReset();

    public void onItemIO();

    public void onMaster(InvVoucherMaster master);

}
