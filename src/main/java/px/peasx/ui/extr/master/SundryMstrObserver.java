/*
 * Single-method callback through which a SundryMaster is handed back to its observer.
 */
package px.peasx.ui.extr.master;

import px.peasx.db.models.xtra.SundryMaster;

public interface SundryMstrObserver {
	void onMasterSave(SundryMaster master);
}
