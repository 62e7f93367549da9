/*
 * Overrides onEnter(long) from DayBook_Stastics with an empty body, so that hook does nothing
 * here.
 */
package px.peasx.ui.pos.dbook;

import px.xrpts.pos.dbook.DayBook_Stastics;

public class DayBook_Statistics extends DayBook_Stastics {

	@Override
	public void onEnter(long id) {
	}

}
